/*
 * Drives the cart tab (tab index 3) against the server's cart table. It raises a count, checks
 * rows to see the total, deletes checked rows through a confirm dialog, and checks out the rest
 * into ConfirmOrderActivity. A second test covers the empty-cart button. The helpers reach the
 * ShoppingAdapter inside the pull-to-refresh list and build row views from it, so taps go to the
 * listeners bound to the adapter's current items.
 */
package cn.melvirio.xiangzhizun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.ConfirmOrderActivity;
import cn.melvirio.xiangzhizun.adapter.ShoppingAdapter;

public class ShoppingFragmentTest extends AppTest {

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static ShoppingAdapter cart(MainActivity main) {
		// The list wraps its adapter in a HeaderViewListAdapter, so the cart's own adapter is
		// unwrapped from it.
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.gouRefreshListView)).getRefreshableView();
		return (ShoppingAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(MainActivity main, int position) {
		// A null convertView makes the adapter build a fresh row each call, bound to the item now
		// at that position. The throwaway ListView is only its parent.
		return cart(main).getView(position, null, new ListView(main));
	}

	private static String num(String cartId) {
		// find gives null for an id the store no longer has, and getString would then throw. The
		// callers only ask for rows that exist.
		return server.store.find("cart", "Id", cartId).getString("num");
	}

	@Test
	public void theCartCountsChangeAndCheckedItemsAreDeletedOrCheckedOut() {
		signIn("13800100002", "123456");
		MainActivity main = MainFragmentTest.openTab(3);
		ShoppingAdapter cart = cart(main);
		// The cart fills only once the server answers, so the test waits for its three rows before
		// touching them.
		waitFor(() -> cart.getCount() == 3);
		assertEquals("足金转运珠手链", ((TextView) row(main, 0).findViewById(R.id.tv_shopping_title)).getText().toString());

		// one more of the first
		row(main, 0).findViewById(R.id.iv_jia).performClick();
		waitFor(() -> "2".equals(num("10021")));
		waitFor(() -> cart.getCount() == 3 && "2".equals(cart.getItem(0).getNum()));

		main.findViewById(R.id.tv_shopping_jiesuan).performClick();
		// With nothing checked, checkout and delete give the same warning toast.
		assertEquals("没有勾选任何商品！", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.iv_shopping_del).performClick();
		assertEquals("没有勾选任何商品！", ShadowToast.getTextOfLatestToast());

		// the second (2 x 89.00) and third (99.00) are checked, then deleted
		row(main, 1).findViewById(R.id.cb_shopping_check).performClick();
		row(main, 2).findViewById(R.id.cb_shopping_check).performClick();
		// The total adds the checked rows: 2 × 89.00 + 99.00 = 277.0.
		assertEquals("¥ 277.0", text(main, R.id.tv_shopping_allprice));
		main.findViewById(R.id.iv_shopping_del).performClick();
		// Delete asks for confirmation first; the positive button goes ahead with it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		waitFor(() -> cart.getCount() == 1);
		// Both checked rows must be gone from the server's store, not just from the list.
		assertNull(server.store.find("cart", "Id", "10022"));
		assertNull(server.store.find("cart", "Id", "10023"));

		// the one left is checked out
		row(main, 0).findViewById(R.id.cb_shopping_check).performClick();
		// Row 10021 now has a count of 2, so 398.0 means a unit price of 199.0.
		assertEquals("¥ 398.0", text(main, R.id.tv_shopping_allprice));
		// shoppingCheck is a static list on ShoppingFragment, so the test reads it straight from
		// the class.
		assertEquals(1, ShoppingFragment.shoppingCheck.size());
		assertEquals("10021", ShoppingFragment.shoppingCheck.get(0).getId());
		main.findViewById(R.id.tv_shopping_jiesuan).performClick();
		Intent confirm = MainFragmentTest.next(main, ConfirmOrderActivity.class);
		// Android copies the extras when startActivity is called, before the screen empties its
		// checked list; Robolectric keeps the list itself
		assertSame(ShoppingFragment.shoppingCheck, confirm.getSerializableExtra("shopping"));
	}

	@Test
	public void anEmptyCartsButtonGoesToTheHomeTab() {
		// Without signing in, the cart has no items.
		MainActivity main = MainFragmentTest.openTab(3); // signed out
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_shopping).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_shopping_jiesuan).getVisibility());
		main.findViewById(R.id.btn_no_shopping).performClick();
		// The home tab's grid exists only once that tab has been built, so the test waits for it
		// before checking which tab is selected.
		waitFor(() -> main.findViewById(R.id.gv_main_tuijian) != null);
		assertTrue(((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(0).isSelected());
	}
}
