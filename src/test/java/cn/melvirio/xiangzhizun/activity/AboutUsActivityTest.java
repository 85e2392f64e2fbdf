/*
 * Opens the about screen with the intent that SettingActivityTest.openItem(1) builds and checks
 * its title bar.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class AboutUsActivityTest extends AppTest {

	@Test
	public void aboutUsOpensFromTheSettingsAndLoadsItsText() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, SettingActivityTest.openItem(1)).setup().get();
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title_bar_title)).getText().toString());
		// The test waits until the latest dialog has closed before checking for toasts.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// No toast at all means loading the text raised no message.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
