/*
 * Wraps View.postOnAnimation, an API 16 call, so r runs on the next animation frame.
 */
package cn.melvirio.xiangzhizun.utils.image.weight;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
