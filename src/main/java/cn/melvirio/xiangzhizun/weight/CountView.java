/*
 * Compound counter that inflates layout_count into itself and sends clicks on its minus and plus
 * images to one handler. Each click moves the count by one, but only while the result stays within
 * 1 to maxCount. An accepted step redraws the text and then tells the listener, if one is set.
 * setCount shows a value without notifying anyone.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;

/**
 * 数量选择：减、数量、加；数量在1到最大数量之间，改变时通知监听者
 */
public class CountView extends LinearLayout implements View.OnClickListener {

	private TextView tv_count;
	private int count = 1;
	private int maxCount = Integer.MAX_VALUE;
	private OnCountChangedListener listener;

	public interface OnCountChangedListener {
		void onCountChanged(int count);
	}

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_count, this);
		tv_count = (TextView) findViewById(R.id.tv_count);
		ImageView iv_jian = (ImageView) findViewById(R.id.iv_jian);
		ImageView iv_jia = (ImageView) findViewById(R.id.iv_jia);
		iv_jian.setOnClickListener(this);
		iv_jia.setOnClickListener(this);
		tv_count.setText(String.valueOf(count));
	}

	/** 显示这个数量（不通知监听者） */
	public void setCount(int count) {
		// The value is shown as given; later clicks step from it.
		this.count = count;
		tv_count.setText(String.valueOf(count));
	}

	public void setMaxCount(int maxCount) {
		// This only limits later clicks; the count already shown is left as it is.
		this.maxCount = maxCount;
	}

	public void setOnCountChangedListener(OnCountChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the plus image counts as minus.
		int newCount = v.getId() == R.id.iv_jia ? count + 1 : count - 1;
		// This also catches overflow: a count of Integer.MAX_VALUE plus one wraps to a negative
		// number and is refused.
		if (newCount < 1 || newCount > maxCount) {
			return;
		}
		count = newCount;
		tv_count.setText(String.valueOf(count));
		if (listener != null) {
			listener.onCountChanged(count);
		}
	}
}
