/*
 * Queries every image row from the external MediaStore and groups the rows into buckets keyed by
 * bucket id, in first-seen order. A single shared instance caches the list. init must supply a
 * Context before the first getImagesBucketList call, and later calls reuse the cached list unless
 * refresh is true.
 */
package cn.melvirio.xiangzhizun.utils.image.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.melvirio.xiangzhizun.utils.image.bean.ImageBucket;
import cn.melvirio.xiangzhizun.utils.image.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统相册（MediaStore）读出图片，按文件夹分组；只在第一次或refresh时查询
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private Context context;
	private List<ImageBucket> bucketList;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// With refresh false, the cached list is returned as is, so images added since the last
		// build are not seen.
		if (refresh || bucketList == null) {
			bucketList = buildImagesBucketList();
		}
		return bucketList;
	}

	private List<ImageBucket> buildImagesBucketList() {
		// LinkedHashMap keeps buckets in the order the cursor first meets them. With no sort order
		// given, that order is whatever the provider returns.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, null);
		// A null cursor yields an empty list.
		if (cur != null) {
			while (cur.moveToNext()) {
				String bucketId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
				ImageBucket bucket = buckets.get(bucketId);
				// The bucket name is read only from the first row of each bucket. For example,
				// rows in buckets A, B, A give two buckets, with A holding two items and count 2.
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
				item.imagePath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		// Each build returns a new list, so a refresh replaces the reference held in bucketList
		// instead of changing a list callers already hold.
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
