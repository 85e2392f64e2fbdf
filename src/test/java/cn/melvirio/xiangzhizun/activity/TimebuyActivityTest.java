/*
 * Tests the timed-sale screen. Five radio buttons stand for the server's rounds, each labelled
 * with its state after a line break. Checking one loads that round's goods into a GoodsAdapter
 * with a countdown, a state text and a per-row button. The first test walks an ongoing, an ended
 * and an upcoming round. The second checks AtyUtils.getQiangState at its boundaries: 1 before
 * begin, 0 from begin up to but not including end, -1 from end on.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.GoodsAdapter;
import cn.melvirio.xiangzhizun.bean.ShoppingCar;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

public class TimebuyActivityTest extends AppTest {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The countdown's digits as seconds. */
	private static int countdown(TimebuyActivity a) {
		View c = a.findViewById(R.id.cdv_qiang_time);
		return Integer.parseInt(text(c, R.id.tv_hour_decade) + text(c, R.id.tv_hour_unit)) * 3600
				+ Integer.parseInt(text(c, R.id.tv_min_decade) + text(c, R.id.tv_min_unit)) * 60
				+ Integer.parseInt(text(c, R.id.tv_sec_decade) + text(c, R.id.tv_sec_unit));
	}

	private static View row(TimebuyActivity a, GoodsAdapter goods) {
		// The row is rebuilt on every call, so each assertion reads the data bound at that moment.
		return goods.getView(0, null, (ListView) a.findViewById(R.id.tbRefreshListView));
	}

	@Test
	public void theRoundsShowTheirStatesAndTheChosenRoundsGoodsWithTheCountdown() {
		signIn("13800050003", "123456");
		// the home page opens the round that is on (the second of the server's five)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimebuyActivity.class).putExtra("PAGE", 1);
		TimebuyActivity a = Robolectric.buildActivity(TimebuyActivity.class, intent).setup().get();
		GoodsAdapter goods = (GoodsAdapter) ((ListView) a.findViewById(R.id.tbRefreshListView)).getAdapter();
		waitFor(() -> goods.getCount() == 1);
		String[] states = { "已结束", "抢购中", "即将开始", "即将开始", "即将开始" };
		int[] buttons = { R.id.rb_qiang1, R.id.rb_qiang2, R.id.rb_qiang3, R.id.rb_qiang4, R.id.rb_qiang5 };
		for (int i = 0; i < 5; i++) {
			// Only each label's ending is checked, that is, the line break followed by the round's
			// state.
			assertTrue(text(a.getWindow().getDecorView(), buttons[i]).endsWith("\n" + states[i]));
		}
		assertEquals("抢购中，先下单先得哦", text(a.getWindow().getDecorView(), R.id.tv_qiang_state));
		assertEquals("距结束", text(a.getWindow().getDecorView(), R.id.tv_qiang_time));
		assertEquals("沉香念珠（限时）", text(row(a, goods), R.id.tv_search_title));
		assertEquals("立即抢购", text(row(a, goods), R.id.tv_search_buy));
		int left = countdown(a);
		// The ongoing round's time left must be positive and no more than two hours.
		assertTrue(left > 0 && left <= 2 * 3600);
		// One second on the main looper must take exactly one second off the countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(left - 1, countdown(a));

		row(a, goods).findViewById(R.id.tv_search_buy).performClick();
		Intent confirm = shadowOf(a).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<ShoppingCar.DataBean> shopping = (List<ShoppingCar.DataBean>) confirm.getSerializableExtra("shopping");
		// The order carries the round's good, id 505, as the first item of the shopping list.
		assertEquals("505", shopping.get(0).getGood_id());

		((RadioButton) a.findViewById(R.id.rb_qiang1)).setChecked(true);
		waitFor(() -> goods.getCount() == 1 && text(row(a, goods), R.id.tv_search_title).equals("沉香香囊（限时）"));
		assertEquals("本场抢购已结束", text(a.getWindow().getDecorView(), R.id.tv_qiang_state));
		// For an ended round every countdown digit reads zero.
		assertEquals(0, countdown(a));
		assertEquals("已结束", text(row(a, goods), R.id.tv_search_buy));
		row(a, goods).findViewById(R.id.tv_search_buy).performClick();
		waitForToast("抢购已结束！");

		((RadioButton) a.findViewById(R.id.rb_qiang3)).setChecked(true);
		waitFor(() -> goods.getCount() == 1 && text(row(a, goods), R.id.tv_search_title).equals("沉香手镯（限时）"));
		assertEquals("距开始", text(a.getWindow().getDecorView(), R.id.tv_qiang_time));
		assertEquals("提醒我", text(row(a, goods), R.id.tv_search_buy));
		row(a, goods).findViewById(R.id.tv_search_buy).performClick();
		// Tapping an upcoming round's button starts no activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** A round is on from its start up to, not including, its end, by the server's time. */
	@Test
	public void aRoundsStateAtItsStartAndEnd() {
		// Fixed timestamps keep the state independent of the current time.
		String begin = "2024-05-01 10:00:00", end = "2024-05-01 12:00:00";
		assertEquals(1, AtyUtils.getQiangState(begin, end, "2024-05-01 09:59:59").getState());
		assertEquals(0, AtyUtils.getQiangState(begin, end, begin).getState());
		assertEquals(0, AtyUtils.getQiangState(begin, end, "2024-05-01 11:59:59").getState());
		assertEquals(-1, AtyUtils.getQiangState(begin, end, end).getState());
		// getHour is taken from the begin time as HH:mm, and it still reads 10:00 after the round
		// has ended.
		assertEquals("10:00", AtyUtils.getQiangState(begin, end, end).getHour());
	}
}
