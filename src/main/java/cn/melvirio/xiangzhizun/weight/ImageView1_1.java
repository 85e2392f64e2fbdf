/*
 * Square ImageView: the width spec is passed as both width and height, so the view measures as
 * tall as it is wide, under the same mode.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽高1:1的ImageView：高度取宽度
 */
public class ImageView1_1 extends ImageView {

	public ImageView1_1(Context context) {
		super(context);
	}

	public ImageView1_1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
