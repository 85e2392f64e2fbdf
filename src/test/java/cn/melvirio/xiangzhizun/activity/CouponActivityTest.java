/*
 * Checks the coupon screen's two tabs, unused and used, by reading the amount and expiry views of
 * each row. The helpers find a tab's fragment by the tag that FragmentPagerAdapter gives it. The
 * test also claims a coupon from the offer screen, checks that a second claim fails, opens the
 * rules page and shows that a refresh started offline ends. Expiry times are rewritten in the
 * server store before the screen opens, so the days-left text is predictable.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

public class CouponActivityTest extends AppTest {

	private static ListView list(android.view.View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** The amounts that a list's rows show. */
	private static List<String> amounts(ListView list, int amountId) {
		List<String> shown = new ArrayList<>();
		// Reads from the wrapped adapter so the pull-to-refresh header is skipped. Each row is
		// built with getView to read its text.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			shown.add(((TextView) rows.getView(i, null, list).findViewById(amountId)).getText().toString());
		}
		return shown;
	}

	/** The view of a tab (0: unused, 1: used), or null. */
	private static android.view.View page(CouponActivity c, int page) {
		// Pager pages are tagged android:switcher:<pager id>:<position>; a page not yet created
		// has no fragment, so null is returned.
		Fragment f = c.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_join_record + ":" + page);
		return f == null ? null : f.getView();
	}

	/** The amounts of the coupons on a tab. */
	private static List<String> tab(CouponActivity c, int page) {
		return tab(c, page, R.id.tv_coupon_number);
	}

	/** What the coupons on a tab show in a view. */
	private static List<String> tab(CouponActivity c, int page, int id) {
		// An empty list stands for a page that is not created yet, so waitFor keeps waiting
		// instead of throwing.
		return page(c, page) == null ? new ArrayList<>() : amounts(list(page(c, page), R.id.listview), id);
	}

	@Test
	public void myCouponsByStateGettingACouponAndItsRules() {
		signIn("13800090004", "123456");
		// the days left count from now: one expires in 3 days and some hours, the used one has expired
		String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 75 * 3600000L));
		server.store.find("user_coupons", "Id", "901").put("endtime", end);
		// An end time in the past makes the used coupon's days-left negative, hence the prefix
		// check below.
		server.store.find("user_coupons", "Id", "902").put("endtime", "2024-06-30 23:59:59");
		CouponActivity c = Robolectric.buildActivity(CouponActivity.class).setup().get();
		waitFor(() -> tab(c, 0).equals(Arrays.asList("5")));
		assertEquals(Arrays.asList("还有3天过期"), tab(c, 0, R.id.tv_coupon_over_time));
		c.findViewById(R.id.tv_winning_record_state_right).performClick();
		waitFor(() -> tab(c, 1).equals(Arrays.asList("30")));
		assertTrue(tab(c, 1, R.id.tv_coupon_over_time).get(0).startsWith("还有-"));

		c.findViewById(R.id.tv_title_bar_menu).performClick();
		GetCouponActivity get = Robolectric.buildActivity(GetCouponActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
		ListView offered = list(get.getWindow().getDecorView(), R.id.mRefreshListView);
		// the expired one is not offered
		waitFor(() -> amounts(offered, R.id.tv_youhuiquan_price).equals(Arrays.asList("10", "50")));
		offered.performItemClick(null, 1, 0);
		waitForToast("优惠券领取成功!");
		// The claim creates a user coupon row for coupid 901, owned by user 904 with state 1.
		JSONObject mine = server.store.find("user_coupons", "coupid", "901");
		assertEquals("904", mine.getString("userid"));
		assertEquals("1", mine.getString("state"));
		// once only
		waitFor(() -> amounts(offered, R.id.tv_youhuiquan_price).size() == 2);
		offered.performItemClick(null, 1, 0);
		waitForToast("优惠券领取失败,请重试");

		get.findViewById(R.id.tv_title_bar_menu).performClick();
		Intent rules = shadowOf(get).getNextStartedActivity();
		assertEquals(CouponUseRuleActivity.class.getName(), rules.getComponent().getClassName());
		// The rules screen is opened with pageType 1, which CouponUseRuleActivityTest shows to be
		// its coupon-rules mode.
		assertEquals(1, rules.getIntExtra("pageType", 0));

		CouponActivity again = Robolectric.buildActivity(CouponActivity.class).setup().get();
		// A fresh coupon screen now lists the earlier 5 coupon and the newly claimed 10.
		waitFor(() -> tab(again, 0).equals(Arrays.asList("5", "10")));

		// refreshed offline: the refresh ends
		offline();
		PullToRefreshListView unused = (PullToRefreshListView) page(again, 0).findViewById(R.id.listview);
		AtyUtils.startRefresh(unused);
		// With the network off, the refresh must stop instead of staying in its refreshing state.
		assertFalse(unused.isRefreshing());
	}
}
