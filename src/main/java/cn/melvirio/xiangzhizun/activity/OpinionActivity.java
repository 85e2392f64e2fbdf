/*
 * Sends the user's feedback text to the server. initViews wires the submit button to onClick,
 * which calls sendOpinion. sendOpinion checks that the field is not empty and the device is
 * online, then posts the text and shows the server's message. The screen closes only when the
 * reply's code is 200.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_opinion;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_opinion);
	}
	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "意见反馈", "", false, null);
		AtyUtils.controlKeyboardLayout(findViewById(R.id.ll_opinion), findViewById(R.id.btn_opinion));
		et_opinion = (EditText) findViewById(R.id.et_opinion);
		findViewById(R.id.btn_opinion).setOnClickListener(this);
	}
	@Override
	public void initData() {}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_opinion:
			sendOpinion();
			break;
		}
	}
	/**
	 * 发送意见反馈
	 */
	private void sendOpinion() {
		// Empty input stops here before the network check, so no request is sent and no dialog is
		// shown.
		if (AtyUtils.isTextEmpty(et_opinion)) {
			AtyUtils.showShort(mActivity, "请输入您的反馈意见", false);
			return;
		}
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在提交您的意见，请稍后...");
			MyHttpUtils.request(API.massage_list_URL, API.massage_list(AtyUtils.getText(et_opinion)), new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					dismissDialog();
					Log.i("提交意见-->", result);
					Bean bean = JSON.parseObject(result, Bean.class);
					// The server's message is shown whatever the code, so a failure keeps the
					// screen open with the typed text still in the field for another try.
					AtyUtils.showShort(mActivity, bean.getMessage(), false);
					if (bean.getCode() == 200) {
						finish();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(mActivity, "提交失败，请稍后再试！", false);
				}
			});
		}else {
			// When offline, no dialog has been shown yet, so unlike the request callbacks there is
			// nothing to dismiss.
			AtyUtils.setNetworkMethod(mActivity);
		}
	}
}
