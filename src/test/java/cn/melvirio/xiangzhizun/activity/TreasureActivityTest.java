package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.DuobaoProductBean;

public class TreasureActivityTest extends AppTest {

	/** The row of the grid whose text view shows this title. */
	static View row(GridView grid, int titleId, String title) {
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
		waitFor(() -> news.getAdapter().getCount() == 3 && products.getAdapter().getCount() == 3 && adverts.getAdapter() != null);
		assertEquals(1, adverts.getAdapter().getCount());
		// the round still counting down, and one announced with its winner
		View counting = row(news, R.id.tv_jiexiao_title, "纯银耳钉");
		assertEquals(View.VISIBLE, counting.findViewById(R.id.tv_jiexiao_time).getVisibility());
		assertEquals(View.GONE, counting.findViewById(R.id.ll_jiexiao_zhong).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		TextView left = counting.findViewById(R.id.tv_jiexiao_time);
		String before = left.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(left.getText().toString().compareTo(before) < 0);
		View drawn = row(news, R.id.tv_jiexiao_title, "足金金条20克");
		assertEquals(View.VISIBLE, drawn.findViewById(R.id.ll_jiexiao_zhong).getVisibility());
		assertEquals("夺宝乙", ((TextView) drawn.findViewById(R.id.tv_jiexiao_name)).getText().toString());
		row(products, R.id.tv_title, "足金小金豆1克");

		// the 10 yuan group: 20 of 50 slots of the gold beads' second round are sold
		t.findViewById(R.id.btn_treasure_10).performClick();
		waitFor(() -> products.getAdapter().getCount() == 2);
		View beads = row(products, R.id.tv_title, "黄金转运珠");
		assertEquals("40%", ((TextView) beads.findViewById(R.id.tv_process)).getText().toString());
		ProgressBar bar = beads.findViewById(R.id.pb_progressbar);
		assertEquals(50, bar.getMax());
		assertEquals(20, bar.getProgress());

		// joining opens the order with the round
		beads.findViewById(R.id.tv_buy_right_now).performClick();
		Intent order = shadowOf(t).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(1, order.getIntExtra("type", 0));
		assertEquals("8302", ((DuobaoProductBean.DataBean) order.getSerializableExtra("bean")).getId());
	}
}
