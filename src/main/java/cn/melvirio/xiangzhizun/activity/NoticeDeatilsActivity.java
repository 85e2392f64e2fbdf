/*
 * Shows the detail of one message or announcement. The launch intent's TYPE extra picks where the
 * message id comes from: either a serialized list item or the push-notification extras. getMessage
 * posts that id to the server, and on a 200 reply setUserMessage fills the title bar, text views
 * and WebView from the first record. initViews must run before initData, because initData switches
 * on the type it reads.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.app.MyApplication;
import cn.melvirio.xiangzhizun.bean.MessageCount;
import cn.melvirio.xiangzhizun.bean.UserMessage;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 消息详情
 */
public class NoticeDeatilsActivity extends BaseActivity{
	private TextView tv_notice_details_title;
	private TextView tv_notice_details_time;
	private TextView tv_notice_details_content;
	private WebView wv_notice_details;
	private UserMessage.DataBean userMessage;
	private String title;
	/**
	 * This is -1 when the TYPE extra is absent, which makes initData do nothing; 0 selects the
	 * list path and 1 the push path.
	 */
	private int type;
	/**
	 * These are filled only on the push path, from the JPush extras and the intent's time extra.
	 */
	private String msgId,content,time;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_notice_details);
	}
	@Override
	public void initViews() {
		type = getIntent().getIntExtra("TYPE", -1);
		tv_notice_details_title = (TextView) findViewById(R.id.tv_notice_details_title);
		tv_notice_details_time = (TextView) findViewById(R.id.tv_notice_details_time);
		tv_notice_details_content = (TextView) findViewById(R.id.tv_notice_details_content);
		wv_notice_details = (WebView) findViewById(R.id.wv_notice_details);
	}
	@Override
	public void initData() {
		switch (type) {
		case 0:
			// The loading dialog is shown only on this path.
			ShowDialog("正在加载信息，请稍后...");
			userMessage = (UserMessage.DataBean)getIntent().getSerializableExtra("UserMessage");
			getMessage(userMessage.getId());
			break;
		case 1:
			Intent intent = getIntent();
			if (intent != null) {				
				Bundle bundle = getIntent().getExtras();			
				msgId= bundle.getString(JPushInterface.EXTRA_MSG_ID);
				Log.i("EXTRA_MSG_ID-->", msgId);
				Log.i("EXTRA_NOTIFICATION_ID-->",
						bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)+"");
				// This is kept as a fallback: setUserMessage overwrites it only for server types 1
				// and 2, so any other type shows this push title in the title bar.
				title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				content = bundle.getString(JPushInterface.EXTRA_ALERT);
				time = intent.getStringExtra("time");
				getMessage(msgId);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 获取消息详情
	 * @param id
	 */
	private void getMessage(String id){
		if (AtyUtils.isConn(mActivity)) {
			// The error listener and the offline branch both close the dialog, as the success
			// listener does, so it cannot stay on screen.
			MyHttpUtils.request(API.massage_cont_URL, API.massage_cont(id), new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					Log.i("消息详情-->", result);
					dismissDialog();
					MessageCount messageCount = JSON.parseObject(result, MessageCount.class);
					if (messageCount.getCode() == 200) {
						// Only the first record of the data list is shown, and a code other than
						// 200 leaves the views unfilled.
						setUserMessage(messageCount.getData().get(0));
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
				}
			});
		}else {
			dismissDialog();
			AtyUtils.setNetworkMethod(mActivity);
		}
	}
	private void setUserMessage(MessageCount.DataBean data) {
		// An empty type skips the whole update, leaving the title bar and views as they were.
		if (!TextUtils.isEmpty(data.getType())) {
			// For example, type "2" with title "X" gives the title bar "[公告]X", and type "1" gives
			// "[消息]X".
			switch (Integer.parseInt(data.getType())) {
			case 1:
				title = "[消息]"+data.getTitle();
				break;
			case 2:
				title = "[公告]"+data.getTitle();
				break;
			}
			AtyUtils.initTitleBar(mActivity, true, title, "", false, null);
			tv_notice_details_title.setText(data.getTitle());
			tv_notice_details_time.setText(data.getAdd_time());
			tv_notice_details_content.setText(data.getTcontent());
			// The content is prepended with MyApplication.htmlHead and rendered as HTML with no base
			// URL; the TextView above receives the same raw text.
			wv_notice_details.loadDataWithBaseURL(null, MyApplication.htmlHead+data.getTcontent(), "text/html", "UTF-8", null);
		}
	}
}
