/*
 * RelativeLayout whose height is fixed at three quarters of the offered width, whatever height the
 * parent asks for.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 高是宽的3/4的RelativeLayout（放轮播图）
 */
public class RelativeLayout4_3 extends RelativeLayout {

	public RelativeLayout4_3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// For example, 720 px wide gives an exact 540 px, and integer division drops any
		// remainder.
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(width * 3 / 4, View.MeasureSpec.EXACTLY));
	}
}
