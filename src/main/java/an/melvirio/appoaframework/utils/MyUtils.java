package an.melvirio.appoaframework.utils;

import android.content.Context;

public class MyUtils {
	private static Context context;

	/** 由Application调用，保存全局Context */
	public static void init(Context context) {
		MyUtils.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/** 随机文件名（拍照图片） */
	public static String getRandomName() {
		return System.currentTimeMillis() + ".jpg";
	}
}
