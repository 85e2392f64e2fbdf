/*
 * Wraps the JPush client for one Context: it reports the registration id, and it validates an
 * alias or a tag set before registering it with the push service. Requests are posted as messages
 * to mHandler. Its handleMessage calls JPushInterface.setAliasAndTags with either the alias or the
 * tags, plus the matching callback. Each callback logs the outcome. On code 6002 with a network
 * connection, it reposts the same kind of message 60 seconds later, so retries go back through the
 * same handler.
 */
package cn.melvirio.xiangzhizun.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushUtils {
	private static final String TAG = "JPushUtils";

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private Context mContext;

	public JPushUtils(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 
	 * @return 返回极光推送注册id
	 * 
	 * */
	public String getJPushResId() {
		// A null or empty id is replaced by an empty string and a toast is shown, so callers
		// always get a non-null value.
		String rid = JPushInterface.getRegistrationID(mContext);
		if (!TextUtils.isEmpty(rid)) {
			Log.i("RegId:", rid);
		} else {
			rid = "";
			Toast.makeText(mContext, "Get registration fail, JPush init failed!", Toast.LENGTH_SHORT).show();
		}
		return rid;
	}

	/**
	 * 设置别名
	 * 
	 * */
	public void setAlias(String alias) {
		if (TextUtils.isEmpty(alias)) {
			Log.i("alias-->", "alias不能为空");
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Log.i("alias-->", "alias格式不对");
			return;
		}
		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	public final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(mContext)) {
					// 1000 * 60 is 60,000 ms. The alias the callback received is reposted, and a
					// further 6002 schedules yet another retry while the device stays connected.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

		}

	};

	/**
	 * 给JPush服务器添加标签
	 * 
	 * */
	public void setTag(String tag) {
		if (!TextUtils.isEmpty(tag)) {
			// A comma-separated input such as "a,b,a" yields the set {a, b} in insertion order.
			// Items are not trimmed, so spaces around commas stay part of each tag. One invalid
			// item aborts the whole request before anything is posted.
			String[] sArray = tag.split(",");
			Set<String> tagSet = new LinkedHashSet<String>();
			for (String sTagItme : sArray) {
				if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
					Log.i("tag-->", "tag格式不对");
					return;
				}
				tagSet.add(sTagItme);
			}
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
		} else {
			Log.i("tag-->", "tag不能为空");
		}
	}

	public final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(mContext)) {
					// This reposts the tags argument that the callback received, rather than the
					// set originally built in setTag.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

	public final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// Each branch passes null for the field it is not setting, and pairs it with the
				// callback that knows how to repost that field.
				JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(mContext, null, (Set<String>) msg.obj, mTagsCallback);
				break;
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

}
