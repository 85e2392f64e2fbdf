/*
 * Builds an Alipay order string from the caller's fields, runs PayTask on a new background thread
 * and posts the result string to a main-thread Handler. The handler reads resultStatus from the
 * result, shows a toast and calls one of the three listener methods. setOnAliPayResultListener
 * must be called before the result arrives, because the handler calls the listener directly.
 */
package cn.melvirio.xiangzhizun.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：拼好订单信息交给支付宝的PayTask（在子线程里），结果回到主线程告诉监听者
 */
public class AliPay {

	private Activity activity;
	private OnAliPayResultListener listener;

	/** 支付结果 */
	public interface OnAliPayResultListener {
		void paySuccess();

		void payError();

		void payWaiting();
	}

	/**
	 * Bound to the main looper, so the toasts and listener calls run on the UI thread whichever
	 * thread sends the message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			LogUtil.d("alipay result :: " + result, "");
			// 9000成功，8000等待支付宝确认，其他都是失败
			String resultStatus = getValue(result, "resultStatus");
			if (TextUtils.equals(resultStatus, "9000")) {
				AtyUtils.showShort(activity, "支付成功", false);
				listener.paySuccess();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				AtyUtils.showShort(activity, "支付结果确认中", false);
				listener.payWaiting();
			} else {
				AtyUtils.showShort(activity, "支付失败", false);
				listener.payError();
			}
		}
	};

	public AliPay(Activity activity) {
		this.activity = activity;
	}

	public void setOnAliPayResultListener(OnAliPayResultListener listener) {
		this.listener = listener;
	}

	/** 支付：标题、描述、金额（元）、订单号、支付宝异步通知的地址 */
	public void pay(String subject, String body, String price, String orderNo, String notifyUrl) {
		// Each value sits between double quotes and the pairs are joined by &; for example,
		// orderNo 123 gives out_trade_no="123".
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"" + "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\"" + "&total_fee=\"" + price + "\"" + "&notify_url=\"" + notifyUrl
				+ "\"" + "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends, which is why it runs off the
				// main thread.
				String result = new PayTask(activity).pay(orderInfo, true);
				// The handler ignores the what value 1 and reads only msg.obj.
				handler.obtainMessage(1, result).sendToTarget();
			}
		}).start();
	}

	/** 从 key={value};key={value} 形式的结果里取一个值 */
	private static String getValue(String result, String key) {
		// Worked example: for resultStatus={9000};memo={};result={x}, the first part matches, the
		// substring starts after "resultStatus={" (key length plus 2) and ends at the last },
		// giving 9000. A missing key returns "", which the handler treats as failure.
		for (String part : result.split(";")) {
			if (part.startsWith(key + "={")) {
				return part.substring(key.length() + 2, part.lastIndexOf("}"));
			}
		}
		return "";
	}
}
