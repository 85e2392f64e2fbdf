/*
 * Robolectric tests of the community tab, tab 2 of the main screen. open() fills the main, list
 * and posts fields that more and the tests use, and returns where post 10041 sits on the first
 * page. The post's more menu and the comment editor are both popups, reached through the
 * application's latest popup window, so each must be read right after the click that shows it.
 * Signed out, the actions lead to sign-in; signed in, likes toggle and comments and replies are
 * sent and checked against the post's row in the server store.
 */
package cn.melvirio.xiangzhizun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.AddmsgActivity;
import cn.melvirio.xiangzhizun.activity.LoginActivity;
import cn.melvirio.xiangzhizun.activity.TieActivity;
import cn.melvirio.xiangzhizun.adapter.FriendAdapter;

public class FriendFragmentTest extends AppTest {

	/**
	 * main, list and posts are set by open(), so it must run before more or any access to them.
	 */
	private MainActivity main;
	private ListView list;
	private FriendAdapter posts;

	/** The community tab, once the posts are in; the position of post 10041. */
	private int open() {
		main = MainFragmentTest.openTab(2);
		list = ((PullToRefreshListView) main.findViewById(R.id.fRefreshListView)).getRefreshableView();
		// The wrap appears only once the list has its header; casting earlier would fail.
		waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
		posts = (FriendAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> posts.getCount() > 0);
		for (int i = 0; i < posts.getCount(); i++) {
			if ("10041".equals(posts.getItem(i).getId())) {
				return i;
			}
		}
		// Fails the test when the post is not among the loaded rows.
		throw new AssertionError("post 10041 is not on the first page");
	}

	private static PopupWindow pop() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the post's more menu (PopMore) and clicks one of its actions. */
	private void more(int position, int action) {
		// A fresh row is bound for each call, so the click acts on current data.
		posts.getView(position, null, list).findViewById(R.id.tv_friend_more).performClick();
		pop().getContentView().findViewById(action).performClick();
	}

	/** Types into the open PopEdit and sends. */
	private static void send(String text) {
		PopupWindow edit = pop();
		((TextView) edit.getContentView().findViewById(R.id.et_friend_ping)).setText(text);
		edit.getContentView().findViewById(R.id.tv_friend_ping).performClick();
		// A sent text must close the editor.
		assertFalse(edit.isShowing());
	}

	private static JSONObject post() {
		return server.store.find("community", "id", "10041");
	}

	@Test
	public void signedOutThePostsShowAndActionsLeadToSignIn() {
		int mine = open();
		assertEquals("晒晒新买的沉香手串", posts.getItem(mine).getTcontent());
		assertEquals("首页一", posts.getItem(mine).getUser_name());
		View row = posts.getView(mine, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.gv_friend_img).getVisibility());
		assertEquals(1, ((GridView) row.findViewById(R.id.gv_friend_img)).getAdapter().getCount());

		// Signed out, liking opens the sign-in screen.
		more(mine, R.id.fl_friend_likes);
		MainFragmentTest.next(main, LoginActivity.class);
		main.findViewById(R.id.tv_friend_add).performClick();
		MainFragmentTest.next(main, LoginActivity.class);
	}

	@Test
	public void signedInALikeCountsOnceAndCommentsAndRepliesAreSentThroughPopEdit() {
		signIn("13800100004", "123456");
		int mine = open();

		more(mine, R.id.fl_friend_likes);
		waitForToast("点赞成功");
		assertEquals("香友四", posts.getItem(mine).getClick_list().get(0).getUser_name());
		assertTrue(post().getJSONArray("click_list").contains("10004"));
		View row = posts.getView(mine, null, list);
		// Binding the same row view again, as when recycled, must not add a second header.
		posts.getView(mine, row, list); // bound again, as when recycled: still one divider
		assertEquals(1, ((ListView) row.findViewById(R.id.lv_friend_ping)).getHeaderViewsCount());
		// The same action a second time removes the like, both on the screen and in the store.
		more(mine, R.id.fl_friend_likes); // a second like takes it back
		waitForToast("取消点赞");
		assertEquals(0, posts.getItem(mine).getClick_list().size());
		assertEquals(0, post().getJSONArray("click_list").size());

		more(mine, R.id.fl_friend_ping);
		assertEquals("评论首页一：", ((TextView) pop().getContentView().findViewById(R.id.et_friend_ping)).getHint().toString());
		send("好看");
		waitForToast("评论成功");
		JSONArray evals = post().getJSONArray("evaluation_list");
		// Index 1, since the post already had one comment at index 0.
		assertEquals("好看", evals.getJSONObject(1).getString("tcont"));
		assertEquals("10004", evals.getJSONObject(1).getString("userid"));

		// a reply to the author's comment goes right after it; one's own new comment takes none
		ListView pings = (ListView) posts.getView(mine, null, list).findViewById(R.id.lv_friend_ping);
		// Position 1 is the user's own new comment; clicking it must open no editor.
		pings.getAdapter().getView(1, null, pings).findViewById(R.id.tv_ping).performClick();
		assertFalse(pop().isShowing());
		pings.getAdapter().getView(0, null, pings).findViewById(R.id.tv_ping).performClick();
		assertEquals("回复首页一：", ((TextView) pop().getContentView().findViewById(R.id.et_friend_ping)).getHint().toString());
		send("谢谢分享");
		waitForToast("回复成功");
		evals = post().getJSONArray("evaluation_list");
		// The reply is placed at index 1, right after the author's comment, ahead of the user's
		// own comment.
		assertEquals("谢谢分享", evals.getJSONObject(1).getString("tcont"));
		assertEquals("10001", evals.getJSONObject(1).getString("original_userid"));
		assertEquals("谢谢分享", posts.getItem(mine).getEvaluation_list().get(1).getTcont());
		assertEquals("首页一", posts.getItem(mine).getEvaluation_list().get(1).getOriginal_name());

		main.findViewById(R.id.iv_friend_touxiang).performClick();
		MainFragmentTest.next(main, TieActivity.class);
		main.findViewById(R.id.tv_friend_add).performClick();
		MainFragmentTest.next(main, AddmsgActivity.class);
	}
}
