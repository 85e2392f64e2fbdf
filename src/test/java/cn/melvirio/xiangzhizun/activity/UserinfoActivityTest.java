/*
 * Robolectric tests of the profile screen, each built on openProfile, which waits until the screen
 * shows the signed-in user's name from the server and, if asked, an avatar of a given width. The
 * tests edit the name and sex and save them, make the avatar upload fail in two ways, and feed the
 * screen the gallery and camera results that lead to the crop request. Options in the bottom popup
 * are clicked through choose. Results are checked against the users table of the fake server store
 * and the SpUtils preferences.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.SpUtils;

public class UserinfoActivityTest extends AppTest {

	/** Opens the profile as the app does and waits for the server's data and its avatar (of this width, if not 0). */
	static UserinfoActivity openProfile(String name, int avatarWidth) {
		// setup() takes the activity through create, start and resume, so its views exist and its
		// loads have started before the waits below.
		UserinfoActivity info = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
		TextView tvName = info.findViewById(R.id.et_userinfo_name);
		ImageView iv = info.findViewById(R.id.iv_userinfo_touxiang);
		// An avatarWidth of 0 skips the image check, so a caller that needs no avatar does not
		// wait for it; otherwise the cast expects the view to hold a BitmapDrawable once the
		// avatar is in.
		waitFor(() -> name.equals(tvName.getText().toString())
				&& (avatarWidth == 0 || ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == avatarWidth));
		return info;
	}

	/** Clicks an option of the PopBottom that is showing. */
	static void choose(int id) {
		// Only the application's latest popup window is searched, so call this right after the
		// click that opens the PopBottom; an older popup would otherwise get the click.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	private static JSONObject user(String id) {
		// Reads the server store rather than the screen, so assertions see what the server saved.
		return server.store.find("users", "id", id);
	}

	@Test
	public void showsTheUserAndSavesNameAndSex() {
		signIn("13800030001", "123456");
		// The test waits for the 8-pixel-wide avatar before editing, so the later save does not
		// race the first load.
		UserinfoActivity info = openProfile("资料三零一", 8);
		assertEquals("女", ((TextView) info.findViewById(R.id.tv_userinfo_sex)).getText().toString());
		TextView phone = info.findViewById(R.id.et_userinfo_phone);
		assertEquals("13800030001", phone.getText().toString());
		assertFalse(phone.isEnabled());

		((TextView) info.findViewById(R.id.et_userinfo_name)).setText("新名字");
		info.findViewById(R.id.ll_userinfo_sex).performClick();
		// The option the assertions below expect to set the sex to 男.
		choose(R.id.fl_first);
		info.findViewById(R.id.tv_title_bar_menu).performClick();
		// The store is read only after the screen finishes, which the assertions expect to happen
		// once the save has gone through.
		waitFor(info::isFinishing);
		assertEquals("新名字", user("301").getString("nick_name"));
		assertEquals("男", user("301").getString("sex"));
		assertEquals("新名字", SpUtils.getData(info, "NickName", ""));
	}

	@Test
	public void aFailedAvatarUploadOnSaveIsTold() {
		signIn("13800030001", "123456");
		UserinfoActivity info = openProfile(user("301").getString("nick_name"), 8);
		// Inside failing the save must show the generic failure toast instead of closing the
		// screen.
		failing("UPHeadPic", () -> {
			info.findViewById(R.id.tv_title_bar_menu).performClick();
			waitForToast("修改失败，请稍后再试！");
		});
		// the server refuses the upload: its message is shown
		JSONObject u = user("301");
		// With the user row gone the server answers with its own message; the finally block puts
		// the row back so later lookups through user("301") still work.
		server.store.table("users").remove(u);
		try {
			info.findViewById(R.id.tv_title_bar_menu).performClick();
			waitForToast("用户不存在");
		} finally {
			server.store.table("users").add(u);
		}
		// Neither failure may close the screen.
		assertFalse(info.isFinishing());
	}

	@Test
	public void aGalleryImageIsCroppedUploadedAndShown() throws Exception {
		signIn("13800030002", "123456");
		UserinfoActivity info = openProfile("头像三零二", 8);
		info.findViewById(R.id.iv_userinfo_touxiang).performClick();
		choose(R.id.fl_second);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// the gallery hands back a picture of 600x400
		File picture = new File(info.getExternalFilesDir(null), "picked.png");
		// The picture is deliberately not square, so the crop request below must ask for 300 on
		// its own terms, not copy the picture's size.
		BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillRect(0, 0, 600, 400);
		ImageIO.write(img, "png", picture);
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// the crop asks for a square of 300x300 of that picture, and returns it as a phone's crop does
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(300, crop.intent.getIntExtra("outputX", 0));
		Bitmap cropped;
		try (InputStream in = info.getContentResolver().openInputStream(crop.intent.getData())) {
			// Whatever the crop area, the bitmap is scaled to 300x300 and returned in the "data"
			// extra, like a phone's crop app.
			cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), 300, 300, true);
		}
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		info.findViewById(R.id.tv_title_bar_menu).performClick();
		waitFor(info::isFinishing);
		String url = user("302").getString("avatar");
		assertEquals(url, SpUtils.getData(info, "Avatar", ""));
		// The upload is read back from the URL stored in the user row; a width of 300 shows the
		// cropped bitmap was sent unscaled.
		assertEquals(300, ImageIO.read(new URL(url)).getWidth());

		// the profile opened again shows the uploaded avatar
		// (the image loader decodes it at half size for the 80dp view)
		openProfile("头像三零二", 150);
	}

	@Test
	public void aCameraPhotoGoesToTheCrop() throws Exception {
		signIn("13800030002", "123456");
		// Width 0: this test only needs the screen, not the avatar.
		UserinfoActivity info = openProfile("头像三零二", 0);
		info.findViewById(R.id.iv_userinfo_touxiang).performClick();
		choose(R.id.fl_first);
		IntentForResult capture = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// the camera writes the photo where it was asked to and returns no data
		Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
		// A null result Intent forces the screen to read the photo from the EXTRA_OUTPUT file it
		// asked for.
		shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, null);

		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		try (InputStream in = info.getContentResolver().openInputStream(crop.intent.getData())) {
			// 640 shows the crop is given the full camera photo, not a thumbnail.
			assertEquals(640, BitmapFactory.decodeStream(in).getWidth());
		}
		// return-data asks the crop to send the bitmap back in the result, the form the gallery
		// test returns it in.
		assertTrue(crop.intent.getBooleanExtra("return-data", false));
	}
}
