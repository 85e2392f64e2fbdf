/*
 * Flow layout that places visible children left to right and starts a new row when the next child
 * would pass the inner width. Measuring and layout share one walk, layoutChildren, which positions
 * children only when asked. Its result is the total height of all rows. The measured width is
 * always the width offered by the parent.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子View从左到右排列，一行放不下时换到下一行
 */
public class LineBreakLayout extends ViewGroup {

	public LineBreakLayout(Context context) {
		super(context);
	}

	public LineBreakLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// Children are capped at the inner width but may be as tall as they like.
		measureChildren(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
		int height = layoutChildren(maxWidth, false);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/** 按行排列子View，返回所占高度 */
	private int layoutChildren(int maxWidth, boolean layout) {
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The x > 0 test keeps a child wider than the line on a row of its own. For example,
			// with an inner width of 300 and widths 120, 120 and 100, the third child would reach
			// 340, so it starts the second row at x 0.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			}
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
		// The last row has no later wrap, so its height is added here.
		return y + lineHeight;
	}
}
