/*
 * Tests buying slots in a treasure round. The order screen is reached from a round's detail, slots
 * are added with the plus button, and Alipay payment is driven through PayTask.answerPaid, which
 * the @After resets to unpaid. Results are checked against the server's treasure_joins,
 * treasure_rounds and treasure_wins tables. The post helper calls the server over HTTP directly to
 * act as another client or as the payment notification.
 */
package cn.melvirio.xiangzhizun.activity;

import static cn.melvirio.xiangzhizun.activity.DuobaoProductDetailActivityTest.next;
import static cn.melvirio.xiangzhizun.activity.DuobaoProductDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class PayOrderActivityTest extends AppTest {

	@After
	public void unpaidAgain() {
		PayTask.answerPaid(false);
	}

	/** The order screen of a round, opened from its detail as a signed-in user does. */
	private static PayOrderActivity order(String roundId) {
		DuobaoProductDetailActivity d = DuobaoProductDetailActivityTest.open(roundId);
		// The bottom bar appears only once the round has loaded, so clicking before that could do
		// nothing.
		waitFor(() -> d.findViewById(R.id.ll_botem).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.button1).performClick();
		// next returns the activity the detail started, built from its intent.
		return next(d, PayOrderActivity.class);
	}

	/** Adds slots to the one first offered, then pays with Alipay. */
	private static void pay(PayOrderActivity p, int more) {
		// Each plus click adds one slot to the starting one, up to the slots left in the round.
		for (int i = 0; i < more; i++) {
			p.findViewById(R.id.iv_jia).performClick();
		}
		p.findViewById(R.id.ll_payorder_ali).performClick();
		// A payment method must be chosen before confirming; without one the screen only shows a
		// toast.
		p.findViewById(R.id.btn_payorder_ok).performClick();
	}

	/** A user's numbers in a round, as the server has them. */
	private static List<String> numbers(String user, String roundId) {
		StringBuilder nums = new StringBuilder();
		for (Object o : server.store.table("treasure_joins")) {
			JSONObject j = (JSONObject) o;
			if (j.getString("PersonalId").equals(user) && j.getString("ProductPeriodId").equals(roundId)) {
				// Matching rows are joined with commas and then split, so a row whose JoinNums
				// holds several comma-separated numbers adds each one. For example,
				// "10000001,10000002" and "10000003" give three entries.
				nums.append(nums.length() == 0 ? "" : ",").append(j.getString("JoinNums"));
			}
		}
		// Splitting an empty string would give [""], so no matches returns an empty list instead.
		return nums.length() == 0 ? Collections.<String>emptyList() : Arrays.asList(nums.toString().split(","));
	}

	/** A call to the stand-in server, as another phone or Alipay's server makes it. */
	private static JSONObject post(String method, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		// kv alternates names and values, and an odd count throws at kv[i + 1]. Only the values
		// are URL-encoded in UTF-8.
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		// The method name is appended to the service path under server.base.
		HttpURLConnection c = (HttpURLConnection) new URL(server.base + "Xzz_Server.asmx/" + method).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// try-with-resources closes the stream so the body is complete before the response is
		// read.
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The whole response body is parsed as one JSON object. An error status makes
		// getInputStream throw.
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void anUnpaidJoinGivesNoNumbersAPaidOneGivesTheNextNumbers() {
		signIn("13800080001", "123456");
		PayOrderActivity p = order("8201");
		// Round 8201 needs 20 joins and has 15 left.
		assertEquals("总需人次20，剩余15人次", text(p, R.id.tv_payorder_content));
		p.findViewById(R.id.btn_payorder_ok).performClick();
		assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
		pay(p, 2);
		// One starting slot plus two clicks makes 3 slots, priced ¥ 3.
		assertEquals("¥ 3", text(p, R.id.tv_payorder_price));
		waitForToast("支付失败");
		// The failed payment adds nothing, so the user still has the 5 numbers held before.
		assertEquals(5, numbers("801", "8201").size());

		PayTask.answerPaid(true);
		// Confirming again retries the same order, now with a paid answer.
		p.findViewById(R.id.btn_payorder_ok).performClick();
		waitForToast("支付成功");
		waitFor(p::isFinishing);
		PayResultActivity result = next(p, PayResultActivity.class);
		result.findViewById(R.id.btn_go_to_record).performClick();
		assertEquals(JoinRecordActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

		// the user's numbers now run on with the next three
		Intent mine = new Intent(result, JoinNumberActivity.class).putExtra("Id", "801").putExtra("productPeriodId", "8201");
		JoinNumberActivity numbers = Robolectric.buildActivity(JoinNumberActivity.class, mine).setup().get();
		GridView grid = numbers.findViewById(R.id.noscrollGridview);
		waitFor(() -> grid.getAdapter() != null);
		// The 5 earlier numbers plus 3 new ones give 8. The eighth, at index 7, is 10000008, so
		// numbers continue in sequence.
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("10000008", ((TextView) grid.getAdapter().getView(7, null, grid)).getText().toString());
	}

	@Test
	public void buyingTheLastSlotsDrawsTheRoundAndOpensTheNext() {
		signIn("13800080001", "123456");
		PayOrderActivity p = order("8102");
		PayTask.answerPaid(true);
		// no more than the 3 slots left can be chosen
		pay(p, 5);
		assertEquals("¥ 3", text(p, R.id.tv_payorder_price));
		waitFor(p::isFinishing);
		// The user already held three numbers and gets the last three, 10000008 to 10000010,
		// rather than the six asked for.
		assertEquals(Arrays.asList("10000001", "10000002", "10000003", "10000008", "10000009", "10000010"), numbers("801", "8102"));

		JSONObject round = server.store.find("treasure_rounds", "Id", "8102");
		String win = round.getString("WinNum");
		String winner = round.getString("WinPersonalId");
		// The drawn number must be one of the winner's own numbers in the round.
		assertTrue(numbers(winner, "8102").contains(win));
		JSONObject record = null;
		// Every win is scanned and the last one for round 8102 is kept.
		for (Object o : server.store.table("treasure_wins")) {
			if ("8102".equals(((JSONObject) o).getString("ProductPeriodId"))) {
				record = (JSONObject) o;
			}
		}
		assertNotNull(record);
		assertEquals(winner, record.getString("PersonalId"));
		assertEquals("1", record.getString("WinStatus"));

		// the drawn round counts down to its announcement and leads to round 3, all slots free
		DuobaoProductDetailActivity d = DuobaoProductDetailActivityTest.open("8102");
		// The ll_go bar shows once the detail has loaded the drawn round.
		waitFor(() -> d.findViewById(R.id.ll_go).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, d.findViewById(R.id.dao_time).getVisibility());
		d.findViewById(R.id.btn_go_to_buy).performClick();
		DuobaoProductDetailActivity nextRound = next(d, DuobaoProductDetailActivity.class);
		// The next round's detail loads asynchronously, so the test waits for it to show period 3.
		waitFor(() -> "商品期数: 3".equals(text(nextRound, R.id.tv_product_goon_per)));
		assertEquals("剩余10人次", text(nextRound, R.id.text_low));
	}

	@Test
	public void slotsSoldMeanwhileRefuseALargerJoin() throws Exception {
		signIn("13800080001", "123456");
		PayOrderActivity p = order("8402");
		// another user buys all but one slot, and pays
		JSONObject o = post("Personal06AddOrder", "token", "", "uId", "803", "proid", "8402", "num", "99", "payType", "1")
				.getJSONArray("data").getJSONObject(0);
		// 99 slots come to 9900.00, so each slot in this round costs 100.00.
		assertEquals("9900.00", o.getString("price"));
		// A successful trade notification for that order pays it, leaving one slot in the round.
		assertEquals(200, post("duobao_alipay_notify", "trade_status", "TRADE_SUCCESS", "out_trade_no", o.getString("ordernumber"),
				"total_fee", "9900.00", "trade_no", "1").getIntValue("code"));
		// This user now asks for two slots while only one remains.
		pay(p, 1);
		waitForToast("产品剩余人次不足");
		// The refused join records no numbers for the user.
		assertTrue(numbers("801", "8402").isEmpty());
	}
}
