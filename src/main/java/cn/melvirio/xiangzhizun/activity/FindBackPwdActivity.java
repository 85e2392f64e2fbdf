/*
 * Lets a user reset a forgotten password through phone verification. Tapping the get-code view
 * checks the phone number and stores it in the phone field. It then requests a code from the
 * server and, on a "200" reply, saves the returned code in shared preferences under "code". Either
 * reply also starts the countdown through the handler. Tapping commit checks every input, requires
 * the same number and the saved code, then posts the new password and closes the screen when the
 * server answers 200.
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

/**
 * 忘记密码
 */

public class FindBackPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Phone number captured when a code was last requested. It is null until then, so a commit
     * without a prior request fails the "手机号码不一致" check.
     */
    String phone;
    private EditText et_phone;
    private EditText et_re_pwd;
    private EditText et_code;
    private TextView tv_get_code;
    private TextView tv_time_down;
    private Button btn_commit;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_find_back_pwd);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "忘记密码", null, false, null);
        // Views are bound by layout id as shown, so et_phone reads the view with id et_old_pwd and
        // et_code reads et_change_phone_number; keep these ids in step with the layout.
        et_phone = (EditText) findViewById(R.id.et_old_pwd);
        et_re_pwd = (EditText) findViewById(R.id.et_new_re_pwd);
        et_code = (EditText) findViewById(R.id.et_change_phone_number);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_time_down = (TextView) findViewById(R.id.tv_time_down);
        btn_commit = (Button) findViewById(R.id.btn_modify_confirm);

        tv_get_code.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Kept in a field, not a local, because commit later compares the number it reads
                // against this one.
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号码", false);
                    return;
                }
                if (!AtyUtils.checkMobilephone(phone)) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号码", false);
                    return;
                }
                if (AtyUtils.isConn(mActivity)) {
                    ShowDialog("正在发送验证码，请稍后...");
                    MyHttpUtils.request(API.GetVerifyCode_URL, API.GetVerifyCode(phone),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    dismissDialog();
                                    // The countdown starts on success and on error alike, so the
                                    // get-code view is hidden for the countdown whatever the
                                    // result.
                                    handler.sendEmptyMessage(UPDATE_CODE_TV);
                                    Code code = JSON.parseObject(response, Code.class);
                                    AtyUtils.showShort(mActivity, code.getMessage(), false);
                                    // Here the reply code is a string compared with "200". Only
                                    // then is the first data item's code saved, so a failed
                                    // request leaves any earlier saved code in place.
                                    if (TextUtils.equals(code.getCode(), "200")) {
                                        SpUtils.putData(mActivity, "code", code.getData().get(0).getCode());
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dismissDialog();
                                    handler.sendEmptyMessage(UPDATE_CODE_TV);
                                    AtyUtils.showShort(mActivity, "访问出错，请稍后再试！", false);
                                }
                            });
                } else {
                    AtyUtils.setNetworkMethod(mActivity);
                }
                break;
            case R.id.btn_modify_confirm:
                String currentPhone = et_phone.getText().toString().trim();
                String pwd = et_re_pwd.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // Checks run in this order, and the first failure shows its message and returns:
                // empty phone, phone format, empty code, empty password, a phone differing from
                // the requested one, then a code mismatch.
                if (TextUtils.isEmpty(currentPhone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号码", false);
                    return;
                }
                if (!AtyUtils.checkMobilephone(currentPhone)) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号码", false);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    AtyUtils.showShort(mActivity, "请输入验证码", false);
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    AtyUtils.showShort(mActivity, "请输入密码", false);
                    return;
                }
                if (!TextUtils.equals(phone, currentPhone)) {
                    AtyUtils.showShort(mActivity, "手机号码不一致", false);
                    return;
                }

                // The typed code is checked against the value saved from the get-code reply.
                String myCode = (String) SpUtils.getData(mActivity, "code", "");
                if (!TextUtils.equals(myCode, AtyUtils.getText(et_code))) {
                    AtyUtils.showShort(mActivity, "验证码错误", false);
                    return;
                }

                if (AtyUtils.isConn(mActivity)) {
                    ShowDialog("正在重置密码，请稍后...");
                    // The body is built by API.Login from the phone and the new password, and it
                    // is posted to the edit-password URL.
                    MyHttpUtils.request(API.EditPwd_URL, API.Login(currentPhone, pwd),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    dismissDialog();

                                    Bean bean = JSON.parseObject(response, Bean.class);
                                    AtyUtils.showShort(mActivity, bean.getMessage(), false);
                                    // Bean's code is compared as a number. Only 200 closes the
                                    // screen; any other reply keeps the form filled so the user
                                    // can retry.
                                    if (bean.getCode() == 200) {
                                        finish();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dismissDialog();
                                    AtyUtils.showShort(mActivity, "访问出错，请稍后再试！", false);
                                }
                            });
                } else {
                    AtyUtils.setNetworkMethod(mActivity);
                }
                break;
        }
    }

    private int time = 60;
    private final int UPDATE_CODE_TV = 0x01;
    /**
     * Created on the activity's thread, so the countdown touches the views there. Each message
     * re-posts itself one second later until time drops below zero.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CODE_TV:
                    // Traced from time = 60: the view shows "重试(60)", "重试(59)" and so on down to
                    // "重试(0)", leaving time at -1. The next tick takes the else branch, restoring
                    // the get-code view about 61 seconds after the start and resetting time to 60.
                    if (time >= 0) {
                        tv_get_code.setVisibility(View.GONE);
                        tv_time_down.setVisibility(View.VISIBLE);
                        tv_time_down.setText("重试(" + time + ")");
                        time--;
                        handler.sendEmptyMessageDelayed(UPDATE_CODE_TV, 1000);
                    } else {
                        tv_get_code.setVisibility(View.VISIBLE);
                        tv_time_down.setVisibility(View.GONE);
                        time = 60;
                    }
                    break;
            }
        }
    };
}
