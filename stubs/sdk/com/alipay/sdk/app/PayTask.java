// Stand-in for Alipay's pay task (not served by Maven Central): see README, "stubs/".
// It answers unpaid (resultStatus 6001, the user left the payment) unless a test has called
// answerPaid(true); then it first posts the paid notice to the order's notify_url, as Alipay's
// server would, and answers 9000.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	private static final String TAG = "PayTask";
	private static volatile boolean paid;

	/** For tests only: whether the payments that follow are answered paid. */
	public static void answerPaid(boolean yes) {
		paid = yes;
	}

	/**
	 * The activity is ignored; Alipay's PayTask uses it to open its payment page.
	 */
	public PayTask(Activity activity) {
	}

	public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
		Log.i(TAG, "pay " + orderInfo);
		if (!paid) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		Map<String, String> order = new LinkedHashMap<>();
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
		while (m.find()) {
			order.put(m.group(1), m.group(2));
		}
		String notice = "trade_status=TRADE_SUCCESS&out_trade_no=" + enc(order.get("out_trade_no"))
				+ "&total_fee=" + enc(order.get("total_fee")) + "&trade_no=" + System.currentTimeMillis();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(notice.getBytes(StandardCharsets.UTF_8));
			}
			Log.i(TAG, "notify " + c.getResponseCode() + " " + new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			c.disconnect();
		} catch (IOException e) {
			Log.w(TAG, "notify failed", e);
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	private static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}
}
