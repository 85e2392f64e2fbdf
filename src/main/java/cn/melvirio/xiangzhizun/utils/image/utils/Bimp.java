/*
 * Holds app-wide image state in static lists, plus a helper that decodes an image file scaled down
 * by a power of two. remove drops the same position from bmp, drr and upload and lowers max. clear
 * resets max, empties bmp, drr, upload and uploadId, and calls FileUtils.deleteDir. The two join
 * methods build comma-separated strings only when the list sizes they compare agree.
 */
package cn.melvirio.xiangzhizun.utils.image.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	public static List<String> upload = new ArrayList<String>();

	public static List<String> uploadId = new ArrayList<String>();
	public static List<String> url = new ArrayList<String>();

	/**
	 * The first pass reads only the bounds. The loop then finds the smallest i at which both sides
	 * shifted right by i are at most 1000, and the file is decoded again with inSampleSize 2^i.
	 * Example: 3000x2000 fails at i=1 (1500) and passes at i=2 (750x500), so the sample size is 4.
	 * The stream is reopened because the first one was read and closed.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				return bitmap;
			}
			i += 1;
		}
	}

	/**
	 * 生成上传图片索引的逗号分隔字符串
	 */
	public static String getBase64Str() {
		// Returns indices rather than image data. For example, three uploads give "0,1,2", and the
		// substring cuts the trailing comma. An empty upload list, or one whose size differs from
		// drr, gives "".
		String base64 = "";
		if (upload.size() > 0 && upload.size() == drr.size()) {
			for (int i = 0; i < upload.size(); i++) {
				base64 += i + ",";
			}
			base64 = base64.substring(0, base64.length() - 1);
		}
		return base64;
	}
	/**
	 * 获得图片的uploadId
	 */
	public static String getUploadIds() {
		String ids = "";
		// The ids are joined only when uploadId is non-empty and the same size as upload;
		// otherwise "" is returned.
		if (uploadId.size()>0&&uploadId.size()==upload.size()) {
			for (int i = 0; i < uploadId.size(); i++) {
				ids = ids+uploadId.get(i)+",";
			}
			ids = ids.substring(0, ids.length()-1);
		}
		return ids;
	}

	public static void remove(int position) {

		// position must be a valid index in bmp, drr and upload, or List.remove throws
		// IndexOutOfBoundsException.
		max--;
		bmp.remove(position);
		drr.remove(position);
		upload.remove(position);
	}

	public static void clear() {
		max = 0;
		bmp.clear();
		drr.clear();
		upload.clear();
		uploadId.clear();
		FileUtils.deleteDir();
	}
}
