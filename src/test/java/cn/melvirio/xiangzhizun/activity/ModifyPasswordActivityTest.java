/*
 * A Robolectric test of changing the password: a mismatched repeat and a wrong old password are
 * refused, and after the change only the new password signs in. The aty field holds the screen so
 * that fill can type all three fields and confirm on it.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.SpUtils;

public class ModifyPasswordActivityTest extends AppTest {

	private ModifyPasswordActivity aty;

	private void fill(String oldPwd, String newPwd, String rePwd) {
		((TextView) aty.findViewById(R.id.et_old_pwd)).setText(oldPwd);
		((TextView) aty.findViewById(R.id.et_new_pws)).setText(newPwd);
		((TextView) aty.findViewById(R.id.et_new_re_pwd)).setText(rePwd);
		aty.findViewById(R.id.btn_modify_confirm).performClick();
	}

	@Test
	public void aWrongOldPasswordIsRefusedThenOnlyTheNewOneSignsIn() {
		signIn("13800030003", "123456");
		// The latest dialog is recorded so a refusal can be shown to open none of its own.
		Dialog signInDialog = ShadowDialog.getLatestDialog();
		aty = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		fill("123456", "654321", "654322");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		// The mismatch is refused on the client without showing a dialog.
		assertSame(signInDialog, ShadowDialog.getLatestDialog());

		fill("111111", "654321", "654321");
		waitForToast("原密码错误");
		// A wrong old password leaves the screen open for another try.
		assertFalse(aty.isFinishing());
		fill("123456", "654321", "654321");
		waitFor(aty::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// Clears the stored signed-in flag before signing in again through a fresh LoginActivity.
		SpUtils.putData(aty, "isLogin", false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_login_username)).setText("13800030003");
		((TextView) login.findViewById(R.id.et_login_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// The old password no longer works.
		waitForToast("密码错误");
		signIn("13800030003", "654321");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}
}
