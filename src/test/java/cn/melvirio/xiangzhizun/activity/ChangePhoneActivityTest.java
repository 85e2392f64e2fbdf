/*
 * Drives the phone-change screen through its two stages against the test server. First the current
 * number, shown locked, is verified with a code. Then the field unlocks and a new number is bound
 * to the account. The helpers share the activity field aty, so each test must build aty before it
 * calls getCode, commit or number. Results are checked on screen, in the server's user rows and in
 * the preferences read through SpUtils. The first test then signs in with the new number.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.SpUtils;

public class ChangePhoneActivityTest extends AppTest {

	private ChangePhoneActivity aty;

	/**
	 * Resets the toast record first, so waitForToast sees the toast from this click and not an
	 * older one. It then returns the code the screen saved under "code" in preferences, or "" if
	 * none was saved.
	 */
	private String getCode() {
		ShadowToast.reset();
		aty.findViewById(R.id.tv_get_code).performClick();
		waitForToast("验证码已发送");
		return (String) SpUtils.getData(aty, "code", "");
	}

	private void commit(String code) {
		((TextView) aty.findViewById(R.id.et_change_phone_code)).setText(code);
		aty.findViewById(R.id.btn_commit).performClick();
	}

	private TextView number() {
		return aty.findViewById(R.id.et_change_phone_number);
	}

	@Test
	public void changeThePhoneFromTheProfileThenSignInWithIt() {
		signIn("13800030004", "123456");
		UserinfoActivity info = UserinfoActivityTest.openProfile("手机三零四", 0);
		info.findViewById(R.id.tv_userinfo_changetel).performClick();
		assertTrue(info.isFinishing());
		Intent next = shadowOf(info).getNextStartedActivity();
		aty = Robolectric.buildActivity(ChangePhoneActivity.class, next).setup().get();
		assertEquals("13800030004", number().getText().toString());
		assertFalse(number().isEnabled());

		// the old number is verified first
		commit(getCode());
		assertEquals("绑定", ((TextView) aty.findViewById(R.id.btn_commit)).getText().toString());
		assertTrue(number().isEnabled());
		// Advances the main looper by two seconds, after which the get-code view must be visible
		// again for the second request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, aty.findViewById(R.id.tv_get_code).getVisibility());

		// then the new one is bound
		number().setText("13800030044");
		commit(getCode());
		waitFor(aty::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800030044", server.store.find("users", "id", "304").getString("mobile"));
		assertEquals("13800030044", SpUtils.getData(aty, "Tel", ""));

		// Clears the stored isLogin flag before signing in again with the new number; the success
		// toast from that sign-in is then checked.
		SpUtils.putData(aty, "isLogin", false);
		signIn("13800030044", "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongCodeOrANumberOfAnotherUserIsRefused() {
		signIn("13800030005", "123456");
		aty = Robolectric.buildActivity(ChangePhoneActivity.class,
				new Intent().putExtra("PHONE", "13800030005")).setup().get();
		String code = getCode();
		// Picks a wrong code that is certain to differ from the sent one: if the sent code happens
		// to be 000000, 111111 is used instead.
		commit("000000".equals(code) ? "111111" : "000000");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		commit(code);

		// Binding a number that the server already has on another account must be refused, and
		// user 305's mobile must stay unchanged.
		number().setText("13800030001");
		commit(getCode());
		waitForToast("该手机号已被绑定");
		assertFalse(aty.isFinishing());
		assertEquals("13800030005", server.store.find("users", "id", "305").getString("mobile"));
	}
}
