/*
 * Static helpers built around an application Context that init saves, plus helpers for popups,
 * file names and screen width.
 */
package an.melvirio.appoaframework.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class MyUtils {
	private static Context context;

	/** 由Application调用，保存全局Context */
	public static void init(Context context) {
		// Stores the application context rather than the one passed in, so no short-lived Activity
		// is held; getContext returns null until init runs.
		MyUtils.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/** 随机文件名（拍照图片） */
	public static String getRandomName() {
		// Uses a millisecond timestamp, so two calls in the same millisecond return the same name.
		return System.currentTimeMillis() + ".jpg";
	}

	/** 弹出窗口：可获得焦点，点窗口外关闭 */
	public static PopupWindow getPopWindow(View view) {
		PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set together with outside-touchable, so taps outside the window
		// close the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		return pop;
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
