/*
 * Tests of the category screen: its first-level radio buttons, the second-level grid they fill,
 * and the goods screen a grid item opens. All of these are read from the test server's data.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.GoodsAdapter;
import cn.melvirio.xiangzhizun.bean.Category;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AllClassifyActivityTest extends AppTest {

	/** The buttons get generated ids, which other views take too: the choice goes by the button's place. */
	@Test
	public void theCategoryShownIsTheOneCheckedWhateverIdsTheButtonsGet() {
		// Taking one id first shifts every id generated afterwards by one.
		View.generateViewId();
		AllClassifyActivity a = Robolectric.buildActivity(AllClassifyActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gv_allclassify);
		// Even so, the grid shows the first button's single category.
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("金吊坠", ((Category.DataBean) grid.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void theFirstLevelIsListedAndPickingACategoryListsItsGoods() {
		AllClassifyActivity a = Robolectric.buildActivity(AllClassifyActivity.class).setup().get();
		RadioGroup first = (RadioGroup) a.findViewById(R.id.rg_allclassify);
		GridView grid = (GridView) a.findViewById(R.id.gv_allclassify);
		// The buttons are created only once the first level has loaded, so their count is waited
		// for.
		waitFor(() -> first.getChildCount() == 3);
		assertEquals("黄金", ((RadioButton) first.getChildAt(0)).getText().toString());
		// the first is chosen at once, and its categories are shown
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("金吊坠", ((Category.DataBean) grid.getAdapter().getItem(0)).getTitle());

		((RadioButton) first.getChildAt(2)).setChecked(true);
		// Checking the third button with setChecked fires the group's change, which loads that
		// button's two categories.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("沉香挂件", ((Category.DataBean) grid.getAdapter().getItem(1)).getTitle());
		// A click at position 0 of this grid is made with a null view and opens JewelryActivity.
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(JewelryActivity.class.getName(), intent.getComponent().getClassName());

		JewelryActivity jewelry = Robolectric.buildActivity(JewelryActivity.class, intent).setup().get();
		// The goods screen is titled with the chosen category and lists four goods.
		assertEquals("沉香手串", ((TextView) jewelry.findViewById(R.id.tv_title_bar_title)).getText().toString());
		ListView list = ((PullToRefreshListView) jewelry.findViewById(R.id.mRefreshListView)).getRefreshableView();
		// SearchActivityTest's helpers read the goods adapter behind the pull-to-refresh list.
		GoodsAdapter goods = SearchActivityTest.adapter(list);
		waitFor(() -> goods.getCount() == 4);
		assertEquals("501,502,505,507", SearchActivityTest.goods(goods));
	}
}
