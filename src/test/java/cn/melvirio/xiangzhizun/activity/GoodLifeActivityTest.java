/*
 * Checks the topic list and topic detail screens. The list loads three topics, and scrolling to
 * its end reports that all are loaded without adding rows. A topic's detail shows its text and its
 * reviews, newest first. A signed-in user posts a review: empty input is refused without touching
 * the store, and a posted review appears in the list, updates the count and clears the input. The
 * list helpers rows and scrollToEnd come from StreetGoodActivityTest.
 */
package cn.melvirio.xiangzhizun.activity;

import static cn.melvirio.xiangzhizun.activity.GoodsDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ZmAdapter;

public class GoodLifeActivityTest extends AppTest {

	/** Opens the topic list, and from it the topic at `position`. */
	private static GoodlifeDetailsActivity openTopic(int position) {
		GoodLifeActivity a = Robolectric.buildActivity(GoodLifeActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.mRefreshListView);
		// Waits for all three topics, so the click at position + 1 lands on a loaded row.
		waitFor(() -> StreetGoodActivityTest.rows(ptr).getCount() == 3);
		// the pull-to-refresh header comes first
		ptr.getRefreshableView().performItemClick(null, position + 1, 0);
		return Robolectric.buildActivity(GoodlifeDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	private static String shown(GoodlifeDetailsActivity a, int id) {
		// Reads through the window's decor view because the shared text helper takes a View.
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void topicsArePagedAndOneShowsWithItsReviewsLatestFirst() {
		GoodLifeActivity a = Robolectric.buildActivity(GoodLifeActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.mRefreshListView);
		ZmAdapter<?> topics = StreetGoodActivityTest.rows(ptr);
		waitFor(() -> topics.getCount() == 3);
		View first = topics.getView(0, null, ptr.getRefreshableView());
		assertEquals("黄金首饰的日常保养", text(first, R.id.tv_goodlife_title1));
		assertEquals("来源：好香生活", text(first, R.id.tv_goodlife_title2));
		StreetGoodActivityTest.scrollToEnd(ptr);
		waitForToast("已加载全部专题！");
		// The count stays at 3 after the end-of-list toast, so no further page was appended.
		assertEquals(3, topics.getCount());

		GoodlifeDetailsActivity d = openTopic(0);
		assertEquals("黄金首饰的日常保养", shown(d, R.id.tv_goodlife_title));
		assertEquals("2024-06-01 09:00:00", shown(d, R.id.tv_goodlife_time));
		assertEquals("黄金首饰避免接触化学品，定期用温水清洗。", shown(d, R.id.tv_goodlife_content).trim());
		assertEquals("来源：好香生活", shown(d, R.id.tv_goodlife_from));
		ListView reviews = (ListView) d.findViewById(R.id.lv_goodlife_list);
		waitFor(() -> reviews.getAdapter().getCount() == 2);
		assertEquals("评论 (共2条评论)", shown(d, R.id.tv_goodlife_pingcount));
		View latest = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("阿尊", text(latest, R.id.tv_goodlife_name));
		assertEquals("很实用的方法", text(latest, R.id.tv_goodlife_pinglun));
	}

	@Test
	public void aSignedInUserReviewsATopicAndEmptyTextIsRefused() {
		signIn("13800060003", "123456");
		GoodlifeDetailsActivity d = openTopic(1);
		assertEquals("如何挑选一颗好珍珠", shown(d, R.id.tv_goodlife_title));
		d.findViewById(R.id.iv_goodlife_send).performClick();
		waitForToast("请输入评论!");
		// The empty attempt stores nothing for topic 6102.
		assertNull(server.store.find("life_evals", "lifeid", "6102"));

		EditText input = (EditText) d.findViewById(R.id.et_goodlife_ping);
		input.setText("想买一颗珍珠了");
		d.findViewById(R.id.iv_goodlife_send).performClick();
		waitForToast("评论成功");
		ListView reviews = (ListView) d.findViewById(R.id.lv_goodlife_list);
		waitFor(() -> reviews.getAdapter().getCount() == 1);
		View mine = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("生活丙", text(mine, R.id.tv_goodlife_name));
		assertEquals("想买一颗珍珠了", text(mine, R.id.tv_goodlife_pinglun));
		assertEquals("评论 (共1条评论)", shown(d, R.id.tv_goodlife_pingcount));
		assertEquals("", input.getText().toString());
		// The stored review for topic 6102 records user 603.
		assertEquals("603", server.store.find("life_evals", "lifeid", "6102").getString("user_id"));
	}
}
