/*
 * Tests the screen listing the signed-in user's own posts. posts() reaches the FriendAdapter
 * behind the pull-to-refresh list's header wrapper. Each test deletes a post through a row's more
 * label and the confirm dialog, then checks the adapter and the store. One user has two posts,
 * newest first; the other has one, and deleting it leaves an empty list with an empty-list toast.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.FriendAdapter;
import cn.melvirio.xiangzhizun.bean.XiangYou;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TieActivityTest extends AppTest {

	private static FriendAdapter posts(TieActivity tie) {
		ListView lv = ((PullToRefreshListView) tie.findViewById(R.id.mRefreshListView)).getRefreshableView();
		// The ListView's adapter is the header wrapper, so the FriendAdapter has to be unwrapped
		// before it is cast.
		return (FriendAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void myPostsAreListedAndOneIsDeleted() {
		signIn("13800070001", "123456");
		TieActivity tie = Robolectric.buildActivity(TieActivity.class).setup().get();
		FriendAdapter adapter = posts(tie);
		waitFor(() -> adapter.getCount() == 2);
		// Row 0 is the newer post, and it is the one deleted below, stored as post 7003.
		XiangYou.DataBean newest = adapter.getItem(0);
		assertEquals("分享一下新入手的香水", newest.getTcontent());
		assertEquals("香友甲", newest.getUser_name());
		assertEquals("今天买的首饰到了，很喜欢", adapter.getItem(1).getTcontent());
		// The older post carries two images in its image list.
		assertEquals(2, adapter.getItem(1).getImage_list().size());

		// The row is built against a throwaway ListView parent just to reach its more label. For
		// this user's own post the label shows the delete text.
		TextView more = (TextView) adapter.getView(0, null, new ListView(tie)).findViewById(R.id.tv_friend_more);
		assertEquals("删除", more.getText().toString());
		more.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		// The list drops to the remaining post only after the success toast, so the count is
		// awaited.
		waitFor(() -> adapter.getCount() == 1);
		assertEquals("今天买的首饰到了，很喜欢", adapter.getItem(0).getTcontent());
		assertNull(server.store.find("community", "id", "7003"));
	}

	@Test
	public void deletingTheLastPostLeavesAnEmptyList() {
		signIn("13800070004", "123456");
		TieActivity tie = Robolectric.buildActivity(TieActivity.class).setup().get();
		FriendAdapter adapter = posts(tie);
		waitFor(() -> adapter.getCount() == 1);
		adapter.getView(0, null, new ListView(tie)).findViewById(R.id.tv_friend_more).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// When the last post is deleted the screen shows the empty-list toast rather than the
		// delete success toast.
		waitForToast("暂无任何帖子！");
		assertEquals(0, adapter.getCount());
		assertNull(server.store.find("community", "id", "7004"));
	}
}
