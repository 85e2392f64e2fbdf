/*
 * Robolectric tests of the order list and order detail screens: state tabs, cancelling, paying,
 * confirming receipt, reviewing goods, refusals, and reloading after the user comes back from a
 * detail. The page helper reads an order list from the pager fragment tagged by
 * FragmentPagerAdapter, and detail opens one order and waits until both its number and the service
 * phone are filled. status reads an order's stored state, so each action is checked in the fake
 * server's store as well as on screen. The last test adds orders to the store to reach a second
 * page, then checks what the list shows once it resumes.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.MyOrderAdapter;
import cn.melvirio.xiangzhizun.bean.OrderBean;

public class MyOrderActivityTest extends AppTest {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The order list on the pager's page `index` (FragmentPagerAdapter tags its fragments so). */
	private static ListView page(MyOrderActivity a, int index) {
		// Does not wait for the fragment, so that page must already exist; a null fragment would
		// throw here.
		View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).getView();
		return ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
	}

	private static MyOrderAdapter orders(ListView list) {
		return (MyOrderAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Both fields are awaited because each is filled by its own load.
	 */
	private static OrderDetailActivity detail(String orderId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId);
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		waitFor(() -> text(d, R.id.tv_order_number).startsWith("订单号码") && text(d, R.id.tv_service_phone).length() > 0);
		return d;
	}

	private static String status(String orderId) {
		return server.store.find("orders", "Id", orderId).getString("status");
	}

	@Test
	public void theOrdersAreListedByStateAndOneOpensItsDetail() {
		signIn("13800100003", "123456");
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView all = page(a, 0);
		waitFor(() -> orders(all).getCount() == 3); // the deleted one is left out
		View newest = orders(all).getView(0, null, all);
		assertEquals("订单号: XZ2024070300010033", text(newest, R.id.tv_order_number));
		assertEquals("待评价", text(newest, R.id.tv_order_state));
		assertEquals("待收货", text(orders(all).getView(1, null, all), R.id.tv_order_state));
		assertEquals("待付款", text(orders(all).getView(2, null, all), R.id.tv_order_state));
		// the to-receive order bound into the to-pay row: its button asks to confirm receipt
		View toReceive = orders(all).getView(1, orders(all).getView(2, null, all), all);
		assertEquals(View.GONE, toReceive.findViewById(R.id.tv_go_pay).getVisibility());
		assertEquals(View.VISIBLE, toReceive.findViewById(R.id.tv_wait_pay).getVisibility());
		assertEquals("确认收货", text(toReceive, R.id.tv_wait_pay));

		a.findViewById(R.id.rb_wait_pay).performClick();
		// The to-pay tab moves the pager to page 1.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		ListView toPay = page(a, 1);
		waitFor(() -> orders(toPay).getCount() == 1);
		View row = orders(toPay).getView(0, null, toPay);
		assertEquals("去支付", text(row, R.id.tv_go_pay));
		// Tapping the order's state area opens its detail with the order id.
		row.findViewById(R.id.rl_order_state).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("10031", detail.getStringExtra("orderId"));
	}

	@Test
	public void anUnpaidOrderShowsTheServicePhoneAndIsCancelledOrPaid() {
		signIn("13800100005", "123456");
		OrderDetailActivity d = detail("10051");
		assertEquals("客服电话: 400-000-0000", text(d, R.id.tv_service_phone));
		assertEquals("¥ 89.00", text(d, R.id.tv_should_pay));
		assertEquals("收货地址: 四川省成都市武侯区天府大道3号", text(d, R.id.tv_order_address));
		// On an unpaid order the left button cancels it; the stored status then becomes "6".
		d.findViewById(R.id.tv_bottom_left_btn).performClick();
		waitForToast("订单取消成功");
		assertTrue(d.isFinishing());
		assertEquals("6", status("10051"));

		OrderDetailActivity pay = detail("10052");
		// The right button on an unpaid order opens the pay centre with the order number and
		// amount.
		pay.findViewById(R.id.tv_bottom_right_btn).performClick();
		Intent center = shadowOf(pay).getNextStartedActivity();
		assertEquals(PayCenterActivity.class.getName(), center.getComponent().getClassName());
		assertEquals("XZ2024070200010052", center.getStringExtra("order_no"));
		assertEquals("199.00", center.getStringExtra("pay_amount"));
	}

	@Test
	public void aSentOrderIsReceivedAndAReceivedOnesGoodsAreReviewed() {
		signIn("13800100005", "123456");
		OrderDetailActivity d = detail("10053");
		assertEquals("确认收货", text(d, R.id.tv_bottom_right_btn));
		// A sent order offers only the right button, for confirming receipt.
		assertEquals(View.GONE, d.findViewById(R.id.tv_bottom_left_btn).getVisibility());
		d.findViewById(R.id.tv_bottom_right_btn).performClick();
		waitForToast("确认收货成功");
		assertTrue(d.isFinishing());
		// Confirming receipt stores status "4".
		assertEquals("4", status("10053"));

		OrderDetailActivity received = detail("10054");
		ListView goods = (ListView) received.findViewById(R.id.lv_order_detail);
		// The review button on a received order's goods row opens AssessActivity with that goods
		// entry.
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_assess).performClick();
		Intent assess = shadowOf(received).getNextStartedActivity();
		assertEquals(AssessActivity.class.getName(), assess.getComponent().getClassName());
		assertEquals("602", ((OrderBean.DataBean.OrdersGoodsBean) assess.getSerializableExtra("goodInfo")).goods_id);
	}

	@Test
	public void anotherUsersOrderIsRefusedAndAUserWithoutOrdersHasNone() {
		signIn("13800100001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "10052");
		// Another user's order only brings the error toast.
		Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
		waitForToast("获取数据失败,请重试");
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		waitForToast("暂无数据");
		assertEquals(0, orders(page(a, 0)).getCount());
		// The refused order's status is left as "1".
		assertEquals("1", status("10052"));
	}

	@Test
	public void backFromADetailTheListShowsItsFirstPageAgainWithoutGoneOrders() throws Exception {
		signIn("13800100004", "123456");
		String sent = null;
		// Fourteen orders are cloned from order 10031 with new ids and numbers and given to this
		// user. Only the first gets status "3", the one the to-receive page lists later, and the
		// rest get "1".
		for (int i = 0; i < 14; i++) {
			JSONObject o = (JSONObject) server.store.find("orders", "Id", "10031").clone();
			o.put("Id", server.store.newId());
			o.put("order_no", "XZ" + o.getString("Id"));
			o.put("user_id", "10004");
			o.put("status", i == 0 ? "3" : "1");
			// Keeps the id of the first clone.
			sent = i == 0 ? o.getString("Id") : sent;
			server.store.table("orders").add(o);
		}
		ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class).setup();
		ListView all = page(c.get(), 0);
		// The first page shows 13 orders and the pull-up load below brings the 14th.
		waitFor(() -> orders(all).getCount() == 13);
		PullToRefreshListView pull = (PullToRefreshListView) all.getParent().getParent();
		// The pull-to-refresh library keeps its listener in a private field, read here so that
		// onPullUpToRefresh can be called as a pull-up gesture would call it.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) listener.get(pull)).onPullUpToRefresh(pull);
		waitFor(() -> orders(all).getCount() == 14);
		c.get().findViewById(R.id.rb_send).performClick();
		// The send tab shows page 3, which holds the one status "3" order.
		ListView toReceive = page(c.get(), 3);
		waitFor(() -> orders(toReceive).getCount() == 1);

		// Pausing stands for leaving the list to open the detail, and resume() stands for coming
		// back.
		c.pause();
		OrderDetailActivity d = detail(sent);
		d.findViewById(R.id.tv_bottom_right_btn).performClick();
		waitForToast("确认收货成功");
		c.resume();
		// After the resume, the all list shows its first page again, 13 rows rather than the 14
		// loaded before, and the to-receive list no longer holds the confirmed order.
		waitFor(() -> orders(all).getCount() == 13 && orders(toReceive).getCount() == 0);
	}
}
