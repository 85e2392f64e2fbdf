/*
 * Sends share requests to QQ, WeChat and Weibo through their SDKs, using the app ids held as
 * constants. For WeChat and Weibo the caller first gets an API object from registerChat or
 * registerWeibo and passes it to the matching share method. QQ creates a new Tencent instance on
 * every shareToQQ call and reports the result to the IUiListener passed in.
 */
package cn.melvirio.xiangzhizun.utils.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ShareUtils {

	public static final String APPID_QQ = "";
	public static final String APPKEY_QQ = "";

	public static final String APPID_WX = "";
	public static final String APPSECRET_WX = "";

	public static final String APPID_WB = "";
	public static final String APPSECRET_WB = "";

	public static void shareToQQ(Activity activity, ShareQQ shareQQ,
			IUiListener iUiListener, boolean flag) {
		// 注册APP的appId
		Tencent mTencent = Tencent.createInstance(APPID_QQ, activity);

		Bundle params = new Bundle();
		// Only one of the two flags is put into the Bundle, so each call targets either QQ Zone or
		// a QQ friend.
		if (flag) {
			params.putInt("cflag", 1); // 控制分享到qq空间的标志
		} else {
			params.putInt("req_type", 1); // 控制分享到qq好友的标志
		}
		params.putString("title", shareQQ.getTitleQQ());// 标题
		params.putString("summary", shareQQ.getSummaryQQ());// 摘要
		params.putString("targetUrl", shareQQ.getTargetUrlQQ());// 跳转链接
		params.putString("imageUrl", shareQQ.getImageUrlQQ());// 图片地址
		params.putString("appName", shareQQ.getAppNameQQ());// 应用名，分享到qq的应用名称
		// Every value is copied from shareQQ without checks before the request is handed to the
		// SDK.
		mTencent.shareToQQ(activity, params, iUiListener);// 分享
	}

	public static IWXAPI registerChat(Context mContext) {
		// The app id is registered with the client right after the API is created; the returned
		// object is the api that shareToChat expects.
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, APPID_WX, false);
		api.registerApp(APPID_WX);
		return api;
	}

	/**
	 * 
	 * @param api
	 *            微信接口
	 * @param swx
	 *            实体对象
	 * @param flag
	 *            true分享到微信聊天，false分享到微信朋友圈
	 */
	public static void shareToChat(IWXAPI api, ShareWX swx, boolean flag) {
		// 初始化WXWebpageObject和WXMediaMessage对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = swx.getShareUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = swx.getTitle();
		msg.description = swx.getDescription();
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Given a transaction type, the id is that type followed by the current time in
		// milliseconds; a null type gives the milliseconds alone.
		req.transaction = buildTransaction(swx.getTransaction());
		req.message = msg;
		if (flag) {// 分享到微信聊天
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {// 分享到微信朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * Appending the time keeps ids from repeated shares of the same type distinct.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public static IWeiboShareAPI registerWeibo(Activity activity) {
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity,
				APPID_WB);
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		return mWeiboShareAPI;
	}

	public static void shareToWeibo(Activity activity,
			IWeiboShareAPI mWeiboShareAPI, String share) {
		// When the Weibo client is missing, a toast is shown and no request is sent; the
		// getWeiboAppSupportAPI result is not used.
		boolean isInstalled = mWeiboShareAPI.isWeiboAppInstalled();
		mWeiboShareAPI.getWeiboAppSupportAPI();
		if (!isInstalled) {
			Toast.makeText(activity, "没有安装新浪微博客户端！", Toast.LENGTH_SHORT).show();
		} else {
			TextObject textObject = new TextObject();
			// Only plain text is shared, and the request's transaction is the current time in
			// milliseconds.
			textObject.text = share;
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.textObject = textObject;
			// 初始化微博的分享消息
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest(activity, request);
		}
	}
}
