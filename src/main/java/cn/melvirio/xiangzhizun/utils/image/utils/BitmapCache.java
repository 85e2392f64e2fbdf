/*
 * Shows gallery thumbnails. A bitmap cached under the source path is handed to the callback at
 * once. Otherwise the view is cleared and a new thread decodes the thumbnail file, or a shrunk
 * copy of the source when the thumbnail path is empty. The result is cached and delivered on the
 * main thread.
 */
package cn.melvirio.xiangzhizun.utils.image.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册缩略图：后台解码（有缩略图用缩略图，否则缩小原图），按原图路径缓存，解码完交给callback
 */
public class BitmapCache {

	/**
	 * Soft references let the system reclaim bitmaps under memory pressure; a cleared entry counts
	 * as a miss and is decoded again. The map is only written inside the main-thread post.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		SoftReference<Bitmap> ref = cache.get(sourcePath);
		if (ref != null && ref.get() != null) {
			callback.imageLoad(iv, ref.get(), sourcePath);
			return;
		}
		// Clearing first keeps a reused view from showing its old image while the new one decodes.
		iv.setImageBitmap(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = TextUtils.isEmpty(thumbPath) ? Bimp.revitionImageSize(sourcePath) : BitmapFactory
							.decodeFile(thumbPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap bmp = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A failed decode caches nothing and calls no callback, so the view stays
						// empty.
						if (bmp != null) {
							cache.put(sourcePath, new SoftReference<Bitmap>(bmp));
							callback.imageLoad(iv, bmp, sourcePath);
						}
					}
				});
			}
		}).start();
	}

	public interface ImageCallback {
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}
}
