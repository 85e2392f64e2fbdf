/*
 * Writes debug log lines only in debug builds, using the shared tag whenever the given tag is null
 * or empty.
 */
package cn.melvirio.xiangzhizun.utils;

import android.util.Log;

import cn.melvirio.xiangzhizun.BuildConfig;

public class LogUtil {
	private static final String TAG = "xiangzhizun";

	public static void d(String msg, String tag) {
		if (BuildConfig.DEBUG) {
			Log.d(tag == null || tag.length() == 0 ? TAG : tag, msg);
		}
	}
}
