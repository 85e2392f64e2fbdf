/*
 * Sets up shared libraries once per process before any activity runs: the framework's global
 * Context, Universal Image Loader with its default configuration, and JPush.
 */
package cn.melvirio.xiangzhizun.app;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	/** 网页内容前加的HTML头：图片按屏幕宽度缩放 */
	public static String htmlHead = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
			+ "<style>img{max-width:100%;height:auto;}</style></head>";

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first, so anything that calls MyUtils.getContext afterwards gets a non-null
		// context.
		MyUtils.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
	}
}
