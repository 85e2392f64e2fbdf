/*
 * Robolectric tests of the points screen: a daily sign-in that pays 5 points once per day, and the
 * exchange of goods for points. exchange() chains the whole path: a grid item opens the details
 * screen, the exchange button and the dialog's positive button open the address picker, the first
 * address is clicked and the picker's result is fed back to the details screen. Balances are
 * checked in the server's users table through points.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class XiangCoinActivityTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int points(String user) {
		// Reads the user's balance from the server store, not from the screen.
		return server.store.find("users", "id", user).getIntValue("point");
	}

	/** Opens exchange goods `position`, confirms, and picks the first address. */
	private static CoinsDetailsActivity exchange(XiangCoinActivity coin, int position, String integ) {
		GridView grid = coin.findViewById(R.id.gv_xiangcoin);
		// position is the goods' index in the grid.
		grid.performItemClick(null, position, 0);
		CoinsDetailsActivity details = Robolectric
				.buildActivity(CoinsDetailsActivity.class, shadowOf(coin).getNextStartedActivity()).setup().get();
		// Waiting for the price ensures the details have loaded before the exchange button is
		// pressed.
		waitFor(() -> text(details, R.id.tv_coins_price).equals("香币：" + integ));
		details.findViewById(R.id.btn_duihuan).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the confirmation's action start the address picker.
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(details).getNextStartedActivity();
		ManagerAddressActivity addresses = Robolectric.buildActivity(ManagerAddressActivity.class, pick).setup().get();
		ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		// Position 1, since position 0 of the list is the pull-to-refresh header: this picks the
		// first address.
		list.performItemClick(null, 1, 0);
		// The picker's result Intent is handed back as the pick's result, as the system would
		// return it.
		shadowOf(details).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
		return details;
	}

	@Test
	public void signInOnceADayAndExchangeGoodsForPoints() {
		signIn("13800090001", "123456");
		XiangCoinActivity coin = Robolectric.buildActivity(XiangCoinActivity.class).setup().get();
		waitFor(() -> text(coin, R.id.tv_icon_account).equals("100香币"));
		assertEquals("签到+5香币", text(coin, R.id.tv_icon_click));
		GridView grid = coin.findViewById(R.id.gv_xiangcoin);
		waitFor(() -> grid.getAdapter().getCount() == 3);

		coin.findViewById(R.id.tv_icon_click).performClick();
		waitForToast("签到成功，获得5香币");
		// 100 + 5 = 105 after the sign-in.
		waitFor(() -> text(coin, R.id.tv_icon_account).equals("105香币"));
		assertEquals("今日已签到", text(coin, R.id.tv_icon_click));
		assertEquals("已连续签到1天", text(coin, R.id.tv_icon_day));
		assertFalse(coin.findViewById(R.id.tv_icon_click).isEnabled());
		// a second sign-in the same day is refused
		coin.findViewById(R.id.tv_icon_click).performClick();
		waitForToast("今日已签到");
		// The refused second sign-in leaves the balance at 105.
		assertEquals(105, points("901"));

		CoinsDetailsActivity details = exchange(coin, 0, "60");
		waitFor(details::isFinishing);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// 105 − 60 = 45 after exchanging the 60-point item.
		assertEquals(45, points("901"));
		JSONObject c = server.store.find("changes", "user_id", "901");
		assertEquals("香薰蜡烛", c.getString("goods_name"));
		assertEquals("1", c.getString("states"));
		// substring(9) drops the first nine characters of the stored address and compares only the
		// street part.
		assertEquals("中山路9号", c.getString("address").substring(9));

		// too few points
		CoinsDetailsActivity dear = exchange(coin, 2, "500");
		// 500 exceeds the 45 left, so the exchange is refused, the screen stays open and no points
		// are taken.
		waitForToast("香币不足，无法兑换");
		assertFalse(dear.isFinishing());
		assertEquals(45, points("901"));
	}
}
