/*
 * Exercises the round detail screen, opened with a round id in the productId extra, in three
 * states: on sale, already drawn, and counting down to a draw. From the on-sale round it follows
 * links to the user's numbers, the past draws and the share orders, each opened from the intent
 * the detail screen started. The static helpers open, text, next and rows are also used by other
 * tests in the package.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class DuobaoProductDetailActivityTest extends AppTest {

	static DuobaoProductDetailActivity open(String roundId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuobaoProductDetailActivity.class)
				.putExtra("productId", roundId);
		return Robolectric.buildActivity(DuobaoProductDetailActivity.class, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the screen that the activity started last. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Asserts the target class before building, so a wrong navigation fails here with both
		// class names instead of at a later cast.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static ListAdapter rows(Activity a, int id) {
		ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		// Returns the wrapped adapter, so counts and positions exclude the pull-to-refresh header.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void aRoundOnSaleWithItsJoinsTheUsersNumbersPastDrawsAndShareOrders() {
		signIn("13800080001", "123456");
		DuobaoProductDetailActivity d = open("8302");
		waitFor(() -> "商品期数: 2".equals(text(d, R.id.tv_product_goon_per)));
		assertEquals("黄金转运珠", text(d, R.id.text_on));
		assertEquals("总需50人次", text(d, R.id.text_need));
		assertEquals("剩余30人次", text(d, R.id.text_low));
		// 50 needed with 30 left means 20 joins are taken, and the bar's progress is 20.
		assertEquals(20, ((ProgressBar) d.findViewById(R.id.pb_progressbar1)).getProgress());
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_botem).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ll_kaijiang).getVisibility());
		ListView joins = d.findViewById(R.id.no_lv_duobao_list);
		waitFor(() -> joins.getAdapter().getCount() == 2);
		View latest = joins.getAdapter().getView(0, null, joins);
		assertEquals("夺宝丙", text(latest, R.id.tv_nick_name));
		assertEquals("本期参与了8人次", text(latest, R.id.tv_join_times));

		// my numbers in this round
		d.findViewById(R.id.personal_join).performClick();
		JoinNumberActivity numbers = next(d, JoinNumberActivity.class);
		GridView grid = numbers.findViewById(R.id.noscrollGridview);
		waitFor(() -> grid.getAdapter() != null);
		// The user holds 12 numbers in this round; position 11, the last, shows 10000012.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("10000012", ((TextView) grid.getAdapter().getView(11, null, grid)).getText().toString());
		assertEquals(View.GONE, numbers.findViewById(R.id.ll_winner_message).getVisibility());

		// past draws of the product
		d.findViewById(R.id.wang_qi).performClick();
		AnnounceAgoActivity ago = next(d, AnnounceAgoActivity.class);
		waitFor(() -> rows(ago, R.id.mRefreshListView).getCount() == 1);
		View past = rows(ago, R.id.mRefreshListView).getView(0, null, null);
		assertEquals("获奖者: 夺宝乙", text(past, R.id.tv_winner_nick));
		assertEquals("幸运号码: 10000010", text(past, R.id.tv_win_num));
		assertEquals("本次参与: 20 人次", text(past, R.id.tv_join_times));
		past.findViewById(R.id.rl_title).performClick();
		Intent winnerNumbers = shadowOf(ago).getNextStartedActivity();
		// The past-draw row leads to the winner's numbers, passing Id 802 and the earlier round
		// 8301.
		assertEquals("802", winnerNumbers.getStringExtra("Id"));
		assertEquals("8301", winnerNumbers.getStringExtra("productPeriodId"));

		// share orders of the product, liked and unliked
		d.findViewById(R.id.shai_dan).performClick();
		EveryOneShareOrderActivity shares = next(d, EveryOneShareOrderActivity.class);
		waitFor(() -> rows(shares, R.id.mRefreshListView).getCount() == 1);
		View share = rows(shares, R.id.mRefreshListView).getView(0, null, null);
		assertEquals("运气爆棚", text(share, R.id.tv_show_order_title));
		assertEquals("黄金转运珠", text(share, R.id.tv_show_order_product));
		TextView praise = share.findViewById(R.id.tv_PraiseNum);
		assertEquals("1", praise.getText().toString());
		praise.performClick();
		waitForToast("点赞成功");
		assertEquals("2", praise.getText().toString());
		// Liking adds user 801 to the share's Praise array; the second click removes the like and
		// the count drops back to 1.
		assertTrue(server.store.find("treasure_shares", "Id", "8021").getJSONArray("Praise").contains("801"));
		praise.performClick();
		waitForToast("取消点赞成功");
		assertEquals("1", praise.getText().toString());
	}

	@Test
	public void aDrawnRoundShowsItsWinnerAndLeadsToTheNextRound() {
		DuobaoProductDetailActivity d = open("8301");
		waitFor(() -> "获奖者: 夺宝乙".equals(text(d, R.id.tv_winner_nickname)));
		assertEquals("黄金转运珠", text(d, R.id.tv_product_complete_title));
		assertEquals("幸运号码: 10000010", text(d, R.id.tv_luck_number));
		assertEquals("本期参与: 20次", text(d, R.id.tv_join));
		assertEquals(View.GONE, d.findViewById(R.id.ll_winer_message).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ll_botem).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_go).getVisibility());
		d.findViewById(R.id.btn_go_to_buy).performClick();
		// The go-to-buy button opens the next round, 8302, the same round the first test shows on
		// sale.
		assertEquals("8302", shadowOf(d).getNextStartedActivity().getStringExtra("productId"));
	}

	@Test
	public void whenTheCountdownEndsTheDrawResultShows() throws Exception {
		// Moves round 8501's open time six seconds ahead. The original value is saved and restored
		// in finally, so the shared store is unchanged for later tests even if this one fails.
		JSONObject round = server.store.find("treasure_rounds", "Id", "8501");
		String openTime = round.getString("OpenTime");
		long drawAt = System.currentTimeMillis() + 6000;
		round.put("OpenTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(drawAt)));
		try {
			DuobaoProductDetailActivity d = open("8501");
			waitFor(() -> text(d, R.id.dao_time_text).contains(":"));
			// the server's clock passes the open time, and so does the countdown
			Thread.sleep(Math.max(0, drawAt + 1000 - System.currentTimeMillis()));
			// Then advances the main looper by seven seconds, after which the countdown view must
			// be gone and the winner shown.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
			waitFor(() -> "获奖者: 夺宝丙".equals(text(d, R.id.tv_winner_nickname)));
			assertEquals(View.GONE, d.findViewById(R.id.dao_time).getVisibility());
			assertEquals("幸运号码: 10000004", text(d, R.id.tv_luck_number));
		} finally {
			round.put("OpenTime", openTime);
		}
	}
}
