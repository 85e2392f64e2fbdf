/*
 * Counts down whole seconds on six digit views laid out as HH MM SS. setTime stops any run and
 * only shows a value. setStartTime derives the seconds between two timestamps, shows them and
 * starts a tick posted every second. Each tick decrements, redraws, and either reposts or, at
 * zero, calls the listener once. stop removes the pending tick.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 倒计时：时、分、秒各两位数字，每秒减一，到零时通知OnTimeEndListener
 */
public class CountDownView extends LinearLayout {

	/**
	 * Digits in order: hour tens, hour units, minute tens, minute units, second tens, second
	 * units; show() fills them in the same order.
	 */
	private TextView[] digits;
	private long seconds;
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			seconds--;
			show();
			if (seconds > 0) {
				// Reposting from inside the tick keeps at most one tick pending, so removing it in
				// stop halts the count.
				handler.postDelayed(this, 1000);
			} else if (onTimeEndListener != null) {
				onTimeEndListener.onTimeEnd();
			}
		}
	};

	public CountDownView(Context context) {
		this(context, null);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.countdownview, this);
		int[] ids = { R.id.tv_hour_decade, R.id.tv_hour_unit, R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade,
				R.id.tv_sec_unit };
		digits = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			digits[i] = (TextView) findViewById(ids[i]);
		}
	}

	/** 每位数字的背景 */
	public void setBgResColor(Drawable drawable) {
		for (TextView digit : digits) {
			// Each digit gets its own drawable from the shared constant state, so the six views do
			// not share one Drawable instance.
			digit.setBackgroundDrawable(drawable.getConstantState().newDrawable());
		}
	}

	public void setTextColor(int color) {
		for (TextView digit : digits) {
			digit.setTextColor(color);
		}
	}

	/** 停下并显示这个时间 */
	public void setTime(int hour, int minute, int second) {
		stop();
		// 3600L makes the sum a long; for example, 1 h 2 min 3 s gives 3723 seconds.
		seconds = hour * 3600L + minute * 60 + second;
		show();
	}

	/** 从开始时间倒数到结束时间（yyyy-MM-dd HH:mm:ss） */
	public void setStartTime(String startTime, String endTime) {
		stop();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// Both times are parsed with the same format, so 10:00:00 to 10:01:30 gives 90. An end
			// before the start clamps to 0, and a parse failure also gives 0.
			seconds = Math.max(0, (format.parse(endTime).getTime() - format.parse(startTime).getTime()) / 1000);
		} catch (Exception e) {
			seconds = 0;
		}
		show();
		// Zero seconds posts no tick, so in that case 00:00:00 is shown and the listener is never
		// called.
		if (seconds > 0) {
			handler.postDelayed(tick, 1000);
		}
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}

	private void show() {
		// Hours wrap at 100 to fit two digits; for example, 363723 seconds is 101 h 2 min 3 s and
		// shows as 01 02 03.
		long h = seconds / 3600 % 100, m = seconds / 60 % 60, s = seconds % 60;
		long[] values = { h / 10, h % 10, m / 10, m % 10, s / 10, s % 10 };
		for (int i = 0; i < digits.length; i++) {
			digits[i].setText(String.valueOf(values[i]));
		}
	}

	private OnTimeEndListener onTimeEndListener;

	public void setOnTimeEndListener(OnTimeEndListener onTimeEndListener) {
		this.onTimeEndListener = onTimeEndListener;
	}

	public interface OnTimeEndListener {
		void onTimeEnd();
	}
}
