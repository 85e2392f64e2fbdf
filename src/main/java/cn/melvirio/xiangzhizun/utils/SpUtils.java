/*
 * Stores and reads values in one private SharedPreferences file. On a put, the runtime type of the
 * value picks the typed setter; on a get, the type of the default picks the getter. A key must
 * therefore be read with a default of the same type it was written with. Every write is committed
 * before the method returns.
 */
package cn.melvirio.xiangzhizun.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取：值的类型由默认值决定
 */
public class SpUtils {
	private static final String NAME = "xiangzhizun";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		// Boolean, Integer, Long and Float go to their typed setters. Anything else is stored as
		// its toString text; for example, a Double 1.5 becomes the string "1.5". A null value is
		// passed on as a null string.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit writes synchronously on the calling thread, so the value is stored when this
		// returns.
		editor.commit();
	}

	/**
	 * Any default that is not a Boolean, Integer, Long or Float, including null, is treated as a
	 * String default.
	 */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = sp(context);
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		}
		return sp.getString(key, (String) defValue);
	}

	public static void removeValue(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}

	/** 清空全部存储的数据(退出登录) */
	public static void clearData(Context context) {
		sp(context).edit().clear().commit();
	}
}
