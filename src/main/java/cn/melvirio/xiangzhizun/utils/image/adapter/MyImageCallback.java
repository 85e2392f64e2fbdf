/*
 * Sets a decoded bitmap on the view only if the view's tag still equals the path passed as the
 * first parameter, so a reused grid cell does not show another cell's image.
 */
package cn.melvirio.xiangzhizun.utils.image.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.melvirio.xiangzhizun.utils.image.utils.BitmapCache;

/**
 * 图片解码完成后，只在ImageView仍标记为同一路径时显示（条目可能已被复用）
 */
public class MyImageCallback implements BitmapCache.ImageCallback {

	@Override
	public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
		if (imageView != null && bitmap != null) {
			String url = (String) params[0];
			if (url != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
