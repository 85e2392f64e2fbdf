/*
 * Shows a screen-wide text-entry popup at the bottom of the window and passes the entered text
 * back with the caller's type value. showPop builds a new window through init, queues the soft
 * keyboard to open, stores the type and hint, then shows the window. The send view checks for
 * empty input before it dismisses the popup and reports. The keyboard is opened and closed through
 * the static handler, and any dismissal of the window queues a close.
 */
package cn.melvirio.xiangzhizun.popwin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

public class PopEdit implements OnClickListener {

	private Context context;
	private EditText et_friend_ping;
	private PopupWindow pop;
	private int type;
	/**
	 * This handler is shared by every instance. It handles no messages and only runs the runnables
	 * posted by showSoftInput and closeSoftInput.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	public PopEdit(Context context) {
		this.context = context;
	}

	private void init() {
		View child = LayoutInflater.from(context).inflate(R.layout.pop_edit, null);
		et_friend_ping = (EditText) child.findViewById(R.id.et_friend_ping);
		child.findViewById(R.id.tv_friend_ping).setOnClickListener(this);
		pop = new PopupWindow(child, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setTouchable(true);
		pop.setFocusable(true);
		// INPUT_METHOD_NEEDED lets the keyboard open with this popup. SOFT_INPUT_ADJUST_RESIZE
		// resizes the window content so it stays visible above the keyboard.
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setWidth(AtyUtils.getScreenWidth(context));
		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				closeSoftInput(context);
			}
		});
	}

	public void showPop(View view, String hint, int type) {
		init();
		// The keyboard request is posted with zero delay, so it runs after this call returns, once
		// showAtLocation below has put the window on screen.
		PopEdit.showSoftInput(context);
		this.type = type;
		et_friend_ping.setHint(hint);
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public static void showSoftInput(final Context context) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				AtyUtils.showSoftInput(context);
			}
		}, 0);
	}

	public static void closeSoftInput(final Context context) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				AtyUtils.closeSoftInput(context);
			}
		}, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_friend_ping:
			// Empty input shows a toast and keeps the popup open. Otherwise the window is
			// dismissed before the listener gets the text and the stored type. The onDismiss
			// listener and the call below then each queue a keyboard close.
			if (AtyUtils.isTextEmpty(et_friend_ping)) {
				AtyUtils.showShort(context, "请输入评论！", false);
			} else {
				pop.dismiss();
				if (onGetEditListener != null) {
					onGetEditListener.onGetEdit(AtyUtils.getText(et_friend_ping), type);
				}
				PopEdit.closeSoftInput(context);
			}
			break;

		default:
			break;
		}
	}

	private OnGetEditListener onGetEditListener;

	public void setOnGetEditListener(OnGetEditListener onGetEditListener) {
		this.onGetEditListener = onGetEditListener;
	}

	/**
	 * type echoes the value given to showPop, so one listener can tell apart the requests it
	 * opened.
	 */
	public interface OnGetEditListener {

		public void onGetEdit(String edit, int type);
	}
}
