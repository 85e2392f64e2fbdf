package cn.melvirio.xiangzhizun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import an.melvirio.appoaframework.net.NetUtils;
import cn.melvirio.xiangzhizun.activity.LoginActivity;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import com.android.volley.RequestQueue;
import standin.Server;

/** Base of the app's tests: the stand-in server runs, and replies are let through the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Shared by all tests of a class and started once per class.
	 */
	protected static Server server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = Server.start();
	}

	/** Lets Volley's replies through until the condition holds (at most 10 s). */
	protected static void waitFor(BooleanSupplier done) {
		// The condition is checked only after the looper is idled, so posted replies run first.
		// Volley works on its own threads, so each round sleeps briefly. After 10 s the test
		// fails.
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

	/** Runs the steps while the server's method fails (answers 500). */
	protected static void failing(String method, Runnable steps) {
		server.failing.add(method);
		try {
			steps.run();
		} finally {
			// Runs even when a step fails, so later steps and tests see the method answering
			// normally again.
			server.failing.remove(method);
		}
	}

	/** Takes the device off the network (Robolectric resets it after the test). */
	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network. The caller can restore a saved network info.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		// Only the latest toast counts. An earlier toast with this text does not.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Signs in through LoginActivity, as a user does. */
	protected static void signIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_login_username)).setText(phone);
		((TextView) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Login finishes only on success, so a bad account times out here.
		waitFor(login::isFinishing);
	}

	/**
	 * Lets the app's requests still in flight be delivered before the next test: Volley holds a
	 * request back while one to the same URL is undelivered, and the main looper is emptied between
	 * tests.
	 */
	@After
	public void deliverRequests() throws Exception {
		// mCurrentRequests is Volley's set of requests added and not yet finished.
		Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
		current.setAccessible(true);
		// Both static queues of the app are drained.
		for (Class<?> c : new Class<?>[] { NetUtils.class, MyHttpUtils.class }) {
			Field queue = c.getDeclaredField("mRequestQueue");
			queue.setAccessible(true);
			Set<?> inFlight = (Set<?>) current.get(queue.get(null));
			waitFor(() -> {
				// Volley changes this set under its own lock from its threads.
				synchronized (inFlight) {
					return inFlight.isEmpty();
				}
			});
		}
	}
}
