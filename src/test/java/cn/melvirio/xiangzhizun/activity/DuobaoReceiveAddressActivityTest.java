/*
 * Follows a won prize through the win-record and win-state screens. The winner enters a delivery
 * address picked from the address manager, and the prize moves to awaiting dispatch. A sent prize
 * shows its courier and tracking number, and confirming receipt moves it to the completed tab.
 * Rows are found with MyIndianaActivityTest's page, count and row helpers and matched by prize
 * title, so their order does not matter. Each step is checked both on screen and in the
 * treasure_wins rows of the server store.
 */
package cn.melvirio.xiangzhizun.activity;

import static cn.melvirio.xiangzhizun.activity.DuobaoProductDetailActivityTest.next;
import static cn.melvirio.xiangzhizun.activity.DuobaoProductDetailActivityTest.text;
import static cn.melvirio.xiangzhizun.activity.MyIndianaActivityTest.count;
import static cn.melvirio.xiangzhizun.activity.MyIndianaActivityTest.page;
import static cn.melvirio.xiangzhizun.activity.MyIndianaActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class DuobaoReceiveAddressActivityTest extends AppTest {

	/** The row of a tab's page that shows this prize. */
	static View prize(FragmentActivity a, int tab, String title) {
		// Scans the tab's rows in order and returns the first whose title matches. If none
		// matches, an AssertionError naming the prize fails the test.
		ListView list = page(a, tab);
		for (int i = 0; i < count(list); i++) {
			View r = row(list, i);
			if (title.equals(text(r, R.id.tv_winning_unreceived_title))) {
				return r;
			}
		}
		throw new AssertionError("no prize " + title);
	}

	@Test
	public void theWinnerGivesTheAddressThenSeesItOnTheOrder() {
		signIn("13800080002", "123456");
		WinRecordActivity w = Robolectric.buildActivity(WinRecordActivity.class).setup().get();
		View won = prize(w, 0, "足金小金豆1克");
		assertEquals("填写收货信息", text(won, R.id.tv_write_address));
		won.findViewById(R.id.tv_write_address).performClick();
		DuobaoReceiveAddressActivity r = next(w, DuobaoReceiveAddressActivity.class);
		assertEquals("商品期数: 1", text(r, R.id.tv_winning_unrecieved_time));
		r.findViewById(R.id.btn_commit).performClick();
		// Committing before any address is chosen is refused with a toast.
		assertEquals("请完善收货信息", ShadowToast.getTextOfLatestToast());

		// an address picked from the user's addresses
		r.findViewById(R.id.rl_receive_message).performClick();
		// The address manager was started for a result, so its result code and intent are handed
		// back through receiveResult with the same intent.
		IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
		ManagerAddressActivity m = Robolectric.buildActivity(ManagerAddressActivity.class, pick.intent).setup().get();
		ListView addresses = ((PullToRefreshListView) m.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> ((HeaderViewListAdapter) addresses.getAdapter()).getWrappedAdapter().getCount() == 1);
		// Position 1 is the only address, after the list header.
		addresses.performItemClick(null, 1, 1);
		shadowOf(r).receiveResult(pick.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertEquals("赵乙", text(r, R.id.tv_recieve_name));
		assertEquals("江苏省南京市鼓楼区中山路8号", text(r, R.id.tv_receive_address));
		r.findViewById(R.id.btn_commit).performClick();
		waitForToast("提交收货信息成功!");
		assertEquals(true, r.isFinishing());
		JSONObject win = server.store.find("treasure_wins", "Id", "8011");
		// Submitting the address sets WinStatus to 2 and stores the signed-in number as the phone.
		assertEquals("2", win.getString("WinStatus"));
		assertEquals("13800080002", win.getString("Phone"));

		// now waiting for dispatch, its order shows the address
		WinStateActivity s = Robolectric.buildActivity(WinStateActivity.class).setup().get();
		View waiting = prize(s, 0, "足金小金豆1克");
		waiting.findViewById(R.id.tv_confirm_goods).performClick();
		Activity order = next(s, DuobaoOrderDetailActivity.class);
		waitFor(() -> "赵乙".equals(text(order, R.id.tv_order_detail_message)));
		assertEquals("13800080002", text(order, R.id.tv_duobao_receive_phone));
		assertEquals("江苏省南京市鼓楼区中山路8号", text(order, R.id.tv_order_detail_address));
		assertEquals(View.GONE, order.findViewById(R.id.rl_order_detail_logistics).getVisibility());
	}

	@Test
	public void aSentPrizeShowsItsParcelAndIsReceived() {
		signIn("13800080002", "123456");
		WinStateActivity s = Robolectric.buildActivity(WinStateActivity.class).setup().get();
		s.findViewById(R.id.rb_logistics_waiting_rece).performClick();
		// After switching tabs, the sent prize is looked up on tab 1.
		View sent = prize(s, 1, "足金金条20克");
		sent.findViewById(R.id.tv_view_logistics).performClick();
		Activity order = next(s, DuobaoOrderDetailActivity.class);
		waitFor(() -> "物流公司: 顺丰速运".equals(text(order, R.id.tv_order_detail_company)));
		assertEquals("运单号码: SF1000000001", text(order, R.id.tv_order_detail_number));
		order.findViewById(R.id.rl_order_detail_logistics).performClick();
		Activity parcel = next(order, DuobaoLogisticsMessageActivity.class);
		waitFor(() -> "物流公司: 顺丰速运".equals(text(parcel, R.id.tv_logistics_message_company)));
		assertEquals("运单号码: SF1000000001", text(parcel, R.id.tv_logistics_message_number));

		// The sent row on the first screen still offers confirm-receipt after the order screens
		// have been opened.
		assertEquals("确认收货", text(sent, R.id.tv_confirm_goods));
		sent.findViewById(R.id.tv_confirm_goods).performClick();
		waitForToast("确认收货成功!");
		// Confirming sets WinStatus to 4. After switching to tab 2 the prize must be found there,
		// or prize throws.
		assertEquals("4", server.store.find("treasure_wins", "Id", "8013").getString("WinStatus"));
		s.findViewById(R.id.rb_logistics_complete).performClick();
		prize(s, 2, "足金金条20克");
	}
}
