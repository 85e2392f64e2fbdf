/*
 * Drives the "me" tab (tab index 4) of MainActivity, first signed out and then signed in. The
 * click helpers tap a view or a row of lv_me_list and hand the screen each tap should open to
 * MainFragmentTest.next. The share helper opens the share popup from row 4 and taps one of its
 * choices. The shares are checked through the newest log line of each SDK's tag, read by lastLog.
 */
package cn.melvirio.xiangzhizun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.CouponActivity;
import cn.melvirio.xiangzhizun.activity.LoginActivity;
import cn.melvirio.xiangzhizun.activity.ManageCollectionActivity;
import cn.melvirio.xiangzhizun.activity.ManagerAddressActivity;
import cn.melvirio.xiangzhizun.activity.MyAssessActivity;
import cn.melvirio.xiangzhizun.activity.MyIndianaActivity;
import cn.melvirio.xiangzhizun.activity.MyOrderActivity;
import cn.melvirio.xiangzhizun.activity.SettingActivity;
import cn.melvirio.xiangzhizun.activity.UserinfoActivity;
import cn.melvirio.xiangzhizun.activity.XiangCoinActivity;

public class MeFragmentTest extends AppTest {

	/**
	 * The view is looked up on the activity, so the id must be in the tab's current layout or
	 * findViewById gives null and the click throws.
	 */
	private static void click(MainActivity main, int id, Class<?> screen) {
		main.findViewById(id).performClick();
		MainFragmentTest.next(main, screen);
	}

	/**
	 * A null screen skips the screen check; share passes null because row 4 opens a popup there
	 * instead of a screen.
	 */
	private static void clickItem(MainActivity main, int position, Class<?> screen) {
		((ListView) main.findViewById(R.id.lv_me_list)).performItemClick(null, position, 0);
		if (screen != null) {
			MainFragmentTest.next(main, screen);
		}
	}

	/** Shares through one of PopShare's choices. */
	private static void share(MainActivity main, int choice) {
		clickItem(main, 4, null);
		// Robolectric keeps the popup shown most recently, which is the one row 4 just opened.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(choice).performClick();
		// Each choice, cancel included, must close the popup.
		assertFalse(pop.isShowing());
	}

	private static String lastLog(String tag) {
		// With no log line for the tag the list is empty and get(-1) throws, failing the test.
		return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
	}

	@Test
	public void signedOutEveryEntryLeadsToSignIn() {
		MainActivity main = MainFragmentTest.openTab(4);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_me_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rl_me_login).getVisibility());
		click(main, R.id.ll_me_login, LoginActivity.class);
		click(main, R.id.tv_me_order, LoginActivity.class);
		// Row 4, the share row when signed in, also leads to sign-in here.
		clickItem(main, 4, LoginActivity.class);
	}

	@Test
	public void signedInTheUserShowsEachEntryOpensItsScreenAndTheAppIsShared() {
		signIn("13800100001", "123456");
		MainActivity main = MainFragmentTest.openTab(4);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_me_login).getVisibility());
		// The nickname comes from the server's account for that number.
		assertEquals("首页一", ((TextView) main.findViewById(R.id.tv_me_name)).getText().toString());
		assertEquals("13800100001", ((TextView) main.findViewById(R.id.tv_me_tel)).getText().toString());

		click(main, R.id.iv_me_setting, SettingActivity.class);
		click(main, R.id.rl_me_login, UserinfoActivity.class);
		click(main, R.id.tv_me_order, MyOrderActivity.class);
		click(main, R.id.tv_me_coupon, CouponActivity.class);
		click(main, R.id.tv_me_address, ManagerAddressActivity.class);
		clickItem(main, 0, MyAssessActivity.class);
		clickItem(main, 1, XiangCoinActivity.class);
		clickItem(main, 2, MyIndianaActivity.class);
		clickItem(main, 3, ManageCollectionActivity.class);

		share(main, R.id.ll_share_wx);
		// Scene 0 is the chat scene, WXSceneSession, in the WeChat request.
		assertTrue(lastLog("WXAPI").startsWith("sendReq scene=0 title=商城"));
		share(main, R.id.ll_share_qq);
		// The QQ share reports completion at once, and the screen answers with this toast.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(lastLog("Tencent").startsWith("shareToQQ"));
		share(main, R.id.ll_share_sina);
		assertTrue(lastLog("WeiboShareAPI").startsWith("sendRequest text=商城"));
		share(main, R.id.tv_cancel);
	}
}
