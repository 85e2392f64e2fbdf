// Stand-in for the Weibo SDK (not served by Maven Central): see README, "stubs/".
// Its api reports each share it was asked for (a log line) and sends nothing; the Weibo client
// counts as installed but never comes back to the app, so no intent carries its answer.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WeiboShareSDK {
	private static final String TAG = "WeiboShareAPI";

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				Log.i(TAG, "registerApp " + appKey);
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return true;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				Log.i(TAG, "sendRequest text=" + request.multiMessage.textObject.text);
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}
		};
	}
}
