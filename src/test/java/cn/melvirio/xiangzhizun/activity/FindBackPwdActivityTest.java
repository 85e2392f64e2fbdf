/*
 * Resets a password with a phone code. The phone goes in et_old_pwd, the code read back from
 * preferences goes in et_change_phone_number, and the new password goes in et_new_re_pwd. Success
 * is proven by signing in with the new password and being refused with the old one. An unknown
 * number still gets a code but is refused when the form is submitted.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.SpUtils;

public class FindBackPwdActivityTest extends AppTest {

	@Test
	public void resetThePasswordThenOnlyTheNewOneSignsIn() {
		FindBackPwdActivity aty = Robolectric.buildActivity(FindBackPwdActivity.class).setup().get();
		((TextView) aty.findViewById(R.id.et_old_pwd)).setText("13800000002");
		aty.findViewById(R.id.tv_get_code).performClick();
		waitForToast("验证码已发送");
		((TextView) aty.findViewById(R.id.et_change_phone_number)).setText((String) SpUtils.getData(aty, "code", ""));
		((TextView) aty.findViewById(R.id.et_new_re_pwd)).setText("newpass");
		aty.findViewById(R.id.btn_modify_confirm).performClick();
		waitFor(aty::isFinishing);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

		signIn("13800000002", "newpass");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Clears the flag set by the successful sign-in, so the login screen is used again. The
		// old password then gets a wrong-password toast, and the flag stays false.
		SpUtils.putData(aty, "isLogin", false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_login_username)).setText("13800000002");
		((TextView) login.findViewById(R.id.et_login_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("密码错误");
		assertEquals(false, SpUtils.getData(aty, "isLogin", false));
	}

	@Test
	public void anUnknownPhoneIsRefusedByTheServer() {
		FindBackPwdActivity aty = Robolectric.buildActivity(FindBackPwdActivity.class).setup().get();
		((TextView) aty.findViewById(R.id.et_old_pwd)).setText("13600000009");
		aty.findViewById(R.id.tv_get_code).performClick();
		waitForToast("验证码已发送");
		((TextView) aty.findViewById(R.id.et_change_phone_number)).setText((String) SpUtils.getData(aty, "code", ""));
		((TextView) aty.findViewById(R.id.et_new_re_pwd)).setText("newpass");
		aty.findViewById(R.id.btn_modify_confirm).performClick();
		// The code was sent for this unknown number; the refusal comes only when the form is
		// submitted, and the screen stays open.
		waitForToast("用户不存在");
		assertFalse(aty.isFinishing());
	}
}
