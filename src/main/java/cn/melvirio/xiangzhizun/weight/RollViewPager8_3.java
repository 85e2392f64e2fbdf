/*
 * ViewPager whose height is fixed at three eighths of the offered width, whatever height the
 * parent asks for.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片轮播用的ViewPager，高是宽的3/8
 */
public class RollViewPager8_3 extends ViewPager {

	public RollViewPager8_3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// For example, 800 px wide gives an exact 300 px, and integer division drops any
		// remainder.
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(width * 3 / 8, View.MeasureSpec.EXACTLY));
	}
}
