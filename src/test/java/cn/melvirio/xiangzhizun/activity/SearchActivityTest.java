/*
 * Tests the search screen. It covers keyword search with its history, kept in SpUtils under
 * "History", sorting by price and by sales, and filtering through a two-level category pop-up.
 * Results come from the GoodsAdapter wrapped inside the pull-to-refresh list's
 * HeaderViewListAdapter. goods and adapter are package-visible so QubuyActivityTest can use them.
 * Every search, sort or filter reloads from the server, so each step waits on the adapter's
 * contents.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.GoodsAdapter;
import cn.melvirio.xiangzhizun.bean.GoodList;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchActivityTest extends AppTest {

	/** Opens the search page as the home page's search box does. */
	private static SearchActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("isSearch", true).putExtra("isCate", false);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	/** The goods listed, by id. */
	static String goods(GoodsAdapter adapter) {
		// Ids are joined by commas in display order, for example "501,502". An empty adapter gives
		// "".
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.append(ids.length() == 0 ? "" : ",").append(((GoodList.DataBean) adapter.getItem(i)).getId());
		}
		return ids.toString();
	}

	static GoodsAdapter adapter(ListView list) {
		// The cast fails if the list's adapter is not wrapped by header and footer views.
		return (GoodsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static GoodsAdapter results(SearchActivity a) {
		return adapter(((PullToRefreshListView) a.findViewById(R.id.searchRefreshListView)).getRefreshableView());
	}

	private static void search(SearchActivity a, String key) {
		EditText et = (EditText) a.findViewById(R.id.et_search);
		et.setText(key);
		// Sends the keyboard's search action, which starts the search.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Picks an entry of the category pop-up's first or second list. */
	private static void pick(int listId, int position, int count) {
		// The pop-up opens asynchronously, so the test waits for the latest popup window to be
		// showing.
		waitFor(() -> pop() != null && pop().isShowing());
		ListView list = (ListView) pop().getContentView().findViewById(listId);
		// each list has a one-pixel footer
		waitFor(() -> list.getAdapter().getCount() == count + 1);
		list.performItemClick(null, position, 0);
	}

	private static PopupWindow pop() {
		// Returns null before any popup window has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void aKeywordListsItsGoodsAndIsKeptInTheHistoryUntilCleared() {
		SearchActivity a = open();
		View history = a.findViewById(R.id.pop_search);
		assertEquals(View.VISIBLE, history.getVisibility());
		search(a, "手串");
		assertEquals(View.GONE, history.getVisibility());
		GoodsAdapter adapter = results(a);
		waitFor(() -> adapter.getCount() == 2);
		assertEquals("501,502", goods(adapter));
		// The history keeps the keyword just searched.
		assertEquals("手串", SpUtils.getData(a, "History", ""));

		SearchActivity again = open();
		ListView historyList = (ListView) again.findViewById(R.id.lv_search_list);
		assertEquals(1, historyList.getAdapter().getCount());
		historyList.performItemClick(null, 0, 0);
		GoodsAdapter againAdapter = results(again);
		waitFor(() -> againAdapter.getCount() == 2);
		// Clicking the search field brings the history back with its clear button.
		again.findViewById(R.id.et_search).performClick();
		again.findViewById(R.id.btn_clear_history).performClick();
		assertEquals(0, historyList.getAdapter().getCount());
		assertEquals("", SpUtils.getData(again, "History", ""));
	}

	@Test
	public void salesAndPriceSortTheGoodsAndTheCategoryPopUpFiltersThem() {
		SearchActivity a = open();
		search(a, "沉香");
		GoodsAdapter adapter = results(a);
		waitFor(() -> adapter.getCount() == 6);
		((CheckBox) a.findViewById(R.id.cb_search_price)).setChecked(true);
		// Checking price re-sorts the six goods into this order.
		waitFor(() -> goods(adapter).equals("506,505,503,507,502,501"));
		((CheckBox) a.findViewById(R.id.cb_search_sales)).setChecked(true);
		// Checking sales unchecks price, so only one sort applies at a time.
		assertEquals(false, ((CheckBox) a.findViewById(R.id.cb_search_price)).isChecked());
		waitFor(() -> goods(adapter).equals("501,503,502,505,507,506"));

		CheckBox all = (CheckBox) a.findViewById(R.id.cb_search_all);
		all.setChecked(true);
		// 全部, then the server's first level: 黄金, 白银, 沉香
		pick(R.id.lv_first_fenlei, 3, 4);
		// Picking 沉香 fills the second list with two entries, and position 1 gives 沉香挂件.
		pick(R.id.lv_second_fenlei, 1, 2);
		assertEquals("沉香挂件", all.getText().toString());
		// A pick renames the 全部 box after the category and unchecks it.
		assertEquals(false, all.isChecked());
		waitFor(() -> goods(adapter).equals("503,506"));

		// a category with nothing under it is picked itself; nothing of it matches: an empty list
		all.setChecked(true);
		pick(R.id.lv_first_fenlei, 2, 4);
		waitFor(() -> "白银".equals(all.getText().toString()));
		// Waits for the loading dialog to close, so the empty count reflects a finished load.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, adapter.getCount());
		// An empty result does not show the all-goods-loaded toast.
		assertEquals(false, "已加载全部商品！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
