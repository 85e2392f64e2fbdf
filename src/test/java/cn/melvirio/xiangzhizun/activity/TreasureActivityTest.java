/*
 * Tests the treasure-draw home screen. It holds an advert pager, a grid of newly drawn rounds and
 * a grid of products for a price group with progress of sold slots. Each drawn-round row either
 * counts down to its draw or shows the winner. row() finds a grid row by the text of one title
 * view. The tests cover countdown ticking, switching and joining a price group, an offline refresh
 * that empties both grids, and a recycled row view counting down only for the round it was last
 * bound to.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.DuobaoProductBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

public class TreasureActivityTest extends AppTest {

	/** The row of the grid whose text view shows this title. */
	static View row(GridView grid, int titleId, String title) {
		// Each row is built with a null convertView and compared by title. The first match wins;
		// if none matches, the AssertionError names the missing title.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (title.equals(((TextView) v.findViewById(titleId)).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void theHomeShowsAdvertsNewlyDrawnAndTheProductsOfAPriceGroupWithProgress() {
		TreasureActivity t = Robolectric.buildActivity(TreasureActivity.class).setup().get();
		GridView news = t.findViewById(R.id.gv_treasure_new);
		GridView products = t.findViewById(R.id.gv_treasure_duobao);
		ViewPager adverts = t.findViewById(R.id.vp_treasure_top);
		// All three parts fill after setup, so the test waits for them together before asserting
		// any of them.
		waitFor(() -> news.getAdapter().getCount() == 3 && products.getAdapter().getCount() == 3 && adverts.getAdapter() != null);
		assertEquals(1, adverts.getAdapter().getCount());
		// the round still counting down, and one announced with its winner
		View counting = row(news, R.id.tv_jiexiao_title, "纯银耳钉");
		assertEquals(View.VISIBLE, counting.findViewById(R.id.tv_jiexiao_time).getVisibility());
		assertEquals(View.GONE, counting.findViewById(R.id.ll_jiexiao_zhong).getVisibility());
		// Pending main-looper tasks run first, so the one-second advance below measures one tick
		// of the countdown.
		shadowOf(Looper.getMainLooper()).idle();
		TextView left = counting.findViewById(R.id.tv_jiexiao_time);
		String before = left.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The times share one fixed format, so a later moment sorts lower as a string: for
		// example, "00:10" sorts before "00:11".
		assertTrue(left.getText().toString().compareTo(before) < 0);
		View drawn = row(news, R.id.tv_jiexiao_title, "足金金条20克");
		assertEquals(View.VISIBLE, drawn.findViewById(R.id.ll_jiexiao_zhong).getVisibility());
		assertEquals("夺宝乙", ((TextView) drawn.findViewById(R.id.tv_jiexiao_name)).getText().toString());
		row(products, R.id.tv_title, "足金小金豆1克");

		// the 10 yuan group: 20 of 50 slots of the gold beads' second round are sold
		t.findViewById(R.id.btn_treasure_10).performClick();
		waitFor(() -> products.getAdapter().getCount() == 2);
		View beads = row(products, R.id.tv_title, "黄金转运珠");
		// The label is sold over total as a percent, 20 / 50 = 40%, while the bar takes the raw
		// counts as its max and progress.
		assertEquals("40%", ((TextView) beads.findViewById(R.id.tv_process)).getText().toString());
		ProgressBar bar = beads.findViewById(R.id.pb_progressbar);
		assertEquals(50, bar.getMax());
		assertEquals(20, bar.getProgress());

		// joining opens the order with the round
		beads.findViewById(R.id.tv_buy_right_now).performClick();
		Intent order = shadowOf(t).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order is opened with a type extra of 1 and the round's bean, whose id is 8302.
		assertEquals(1, order.getIntExtra("type", 0));
		assertEquals("8302", ((DuobaoProductBean.DataBean) order.getSerializableExtra("bean")).getId());
	}

	@Test
	public void aRefreshWhileOfflineLeavesNoRowsOfTheEmptiedLists() {
		TreasureActivity t = Robolectric.buildActivity(TreasureActivity.class).setup().get();
		GridView news = t.findViewById(R.id.gv_treasure_new);
		GridView products = t.findViewById(R.id.gv_treasure_duobao);
		// getChildCount counts laid-out row views, not adapter items, and laid-out rows are what
		// the offline refresh must clear.
		waitFor(() -> news.getChildCount() == 3 && products.getChildCount() == 3);
		// The network is cut before the refresh starts, so every request the refresh makes fails.
		offline();
		AtyUtils.startRefresh((PullToRefreshScrollView) t.findViewById(R.id.tPullToRefreshScrollView));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Both grids are left with no child views after the failed refresh.
		assertEquals(0, news.getChildCount());
		assertEquals(0, products.getChildCount());
	}

	@Test
	public void aRowGivenToAnotherRoundCountsOnlyForIt() {
		// The pattern matches the OpenTime strings in the store, so the formatted times can
		// replace them.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONObject soon = server.store.find("treasure_rounds", "Id", "8501");
		JSONObject later = server.store.find("treasure_rounds", "Id", "8401");
		// The store's times are saved here and put back in finally, so later tests read them
		// unchanged even if an assertion fails.
		String[] was = { soon.getString("OpenTime"), later.getString("OpenTime") };
		// Round 8501 is drawn in 2 seconds; round 8401 is drawn in 1,200,000 ms, which is 20
		// minutes.
		soon.put("OpenTime", f.format(new Date(System.currentTimeMillis() + 2000)));
		later.put("OpenTime", f.format(new Date(System.currentTimeMillis() + 1200000)));
		try {
			TreasureActivity t = Robolectric.buildActivity(TreasureActivity.class).setup().get();
			GridView news = t.findViewById(R.id.gv_treasure_new);
			waitFor(() -> news.getAdapter().getCount() == 3);
			ListAdapter rows = news.getAdapter();
			int[] at = new int[2];
			// Positions are found by title because the grid's order is not assumed. An entry stays
			// 0 if its title is absent.
			for (int i = 0; i < 3; i++) {
				String title = ((TextView) rows.getView(i, null, news).findViewById(R.id.tv_jiexiao_title)).getText().toString();
				at[0] = "纯银耳钉".equals(title) ? i : at[0];
				at[1] = "足金金条20克".equals(title) ? i : at[1];
			}
			// a row of the round about to be announced is given to the one announced in 20 minutes
			View v = rows.getView(at[0], null, news);
			// The view built for the round drawn in 2 seconds is passed back in as convertView and
			// rebound to the round drawn in 20 minutes.
			rows.getView(at[1], v, news);
			// After 3 seconds the first round's draw time has passed. A countdown still tied to it
			// would stop or switch to the winner view.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			TextView left = v.findViewById(R.id.tv_jiexiao_time);
			assertEquals(View.VISIBLE, left.getVisibility());
			assertEquals(View.GONE, v.findViewById(R.id.ll_jiexiao_zhong).getVisibility());
			String before = left.getText().toString();
			// About 20 minutes less 3 seconds leaves roughly 19:57, so the text must start with
			// "19:5".
			assertTrue(before, before.startsWith("19:5"));
			// bound again, it counts on
			rows.getView(at[1], v, news);
			shadowOf(Looper.getMainLooper()).idle();
			// Rebinding the same round must not restart or jump the countdown: the new text must
			// sort equal to or lower than before.
			assertTrue(left.getText() + " after " + before, left.getText().toString().compareTo(before) <= 0);
		} finally {
			soon.put("OpenTime", was[0]);
			later.put("OpenTime", was[1]);
		}
	}
}
