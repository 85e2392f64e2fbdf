/*
 * Tests the street detail screen against the test server's store. open() starts the activity the
 * way a street list does and returns once the title is filled. The signed-in test reads the fields
 * and comments, likes twice and adds to the cart, then checks the store. The signed-out test
 * checks that both actions start LoginActivity and record nothing.
 */
package cn.melvirio.xiangzhizun.activity;

import static cn.melvirio.xiangzhizun.activity.GoodsDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class StreetDetailsActivityTest extends AppTest {

	/** Opens a street's detail as the street lists do, and waits for it to show. */
	static StreetDetailsActivity open(String streetId) {
		// 'Streetid' is the same extra that StreetGoodActivityTest expects on the intents the
		// street list starts.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreetDetailsActivity.class)
				.putExtra("Streetid", streetId);
		StreetDetailsActivity a = Robolectric.buildActivity(StreetDetailsActivity.class, intent).setup().get();
		// The title stays empty until the details are bound, so a non-empty title marks the load
		// as done.
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_details_title).length() > 0);
		return a;
	}

	private static String shown(StreetDetailsActivity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void showsTheStreetAndItsCommentsLikesOnceAndAddsItsGoodsToTheCart() throws Exception {
		signIn("13800060001", "123456");
		StreetDetailsActivity a = open("6004");
		assertEquals("金豆串手链", shown(a, R.id.tv_details_title));
		assertEquals("¥ 99.00", shown(a, R.id.tv_details_price));
		assertEquals("¥ 139.00", shown(a, R.id.tv_details_oldprice));
		assertEquals("金豆串手链，好物推荐。", shown(a, R.id.tv_details_content).trim());
		assertEquals("5颗星", shown(a, R.id.tv_details_stars));
		assertEquals("(2)", shown(a, R.id.tv_details_count));
		assertEquals("0", shown(a, R.id.tv_details_likes));
		ListView comments = (ListView) a.findViewById(R.id.lv_details_list);
		// The comments fill separately from the header fields. Exactly 2 are awaited, matching the
		// "(2)" count shown above.
		waitFor(() -> comments.getAdapter().getCount() == 2);
		View first = comments.getAdapter().getView(0, null, comments);
		assertEquals("小香", text(first, R.id.tv_street_name));
		assertEquals("小巧可爱，做工精细", text(first, R.id.tv_street_content));

		a.findViewById(R.id.fl_street_zan).performClick();
		waitForToast("点赞成功");
		// The like label changes only after the like request answers, so it is awaited rather than
		// asserted.
		waitFor(() -> shown(a, R.id.tv_details_likes).equals("1"));
		// the details load again and list their comments once
		deliverRequests();
		// The count is still 2 after the reload, so the reloaded comments are not appended to the
		// ones already listed.
		assertEquals(2, comments.getAdapter().getCount());
		a.findViewById(R.id.fl_street_zan).performClick();
		waitForToast("您已经点过赞了");
		assertEquals("1", shown(a, R.id.tv_details_likes));
		// Two clicks leave one entry in the street's likes array, and the label stays at 1.
		assertEquals(1, server.store.find("streets", "id", "6004").getJSONArray("likes").size());

		a.findViewById(R.id.tv_details_shopping).performClick();
		waitForToast("加入购物车成功");
		// The cart row found by userid 601 must hold good_id 601.
		assertEquals("601", server.store.find("cart", "userid", "601").getString("good_id"));
	}

	@Test
	public void signedOutTheLikeAndCartOpenSignInAndNothingIsRecorded() {
		StreetDetailsActivity a = open("6002");
		// Each button is clicked and checked on its own, so both must open the sign-in screen.
		for (int id : new int[] { R.id.fl_street_zan, R.id.tv_details_shopping }) {
			a.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(0, server.store.find("streets", "id", "6002").getJSONArray("likes").size());
		// Signed out, the user id reads as 0 (the default SettingActivityTest expects after
		// sign-out). No history row under 0 means the open was not recorded.
		assertNull(server.store.find("street_history", "user_id", "0"));
	}
}
