/*
 * Covers order confirmation from two entry points: buy-now on a goods detail screen, and a list of
 * cart items passed as the "shopping" extra. The coupon and address pickers are built from the
 * intents the confirm screen started. Their result intents are handed back with receiveResult, so
 * the confirm screen recomputes its prices and address. Submitting is checked by the
 * PayCenterActivity intent and by reading the created order row from the server store by its order
 * number. A missing address, and a fractional price less a fractional coupon, are also covered.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.ShoppingCar;
import cn.melvirio.xiangzhizun.utils.ShoppingManager;

public class ConfirmOrderActivityTest extends AppTest {

	/**
	 * Returns the view's current text as a String; a view that is not a TextView causes a
	 * ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks row `position` of a pull-to-refresh list (its header comes first), once it is loaded. */
	private static void clickItem(Activity a, int position) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		// The wrapped adapter's count excludes the header, so a count above position means that
		// row exists before the click at position + 1.
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > position);
		list.performItemClick(null, position + 1, 0);
	}

	/**
	 * find returns null when no row matches, which the cart check at the end of the second test
	 * relies on.
	 */
	private static JSONObject order(String orderNo) {
		return server.store.find("orders", "order_no", orderNo);
	}

	@Test
	public void buyNowWithTheDefaultAddressAndAUsableCouponCreatesTheOrder() {
		signIn("13800040003", "123456");
		GoodsDetailsActivity details = GoodsDetailsActivityTest.open("401");
		details.findViewById(R.id.tv_details_buy).performClick();
		ConfirmOrderActivity confirm = Robolectric
				.buildActivity(ConfirmOrderActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
		waitFor(() -> text(confirm, R.id.tv_confirm_addname).equals("李丙"));
		// of three coupons, one is expired and one needs 1000
		waitFor(() -> text(confirm, R.id.tv_confirm_coupon).equals("1张可用"));
		assertEquals("¥ 199.0", text(confirm, R.id.tv_confirm_allprice));

		confirm.findViewById(R.id.ll_confirm_coupon).performClick();
		Intent pick = shadowOf(confirm).getNextStartedActivity();
		CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
		clickItem(coupons, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
		// Delivers the coupon screen's result to the confirm screen against the original pick
		// intent; without this the confirm screen never learns which coupon was chosen.
		shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		// With the coupon applied, 20 comes off and the total drops from 199.0 to 179.0.
		assertEquals("-¥ 20.0", text(confirm, R.id.tv_confirm_price2));
		assertEquals("¥ 179.0", text(confirm, R.id.tv_confirm_allprice));

		((TextView) confirm.findViewById(R.id.et_confirm_msg)).setText("周末送货");
		confirm.findViewById(R.id.tv_confirm_ok).performClick();
		waitFor(confirm::isFinishing);
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
		// The amount passed to payment has two decimals, 179.00, while the on-screen total shows
		// one.
		assertEquals("179.00", pay.getStringExtra("pay_amount"));
		JSONObject o = order(pay.getStringExtra("order_no"));
		assertEquals("403", o.getString("user_id"));
		assertEquals("1", o.getString("status"));
		assertEquals("李丙", o.getString("accept_name"));
		assertEquals("周末送货", o.getString("message"));
		assertEquals("401", o.getJSONArray("orders_goods").getJSONObject(0).getString("goods_id"));
		// Placing the order moves the applied coupon's state to 2.
		assertEquals("2", server.store.find("user_coupons", "Id", "401").getString("state"));
	}

	@Test
	public void theCartListWithAChosenAddressBecomesOneOrderAndLeavesTheCart() {
		signIn("13800040005", "123456");
		ShoppingManager.getShoppingList(RuntimeEnvironment.getApplication());
		// The shared static shoppingList is filled after getShoppingList returns, so the test
		// waits for both cart items before copying the list into the intent.
		waitFor(() -> ShoppingManager.shoppingList.size() == 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
				.putExtra("shopping", new ArrayList<>(ShoppingManager.shoppingList));
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
		// The two cart items add up to a subtotal of 377.0, which is also the order's real_amount,
		// 377.00, below.
		assertEquals("¥ 377.0", text(confirm, R.id.tv_confirm_price1));
		waitFor(() -> text(confirm, R.id.tv_confirm_addname).equals("陈戊"));

		confirm.findViewById(R.id.ll_confirm_address).performClick();
		Intent pick = shadowOf(confirm).getNextStartedActivity();
		ManagerAddressActivity addresses = Robolectric.buildActivity(ManagerAddressActivity.class, pick).setup().get();
		// Row 1 is the second address; choosing it replaces the default name with 陈戊公司.
		clickItem(addresses, 1);
		shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
		assertEquals("陈戊公司", text(confirm, R.id.tv_confirm_addname));

		confirm.findViewById(R.id.tv_confirm_ok).performClick();
		waitFor(confirm::isFinishing);
		JSONObject o = order(shadowOf(confirm).getNextStartedActivity().getStringExtra("order_no"));
		assertEquals("377.00", o.getString("real_amount"));
		assertEquals("南京东路6号", o.getString("address"));
		assertEquals(2, o.getJSONArray("orders_goods").size());
		// After the order is placed, the cart has no rows left for user 405.
		assertNull(server.store.find("cart", "userid", "405"));
	}

	@Test
	public void withoutAnAddressNoOrderIsMade() {
		signIn("13800040004", "123456");
		// Records the order count first, so the final check proves that neither click added an
		// order.
		int orders = server.store.table("orders").size();
		GoodsDetailsActivity details = GoodsDetailsActivityTest.open("402");
		details.findViewById(R.id.tv_details_buy).performClick();
		ConfirmOrderActivity confirm = Robolectric
				.buildActivity(ConfirmOrderActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
		confirm.findViewById(R.id.tv_confirm_ok).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		confirm.findViewById(R.id.ll_confirm_coupon).performClick();
		assertEquals("当前无可用优惠券！", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, server.store.table("orders").size());
	}

	@Test
	public void aFractionalPriceLessAFractionalCouponIsShownToTheCent() {
		signIn("13800040001", "123456");
		// Clones an existing coupon row so the new one keeps its other fields. It then gets a
		// fresh id, belongs to user 401, has state 1 and mePrice 0, and is worth 0.3.
		JSONObject coupon = (JSONObject) server.store.find("user_coupons", "Id", "401").clone();
		coupon.put("Id", server.store.newId());
		coupon.put("userid", "401");
		coupon.put("state", "1");
		coupon.put("mePrice", "0");
		coupon.put("price", "0.3");
		server.store.table("user_coupons").add(coupon);
		// A hand-built cart item with id -1: three units at 19.9 give a subtotal of 3 × 19.9 =
		// 59.7.
		ShoppingCar.DataBean item = new ShoppingCar.DataBean();
		item.setId("-1");
		item.setGood_id("602");
		item.setGood_pric("19.9");
		item.setNum("3");
		ArrayList<ShoppingCar.DataBean> shopping = new ArrayList<>();
		shopping.add(item);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("shopping", shopping);
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
		assertEquals("¥ 59.7", text(confirm, R.id.tv_confirm_price1));
		waitFor(() -> text(confirm, R.id.tv_confirm_coupon).equals("1张可用"));

		confirm.findViewById(R.id.ll_confirm_coupon).performClick();
		Intent pick = shadowOf(confirm).getNextStartedActivity();
		CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
		clickItem(coupons, 0);
		shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		// 59.7 − 0.3 = 59.4.
		assertEquals("¥ 59.4", text(confirm, R.id.tv_confirm_allprice));
	}
}
