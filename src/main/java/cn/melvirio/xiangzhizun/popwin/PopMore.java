/*
 * Shows a small action popup beside a list item with two actions. It reports which action was
 * chosen together with the item index fixed at construction. showPop rebuilds the window on every
 * call and places its right edge at the anchor's left edge. Any registered click dismisses the
 * popup before notifying the listener.
 */
package cn.melvirio.xiangzhizun.popwin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;

public class PopMore implements OnClickListener {

	private Context context;
	private PopupWindow pop;
	private int itemIndex;
	private TextView tv_more_zan;

	public PopMore(Context context, int itemIndex) {
		this.context = context;
		this.itemIndex = itemIndex;
	}

	private void init() {
		View child = LayoutInflater.from(context).inflate(R.layout.pop_more, null);
		tv_more_zan = (TextView) child.findViewById(R.id.tv_more_zan);
		child.findViewById(R.id.fl_friend_likes).setOnClickListener(this);
		child.findViewById(R.id.fl_friend_ping).setOnClickListener(this);
		pop = new PopupWindow(child, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setTouchable(true);// 设置popupwindow可点击
	}

	/**
	 * x is the anchor's left edge on screen minus the popup width; y is the anchor's top on
	 * screen. With the anchor at (900, 400) and popWidth 600, the popup is drawn at (300, 400).
	 * pop.getWidth returns the popWidth set just above.
	 */
	public void showPop(View view, int popWidth) {
		init();
		pop.setWidth(popWidth);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - pop.getWidth(),
				location[1]);
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed first, so the listener always runs with it already closed.
		pop.dismiss();
		switch (v.getId()) {
		case R.id.fl_friend_likes:
			if (onClickPopListener != null) {
				onClickPopListener.onClickPop(0, itemIndex);
			}
			break;
		case R.id.fl_friend_ping:
			if (onClickPopListener != null) {
				onClickPopListener.onClickPop(1, itemIndex);
			}
			break;
		default:
			break;
		}
	}

	private OnClickPopListener onClickPopListener;

	public void setOnClickPopListener(OnClickPopListener onClickPopListener) {
		this.onClickPopListener = onClickPopListener;
	}

	/**
	 * type is 0 for fl_friend_likes and 1 for fl_friend_ping. positon is the itemIndex given to
	 * the constructor.
	 */
	public interface OnClickPopListener {

		public void onClickPop(int type, int positon);
	}
}
