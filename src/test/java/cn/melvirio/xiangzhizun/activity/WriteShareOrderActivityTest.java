/*
 * Robolectric tests of writing a share order for a received prize. The first test starts from the
 * win list, follows its intent into write(), which opens the share screen, answers its camera
 * request with a 120x80 photo and types a title and a text. It then submits and checks the win
 * status, the stored share and its image, and that the share appears in the product's list of
 * share orders. The static Bimp lists are shared between the share screen and these tests, so they
 * are checked after the screen is destroyed. The second test submits offline and expects no
 * loading dialog left showing.
 */
package cn.melvirio.xiangzhizun.activity;

import static cn.melvirio.xiangzhizun.activity.DuobaoProductDetailActivityTest.rows;
import static cn.melvirio.xiangzhizun.activity.DuobaoProductDetailActivityTest.text;
import static cn.melvirio.xiangzhizun.activity.DuobaoReceiveAddressActivityTest.prize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.image.utils.Bimp;

public class WriteShareOrderActivityTest extends AppTest {

	@Test
	public void aReceivedPrizeIsSharedWithAPhotoAndShowsInTheShareOrders() throws Exception {
		signIn("13800080002", "123456");
		WinStateActivity s = Robolectric.buildActivity(WinStateActivity.class).setup().get();
		s.findViewById(R.id.rb_logistics_complete).performClick();
		// prize comes from another test class and finds the row for the given position and product
		// name.
		View received = prize(s, 2, "纯银锁骨链");
		assertEquals("立即晒单", text(received, R.id.tv_confirm_goods));
		received.findViewById(R.id.tv_confirm_goods).performClick();
		Intent toWrite = shadowOf(s).getNextStartedActivity();
		// The period id the win list passes on is the one the stored share must carry.
		assertEquals("8601", toWrite.getStringExtra("ProductPeriodId"));
		ActivityController<WriteShareOrderActivity> ctl = write(toWrite);
		WriteShareOrderActivity w = ctl.get();
		w.findViewById(R.id.btn_write_show_oreder_commit).performClick();
		waitFor(w::isFinishing);
		assertEquals("晒单成功!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Destroying the screen before the Bimp check lets the test see what remains in the static
		// lists after it is gone.
		ctl.pause().stop().destroy();
		// A WinStatus of 5 is the state the win must be in after sharing.
		assertEquals("5", server.store.find("treasure_wins", "Id", "8014").getString("WinStatus"));
		JSONArray shares = server.store.table("treasure_shares");
		// The newest share is the last row of the table.
		JSONObject share = shares.getJSONObject(shares.size() - 1);
		assertEquals("8601", share.getString("ProductPeriodId"));
		try (InputStream in = new URL(share.getJSONArray("Images").getJSONObject(0).getString("url")).openStream()) {
			// 120 is the width of the photo written in write(), so the image reached the server at
			// its full width.
			assertEquals(120, ImageIO.read(in).getWidth());
		}

		// it shows in the product's share orders
		Intent list = new Intent(RuntimeEnvironment.getApplication(), EveryOneShareOrderActivity.class).putExtra("productId", "8602");
		EveryOneShareOrderActivity e = Robolectric.buildActivity(EveryOneShareOrderActivity.class, list).setup().get();
		waitFor(() -> rows(e, R.id.mRefreshListView).getCount() == 1);
		View row = rows(e, R.id.mRefreshListView).getView(0, null, null);
		assertEquals("项链收到了", text(row, R.id.tv_show_order_title));
		assertEquals("夺宝乙", text(row, R.id.tv_show_order_item));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_thereImage).getVisibility());
		// The share screen must leave the static photo list empty, or the next screen would start
		// with this photo.
		assertTrue(Bimp.drr.isEmpty());
	}

	/** Opens the share screen and fills it in: a photo taken with the camera, a title and a text. */
	static ActivityController<WriteShareOrderActivity> write(Intent toWrite) throws Exception {
		ActivityController<WriteShareOrderActivity> ctl = Robolectric.buildActivity(WriteShareOrderActivity.class, toWrite).setup();
		WriteShareOrderActivity w = ctl.get();
		w.findViewById(R.id.iv_choose).performClick();
		// The photo menu is found as the newest view the window manager holds, then its first
		// button is clicked.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(w.getWindowManager())).getViews();
		windows.get(windows.size() - 1).findViewById(R.id.btn_pop_bottom_first).performClick();
		IntentForResult camera = shadowOf(w).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is simulated by writing a JPEG to the file the intent named as its output.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(w).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The screen is paused, stopped and brought back as it would be after the camera app
		// returns; the wait below expects the photo to be in Bimp.upload afterwards.
		ctl.pause().stop().restart().start().resume();
		// Exactly one photo is expected; a leftover from an earlier run would make this wait fail.
		waitFor(() -> Bimp.upload.size() == 1);
		((TextView) w.findViewById(R.id.et_write_show_order_feel)).setText("项链收到了");
		((TextView) w.findViewById(R.id.et_write_show_order_content)).setText("很细致，戴着很好看");
		return ctl;
	}

	@Test
	public void submittingOfflineLeavesNoLoadingDialog() throws Exception {
		ActivityController<WriteShareOrderActivity> ctl = write(new Intent(RuntimeEnvironment.getApplication(),
				WriteShareOrderActivity.class).putExtra("ProductPeriodId", "8601"));
		// Going offline only after the form is filled means only the submission fails.
		offline();
		ctl.get().findViewById(R.id.btn_write_show_oreder_commit).performClick();
		boolean loading = false;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Any ProgressDialog still showing counts as a leftover loading dialog.
			loading |= d instanceof ProgressDialog && d.isShowing();
		}
		ctl.pause().stop().destroy();
		// The assertion comes after destroy, so the screen is torn down whatever the result.
		assertFalse(loading);
	}
}
