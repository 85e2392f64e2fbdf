/*
 * Robolectric test of the points history screen, whose two buttons switch one list between the
 * point log and the exchanges. The list's adapter type tells the two apart: a ChangePointAdapter
 * means the exchanges are shown. rows unwraps the pull-to-refresh header adapter so counts and
 * rows are those of the data alone. The test confirms receipt of a sent exchange and adds a log
 * entry of another type straight into the store.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ChangePointAdapter;

public class XiangCoinDetailsActivityTest extends AppTest {

	private static ListView list(XiangCoinDetailsActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.mcRefreshListView)).getRefreshableView();
	}

	private static ListAdapter rows(XiangCoinDetailsActivity a) {
		// The pull-to-refresh list wraps the adapter in a HeaderViewListAdapter; the wrapped one
		// holds the data rows.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void thePointLogAndTheExchangesWhoseReceiptIsConfirmed() {
		signIn("13800090002", "123456");
		XiangCoinDetailsActivity a = Robolectric.buildActivity(XiangCoinDetailsActivity.class).setup().get();
		waitFor(() -> rows(a).getCount() == 2);
		// switched there and back while the exchanges load: the log is listed again
		a.findViewById(R.id.btn_coins_right).performClick();
		a.findViewById(R.id.btn_coins_left).performClick();
		// Switching away and back before the exchanges arrive must still end on the log: a late
		// exchange reply may not replace it.
		waitFor(() -> !(rows(a) instanceof ChangePointAdapter) && rows(a).getCount() == 2);
		View log = rows(a).getView(0, null, list(a));
		assertEquals("购物赠送", text(log, R.id.tv_coin_title));
		assertEquals("获得  20香币", text(log, R.id.tv_coin_point));

		a.findViewById(R.id.btn_coins_right).performClick();
		waitFor(() -> rows(a) instanceof ChangePointAdapter && rows(a).getCount() == 2);
		View sent = rows(a).getView(0, null, list(a));
		assertEquals("丝巾", text(sent, R.id.tv_coins_title));
		assertEquals("待收货", text(sent, R.id.tv_coins_state));
		// Only the row still waiting for delivery shows the confirm button; the second row must
		// not.
		assertEquals(View.VISIBLE, sent.findViewById(R.id.tv_coins_ok).getVisibility());
		assertEquals(View.GONE, rows(a).getView(1, null, list(a)).findViewById(R.id.tv_coins_ok).getVisibility());

		sent.findViewById(R.id.tv_coins_ok).performClick();
		waitForToast("确认收货成功");
		waitFor(() -> rows(a).getCount() == 2 && text(rows(a).getView(0, null, list(a)), R.id.tv_coins_state).equals("已完成"));
		// A states of 3 is what the confirmed exchange must hold in the store.
		assertEquals("3", server.store.find("changes", "id", "902").getString("states"));

		// a log of another type shows no amount, also in a row that showed one
		server.store.table("point_logs").add(JSONObject.parseObject("{Id: '903', user_id: '902', typs: '2', value: '60', remark: '兑换香薰蜡烛', add_time: '2024-06-03 08:00:00'}"));
		a.findViewById(R.id.btn_coins_left).performClick();
		// 3 rows: the two seeded entries plus the one just added.
		waitFor(() -> !(rows(a) instanceof ChangePointAdapter) && rows(a).getCount() == 3);
		// Row 1 is passed as the convertView, so the recycled row must drop the amount it showed
		// and show an empty text.
		View row = rows(a).getView(0, rows(a).getView(1, null, list(a)), list(a));
		assertEquals("兑换香薰蜡烛", text(row, R.id.tv_coin_title));
		assertEquals("", text(row, R.id.tv_coin_point));
	}
}
