/*
 * A small red oval count badge, hidden until a positive count is set. setTargetView must be called
 * once the target has a parent. It puts the target and the badge into a new FrameLayout at the
 * target's old index, with the badge pinned to the top right.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;

/**
 * 角标：贴在目标控件右上角的红色数字，数量为0时隐藏
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(getResources().getColor(R.color.red_theme));
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		// The 16dp minimum width is converted to pixels for the screen density.
		setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		setVisibility(View.GONE);
	}

	/** 目标控件换成一个FrameLayout，里面放目标和角标 */
	public void setTargetView(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		// The index and layout params are taken before removal so the box takes exactly the
		// target's slot and params in the parent.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout box = new FrameLayout(getContext());
		// Inside the box the target keeps only its width and height. Margins and other
		// parent-specific params move to the box.
		box.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
		box.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		parent.addView(box, index, params);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		// Zero or negative counts hide the badge, though the text is still set, for example to
		// "0".
		setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
