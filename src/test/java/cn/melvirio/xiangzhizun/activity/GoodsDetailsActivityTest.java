/*
 * Robolectric tests of the goods detail screen: its goods fields, its three content tabs, the cart
 * and collect buttons, and rebuilding the screen. The open helper starts the screen with a goods
 * id and waits for the network load, and tab digs out the view of whichever tab fragment is shown.
 * Signed-in tests check the result both on screen and in the fake server's store, so the badge and
 * collect label are compared with stored rows. Signed-out tests expect every guarded button to
 * start LoginActivity and to leave the store unchanged.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class GoodsDetailsActivityTest extends AppTest {

	/** Opens the detail page as the goods lists do, and waits for the goods to show. */
	static GoodsDetailsActivity open(String goodsId) {
		// The goods id travels under the "GoodsDetails" extra, the same key JewelryActivityTest
		// reads back from the intents its rows start.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
				.putExtra("GoodsDetails", goodsId);
		GoodsDetailsActivity a = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
		// setup() returns before the goods have loaded, so waiting for a non-empty title keeps
		// later assertions from reading empty views.
		waitFor(() -> text(a, R.id.tv_details_title).length() > 0);
		return a;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(GoodsDetailsActivity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Returns the root view of the fragment now shown in fl_details_content.
	 */
	private static View tab(GoodsDetailsActivity a) {
		// Idling the main looper first lets pending fragment transactions commit, so a tab
		// switched by a click is in the view tree before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// the support library wraps a fragment's view in a frame of its own
		ViewGroup frame = (ViewGroup) ((ViewGroup) a.findViewById(R.id.fl_details_content)).getChildAt(0);
		return frame.getChildAt(0);
	}

	@Test
	public void showsTheGoodsWithItsInformationParameterAndReviewTabs() {
		GoodsDetailsActivity a = open("401");
		assertEquals("足金转运珠手链", text(a, R.id.tv_details_title));
		assertEquals("足金999 约1.2克", text(a, R.id.tv_details_style));
		assertEquals("¥ 199.00", text(a, R.id.tv_details_price));
		assertEquals("¥ 299.00", text(a, R.id.tv_details_oldprice));
		assertEquals("¥ 199.00", text(a, R.id.tv_details_payprice));
		// The rating is a float, so it is compared within 0.01 rather than exactly.
		assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.rb_details_pingjia)).getRating(), 0.01);
		assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_details_top)).getAdapter().getCount());
		// Two indicator dots are expected, one for each of the two pager pages counted on the line
		// above.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.ll_details_points)).getChildCount());
		assertEquals("收藏", text(a, R.id.tv_details_shoucang));

		// Trimmed so that only the description text itself is compared.
		assertEquals("足金转运珠，红绳可调节。", ((TextView) tab(a)).getText().toString().trim());
		a.findViewById(R.id.btn_details_canshu).performClick();
		assertTrue(((TextView) tab(a)).getText().toString().contains("重量：约1.2克"));
		a.findViewById(R.id.btn_details_pinglun).performClick();
		ListView reviews = (ListView) tab(a);
		// Reviews load after the tab is switched, so the test waits for both rows before building
		// one.
		waitFor(() -> reviews.getAdapter().getCount() == 2);
		// A null convertView makes the adapter inflate a fresh row to read.
		View first = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("小香", text(first, R.id.tv_pinglun_name));
		assertEquals("成色很好，包装精致", text(first, R.id.tv_pinglun_content));
		assertEquals(5f, ((RatingBar) first.findViewById(R.id.rb_pinglun_xing)).getRating(), 0.01);
	}

	@Test
	public void aSignedInUserAddsToTheCartAndCollectsAndTheBadgeFollowsTheServer() {
		// Signing in before opening lets the screen show the signed-in state from its first load.
		signIn("13800040001", "123456");
		GoodsDetailsActivity a = open("401");
		ViewGroup box = (ViewGroup) a.findViewById(R.id.iv_shopping_details).getParent();
		// The badge is the second child of the cart icon's container, and it stays hidden while
		// the cart is empty.
		TextView badge = (TextView) box.getChildAt(1);
		assertEquals(View.GONE, badge.getVisibility());

		a.findViewById(R.id.tv_details_shopping).performClick();
		waitForToast("加入购物车成功");
		waitFor(() -> "1".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
		a.findViewById(R.id.tv_details_shopping).performClick();
		waitFor(() -> "2".equals(badge.getText().toString()));
		// Two clicks on the same goods leave a single cart row whose num is "2", not two rows.
		assertEquals("2", server.store.find("cart", "userid", "401").getString("num"));

		a.findViewById(R.id.tv_details_shoucang).performClick();
		waitForToast("收藏成功");
		assertEquals("已收藏", text(a, R.id.tv_details_shoucang));
		// A freshly opened screen also shows the goods as collected, so the label comes from the
		// server and not only from the clicked button.
		assertEquals("已收藏", text(open("401"), R.id.tv_details_shoucang));
		a.findViewById(R.id.tv_details_shoucang).performClick();
		waitForToast("取消收藏成功");
		assertEquals("收藏", text(a, R.id.tv_details_shoucang));
		assertNull(server.store.find("collections", "user_id", "401"));
	}

	@Test
	public void withoutSigningInTheCartCollectAndBuyButtonsOpenSignIn() {
		// Counted first so the end of the test can show that no collection row was added while
		// signed out.
		int collections = server.store.table("collections").size();
		GoodsDetailsActivity a = open("402");
		for (int id : new int[] { R.id.tv_details_shopping, R.id.tv_details_shoucang, R.id.tv_details_buy }) {
			a.findViewById(id).performClick();
			// getNextStartedActivity consumes the intent, so each pass of the loop checks only
			// what its own click started.
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(collections, server.store.table("collections").size());
	}

	@Test
	public void theScreenIsRecreatedOnEachTabAndShowsTheInformationAgain() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("GoodsDetails", "401");
		// The controller is kept because recreate() is called on it inside the loop.
		ActivityController<GoodsDetailsActivity> c = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup();
		for (int id : new int[] { R.id.btn_details_xinxi, R.id.btn_details_canshu, R.id.btn_details_pinglun }) {
			waitFor(() -> text(c.get(), R.id.tv_details_title).length() > 0);
			c.get().findViewById(id).performClick();
			// Called for its looper idle, so the clicked tab's fragment is committed before the
			// screen is recreated.
			tab(c.get());
			c.recreate(); // as after a rotation: the shown tab's fragment is rebuilt from its saved state
			waitFor(() -> text(c.get(), R.id.tv_details_title).length() > 0);
			// Whichever tab was clicked before the rebuild, the recreated screen shows the
			// information tab's text again.
			assertEquals("足金转运珠，红绳可调节。", ((TextView) tab(c.get())).getText().toString().trim());
		}
	}
}
