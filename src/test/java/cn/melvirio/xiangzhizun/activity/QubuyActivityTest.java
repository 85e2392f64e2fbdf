/*
 * Tests the area-buying page. An advert and two areas load, and clicking an area opens
 * SearchActivity with its search bar hidden and the area as its title. That search lists the
 * area's goods, read through SearchActivityTest's adapter and goods helpers.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.GoodsAdapter;
import cn.melvirio.xiangzhizun.bean.Areas;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class QubuyActivityTest extends AppTest {

	@Test
	public void advertsAndAreasShowAndPickingAnAreaListsItsGoods() {
		QubuyActivity a = Robolectric.buildActivity(QubuyActivity.class).setup().get();
		ViewGroup advert = (ViewGroup) a.findViewById(R.id.fl_qubuy);
		GridView areas = (GridView) a.findViewById(R.id.gv_qubuy);
		// The advert and the area list load separately, so both are waited for together.
		waitFor(() -> advert.getChildCount() == 1 && areas.getAdapter().getCount() == 2);
		assertEquals("越南产区", ((Areas.DataBean) areas.getAdapter().getItem(1)).getTitle());

		// Position 1 is the second area, the one whose title was just checked.
		areas.performItemClick(null, 1, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		// Opened for an area, the search screen hides its search bar and shows only the title.
		assertEquals(View.GONE, search.findViewById(R.id.ll_search_title_bar).getVisibility());
		assertEquals("越南产区", ((TextView) search.findViewById(R.id.tv_title_bar_title)).getText().toString());
		GoodsAdapter goods = SearchActivityTest.adapter(
				((PullToRefreshListView) search.findViewById(R.id.searchRefreshListView)).getRefreshableView());
		waitFor(() -> goods.getCount() == 2);
		// Only the goods in that area are listed, in this order.
		assertEquals("502,505", SearchActivityTest.goods(goods));
	}
}
