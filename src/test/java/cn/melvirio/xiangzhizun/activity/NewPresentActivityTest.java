/*
 * Tests the new-user coupon screen. It waits for the two offered coupons and one advert, then
 * claims a coupon while signed in and while signed out. It checks the toast and the server's
 * user_coupons table.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class NewPresentActivityTest extends AppTest {

	/**
	 * Counts the user_coupons rows whose userid equals user. Because the check is user.equals, a
	 * row with no userid counts zero.
	 */
	private static int coupons(String user) {
		int n = 0;
		for (Object o : server.store.table("user_coupons")) {
			n += user.equals(((JSONObject) o).getString("userid")) ? 1 : 0;
		}
		return n;
	}

	private static ListView open() {
		NewPresentActivity a = Robolectric.buildActivity(NewPresentActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_newpresent);
		ViewGroup advert = (ViewGroup) a.findViewById(R.id.fl_newpresent);
		// the expired one and the other kind's are not offered
		waitFor(() -> list.getAdapter().getCount() == 2 && advert.getChildCount() == 1);
		return list;
	}

	@Test
	public void theCouponsAreListedAndOneIsGotOnce() {
		signIn("13800050002", "123456");
		ListView list = open();
		shadowOf(Looper.getMainLooper()).idle();
		// The idle lets the layout pass run, so the list has a measured height.
		assertTrue(list.getHeight() > 0);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("10", ((TextView) first.findViewById(R.id.tv_present_price)).getText().toString());
		assertEquals("订单满100元即可使用", ((TextView) first.findViewById(R.id.tv_present_content)).getText().toString());

		// No view is passed, so only the position selects the coupon.
		list.performItemClick(null, 0, 0);
		waitForToast("领取成功");
		assertEquals("51", server.store.find("user_coupons", "userid", "502").getString("coupid"));
		// The toasts are cleared so the next waitForToast cannot match the earlier success toast.
		ShadowToast.reset();
		list.performItemClick(null, 0, 0);
		waitForToast("已领取过该优惠券");
		// The second claim was refused, so exactly one row exists for this user.
		assertEquals(1, coupons("502"));
	}

	@Test
	public void withoutSigningInNoCouponIsGot() {
		open().performItemClick(null, 1, 0);
		waitForToast("请先登录");
		// Signed out, nothing is recorded under user id "0".
		assertEquals(0, coupons("0"));
	}
}
