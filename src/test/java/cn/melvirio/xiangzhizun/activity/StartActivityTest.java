/*
 * Follows the start path from the splash activity to the home tab. The splash animates its content
 * root, finishes and starts MainActivity. Built from that intent, the main screen must select its
 * first tab, hold MainFragment in the tab content and fill its recommended grid.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.TabWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.fragment.MainFragment;

public class StartActivityTest extends AppTest {

	@Test
	public void theSplashFadesInThenTheHomeTabOpens() {
		// The controller stops at resume, before visible(), so the animation is attached to the
		// root but has not run yet.
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).create().start().resume();
		StartActivity start = controller.get();
		Animation fade = ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0).getAnimation();
		assertFalse(fade.hasEnded());
		long shown = SystemClock.uptimeMillis();
		controller.visible(); // its frames are drawn until the fade-in ends
		assertTrue(fade.hasEnded());
		// Robolectric's clock moves as frames are drawn, so at least 2000 ms of it must pass
		// before the fade ends.
		assertTrue(SystemClock.uptimeMillis() - shown >= 2000);
		assertTrue(start.isFinishing());
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Building MainActivity from the captured intent replays exactly what the splash started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(0).isSelected());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MainFragment);
		GridView recommended = (GridView) main.findViewById(R.id.gv_main_tuijian);
		// The grid fills after setup returns, so the test waits for any row instead of asserting
		// at once.
		waitFor(() -> recommended.getAdapter().getCount() > 0);
	}
}
