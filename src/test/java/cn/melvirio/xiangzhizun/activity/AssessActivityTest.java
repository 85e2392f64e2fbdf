/*
 * Tests reviewing the goods of order 901. review() opens the review screen with one goods of that
 * stored order, sets the rating and text, and submits. The test then checks the stored comments,
 * the order's status, and the list of the user's reviews with its buy-again link.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.OrderBean;

public class AssessActivityTest extends AppTest {

	/**
	 * Returns the text of the TextView with this id inside v.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the review of goods `index` of order 901, as the order's detail screen does, and submits it. */
	private static AssessActivity review(int index, float stars, String content) {
		// The goods goes through JSON into the same bean the screen receives, so the intent
		// carries a parsed OrdersGoodsBean.
		JSONObject goods = server.store.find("orders", "Id", "901").getJSONArray("orders_goods").getJSONObject(index);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssessActivity.class)
				.putExtra("goodInfo", JSON.parseObject(goods.toJSONString(), OrderBean.DataBean.OrdersGoodsBean.class));
		AssessActivity a = Robolectric.buildActivity(AssessActivity.class, intent).setup().get();
		// The screen shows the goods' title before anything is submitted.
		assertEquals(goods.getString("goods_title"), text(a.getWindow().getDecorView(), R.id.tv_title));
		((RatingBar) a.findViewById(R.id.ratingBar1)).setRating(stars);
		((TextView) a.findViewById(R.id.et_assess_content)).setText(content);
		a.findViewById(R.id.tv_title_bar_menu).performClick();
		return a;
	}

	@Test
	public void reviewTheGoodsOfAReceivedOrderThenSeeMyReviews() {
		signIn("13800090006", "123456");
		// The comment count taken before the blank review proves that review stored nothing.
		int comments = server.store.table("comments").size();
		// Content of spaces only counts as empty: a toast appears, the screen stays open, and no
		// comment row is added.
		AssessActivity empty = review(0, 4, "  ");
		assertEquals("请输入评论信息", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());
		assertEquals(comments, server.store.table("comments").size());

		AssessActivity first = review(0, 4, "成色很好");
		waitFor(first::isFinishing);
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		// The comment is found by its text. The four-star rating is stored as 4.0 for goods 401,
		// and the order's status becomes 4.
		JSONObject c = server.store.find("comments", "contents", "成色很好");
		assertEquals("401", c.getString("goods_id"));
		assertEquals("4.0", c.getString("desc_score"));
		assertEquals("4", server.store.find("orders", "Id", "901").getString("status"));
		// the same goods has no received order left to review
		review(0, 5, "再评一次");
		waitForToast("评论失败,请重试");

		// the last goods of the order: the order is reviewed (the order not yet received is left)
		waitFor(review(1, 3, "链子有点细")::isFinishing);
		// Reviewing the order's second goods ties the comment to order 901 and sets the order's
		// status to 7.
		assertEquals("901", server.store.find("comments", "contents", "链子有点细").getString("order_id"));
		assertEquals("7", server.store.find("orders", "Id", "901").getString("status"));

		MyAssessActivity my = Robolectric.buildActivity(MyAssessActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) my.findViewById(R.id.listview)).getRefreshableView();
		// The list's adapter wraps the rows for headers, so the rows are read from the wrapped
		// adapter.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Both comments are listed in the order they were written; the first shows its goods
		// title, its text, the user's nickname and four stars.
		waitFor(() -> rows.getCount() == 2);
		View row = rows.getView(0, null, list);
		assertEquals("足金转运珠手链", text(row, R.id.tv_title));
		assertEquals("成色很好", text(row, R.id.tv_assess_detail));
		assertEquals("评价九零六", text(row, R.id.tv_nick_name));
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingbar)).getRating(), 0f);
		assertEquals("链子有点细", text(rows.getView(1, null, list), R.id.tv_assess_detail));

		// Buy again on a review row opens GoodsDetailsActivity for the reviewed goods, 401.
		row.findViewById(R.id.tv_buy_again).performClick();
		Intent goods = shadowOf(my).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("401", goods.getStringExtra("GoodsDetails"));
	}
}
