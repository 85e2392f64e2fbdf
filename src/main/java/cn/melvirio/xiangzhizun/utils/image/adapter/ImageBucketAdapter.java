/*
 * Binds each image folder to a list row: its name, its image count with a suffix, and a thumbnail
 * of the folder's first image loaded through a BitmapCache, or a default picture when the folder
 * has no images. One cache and one callback are made per adapter and shared by every row.
 */
package cn.melvirio.xiangzhizun.utils.image.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ZmAdapter;
import cn.melvirio.xiangzhizun.adapter.ZmHolder;
import cn.melvirio.xiangzhizun.utils.image.bean.ImageBucket;
import cn.melvirio.xiangzhizun.utils.image.bean.ImageItem;
import cn.melvirio.xiangzhizun.utils.image.utils.BitmapCache;

import java.util.List;

public class ImageBucketAdapter extends ZmAdapter<ImageBucket> {

	private BitmapCache cache;
	private MyImageCallback callback;

	public ImageBucketAdapter(Context mContext, List<ImageBucket> list) {
		super(mContext, list);
		this.cache = new BitmapCache();
		this.callback = new MyImageCallback();
	}

	@Override
	public int setLayout() {
		return R.layout.item_image_bucket;
	}

	@Override
	public void init(ZmHolder zmHolder, ImageBucket item) {
		ImageView image = (ImageView) zmHolder.getView(R.id.image);
		zmHolder.setText(R.id.name, item.bucketName);
		zmHolder.setText(R.id.count, item.count + "张");

		List<ImageItem> imageList = item.imageList;
		if (imageList != null && imageList.size() > 0) {
			String thumbPath = imageList.get(0).thumbnailPath;
			String sourcePath = imageList.get(0).imagePath;
			// The tag is set before displayBmp runs, so anything that reads the view's tag during
			// the load sees this row's source path rather than one left from an earlier bind.
			image.setTag(sourcePath);
			cache.displayBmp(image, thumbPath, sourcePath, callback);
		} else {
			// A null or empty image list lands here; setting the default image explicitly keeps a
			// reused view from showing another folder's thumbnail.
			image.setImageResource(R.drawable.default_img);
		}
	}

}
