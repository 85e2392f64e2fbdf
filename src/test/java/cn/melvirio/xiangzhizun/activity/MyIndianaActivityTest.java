/*
 * Robolectric tests of the "my Indiana" area: join records by state with their numbers, win
 * records split by receipt, the dispatch-state tabs, and how that list behaves when a reload
 * fails. The page helper finds a tab's fragment by the tag that FragmentPagerAdapter gives it and
 * waits until the fragment has loaded rows or shows its empty marker. records, count and row read
 * the unwrapped row adapter, and indexOf finds a record by its round id so the tests do not depend
 * on row order. next and text come from DuobaoProductDetailActivityTest.
 */
package cn.melvirio.xiangzhizun.activity;

import static cn.melvirio.xiangzhizun.activity.DuobaoProductDetailActivityTest.next;
import static cn.melvirio.xiangzhizun.activity.DuobaoProductDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.JoinRecordBean;

public class MyIndianaActivityTest extends AppTest {

	/** The list of a tab's page, once its fragment is made. */
	static ListView page(FragmentActivity a, int position) {
		// FragmentPagerAdapter tags each fragment as "android:switcher:" plus the pager's view id
		// plus ":" plus the position.
		String tag = "android:switcher:" + R.id.vp_join_record + ":" + position;
		// The fragment is made only once its page is shown, so this waits for it first.
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		View v = a.getSupportFragmentManager().findFragmentByTag(tag).getView();
		ListView list = ((PullToRefreshListView) v.findViewById(R.id.listview)).getRefreshableView();
		// loaded: rows, or the sign that there are none
		waitFor(() -> v.findViewById(R.id.ll_no_record).getVisibility() == View.VISIBLE
				|| ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		return list;
	}

	/** The records a page shows. */
	static List<JoinRecordBean.DataBean> records(ListView list) {
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<JoinRecordBean.DataBean> found = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			// The adapter's items are expected to be JoinRecordBean rows; any other item type
			// fails the cast.
			found.add(((JoinRecordBean.DataBean) rows.getItem(i)));
		}
		return found;
	}

	static int count(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static View row(ListView list, int position) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}

