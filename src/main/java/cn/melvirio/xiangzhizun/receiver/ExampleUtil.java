/*
 * Two static checks: whether a string fits the tag and alias character set, and whether the device
 * has a connected active network.
 */
package cn.melvirio.xiangzhizun.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class ExampleUtil {
	/** 别名和标签：字母、数字、下划线、汉字 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	public static boolean isValidTagAndAlias(String s) {
		// The + needs at least one character, so an empty string fails; the class also admits the
		// symbols _!@#$&*+=.| besides CJK, digits and ASCII letters.
		return TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// No active network gives null, which is reported as not connected.
		return info != null && info.isConnected();
	}
}
