/*
 * Shows a full-screen popup with a title and two choices, and reports the picked choice through
 * OnClickPopListener. The caller constructs it with the three texts, sets a listener, then calls
 * showPop. showPop rebuilds the view and window through init on every call, then centers it on the
 * anchor's window. Each click the popup listens to dismisses it. onClick maps both the frame and
 * the radio button of a choice to the same index, so either area gives the same result.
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
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;

public class PopBottom implements OnClickListener {

	private Context mContext;
	private String title;
	private String first;
	private String second;

	public PopBottom(Context context, String title, String first, String second) {
		this.mContext = context;
		this.title = title;
		this.first = first;
		this.second = second;
	}

	private PopupWindow pop;

	/**
	 * When isImage is false, the radio-button indicator drawable is removed and the padding is set
	 * to zero, so the two choices show as plain text rows.
	 */
	private void init(boolean isImage) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_bottom, null);
		view.findViewById(R.id.pop_bottom_id).setOnClickListener(this);
		view.findViewById(R.id.btn_pop_bottom_cancle).setOnClickListener(this);
		view.findViewById(R.id.fl_first).setOnClickListener(this);
		view.findViewById(R.id.fl_second).setOnClickListener(this);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_pop_bottom_title);
		tvTitle.setText(title);
		RadioButton btnFirst = (RadioButton) view.findViewById(R.id.btn_pop_bottom_first);
		btnFirst.setText(first);
		btnFirst.setOnClickListener(this);
		RadioButton btnSecond = (RadioButton) view.findViewById(R.id.btn_pop_bottom_second);
		btnSecond.setText(second);
		btnSecond.setOnClickListener(this);
		if (!isImage) {
			btnFirst.setButtonDrawable(null);
			btnFirst.setPadding(0, 0, 0, 0);
			btnSecond.setButtonDrawable(null);
			btnSecond.setPadding(0, 0, 0, 0);
		}
		// The window fills the whole screen, so the layout root pop_bottom_id receives taps
		// outside the choices. Those taps match no case in onClick and only dismiss the popup.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setTouchable(true);
	}

	public void showPop(View view, boolean isImage) {
		init(isImage);
		pop.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The first choice reports 0 and the second reports 1. The cancel button and the root fall
		// through to default. If no listener is set, the callback is skipped, but the popup still
		// dismisses.
		switch (v.getId()) {
		case R.id.fl_first:
		case R.id.btn_pop_bottom_first:
			if (onClickPopListener != null) {
				onClickPopListener.onClickPop(0);
			}
			break;
		case R.id.fl_second:
		case R.id.btn_pop_bottom_second:
			if (onClickPopListener != null) {
				onClickPopListener.onClickPop(1);
			}
			break;

		default:
			break;
		}
		pop.dismiss();
	}

	private OnClickPopListener onClickPopListener;

	public void setOnClickPopListener(OnClickPopListener onClickPopListener) {
		this.onClickPopListener = onClickPopListener;
	}

	/**
	 * position is 0 for the first choice and 1 for the second. It is not called for cancel or for
	 * a tap on the root.
	 */
	public interface OnClickPopListener {

		public void onClickPop(int position);
	}
}
