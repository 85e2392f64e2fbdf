package cn.melvirio.xiangzhizun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.melvirio.xiangzhizun.activity.LoginActivity;
import standin.Server;

/** Base of the app's tests: the stand-in server runs, and replies are let through the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static Server server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = Server.start();
	}

	/** Lets Volley's replies through until the condition holds (at most 10 s). */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Signs in through LoginActivity, as a user does. */
	protected static void signIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_login_username)).setText(phone);
		((TextView) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
	}
}
