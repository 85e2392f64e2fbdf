/*
 * Shows a full-screen share-choice popup centered on the anchor's window. Each option tap becomes
 * an integer tag for OnPopClickListener, after which the popup dismisses. showPop rebuilds the
 * window on every call through initPop. dismissPop therefore acts only on the window from the
 * latest showPop and needs showPop to have run first.
 */
package cn.melvirio.xiangzhizun.popwin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;

public class PopShare implements OnClickListener {

	private PopupWindow popupWindow;
	private Context ctx;

	private LinearLayout ll_share_wx;
	private LinearLayout ll_share_qq;
	private LinearLayout ll_share_sina;
	private TextView tv_cancel;

	public PopShare(Context ctx) {
		this.ctx = ctx;
	}

	public void showPop(View view) {
		initPop();
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void dismissPop() {
		popupWindow.dismiss();
	}

	/**
	 * 初始化popuwindow
	 */
	private void initPop() {
		View view = View.inflate(ctx, R.layout.pop_share, null);
		// The root rl_pop_share also listens for clicks. A tap on the surrounding area reaches
		// onClick, matches no case and only dismisses the popup.
		view.findViewById(R.id.rl_pop_share).setOnClickListener(this);
		ll_share_wx = (LinearLayout) view.findViewById(R.id.ll_share_wx);
		ll_share_qq = (LinearLayout) view.findViewById(R.id.ll_share_qq);
		ll_share_sina = (LinearLayout) view.findViewById(R.id.ll_share_sina);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		ll_share_wx.setOnClickListener(this);
		ll_share_qq.setOnClickListener(this);
		ll_share_sina.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);// 设置popupwindow可点击
	}

	@Override
	public void onClick(View v) {
		// The tags are 0 for ll_share_wx, 1 for ll_share_qq, 2 for ll_share_sina and 3 for
		// tv_cancel. The listener is called with no null check, so it must be set before any of
		// these four views is tapped.
		switch (v.getId()) {
		case R.id.ll_share_wx:
			onClickPopListener.onPopClick(0);
			break;
		case R.id.ll_share_qq:
			onClickPopListener.onPopClick(1);
			break;
		case R.id.ll_share_sina:
			onClickPopListener.onPopClick(2);
			break;
		case R.id.tv_cancel:
			onClickPopListener.onPopClick(3);
			break;
		default:
			break;
		}
		popupWindow.dismiss();
	}

	private OnPopClickListener onClickPopListener;

	public void setOnPopClickListener(OnPopClickListener onClickPopListener) {
		this.onClickPopListener = onClickPopListener;
	}

	/**
	 * Cancel arrives as its own tag, 3, so the listener is called even when nothing is shared.
	 */
	public interface OnPopClickListener {

		public void onPopClick(int tag);
	}
}
