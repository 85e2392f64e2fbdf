/*
 * Runs a two-step phone number change. First the user proves they own the current number, which is
 * passed in as the PHONE extra. Then they request a code for a new number and bind it. For each
 * step, a code is fetched through MyHttpUtils, the returned value is stored in SpUtils under
 * "code", and it is compared locally when the commit button is pressed. The commit button's label,
 * first "验证" and then "绑定", selects which step runs, and a Handler-driven countdown hides the
 * get-code link after every code request.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.Code;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_number, et_code;
	private TextView tv_get_code, tv_time_down;
	private Button btn_commit;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_change_phone);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "更换手机号", null, false, null);
		et_number = (EditText) findViewById(R.id.et_change_phone_number);
		et_code = (EditText) findViewById(R.id.et_change_phone_code);

		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		tv_time_down = (TextView) findViewById(R.id.tv_time_down);

	}

	@Override
	public void initData() {
		// The current number comes from the caller and is locked, so the first code is always sent
		// to it; the field is unlocked only when moving to the bind step.
		et_number.setText(getIntent().getStringExtra("PHONE"));
		et_number.setEnabled(false);
		tv_get_code.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	/**
	 * NEW_PHONR_GET_CODE is never sent as a message; it is assigned to time, so its value 0 cuts
	 * short any running countdown. OLD_PHONR_GET_CODE is the only message the handler acts on.
	 */
	protected final int NEW_PHONR_GET_CODE = 0;
	protected final int OLD_PHONR_GET_CODE = 1;
	/**
	 * Number the last code request was sent for; commit requires the field to still match it, and
	 * the bind request sends it to the server.
	 */
	private String mobile;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code:
			if (AtyUtils.isTextEmpty(et_number)) {
				AtyUtils.showShort(mActivity, "请输入手机号", false);
				return;
			}
			if (!AtyUtils.checkMobilephone(AtyUtils.getText(et_number))) {
				AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
				return;
			}
			if (AtyUtils.isConn(mActivity)) {
				mobile = AtyUtils.getText(et_number);
				ShowDialog("正在发送验证码，请稍后...");
				MyHttpUtils.request(API.GetVerifyCode_URL,
						API.GetVerifyCode(mobile),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								dismissDialog();
								// The countdown starts on both success and network failure, so the
								// user waits before retrying either way.
								handler.sendEmptyMessage(OLD_PHONR_GET_CODE);
								Code code = JSON.parseObject(response,
										Code.class);
								AtyUtils.showShort(mActivity,
										code.getMessage(), false);
								// This response carries its code as a string, unlike Bean's
								// numeric code; only a "200" stores the first data entry's code
								// for the local check at commit.
								if (TextUtils.equals(code.getCode(), "200")) {
									SpUtils.putData(mActivity, "code", code.getData().get(0).getCode());
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
								handler.sendEmptyMessage(OLD_PHONR_GET_CODE);
							}
						});
			} else {
				AtyUtils.setNetworkMethod(mActivity);
			}
			break;
		case R.id.btn_commit:
			String btnStr = btn_commit.getText().toString().trim();
			// An empty default means no code is stored; because et_code must be non-empty, an
			// empty stored value can never match.
			String myCode = (String) SpUtils.getData(mActivity, "code", "");
			if (AtyUtils.isTextEmpty(et_number)) {
				AtyUtils.showShort(mActivity, "请输入手机号", false);
				return;
			}
			if (AtyUtils.isTextEmpty(et_code)) {
				AtyUtils.showShort(mActivity, "请输入验证码", false);
				return;
			}
			if (!AtyUtils.checkMobilephone(AtyUtils.getText(et_number))) {
				AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
				return;
			}
			// The entered code is checked first, then the number the code was sent to, so a code
			// requested for one number cannot be reused after editing the field.
			if (TextUtils.equals(myCode, AtyUtils.getText(et_code))) {
				if (TextUtils.equals(mobile, AtyUtils.getText(et_number))) {
					if (TextUtils.equals(btnStr, "验证")) {
						// Setting time to 0 makes a countdown that is still ticking show 0 and end
						// on its next tick, which restores the get-code link for the new number.
						time = NEW_PHONR_GET_CODE;
						et_number.setText("");
						et_number.setHint("请输入新的手机号");
						et_number.setEnabled(true);
						tv_get_code.setText("获取验证码");
						tv_get_code.setTextColor(getResources().getColor(
								R.color.light_red));
						et_code.setText("");
						et_number.getSelectionStart();
						btn_commit.setText("绑定");
						AtyUtils.initTitleBar(mActivity, true, "绑定新手机", null,
								false, null);
						// Removing the stored code forces a fresh code request for the new number
						// before the bind step can pass the code check.
						SpUtils.removeValue(mActivity, "code");
					} else if (TextUtils.equals(btnStr, "绑定")) {
						if (AtyUtils.isConn(mActivity)) {
							ShowDialog("正在绑定新手机，请稍等...");
							// mobile equals the field here, so in the bind step it is the number
							// the latest code was requested for.
							MyHttpUtils.request(API.Editmobile_URL,
									API.Editmobile(mobile),
									new Response.Listener<String>() {
										@Override
										public void onResponse(String response) {
											dismissDialog();
											Bean bean = JSON.parseObject(
													response, Bean.class);
											AtyUtils.showShort(mActivity,
													bean.getMessage(), false);
											if (bean.getCode()==200) {
												// Tel in SpUtils is updated only after the server
												// reports 200, and the screen then closes.
												SpUtils.putData(mActivity, "Tel", mobile);
												finish();
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {
											dismissDialog();
										}
									});
						} else {
							AtyUtils.setNetworkMethod(mActivity);
						}
					}
				} else {
					AtyUtils.showShort(mActivity, "手机号不一致", false);
				}
			} else {
				AtyUtils.showShort(mActivity, "验证码错误", false);
			}
			break;
		default:
			break;
		}
	}

	private int time = 60;
	// Ticks the resend countdown once per second until it runs out
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OLD_PHONR_GET_CODE:
				// Starting from 60, the label shows 60 down to 0, one value per second; at -1 the
				// link returns and time resets to 60 for the next request.
				if (time >= 0) {
					tv_get_code.setVisibility(View.GONE);
					tv_time_down.setVisibility(View.VISIBLE);
					tv_time_down.setText(time + "");
					time--;
					handler.sendEmptyMessageDelayed(OLD_PHONR_GET_CODE, 1000);
				} else {
					tv_get_code.setVisibility(View.VISIBLE);
					tv_time_down.setVisibility(View.GONE);
					time = 60;
				}
				break;
			}
		};
	};
}
