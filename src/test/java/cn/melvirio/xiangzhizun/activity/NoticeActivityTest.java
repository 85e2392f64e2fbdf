/*
 * Tests the message list and its detail screen. The list is a pull-to-refresh ListView whose
 * adapter is wrapped in a HeaderViewListAdapter, so rows are read through the wrapped adapter. The
 * detail activity is opened three ways: from a list click, from an intent carrying JPush extras,
 * and from a list-style intent while offline. It checks titles, times, content, the server's read
 * flag, and that no progress dialog stays showing.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.UserMessage;

public class NoticeActivityTest extends AppTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window through its decor view.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static NoticeDeatilsActivity details(Intent intent, String title) {
		NoticeDeatilsActivity d = Robolectric.buildActivity(NoticeDeatilsActivity.class, intent).setup().get();
		// The detail loads its message asynchronously, so matching the title proves the fetch
		// finished.
		waitFor(() -> text(d, R.id.tv_notice_details_title).equals(title));
		return d;
	}

	@Test
	public void theMessageListAMessageAndAMessageOpenedFromAPush() {
		signIn("13800090003", "123456");
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) notice.findViewById(R.id.mRefreshListView)).getRefreshableView();
		// The outer adapter also counts header and footer views, so the count of two is taken from
		// the wrapped adapter.
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View unread = rows.getView(0, null, list);
		assertEquals("[消息]订单已发货", text(unread, R.id.tv_notice_title));
		// The visible dot marks the first message as unread.
		assertEquals(View.VISIBLE, unread.findViewById(R.id.iv_notice_dot).getVisibility());
		assertEquals("[公告]端午活动", text(rows.getView(1, null, list), R.id.tv_notice_title));

		// Position 0 of the ListView is the pull-to-refresh header, so position 1 is wrapped row
		// 0, the order message.
		list.performItemClick(null, 1, 0);
		NoticeDeatilsActivity d = details(shadowOf(notice).getNextStartedActivity(), "订单已发货");
		assertEquals("[消息]订单已发货", text(d, R.id.tv_title_bar_title));
		assertEquals("2024-06-02 09:00:00", text(d, R.id.tv_notice_details_time));
		// Opening the message sets its redcon flag to "1" on the server.
		assertEquals("1", server.store.find("messages", "id", "902").getString("redcon"));

		// as a push notification opens it
		Intent push = new Intent(RuntimeEnvironment.getApplication(), NoticeDeatilsActivity.class).putExtra("TYPE", 1)
				.putExtra(JPushInterface.EXTRA_MSG_ID, "901").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "端午活动").putExtra(JPushInterface.EXTRA_ALERT, "端午期间全场满200减30。");
		Activity p = details(push, "端午活动");
		assertEquals("[公告]端午活动", text(p, R.id.tv_title_bar_title));
		// The content shows its <p> tags as literal text.
		assertEquals("<p>端午期间全场满200减30。</p>", text(p, R.id.tv_notice_details_content));

		// opened from the list offline: the loading dialog goes
		offline();
		// TYPE 0 with a UserMessage bean is the list's route into the detail, and only the id is
		// set.
		UserMessage.DataBean m = new UserMessage.DataBean();
		m.setId("902");
		Robolectric.buildActivity(NoticeDeatilsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeDeatilsActivity.class)
				.putExtra("TYPE", 0).putExtra("UserMessage", m)).setup();
		// Every dialog shown so far is checked: a ProgressDialog still showing would mean the
		// failed load never closed it.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		}
	}
}
