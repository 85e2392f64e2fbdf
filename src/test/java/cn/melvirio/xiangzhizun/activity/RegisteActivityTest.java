/*
 * Tests registration. Requesting a verification code makes the activity save it under "code" in
 * SpUtils, which the test reads back. A wrong code or mismatched passwords are refused before
 * registering, then signing in uses the new password. The failure cases check the toast when the
 * code request errors and when the server refuses a number already registered. fill works on the
 * field aty, so each test builds the activity first.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.SpUtils;

public class RegisteActivityTest extends AppTest {

	private RegisteActivity aty;

	/**
	 * Sets the code and both password fields, then presses confirm.
	 */
	private void fill(String code, String pwd, String rePwd) {
		((TextView) aty.findViewById(R.id.et_change_phone_number)).setText(code);
		((TextView) aty.findViewById(R.id.et_new_pws)).setText(pwd);
		((TextView) aty.findViewById(R.id.et_new_re_pwd)).setText(rePwd);
		aty.findViewById(R.id.btn_modify_confirm).performClick();
	}

	@Test
	public void registerWithTheCodeThenSignIn() {
		aty = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		((TextView) aty.findViewById(R.id.et_old_pwd)).setText("13700000001");
		aty.findViewById(R.id.tv_get_code).performClick();
		waitForToast("验证码已发送");
		// The code the activity stored is read back so the test can enter the right one.
		String code = (String) SpUtils.getData(aty, "code", "");
		assertEquals(6, code.length());

		// The wrong code is chosen to differ from the real one: "111111" if the real code is
		// "000000", otherwise "000000".
		fill("000000".equals(code) ? "111111" : "000000", "abc123", "abc123");
		// These two checks are made on the device, so the toast is already there without waiting.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		fill(code, "abc123", "abc124");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(aty.isFinishing());

		fill(code, "abc123", "abc123");
		waitFor(aty::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
		// Registering sets the isRegiste flag in SpUtils.
		assertEquals(true, SpUtils.getData(aty, "isRegiste", false));

		// Clearing isLogin makes signIn perform a fresh login.
		SpUtils.putData(aty, "isLogin", false);
		signIn("13700000001", "abc123");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue((Boolean) SpUtils.getData(aty, "isLogin", false));
	}

	@Test
	public void aFailedCodeRequestIsTold() {
		aty = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		((TextView) aty.findViewById(R.id.et_old_pwd)).setText("13700000002");
		// failing makes the GetVerifyCode call fail while the block runs.
		failing("GetVerifyCode", () -> {
			aty.findViewById(R.id.tv_get_code).performClick();
			waitForToast("访问出错，请稍后再试！");
		});
	}

	@Test
	public void aPhoneRegisteredBeforeIsRefusedByTheServer() {
		aty = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		((TextView) aty.findViewById(R.id.et_old_pwd)).setText("13800000001");
		aty.findViewById(R.id.tv_get_code).performClick();
		waitForToast("验证码已发送");
		// The right code and matching passwords pass the device checks, so this refusal comes from
		// the server.
		fill((String) SpUtils.getData(aty, "code", ""), "abc123", "abc123");
		waitForToast("该手机号已注册");
		assertFalse(aty.isFinishing());
	}
}