	static int indexOf(List<JoinRecordBean.DataBean> records, String roundId) {
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).getProductPeriodId().equals(roundId)) {
				return i;
			}
		}
		// Failing with an AssertionError makes a missing record fail the test directly.
		throw new AssertionError("no record of " + roundId);
	}

	@Test
	public void joinRecordsByStateWithTheirNumbers() {
		signIn("13800080001", "123456");
		MyIndianaActivity my = Robolectric.buildActivity(MyIndianaActivity.class).setup().get();
		my.findViewById(R.id.rl_join_record).performClick();
		JoinRecordActivity j = next(my, JoinRecordActivity.class);

		ListView all = page(j, 0);
		List<JoinRecordBean.DataBean> records = records(all);
		// Rows are found by round id, so the server may list them in any order.
		int drawn = indexOf(records, "8301");
		View done = row(all, drawn);
		assertEquals("本次参与: 30人次", text(done, R.id.tv_winning_unrecieved_count));
		assertEquals("获奖者:夺宝乙", text(done, R.id.tv_winner));
		assertEquals("本期参与:20人次", text(done, R.id.tv_winner_join_nums));
		View going = row(all, indexOf(records, "8302"));
		assertEquals("剩余30人次", text(going, R.id.tv_how_many));
		assertEquals("商品期数: 2", text(going, R.id.tv_winning_unrecieved_time));

		// the numbers of a record
		done.findViewById(R.id.tv_winning_unreceived_getorder).performClick();
		JoinNumberActivity numbers = next(j, JoinNumberActivity.class);
		GridView grid = numbers.findViewById(R.id.noscrollGridview);
		waitFor(() -> grid.getAdapter() != null);
		// Thirty numbers, matching the 30 joins shown on the record's row.
		assertEquals(30, grid.getAdapter().getCount());
		assertEquals("幸运号码: 10000010", text(numbers, R.id.tv_lucky_number));

		// on sale, and sold out
		j.findViewById(R.id.rb_record_ing).performClick();
		for (JoinRecordBean.DataBean r : records(page(j, 1))) {
			assertNotEquals("0", r.getRemainTimes());
		}
		j.findViewById(R.id.rb_record_completed).performClick();
		List<JoinRecordBean.DataBean> soldOut = records(page(j, 2));
		// Called for its check: the drawn round must be among the sold-out records.
		indexOf(soldOut, "8301");
		for (JoinRecordBean.DataBean r : soldOut) {
			assertEquals("0", r.getRemainTimes());
		}
	}

	@Test
	public void winRecordsAndTheirDispatchStates() {
		signIn("13800080002", "123456");
		MyIndianaActivity my = Robolectric.buildActivity(MyIndianaActivity.class).setup().get();
		my.findViewById(R.id.rl_win_record).performClick();
		WinRecordActivity w = next(my, WinRecordActivity.class);
		// not received (address wanted, waiting, sent), then received; four wins in all
		ListView open = page(w, 0);
		int opened = count(open);
		for (int i = 0; i < opened; i++) {
			View r = row(open, i);
			assertEquals(View.VISIBLE, r.findViewById(R.id.rl_write_receive_address).getVisibility());
			// Each not-received win shows the address row with one of three labels.
			assertTrue(Arrays.asList("填写收货信息", "等待发货", "待收货").contains(text(r, R.id.tv_write_address)));
		}
		w.findViewById(R.id.tv_winning_record_state_right).performClick();
		ListView received = page(w, 1);
		int got = count(received);
		for (int i = 0; i < got; i++) {
			assertEquals(View.GONE, row(received, i).findViewById(R.id.rl_write_receive_address).getVisibility());
		}
		// The two tabs split the four wins between them.
		assertEquals(4, opened + got);

		// dispatch: waiting, sent, done
		my.findViewById(R.id.rl_win_state).performClick();
		WinStateActivity s = next(my, WinStateActivity.class);
		int[] tabs = { R.id.rb_logistics_waiting_dis, R.id.rb_logistics_waiting_rece, R.id.rb_logistics_complete };
		// The labels are regular expressions, so the last tab allows either of two labels.
		String[] labels = { "查看订单", "确认收货", "立即晒单|已完成" };
		for (int t = 0; t < 3; t++) {
			s.findViewById(tabs[t]).performClick();
			ListView list = page(s, t);
			for (int i = 0; i < count(list); i++) {
				String label = text(row(list, i), R.id.tv_confirm_goods);
				// The label is passed as the failure message so a mismatch shows what was found.
				assertTrue(label, label.matches(labels[t]));
			}
		}
	}

	@Test
	public void backOnTheDispatchStatesTheListEmptiesWhileItReloadsAndAFailedReloadEnds() {
		signIn("13800080002", "123456");
		ActivityController<WinStateActivity> ctl = Robolectric.buildActivity(WinStateActivity.class).setup();
		ListView waiting = page(ctl.get(), 0);
		// The waiting tab must have rows, or the check that it empties would prove nothing.
		assertTrue(count(waiting) > 0);
		// reloading: the emptied list shows no row whose button would open a record no longer there;
		// the reload fails: the loading dialog goes
		failing("Personal10WinStatus", () -> {
			// Leaving and coming back makes the screen reload while that call fails.
			ctl.pause().resume();
			// Advancing the looper by 100 ms lets the reload start and clear the list before it is
			// checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals(0, count(waiting));
			assertNull(waiting.findViewById(R.id.tv_confirm_goods));
			// Waits until no ProgressDialog is still showing.
			waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
			assertEquals("网络出问题了", ShadowToast.getTextOfLatestToast());
		});
	}
}
