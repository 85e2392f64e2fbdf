/*
 * An ImageView for preview pages that scales its image to fit inside the view, centred and keeping
 * its aspect ratio.
 */
package cn.melvirio.xiangzhizun.utils.image.weight;

import android.content.Context;
import android.widget.ImageView;

/**
 * 预览页的一张图片，按比例居中显示
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
