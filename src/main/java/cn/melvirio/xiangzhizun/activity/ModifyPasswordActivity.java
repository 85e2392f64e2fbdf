/*
 * Lets the user change their password. The three fields are checked locally, then the old and new
 * values go to the password-change endpoint through MyHttpUtils. The checks run in order: none
 * empty after trimming, the new password matching its repeat, then network available. The first
 * check that fails shows its own message, or the network prompt when offline. The server's message
 * is shown for any parsed response, and the screen closes only on code 200.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

public class ModifyPasswordActivity extends BaseActivity implements OnClickListener {

	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private EditText et_re_pwd;
	private Button btn_mofify;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_modify_pwd);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "修改密码", null, false, null);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pws);
		et_re_pwd = (EditText) findViewById(R.id.et_new_re_pwd);
		btn_mofify = (Button) findViewById(R.id.btn_modify_confirm);
		AtyUtils.controlKeyboardLayout(findViewById(R.id.ll_modify_pwd), btn_mofify);
		btn_mofify.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify_confirm:
			String oldPwd = et_old_pwd.getText().toString().trim();
			String newPwd = et_new_pwd.getText().toString().trim();
			String reNewPwd = et_re_pwd.getText().toString().trim();
			// Trimming first means a field holding only spaces counts as empty.
			if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(reNewPwd)) {
				if (reNewPwd.equals(newPwd)) {
					if (AtyUtils.isConn(mActivity)) {
						ShowDialog("正在修改密码，请稍后...");
						// API.PwdChange builds the parameters from the old and new passwords only.
						// The repeat field serves just the match check above.
						MyHttpUtils.request(API.PwdChange_URL, API.PwdChange(oldPwd, newPwd), new Listener<String>() {

							@Override
							public void onResponse(String response) {
								dismissDialog();
								Bean bean = JSON.parseObject(response, Bean.class);
								AtyUtils.showShort(mActivity, bean.getMessage(), false);
								if (bean.getCode() == 200) {
									finish();
								}
							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// A network failure shows a generic retry toast and leaves the
								// screen open with its input intact.
								dismissDialog();
								AtyUtils.showShort(mActivity, "修改失败，请稍后再试！", false);
							}
						});
					} else {
						// When offline, AtyUtils.setNetworkMethod is called instead of sending
						// anything.
						AtyUtils.setNetworkMethod(mActivity);
					}
				} else {
					AtyUtils.showShort(mActivity, "两次密码输入不一致", false);
				}
			} else {
				AtyUtils.showShort(mActivity, "密码不能为空!", false);
			}
			break;
		}
	}
}
