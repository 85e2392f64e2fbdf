/*
 * Checks the latest-announcements grid. A round still counting down shows a ticking timer, a drawn
 * round shows its winner, join count and announcement time, and clicking a row starts that round's
 * detail screen. Each test builds the activity with Robolectric and waits for the adapter to fill
 * from the server. Time is moved by idling the main looper. Rows are found through
 * TreasureActivityTest.row, and open clicks a row and returns the intent it started.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class NewAnnounceActivityTest extends AppTest {

	/**
	 * The cast throws ClassCastException if the id inside the row is not a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void drawnRoundsShowTheirWinnerAndTheOneAboutToBeAnnouncedCountsDown() {
		NewAnnounceActivity a = Robolectric.buildActivity(NewAnnounceActivity.class).setup().get();
		GridView grid = a.findViewById(R.id.noScrollrefreshgridview);
		// Rows arrive asynchronously, so the test blocks until at least five rounds are bound
		// before looking any up.
		waitFor(() -> grid.getAdapter().getCount() >= 5);

		View counting = TreasureActivityTest.row(grid, R.id.tv_desc, "纯银耳钉");
		// Idling runs the timer updates already posted, so the first value is on screen before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, counting.findViewById(R.id.ll_time).getVisibility());
		assertEquals(View.GONE, counting.findViewById(R.id.ll_complete_message).getVisibility());
		String left = text(counting, R.id.timer_text_view);
		// The remaining time must be fixed-width HH:MM:SS with hours 00 to 10: "09:59:58" matches,
		// "11:00:00" does not.
		assertTrue(left, left.matches("(0\\d|10):\\d\\d:\\d\\d"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A plain string comparison orders these like times because the format is fixed-width.
		// After two seconds "09:59:58" becomes "09:59:56", which compares lower.
		assertTrue(text(counting, R.id.timer_text_view).compareTo(left) < 0);

		View drawn = TreasureActivityTest.row(grid, R.id.tv_desc, "足金金条20克");
		assertEquals(View.GONE, drawn.findViewById(R.id.ll_time).getVisibility());
		assertEquals("中奖者: 夺宝乙", text(drawn, R.id.tv_winner_name));
		assertEquals("本期夺宝: 100人次", text(drawn, R.id.tv_alljoinnumber));
		assertEquals("揭晓时间: 2024-06-03 12:00:00", text(drawn, R.id.tv_open_time));

		// a round opens its detail
		Intent detail = open(a, "足金金条20克");
		assertEquals(DuobaoProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The round's id travels as a string extra.
		assertEquals("8401", detail.getStringExtra("productId"));

		// the round counting down: its detail counts down too
		DuobaoProductDetailActivity d = Robolectric.buildActivity(DuobaoProductDetailActivity.class,
				open(a, "纯银耳钉")).setup().get();
		// The detail fetches its round first, so the test waits until a time with a colon has been
		// written.
		waitFor(() -> DuobaoProductDetailActivityTest.text(d, R.id.dao_time_text).contains(":"));
		String before = DuobaoProductDetailActivityTest.text(d, R.id.dao_time_text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(DuobaoProductDetailActivityTest.text(d, R.id.dao_time_text).compareTo(before) < 0);
	}

	@Test
	public void aRowBoundAgainCountsOnAndTheRowGivenBackStops() {
		NewAnnounceActivity a = Robolectric.buildActivity(NewAnnounceActivity.class).setup().get();
		GridView grid = a.findViewById(R.id.noScrollrefreshgridview);
		waitFor(() -> grid.getAdapter().getCount() >= 5);
		ListAdapter rows = grid.getAdapter();
		int p = 0;
		while (!"纯银耳钉".equals(text(rows.getView(p, null, grid), R.id.tv_desc))) {
			p++;
		}
		View first = rows.getView(p, null, grid);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String left = text(first, R.id.timer_text_view);
		// the list gives the row back to show the same round again
		View again = rows.getView(p, first, grid);
		shadowOf(Looper.getMainLooper()).idle();
		// The rebound row must not show a later time than the one read before rebinding.
		assertTrue(text(again, R.id.timer_text_view) + " after " + left, text(again, R.id.timer_text_view).compareTo(left) <= 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A second later, the originally returned row must still read left, so its old timer no
		// longer writes to it.
		assertEquals(left, text(first, R.id.timer_text_view));
	}

	/** Clicks the round with this title, as a user does; the detail screen that it starts. */
	private static Intent open(NewAnnounceActivity a, String title) {
		GridView grid = a.findViewById(R.id.noScrollrefreshgridview);
		// Every row is checked, so two rows with the same title would each be clicked.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (title.equals(text(v, R.id.tv_desc))) {
				grid.performItemClick(v, i, i);
			}
		}
		// Returns null when no row matched, since nothing was started.
		return shadowOf(a).getNextStartedActivity();
	}
}
