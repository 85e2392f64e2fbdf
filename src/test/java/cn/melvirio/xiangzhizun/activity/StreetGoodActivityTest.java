/*
 * Tests the street list screen. Its ListView carries header views in front of a ZmAdapter of
 * streets: the pull-to-refresh header and, when adverts load, an advert pager. rows() unwraps the
 * header wrapper to reach the street rows, and scrollToEnd() imitates reaching the last row and
 * stopping, which asks for the next page. The tests check paging of 10 then 1 rows, the
 * end-of-list toast, and which street a list position opens with and without the advert header.
 */
package cn.melvirio.xiangzhizun.activity;

import static cn.melvirio.xiangzhizun.activity.GoodsDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ZmAdapter;

public class StreetGoodActivityTest extends AppTest {

	/** The list's own rows, without its headers. */
	static ZmAdapter<?> rows(PullToRefreshListView ptr) {
		// With headers present, the ListView's adapter is a HeaderViewListAdapter, so the street
		// adapter is reached through getWrappedAdapter.
		return (ZmAdapter<?>) ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** The user scrolls to the end of the list and lets go. */
	static void scrollToEnd(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		int n = lv.getAdapter().getCount();
		// First visible 0 with visible count equal to total count tells the library the last item
		// is in view. The idle state change that follows triggers its end-of-list handling.
		ptr.onScroll(lv, 0, n, n);
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void advertsAndTheStreetListPageByPageAndAStreetOpens() {
		StreetGoodActivity a = Robolectric.buildActivity(StreetGoodActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.mRefreshListView);
		ListView lv = ptr.getRefreshableView();
		ZmAdapter<?> streets = rows(ptr);
		// Two headers means the advert pager has been added beside the refresh header. Waiting for
		// both together avoids reading rows before the adverts arrive.
		waitFor(() -> streets.getCount() == 10 && lv.getHeaderViewsCount() == 2);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_top)).getAdapter().getCount());
		View first = streets.getView(0, null, lv);
		assertEquals("攒一颗小金豆", text(first, R.id.tv_search_title));
		assertEquals("攒一颗小金豆，好物推荐。", text(first, R.id.tv_search_type).trim());
		assertEquals("¥ 99.00", text(first, R.id.tv_search_price));
		assertEquals("¥ 139.00", text(first, R.id.tv_search_oldprice));
		assertEquals("2人说好", text(first, R.id.tv_search_buy));

		scrollToEnd(ptr);
		// The second page adds one street, making 11 in total.
		waitFor(() -> streets.getCount() == 11);
		assertEquals("新年红绳", text(streets.getView(10, null, lv), R.id.tv_search_title));
		scrollToEnd(ptr);
		// A third scroll adds no rows and shows the end-of-list toast instead.
		waitForToast("已加载全部商品");
		assertEquals(11, streets.getCount());

		// the pull-to-refresh header and the adverts come first
		lv.performItemClick(null, 4, 0);
		// Position 4 minus the two headers is street row 2, which holds street 6003.
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(StreetDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("6003", details.getStringExtra("Streetid"));
	}

	@Test
	public void withoutTheAdvertATapOpensTheTappedStreet() throws Exception {
		// A one-slot array lets the lambda hand the built activity back out, since a local
		// variable used in a lambda must stay effectively final.
		StreetGoodActivity[] a = new StreetGoodActivity[1];
		// The advert request fails only while the block runs, so the activity is built and its
		// error toast awaited inside it.
		failing("Advert_list", () -> {
			a[0] = Robolectric.buildActivity(StreetGoodActivity.class).setup().get();
			waitForToast("网络不稳定，请稍后再试！");
		});
		PullToRefreshListView ptr = (PullToRefreshListView) a[0].findViewById(R.id.mRefreshListView);
		ListView lv = ptr.getRefreshableView();
		waitFor(() -> rows(ptr).getCount() == 10);
		// Without the advert pager only the refresh header remains, so position 1 is the first
		// street, 6001.
		assertEquals(1, lv.getHeaderViewsCount());
		lv.performItemClick(null, 1, 0);
		assertEquals("6001", shadowOf(a[0]).getNextStartedActivity().getStringExtra("Streetid"));
	}
}
