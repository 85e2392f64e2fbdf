/*
 * Robolectric test of the goods tab, tab 1 of the main screen. It opens a product, scrolls to the
 * end so the next page is requested and found empty, and presses buy now twice: signed out it
 * leads to sign-in, signed in it opens the order confirmation with that one product.
 */
package cn.melvirio.xiangzhizun.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.ConfirmOrderActivity;
import cn.melvirio.xiangzhizun.activity.GoodsDetailsActivity;
import cn.melvirio.xiangzhizun.activity.LoginActivity;
import cn.melvirio.xiangzhizun.adapter.GoodsAdapter;
import cn.melvirio.xiangzhizun.bean.ShoppingCar;

public class GoodsFragmentTest extends AppTest {

	@Test
	public void theGoodsPageToTheEndAndBuyNowNeedsSignInThenConfirmsTheOrder() {
		MainActivity main = MainFragmentTest.openTab(1);
		assertEquals("尖货", ((TextView) main.findViewById(R.id.tv_title_bar_title)).getText().toString());
		PullToRefreshListView refresh = (PullToRefreshListView) main.findViewById(R.id.mRefreshListView);
		ListView list = refresh.getRefreshableView();
		// the pull-to-refresh header, then the advert
		GoodsAdapter goods = (GoodsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Two headers are expected before the goods count, so list positions run 2 ahead of goods
		// positions.
		waitFor(() -> list.getHeaderViewsCount() == 2 && goods.getCount() == 2);

		// Position 3 is 2 headers plus goods index 1, the second product, whose id is 504.
		list.performItemClick(null, 3, 0);
		assertEquals("504", MainFragmentTest.next(main, GoodsDetailsActivity.class).getStringExtra("GoodsDetails"));

		// scrolled to the end: the next page has nothing more
		int total = list.getAdapter().getCount();
		// First visible 0 with all rows visible and total equal makes the list look scrolled to
		// its end; the idle state below triggers the next-page load.
		refresh.onScroll(list, 0, total, total);
		refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForToast("已加载全部尖货！");
		// The empty next page adds nothing.
		assertEquals(2, goods.getCount());

		goods.getView(0, null, list).findViewById(R.id.tv_search_buy).performClick();
		MainFragmentTest.next(main, LoginActivity.class);
		signIn("13800100001", "123456");
		goods.getView(0, null, list).findViewById(R.id.tv_search_buy).performClick();
		Intent confirm = MainFragmentTest.next(main, ConfirmOrderActivity.class);
		@SuppressWarnings("unchecked")
		ArrayList<ShoppingCar.DataBean> shopping = (ArrayList<ShoppingCar.DataBean>) confirm.getSerializableExtra("shopping");
		assertEquals(1, shopping.size());
		assertEquals("501", shopping.get(0).getGood_id());
		assertEquals("1", shopping.get(0).getNum());
	}
}
