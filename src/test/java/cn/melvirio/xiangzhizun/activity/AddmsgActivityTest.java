/*
 * Tests for posting to the community. The first picks photos through the album screens, drops one
 * in the photo preview, and checks the stored post and that its image URLs serve images. The
 * second checks that offline sends and failing server methods end without a progress dialog left
 * open, and that a later send still posts. Gallery and gallery() supply an in-memory media store
 * backed by real JPEG files, and windows() finds popups. Results between the separately built
 * activities are handed over with receiveResult, and a pause-to-resume cycle brings the post
 * screen back to the foreground.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.image.activity.AlbumActivity;
import cn.melvirio.xiangzhizun.utils.image.activity.ImageGridActivity;
import cn.melvirio.xiangzhizun.utils.image.activity.PhotoActivity;
import cn.melvirio.xiangzhizun.utils.image.utils.Bimp;

public class AddmsgActivityTest extends AppTest {

	/** The phone's media store: the rows that the camera added. */
	public static class Gallery extends ContentProvider {
		/**
		 * Every query serves only these four columns, in this order.
		 */
		private static final String[] COLUMNS = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		private final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection and order are ignored, so every query returns all inserted
			// rows.
			MatrixCursor c = new MatrixCursor(COLUMNS);
			for (ContentValues v : rows) {
				c.addRow(new Object[] { v.get(COLUMNS[0]), v.get(COLUMNS[1]), v.get(COLUMNS[2]), v.get(COLUMNS[3]) });
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// The returned Uri ends with the inserted _ID.
			return Uri.withAppendedPath(uri, values.getAsString(COLUMNS[0]));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Eleven photos in two folders: the files, and their rows in the media store. */
	private static void gallery(Activity aty) throws Exception {
		// Gallery is registered under the media store's authority, so queries of MediaStore reach
		// these rows.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		// Photos 1 to 10 go to bucket 11, Camera, and photo 11 goes to bucket 12, Screenshots. The
		// album therefore lists two buckets, and Camera counts 10.
		for (int i = 1; i <= 11; i++) {
			File f = new File(dir, i + ".jpg");
			// Real 120 by 80 JPEGs are written so the app can decode the paths it is given.
			ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "jpg", f);
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media._ID, i);
			v.put(MediaStore.Images.Media.BUCKET_ID, i < 11 ? 11 : 12);
			v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, i < 11 ? "Camera" : "Screenshots");
			v.put(MediaStore.Images.Media.DATA, f.getPath());
			aty.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
	}

	private static List<View> windows(Activity aty) {
		// These are the views added to the window manager, in order, so the last one is the popup
		// just opened.
		return ((ShadowWindowManagerImpl) Shadow.extract(aty.getWindowManager())).getViews();
	}

	@Test
	public void aPostWithTheMostPhotosPickedInTheAlbumOneDroppedInThePreview() throws Exception {
		// The post stored at the end carries this user's id, 703.
		signIn("13800070003", "123456");
		ActivityController<AddmsgActivity> ctl = Robolectric.buildActivity(AddmsgActivity.class).setup();
		AddmsgActivity add = ctl.get();
		gallery(add);
		// Sending with no text and no pictures is refused with a toast.
		add.findViewById(R.id.tv_title_bar_menu).performClick();
		assertEquals("请输入发布内容或添加图片", ShadowToast.getTextOfLatestToast());

		((TextView) add.findViewById(R.id.et_add_msg)).setText("新到的耳环");
		add.findViewById(R.id.tv_add_picture).performClick();
		List<View> views = windows(add);
		// The popup's second button opens the album for a result and allows 9 pictures.
		views.get(views.size() - 1).findViewById(R.id.btn_pop_bottom_second).performClick();
		IntentForResult toAlbum = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(9, toAlbum.intent.getIntExtra("COUNT", 0));

		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum.intent).setup().get();
		GridView buckets = album.findViewById(R.id.gv_album);
		assertEquals(2, buckets.getAdapter().getCount());
		// A row view is built straight from the adapter so its name and count can be read.
		View camera = buckets.getAdapter().getView(0, null, buckets);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.name)).getText().toString());
		assertEquals("10张", ((TextView) camera.findViewById(R.id.count)).getText().toString());
		buckets.performItemClick(camera, 0, 0);
		IntentForResult toGrid = shadowOf(album).getNextStartedActivityForResult();

		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, toGrid.intent).setup().get();
		GridView images = grid.findViewById(R.id.gv_album);
		assertEquals(10, images.getAdapter().getCount());
		// All ten photos are tapped; the toast shows the tenth was refused at the limit of 9.
		for (int i = 0; i < 10; i++) {
			images.getAdapter().getView(i, null, images).findViewById(R.id.image).performClick();
		}
		// Whatever the taps posted to the main looper runs before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		grid.findViewById(R.id.tv_title_bar_menu).performClick();
		assertTrue(grid.isFinishing());
		// Each result is handed back by hand, first from the grid to the album, which then
		// finishes, and then from the album to the post screen.
		shadowOf(album).receiveResult(toGrid.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		assertTrue(album.isFinishing());
		shadowOf(add).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		// Stopping and restarting the post screen brings it back to the foreground, so it shows
		// what was picked.
		ctl.pause().stop().restart().start().resume();

		add.findViewById(R.id.tv_add_picture).performClick();
		// With 9 already picked, adding more is refused.
		assertEquals("最多上传9张图片", ShadowToast.getTextOfLatestToast());
		// The upload list is waited for rather than read at once.
		waitFor(() -> Bimp.upload.size() == 9);
		GridView picked = add.findViewById(R.id.gv_add_picture);
		assertEquals(9, picked.getAdapter().getCount());
		// Tapping the second photo opens the preview at 2 of 9. Its menu button drops that photo,
		// leaving 2 of 8.
		picked.performItemClick(null, 1, 1);
		Intent toPhoto = shadowOf(add).getNextStartedActivity();
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, toPhoto).setup().get();
		TextView page = photo.findViewById(R.id.tv_photo_page);
		assertEquals("2/9", page.getText().toString());
		photo.findViewById(R.id.iv_bar_menu).performClick();
		assertEquals("2/8", page.getText().toString());
		photo.findViewById(R.id.tv_photo_ok).performClick();
		assertTrue(photo.isFinishing());
		// Back on the post screen, both its grid and the upload list hold 8.
		ctl.pause().stop().restart().start().resume();
		assertEquals(8, picked.getAdapter().getCount());
		assertEquals(8, Bimp.upload.size());
		// The send succeeds: the screen finishes with RESULT_OK and a success toast.
		add.findViewById(R.id.tv_title_bar_menu).performClick();
		waitFor(add::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		// The newest community row is this post, from user 703, with the typed text and 8 image
		// entries.
		JSONArray posts = server.store.table("community");
		JSONObject post = posts.getJSONObject(posts.size() - 1);
		assertEquals("703", post.getString("user_id"));
		assertEquals("新到的耳环", post.getString("tcontent"));
		JSONArray imgs = post.getJSONArray("image_list");
		assertEquals(8, imgs.size());
		for (int i = 0; i < 8; i++) {
			// Each original_path must serve an image that decodes with a positive width.
			String url = imgs.getJSONObject(i).getString("original_path");
			try (InputStream in = new URL(url).openStream()) {
				assertTrue(ImageIO.read(in).getWidth() > 0);
			}
		}
		// Bimp.drr is empty once the post is done.
		assertEquals(0, Bimp.drr.size());
	}

	/**
	 * Returns true while any shown ProgressDialog is still showing, which marks a send in
	 * progress.
	 */
	private static boolean publishing() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aPostThatFailsOrIsOfflineEndsItsDialogAndTheNextTryPosts() throws Exception {
		signIn("13800070003", "123456");
		ActivityController<AddmsgActivity> ctl = Robolectric.buildActivity(AddmsgActivity.class).setup();
		AddmsgActivity add = ctl.get();
		View send = add.findViewById(R.id.tv_title_bar_menu);
		// The current network is saved so it can be put back after each offline step.
		ConnectivityManager cm = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		offline();
		((TextView) add.findViewById(R.id.et_add_msg)).setText("新到的耳环");
		// While offline, the send stops before any progress dialog appears.
		send.performClick();
		assertFalse(publishing());
		shadowOf(cm).setActiveNetworkInfo(net);

		add.findViewById(R.id.tv_add_picture).performClick();
		List<View> views = windows(add);
		// The popup's first button starts the camera for a result with an output Uri. The test
		// writes the JPEG at that path itself and reports RESULT_OK.
		views.get(views.size() - 1).findViewById(R.id.btn_pop_bottom_first).performClick();
		IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Coming back to the foreground takes up the new photo, after which the upload list holds
		// one entry.
		ctl.pause().stop().restart().start().resume();
		waitFor(() -> Bimp.upload.size() == 1);

		// With community_addprice answering 500, the send must close its dialog and show the
		// failure toast.
		failing("community_addprice", () -> {
			send.performClick();
			waitFor(() -> !publishing());
		});
		assertEquals("发布失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		// The dialog must also close when Addcommunity fails; the toast is not checked here.
		failing("Addcommunity", () -> {
			send.performClick();
			waitFor(() -> !publishing());
		});
		// Offline again, the send must stop before any dialog is shown.
		offline();
		send.performClick();
		assertFalse(publishing());
		shadowOf(cm).setActiveNetworkInfo(net);
		// Back online, the send finishes the screen, and after the failed tries the stored post
		// carries the one photo exactly once.
		send.performClick();
		waitFor(add::isFinishing);
		JSONArray posts = server.store.table("community");
		assertEquals(1, posts.getJSONObject(posts.size() - 1).getJSONArray("image_list").size());
	}
}
