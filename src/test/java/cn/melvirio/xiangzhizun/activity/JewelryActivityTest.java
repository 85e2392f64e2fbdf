/*
 * Robolectric tests of the screen that lists one category's goods under an advert pager, inside a
 * pull-to-refresh list. The open helper passes a category bean under the "Cate" extra, as the home
 * grid does. The tests trace how list positions map to goods with and without the advert header,
 * how paging stops on an empty page, and how a row's buy button behaves before and after signing
 * in. Item clicks are checked through the intents they start, read with shadowOf.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.GoodsAdapter;
import cn.melvirio.xiangzhizun.bean.Category;

public class JewelryActivityTest extends AppTest {

	/** Opens a category's goods as the home page's category grid does. */
	private static JewelryActivity open() {
		// The category goes in as a bean, not as bare id and title extras.
		Category.DataBean cate = new Category.DataBean();
		cate.setId("431");
		cate.setTitle("沉香手串");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JewelryActivity.class).putExtra("Cate", cate);
		return Robolectric.buildActivity(JewelryActivity.class, intent).setup().get();
	}

	private static PullToRefreshListView refresh(JewelryActivity a) {
		return (PullToRefreshListView) a.findViewById(R.id.mRefreshListView);
	}

	/** Clicks the buy button of the goods in row `position`. */
	private static void buy(GoodsAdapter goods, ListView list, int position) {
		goods.getView(position, null, list).findViewById(R.id.tv_search_buy).performClick();
	}

	@Test
	public void theAdvertAndTheGoodsShowAndPagingEndsAtTheLastPage() {
		JewelryActivity a = open();
		ListView list = refresh(a).getRefreshableView();
		// The goods adapter is found with the helper shared with SearchActivityTest.
		GoodsAdapter goods = SearchActivityTest.adapter(list);
		// the pull-to-refresh header, then the advert
		waitFor(() -> list.getHeaderViewsCount() == 2 && goods.getCount() == 4);
		// The goods ids, in adapter order.
		assertEquals("501,502,505,507", SearchActivityTest.goods(goods));
		shadowOf(Looper.getMainLooper()).idle();
		// After a layout pass the advert pager is 150 pixels high.
		assertEquals(150, a.findViewById(R.id.vp_top).getHeight());

		// Position 3 counts the two headers, so it is goods index 1: 3 - 2 = 1, the second id,
		// "502".
		list.performItemClick(null, 3, 0);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("502", details.getStringExtra("GoodsDetails"));

		// scrolled to the end: the next page has nothing more
		int total = list.getAdapter().getCount();
		// Reporting the last visible item as the list's end, followed by an idle scroll state,
		// asks the list for its next page.
		refresh(a).onScroll(list, 0, total, total);
		refresh(a).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForToast("已加载全部商品！");
		// The empty next page adds nothing, so the four goods stay.
		assertEquals(4, goods.getCount());
	}

	@Test
	public void theBuyButtonAddsToTheCartOrOpensSignIn() {
		JewelryActivity a = open();
		ListView list = refresh(a).getRefreshableView();
		GoodsAdapter goods = SearchActivityTest.adapter(list);
		waitFor(() -> goods.getCount() == 4);
		assertEquals("+购物车", ((TextView) goods.getView(0, null, list).findViewById(R.id.tv_search_buy)).getText().toString());
		// Before signing in, the buy button starts LoginActivity instead of adding to the cart.
		buy(goods, list, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		signIn("13800050001", "123456");
		// The same row, clicked after signing in, now adds its goods to the cart.
		buy(goods, list, 0);
		waitForToast("加入购物车成功");
		JSONObject cart = server.store.find("cart", "userid", "501");
		assertEquals("501", cart.getString("good_id"));
		// A first add makes a cart row with num "1".
		assertEquals("1", cart.getString("num"));
	}

	@Test
	public void withoutTheAdvertATapOpensTheTappedGoods() throws Exception {
		// A one-element array lets the lambda below hand back the activity it builds.
		JewelryActivity[] a = new JewelryActivity[1];
		// The activity is opened while the Advert_list call is made to fail, and the failure toast
		// is awaited inside that block.
		failing("Advert_list", () -> {
			a[0] = open();
			waitForToast("网络不稳定，请稍后再试！");
		});
		ListView list = refresh(a[0]).getRefreshableView();
		GoodsAdapter goods = SearchActivityTest.adapter(list);
		waitFor(() -> goods.getCount() == 4);
		// Only the pull-to-refresh header is left when the advert is missing.
		assertEquals(1, list.getHeaderViewsCount());
		// With one header, position 1 maps to goods index 0: 1 - 1 = 0, which is "501".
		list.performItemClick(null, 1, 0);
		assertEquals("501", shadowOf(a[0]).getNextStartedActivity().getStringExtra("GoodsDetails"));
	}
}
