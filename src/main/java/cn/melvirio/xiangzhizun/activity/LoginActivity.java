/*
 * Shows a login form that checks the phone number and password, posts them to the login endpoint,
 * and on a code-200 reply saves the first returned user's id, avatar, nickname and mobile in
 * shared preferences along with login flags, sets that id as the JPush alias and closes. The
 * register link opens a screen for a result, and this screen closes too when that one returns
 * RESULT_OK with data. Cancel closes the screen and the forget link opens password recovery.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.UserInfo;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.receiver.JPushUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


	private EditText et_login_username;
	private EditText et_login_password;


	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initViews() {
		AtyUtils.controlKeyboardLayout(findViewById(R.id.ll_login), findViewById(R.id.btn_login));
		findViewById(R.id.tv_login_cancel).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
		et_login_username = (EditText) findViewById(R.id.et_login_username);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.tv_login_forget).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_login_cancel:
				finish();
				break;
			case R.id.tv_login_register:
				// Request code 0 is the one onActivityResult checks, so a registration that ends
				// with RESULT_OK and data also closes this screen.
				startActivityForResult(new Intent(mActivity, RegisteActivity.class), 0);
				break;
			case R.id.tv_login_forget:
				AtyUtils.nextActivity(mActivity, FindBackPwdActivity.class, false);
				break;
			case R.id.btn_login:
				login();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the login screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					if (data != null) {
						finish();
					}
					break;

				default:
					break;
			}
		}
	}


	private void login() {

		// The checks run in order and stop at the first failure: empty phone, empty password, then
		// phone format. Each tap therefore shows at most one toast.
		if (AtyUtils.isTextEmpty(et_login_username)) {
			AtyUtils.showShort(mActivity, "请输入用户手机号", false);
		} else if (AtyUtils.isTextEmpty(et_login_password)) {
			AtyUtils.showShort(mActivity, "请输入登录密码", false);
		} else if (!AtyUtils.checkMobilephone(AtyUtils.getText(et_login_username))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else {
			// When offline no request is sent and setNetworkMethod is called instead.
			if (AtyUtils.isConn(mActivity)) {
				// 登录接口
				AtyUtils.closeSoftInput(mActivity);
				ShowDialog("正在登录，请稍后...");
				MyHttpUtils.request(API.Login_URL, API.Login(AtyUtils.getText(et_login_username), AtyUtils.getText(et_login_password)),
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// The progress dialog is closed before the reply is parsed, on
								// both the success and error paths.
								dismissDialog();
								Log.i("登录成功-->", response);
								UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
								// The server's own message is shown whatever the code, so any
								// failure reason comes from the reply.
								AtyUtils.showShort(mActivity, userInfo.getMessage(), false);
								if (userInfo.getCode() == 200) {
									// Only the first element of the returned data list is used.
									UserInfo.DataBean user = userInfo.getData().get(0);
									SpUtils.putData(mActivity, "userid", user.getId());
									SpUtils.putData(mActivity, "Avatar", user.getAvatar());
									SpUtils.putData(mActivity, "NickName", user.getNick_name());
									SpUtils.putData(mActivity, "Tel", user.getMobile());
									// isLogin is set to true and isRegiste to false in the same
									// step, and the stored user id is the value the collection
									// screen later reads.
									SpUtils.putData(mActivity, "isLogin", true);
									SpUtils.putData(mActivity, "isRegiste", false);
									// The user id is registered as the push alias before the
									// screen finishes.
									new JPushUtils(mActivity).setAlias(user.getId());
									finish();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
								AtyUtils.showShort(mActivity, "登录失败，请稍后再试！", false);
							}
						});

			} else {
				AtyUtils.setNetworkMethod(mActivity);
			}
		}
	}
}
