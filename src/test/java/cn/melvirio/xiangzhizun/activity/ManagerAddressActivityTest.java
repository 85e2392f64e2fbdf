/*
 * A Robolectric test of the address list: it adds an address with the add screen, edits it, then
 * deletes another. The helpers unwrap the list's row adapter, click a part of one row, read a
 * user's addresses straight from the fake server's store, and drive the add/edit screen with field
 * values in order. Intents that the list starts are taken with shadowOf and replayed into new
 * AddAddressActivity instances, so the list and the form are checked as separate screens.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class ManagerAddressActivityTest extends AppTest {

	private static ListAdapter rows(ManagerAddressActivity m) {
		ListView list = ((PullToRefreshListView) m.findViewById(R.id.listview)).getRefreshableView();
		// Unwrapped from the header adapter so that positions and counts cover only addresses.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Clicks a part (edit, delete, default) of a row of the list. */
	private static void clickRow(ManagerAddressActivity m, int position, int part) {
		ListView list = ((PullToRefreshListView) m.findViewById(R.id.listview)).getRefreshableView();
		rows(m).getView(position, null, list).findViewById(part).performClick();
	}

	/**
	 * Matches on user_id and keeps the store's order, so index 0 is the older address.
	 */
	private static List<JSONObject> addresses(String user) {
		return server.store.table("addresses").stream().map(o -> (JSONObject) o)
				.filter(a -> user.equals(a.getString("user_id"))).collect(Collectors.toList());
	}

	/**
	 * Builds a new form from the intent on each call, so one intent can be reused for a retry. The
	 * values fill name, phone, area, address and postcode in turn, and any fields not given stay
	 * as the form set them.
	 */
	private static AddAddressActivity save(Intent intent, String... fields) {
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
		int[] ids = { R.id.et_add_name, R.id.et_add_phone, R.id.et_add_area, R.id.et_add_address, R.id.et_add_postCode };
		for (int i = 0; i < fields.length; i++) {
			((TextView) add.findViewById(ids[i])).setText(fields[i]);
		}
		add.findViewById(R.id.tv_address_save).performClick();
		return add;
	}

	@Test
	public void listAddEditAndDeleteAddresses() {
		signIn("13800040002", "123456");
		ActivityController<ManagerAddressActivity> c = Robolectric.buildActivity(ManagerAddressActivity.class).setup();
		ManagerAddressActivity m = c.get();
		waitFor(() -> rows(m).getCount() == 1);

		// add: an empty field is refused without a request
		m.findViewById(R.id.tv_title_bar_menu).performClick();
		// The intent the menu started is kept so both save attempts open the form in the same way.
		Intent addIntent = shadowOf(m).getNextStartedActivity();
		// The address field, fourth, is left empty.
		AddAddressActivity add = save(addIntent, "王乙", "13800040002", "广东省广州市天河区", "", "510000");
		assertEquals("信息选项不能为空", ShadowToast.getTextOfLatestToast());
		// The refused save did not reach the store.
		assertEquals(1, addresses("402").size());
		add = save(addIntent, "王乙", "13800040002", "广东省广州市天河区", "体育西路3号", "510000");
		waitFor(add::isFinishing);
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
		List<JSONObject> saved = addresses("402");
		assertEquals(2, saved.size());
		assertEquals("False", saved.get(0).getString("defaul"));
		// The new address is now the default and the older one has lost that mark.
		assertEquals("True", saved.get(1).getString("defaul"));
		// Pausing and resuming the list makes it load again, so it shows the added address.
		c.pause().resume();
		waitFor(() -> rows(m).getCount() == 2);

		// edit the new one
		clickRow(m, 1, R.id.ll_address_edit);
		Intent editIntent = shadowOf(m).getNextStartedActivity();
		// Built only to check that the edit form comes filled with the saved address, before
		// save() builds another one to submit.
		AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, editIntent).setup().get();
		assertEquals("编辑地址", ((TextView) edit.findViewById(R.id.tv_title_bar_title)).getText().toString());
		assertEquals("体育西路3号", ((TextView) edit.findViewById(R.id.et_add_address)).getText().toString());
		edit = save(editIntent, "王乙", "13800040002", "广东省广州市天河区", "体育西路33号", "510000");
		waitFor(edit::isFinishing);
		assertEquals("体育西路33号", addresses("402").get(1).getString("addres"));
		// The edit changed the address in place instead of adding one.
		assertEquals(2, addresses("402").size());

		// delete the first
		String firstId = addresses("402").get(0).getString("Id");
		clickRow(m, 0, R.id.ll_address_delete);
		waitForToast("删除成功!");
		// The list drops the row without being reloaded.
		assertEquals(1, rows(m).getCount());
		assertEquals(1, addresses("402").size());
		assertNull(server.store.find("addresses", "Id", firstId));
	}
}
