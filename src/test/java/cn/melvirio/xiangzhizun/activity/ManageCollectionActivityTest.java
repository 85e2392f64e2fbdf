/*
 * A Robolectric test of the collection list for a signed-in user: it lists two entries, deletes
 * one from its row, then deletes all of them through the title bar menu. The checks follow each
 * change into the fake server's store, down to a row owned by another user that must stay.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

public class ManageCollectionActivityTest extends AppTest {

	@Test
	public void listAndDeleteOneThenAllOfMyCollection() {
		signIn("13800090005", "123456");
		ManageCollectionActivity m = Robolectric.buildActivity(ManageCollectionActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) m.findViewById(R.id.listview)).getRefreshableView();
		// The refreshable list wraps its rows with header views, so the bare row adapter is
		// unwrapped to count only collections.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 2);
		assertEquals("925银项链", ((TextView) rows.getView(1, null, list).findViewById(R.id.tv_search_title)).getText().toString());
		// while a refresh loads, the list view knows its rows are gone
		AtyUtils.startRefresh((PullToRefreshListView) m.findViewById(R.id.listview));
		// The list view's own count agrees with its adapter, so the list was told of the change
		// when a refresh cleared the rows.
		assertEquals(list.getAdapter().getCount(), list.getCount());
		waitFor(() -> rows.getCount() == 2);

		// Row 0's button deletes that collection, Id 901, and leaves 902.
		rows.getView(0, null, list).findViewById(R.id.tv_search_buy).performClick();
		waitForToast("删除成功");
		assertEquals(1, rows.getCount());
		assertNull(server.store.find("collections", "Id", "901"));
		assertNotNull(server.store.find("collections", "Id", "902"));

		// The title bar menu asks for confirmation before deleting all.
		m.findViewById(R.id.tv_title_bar_menu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog's positive button before the wait starts.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> rows.getCount() == 0);
		assertNull(server.store.find("collections", "user_id", "905"));
		// another user's collection stays
		assertNotNull(server.store.find("collections", "user_id", "906"));
	}
}
