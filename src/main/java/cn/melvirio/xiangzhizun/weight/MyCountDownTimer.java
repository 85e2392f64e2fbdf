/*
 * CountDownTimer that writes the time left into one TextView on each tick. At the end it shows
 * 正在揭晓... and notifies the listener, if one is set.
 */
package cn.melvirio.xiangzhizun.weight;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 揭晓倒计时：在tv上显示 分:秒:百分之一秒，到时显示正在揭晓并通知监听者
 */
public class MyCountDownTimer extends CountDownTimer {

	private TextView tv;
	private OnTimeDownToDo listener;

	/** 倒计时结束时要做的事 */
	public interface OnTimeDownToDo {
		void onTimeDown();
	}

	/**
	 * @param millisInFuture    倒计时的总时长
	 * @param countDownInterval 倒计时的间隔
	 */
	public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
		super(millisInFuture, countDownInterval);
		this.tv = tv;
	}

	public void setOnTimeDownListener(OnTimeDownToDo listener) {
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// For 125430 ms left: 2 minutes, 125 % 60 = 5 seconds and 430 / 10 = 43 hundredths, shown
		// as 02:05:43. Minutes are not capped at 59.
		long min = millisUntilFinished / 1000 / 60;
		long second = millisUntilFinished / 1000 % 60;
		long hundredth = millisUntilFinished % 1000 / 10;
		tv.setText(String.format("%02d:%02d:%02d", min, second, hundredth));
	}

	@Override
	public void onFinish() {
		tv.setText("正在揭晓...");
		if (listener != null) {
			listener.onTimeDown();
		}
	}
}
