/*
 * Robolectric tests of the sign-in screen: a successful sign-in with what it stores, the checks
 * made on the client, and refusals by the server. The open helper builds a new LoginActivity for
 * each attempt, fills in both fields and clicks sign in, then returns at once. Stored values are
 * read back through SpUtils with defaults, so a value that was never written comes back as its
 * default.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.SpUtils;

public class LoginActivityTest extends AppTest {

	/**
	 * Does not wait; each caller waits for the toast or the finishing state it expects.
	 */
	private LoginActivity open(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_login_username)).setText(phone);
		((TextView) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void signInStoresTheUserAndSetsThePushAlias() {
		LoginActivity login = open("13800000001", "123456");
		// A successful sign-in finishes the screen.
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", SpUtils.getData(login, "userid", "0"));
		assertEquals("13800000001", SpUtils.getData(login, "Tel", ""));
		// The stored avatar is the fake server's base address joined with the relative image path.
		assertEquals(server.base + "img/avatar1.png", SpUtils.getData(login, "Avatar", ""));
		assertEquals(true, SpUtils.getData(login, "isLogin", false));
		// The space after "alias=1" keeps a longer alias such as "alias=10" from matching.
		assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.contains("alias=1 ")));
	}

	@Test
	public void emptyFieldsAndABadNumberAreRefusedWithoutARequest() {
		open("", "123456");
		assertEquals("请输入用户手机号", ShadowToast.getTextOfLatestToast());
		open("13800000001", "");
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
		open("1380000", "123456");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// None of the three refusals showed any dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theServersRefusalIsShownAndNothingIsStored() {
		LoginActivity login = open("13800000001", "wrong");
		waitForToast("密码错误");
		// A second screen is opened for this attempt, so the first one is still there to check
		// afterwards.
		open("13999999999", "123456");
		waitForToast("用户不存在");
		assertFalse(login.isFinishing());
		// After both refusals the signed-in flag still holds its default of false.
		assertEquals(false, SpUtils.getData(login, "isLogin", false));
	}
}
