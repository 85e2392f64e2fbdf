/*
 * Keeps compressed upload images in a formats folder under the app cache directory. saveBitmap
 * writes one JPEG per name, and deleteDir deletes the files in that folder.
 */
package cn.melvirio.xiangzhizun.utils.image.utils;

import an.melvirio.appoaframework.utils.MyUtils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 待上传图片的压缩文件，放在缓存目录formats下
 */
public class FileUtils {

	private static File getDir() {
		return new File(MyUtils.getContext().getCacheDir(), "formats");
	}

	/** 把图片压缩成JPEG保存，返回文件 */
	public static File saveBitmap(Bitmap bm, String name) throws IOException {
		File dir = getDir();
		dir.mkdirs();
		// The name is the file stem, so saving under the same name again, for example "0",
		// overwrites 0.JPEG.
		File f = new File(dir, name + ".JPEG");
		FileOutputStream out = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	public static void deleteDir() {
		// listFiles gives null when the folder is missing, which is treated as nothing to delete.
		// The folder itself is kept.
		File[] files = getDir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
