// Stand-in for the QQ SDK (not served by Maven Central): see README, "stubs/".
// It reports the share it was asked for (a log line, the listener's onComplete) and sends nothing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
	private static final String TAG = "Tencent";
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Log.i(TAG, "shareToQQ appId=" + appId + " title=" + params.getString("title") + " summary="
				+ params.getString("summary") + " targetUrl=" + params.getString("targetUrl"));
		// Answers at once; the QQ SDK waits on QQ.
		listener.onComplete(params);
	}
}
