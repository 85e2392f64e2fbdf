/*
 * Tests paying an existing order through Alipay. PayTask.answerPaid switches the payment SDK's
 * answer between unpaid and paid, and the @After sets it back to unpaid so later tests start from
 * a failing payment. The order's status on the server changes from "1" to "2" only after a paid
 * answer.
 */
package cn.melvirio.xiangzhizun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.R;

public class PayCenterActivityTest extends AppTest {

	/**
	 * The order number and amount reach the screen only as intent extras.
	 */
	private static PayCenterActivity open(String orderNo, String amount) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCenterActivity.class)
				.putExtra("order_no", orderNo).putExtra("pay_amount", amount);
		return Robolectric.buildActivity(PayCenterActivity.class, intent).setup().get();
	}

	private static String status(String orderNo) {
		return server.store.find("orders", "order_no", orderNo).getString("status");
	}

	@After
	public void unpaidAgain() {
		PayTask.answerPaid(false);
	}

	@Test
	public void anUnpaidAnswerFailsThenAPaidAnswerPaysTheOrder() {
		signIn("13800040004", "123456");
		PayCenterActivity pay = open("XZ20240501000401", "89.00");
		pay.findViewById(R.id.ll_pay_alipay).performClick();
		waitForToast("支付失败");
		// A failed payment keeps the screen open and leaves the order status at "1".
		assertFalse(pay.isFinishing());
		assertEquals("1", status("XZ20240501000401"));

		// From here on the SDK reports success, so the same button now pays.
		PayTask.answerPaid(true);
		pay.findViewById(R.id.ll_pay_alipay).performClick();
		waitForToast("支付成功");
		waitFor(pay::isFinishing);
		assertEquals("2", status("XZ20240501000401"));

		// a paid order is not offered for payment again
		PayCenterActivity again = open("XZ20240501000401", "89.00");
		again.findViewById(R.id.ll_pay_alipay).performClick();
		// Paying the already-paid order again ends in the general network-error toast.
		waitForToast("网络出问题了,请重试");
	}

}
