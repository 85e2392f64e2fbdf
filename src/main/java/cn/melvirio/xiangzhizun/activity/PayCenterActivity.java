/*
 * Lets the user pay an order whose number and amount arrive as intent extras. Tapping the Alipay
 * row posts the order to the server, and a "200" reply hands the returned title, description,
 * price, order number and notify URL to AliPay. initData registers on the AliPay object built in
 * initViews, so initViews has to run first. payOrder relies on the order number and user id that
 * initData reads. AliPay reports back through the three listener methods, and a reported success
 * closes the page.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.alipay.AliPay;
import cn.melvirio.xiangzhizun.bean.DuobaoConfirmOrderBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.wxapi.WXPay;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付中心页面
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener, AliPay.OnAliPayResultListener{
	
	/**
	 * Read from the intent in initData and sent as order_no when paying.
	 */
	private String order_no;
	/**
	 * Read from the intent in initData; in this class it is only written to the log.
	 */
	private String pay_amount;
	private AliPay aliPay;
	private WXPay wxPay;

	/**
	 * Static, so one handler serves every instance; any message resets MainActivity.CODE to -1
	 * whatever its what value, and returning false lets the Handler's own handleMessage run as
	 * well.
	 */
	public static Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			MainActivity.CODE = -1;
			switch (msg.what) {
			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * Comes from SpUtils key "userid" with "" as default; sent both as rID and, hashed by MD5, as
	 * token.
	 */
	private String userId;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_pay_center);
	}

	@Override
	public void initViews() {
		findViewById(R.id.iv_pay_cancel).setOnClickListener(this);
		findViewById(R.id.ll_pay_alipay).setOnClickListener(this);
		findViewById(R.id.ll_pay_wxpay).setOnClickListener(this);
		
		// The result listener is attached later, in initData.
		aliPay = new AliPay(mActivity);
	}

	@Override
	public void initData() {
		aliPay.setOnAliPayResultListener(this);
		
		order_no = getIntent().getStringExtra("order_no");
		pay_amount = getIntent().getStringExtra("pay_amount");
		
		LogUtil.d("pay_amout "+pay_amount, "");
		LogUtil.d("order_no "+order_no, "");
		userId = (String) SpUtils.getData(mActivity, "userid", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pay_cancel:
			finish();
			break;
		case R.id.ll_pay_alipay://支付宝支付
			// Payment code 1 means Alipay; payOrder sends it as the "payment" parameter.
			payment = 1;
			payOrder();
			break;
		case R.id.ll_pay_wxpay://微信支付
			// The WeChat row records payment 2 and sets MainActivity.CODE to 0 but sends no
			// request here.
			MainActivity.CODE = 0;
			payment = 2;
			break;
		}
	}
	
	/**
	 * Stays -1 until a payment row is tapped; it is stringified for the request, so 1 becomes "1".
	 */
	private int payment = -1;
	/**
	 * 支付订单
	 */
	private void payOrder() {
		// When offline only a toast is shown; no dialog is opened, so nothing needs dismissing.
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("结算提交中...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(userId));
			params.put("rID", userId);
			params.put("order_no", order_no);
			params.put("payment", payment+"");
			// The filter gets the raw response body and does all the handling itself, returning
			// null on every path.
			NetUtils.request(API.pay_order_URL, params, DuobaoConfirmOrderBean.class, new ResultFilter() {
				
				@Override
				public String handle(String json) {
					// Dismissed first so the dialog closes whether the body is empty, succeeds or
					// fails.
					dismissDialog();
						LogUtil.d("json :: " + json, "");
						if (TextUtils.isEmpty(json)) {
							AtyUtils.showShort(mActivity, "网络出问题了", false);
							return null;
						}
						DuobaoConfirmOrderBean confirmOrderBean = JSON.parseObject(json, DuobaoConfirmOrderBean.class);
						// Only code "200" starts payment, and only the first element of data is
						// used; any other code shows a retry toast.
						if (confirmOrderBean.getCode().equals("200")) {//成功返回code为200
							
							List<DuobaoConfirmOrderBean.DataBean> data = confirmOrderBean.getData();
							DuobaoConfirmOrderBean.DataBean dataBean = data.get(0);
							
							String description = dataBean.getDescription();
							String notify_url = dataBean.getNotify_url();
							String ordernumber = dataBean.getOrdernumber();
							String payPrict = dataBean.getPayPrict();
							String title = dataBean.getTitle();
							// Arguments go in the order title, description, price, order number,
							// notify URL.
							aliPay.pay(title, description, payPrict, ordernumber, notify_url);
						}else{
							AtyUtils.showShort(mActivity, "网络出问题了,请重试", false);
						}
						
						return null;
				}
			}, new ResultListener<DuobaoConfirmOrderBean>() {

				
				// A filter error only closes the dialog and shows no message.
				@Override
				public void onFilterError(String result) {
					dismissDialog();
				}
				@Override
				public void onSuccess(List<DuobaoConfirmOrderBean> temp) {
				}

				@Override
				public void onError(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(mActivity, "网络出问题了", false);
					LogUtil.d("error :: " + error.toString(), "");
				}
			});
		}else {
			AtyUtils.showShort(mActivity, "当前网络不可用,请检查网络设置", false);
		}
	}
	
	/**
	 * Success closes this page; payError and payWaiting do nothing, so the page stays open for
	 * another try.
	 */
	@Override
	public void paySuccess() {
		finish();
	}
	
	@Override
	public void payError() {
		
	}
	
	@Override
	public void payWaiting() {
		
	}
}
