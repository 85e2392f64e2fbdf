/*
 * Robolectric tests of the settings screen: the cache-size label and clear-cache row, and signing
 * out. Each check reads what the activity leaves behind: label text, the cache directory, shared
 * preferences through SpUtils, the latest toast and log lines. openItem builds its own settings
 * screen, clicks one list row and returns the intent that click starts.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.SpUtils;

public class SettingActivityTest extends AppTest {

	/** Clicks a row of the settings list: the intent of the screen it opens. */
	static Intent openItem(int position) {
		// A fresh activity is built on every call. The result is the next activity it started, or
		// null when the click starts none.
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView lv = set.findViewById(R.id.lv_set_list);
		// performItemClick needs a row view, so the adapter builds the row at that position with
		// no convertView. The position also serves as the row id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return shadowOf(set).getNextStartedActivity();
	}

	@Test
	public void theCacheSizeShowsAndClearingEmptiesIt() throws Exception {
		// 4096 bytes are written under the cache dir before the activity is built, so the size
		// label computed at setup cannot read zero.
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "uil-images");
		cache.mkdirs();
		Files.write(new File(cache, "img").toPath(), new byte[4096]);
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView size = set.findViewById(R.id.tv_delete_cache);
		assertNotEquals("0.0Byte", size.getText().toString());

		set.findViewById(R.id.ll_delete_cache).performClick();
		assertEquals("0.0Byte", size.getText().toString());
		// Clearing removes every entry of the cache dir, including the subdirectory created above,
		// not only the file inside it.
		assertEquals(0, set.getCacheDir().list().length);
		// A second click, made while the cache is already empty, is checked only through the text
		// of the latest toast.
		set.findViewById(R.id.ll_delete_cache).performClick();
		assertEquals("已清除全部缓存!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signOutClearsTheUserAndThePushAlias() {
		signIn("13800030001", "123456");
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Logs are cleared after setup so that the alias check below sees only lines written by
		// the sign-out click.
		ShadowLog.clear();
		set.findViewById(R.id.btn_exit).performClick();
		assertTrue(set.isFinishing());
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", SpUtils.getData(set, "userid", "0"));
		assertEquals(false, SpUtils.getData(set, "isLogin", false));
		// Only the prefix of a JPushInterface log message is checked, not the alias value that
		// follows it.
		assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.startsWith("alias= ")));
	}
}
