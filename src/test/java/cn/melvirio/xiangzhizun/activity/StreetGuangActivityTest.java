/*
 * Tests the street history screen for a signed-in user. After one more street is opened, it must
 * list the two most recent streets with the reopened one first, beside a grid of recommended
 * goods. Confirming the menu dialog must delete the whole history, empty the list and keep the
 * grid filled.
 */
package cn.melvirio.xiangzhizun.activity;

import static cn.melvirio.xiangzhizun.activity.GoodsDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class StreetGuangActivityTest extends AppTest {

	@Test
	public void theLastTwoStreetsOpenedAndRecommendedGoodsAndTheHistoryCleared() {
		signIn("13800060002", "123456");
		// opened before: 6003, 6001, 6002; opening 6002 again puts it first
		StreetDetailsActivityTest.open("6002");
		StreetGuangActivity a = Robolectric.buildActivity(StreetGuangActivity.class).setup().get();
		ListView history = (ListView) a.findViewById(R.id.lv_streetguang);
		GridView goods = (GridView) a.findViewById(R.id.gv_streetguang);
		// Only two rows are shown although the user's history holds three streets.
		waitFor(() -> history.getAdapter().getCount() == 2 && goods.getAdapter().getCount() > 0);
		assertEquals("秋天的银杏叶", text(history.getAdapter().getView(0, null, history), R.id.tv_search_title));
		assertEquals("一枚珍珠戒指", text(history.getAdapter().getView(1, null, history), R.id.tv_search_title));
		boolean found = false;
		// The grid's order is not asserted, so the loop scans every row for the one title and
		// checks that row's price and count.
		for (int i = 0; i < goods.getAdapter().getCount(); i++) {
			if (text(goods.getAdapter().getView(i, null, goods), R.id.tv_tuijian_title).equals("足金小金豆")) {
				assertEquals("¥ 99.00", text(goods.getAdapter().getView(i, null, goods), R.id.tv_tuijian_price));
				assertEquals("36付账", text(goods.getAdapter().getView(i, null, goods), R.id.tv_tuijian_count));
				found = true;
			}
		}
		// found stays false when no row has the title, so a missing product fails here.
		assertEquals(true, found);

		a.findViewById(R.id.iv_bar_menu).performClick();
		// The positive button of the latest dialog confirms the deletion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		// The recommended grid must still have rows after the history list empties.
		waitFor(() -> history.getAdapter().getCount() == 0 && goods.getAdapter().getCount() > 0);
		// No street_history row is left in the store for user 602.
		assertNull(server.store.find("street_history", "user_id", "602"));
	}
}
