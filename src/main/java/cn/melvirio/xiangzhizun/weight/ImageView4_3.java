/*
 * ImageView whose height is fixed at three quarters of the offered width, whatever height the
 * parent asks for. For example, 400 px wide gives an exact 300 px.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 宽高4:3的ImageView：高度取宽度的3/4
 */
public class ImageView4_3 extends ImageView {

	public ImageView4_3(Context context) {
		super(context);
	}

	public ImageView4_3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Integer division truncates, so 401 px wide also gives 300.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(width * 3 / 4, View.MeasureSpec.EXACTLY));
	}
}
