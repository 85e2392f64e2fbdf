/*
 * Shows an order-confirmation page for cart items passed in the intent under "shopping", lets the
 * user pick a delivery address and a coupon, and submits the order. The cart total (price) is
 * computed once in initData. setPrice derives the payable total (allPrice) from that total and a
 * coupon amount, and every coupon change goes back through setPrice. The default address and the
 * number of usable coupons are fetched over the network, and the address and coupon pickers report
 * back through onActivityResult with request codes 0 and 1. confirmOrder checks allPrice, the
 * address and the list, posts the order, and on success passes the order number and amount to
 * PayCenterActivity and closes this page.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ConfirmOrderAdapter;
import cn.melvirio.xiangzhizun.bean.AddressBean;
import cn.melvirio.xiangzhizun.bean.ConfirmOrderBean;
import cn.melvirio.xiangzhizun.bean.CouponBean;
import cn.melvirio.xiangzhizun.bean.ShoppingCar;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.ShoppingManager;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单界面
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

	/** 焦点布局 */
	private LinearLayout ll_focus;
	/** 地址信息 */
	private TextView tv_confirm_addname, tv_confirm_addtel;
	private TextView tv_confirm_add1, tv_confirm_add2;

	/** 购物车列表数据 */
	private NoScrollListView lv_confirm_order;
	private ConfirmOrderAdapter confirmOrderAdapter;
	/** 留言信息 */
	private EditText et_confirm_msg;

	/** 优惠券信息 */
	private TextView tv_confirm_coupon;
	/**
	 * price1 shows the goods total, price2 the coupon discount, and price3 and allprice both show
	 * the payable total.
	 */
	private TextView tv_confirm_price1, tv_confirm_price2, tv_confirm_price3,
			tv_confirm_allprice;

	/** 参数 */
	private double price;
	/**
	 * Size of the last successful usable-coupon list. It stays 0 if that request fails, which
	 * keeps the coupon picker closed.
	 */
	private int couponCount;
	/**
	 * Payable amount after the coupon, rounded to two decimals and sent as the order's price.
	 */
	private double allPrice;
	/**
	 * Id of the chosen coupon, 0 when none is chosen, sent as coupid.
	 */
	private int couponId;
	private String addressId;
	private CouponBean.DataBean coupon;
	/**
	 * Stays null until the default address loads or the user picks one, and confirmOrder refuses
	 * to submit while it is null.
	 */
	private AddressBean.DataBean address;
	/** 购物车列表 **/
	private ArrayList<ShoppingCar.DataBean> shopping;
	/** userid */
	private String userId;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_confirm_order);
	}

	@Override
	public void initViews() {

		/** 购物车数据 */
		shopping = (ArrayList<ShoppingCar.DataBean>) getIntent()
				.getSerializableExtra("shopping");
		AtyUtils.initTitleBar(mActivity, true, "确认订单", "", false, null);
		/** 选择收货地址 */
		findViewById(R.id.ll_confirm_address).setOnClickListener(this);
		ll_focus = (LinearLayout) findViewById(R.id.ll_focus);
		/** 地址信息 */
		tv_confirm_addname = (TextView) findViewById(R.id.tv_confirm_addname);
		tv_confirm_addtel = (TextView) findViewById(R.id.tv_confirm_addtel);
		tv_confirm_add1 = (TextView) findViewById(R.id.tv_confirm_add1);
		tv_confirm_add2 = (TextView) findViewById(R.id.tv_confirm_add2);
		/** 购物车物品列表 */
		lv_confirm_order = (NoScrollListView) findViewById(R.id.lv_confirm_order);
		/** 留言信息 */
		et_confirm_msg = (EditText) findViewById(R.id.et_confirm_msg);

		/** 优惠券信息 */
		findViewById(R.id.ll_confirm_coupon).setOnClickListener(this);
		tv_confirm_coupon = (TextView) findViewById(R.id.tv_confirm_coupon);
		tv_confirm_price1 = (TextView) findViewById(R.id.tv_confirm_price1);
		tv_confirm_price2 = (TextView) findViewById(R.id.tv_confirm_price2);
		tv_confirm_price3 = (TextView) findViewById(R.id.tv_confirm_price3);
		tv_confirm_allprice = (TextView) findViewById(R.id.tv_confirm_allprice);
		/** 确认 */
		findViewById(R.id.tv_confirm_ok).setOnClickListener(this);

		/** 设置购物车数据 */
		confirmOrderAdapter = new ConfirmOrderAdapter(mActivity, shopping);
		lv_confirm_order.setAdapter(confirmOrderAdapter);
		// 设置Focus
		setFocus();
	}

	@Override
	public void initData() {
		// User id saved in preferences, or an empty string if absent. It is later sent as rID and,
		// MD5-hashed, as the token.
		userId = (String) SpUtils.getData(mActivity, "userid", "");
		/** 购物车价格 */
		price = ShoppingManager.getShoppingListPrice(shopping);
		/** 设置地址信息 */
		getDefautAddress();
		/** 设置价格 */
		setPrice(price, 0);
		/** 获取可用优惠券数量 */
		getCouponCount();
	}

	/** 获取默认地址 **/
	private void getDefautAddress() {
		// When offline, nothing is loaded and address stays null until the user picks one.
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.user_address_list_URL,
					API.getUseridMap(), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("购物车列表-->", response);
							AddressBean addBean = JSON.parseObject(response,
									AddressBean.class);
							// Only code 200 is handled. Every entry whose defaul is exactly "True"
							// is applied, so if several are marked, the last one in the list wins.
							if (addBean.getCode() == 200) {
								List<AddressBean.DataBean> adds = addBean.getData();
								for (int i = 0; i < adds.size(); i++) {
									AddressBean.DataBean add = adds.get(i);
									if (TextUtils.equals(add.defaul, "True")) {
										address = add;
										setAddress(address);
									}
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.showShort(mActivity, "网络出问题了", false);
						}
					});
		} else
			AtyUtils.setNetworkMethod(mActivity);
	}

	/** 设置地址信息 **/
	private void setAddress(AddressBean.DataBean address) {
		if (address != null) {
			tv_confirm_addname.setText(address.name);
			tv_confirm_addtel.setText(address.modil);
			tv_confirm_add1.setText(address.area);
			tv_confirm_add2.setText(address.addres);
		}
	}

	/** 设置价格并计算 **/
	private void setPrice(double goodsPrice, double couponPrice) {
		// The goods and coupon amounts are shown as raw doubles; only the payable total is
		// rounded.
		tv_confirm_price1.setText("¥ " + goodsPrice);
		tv_confirm_price2.setText("-¥ " + couponPrice);
		// The subtraction is done in double and then rounded half up to two places, e.g. 0.3 - 0.1
		// gives 0.19999999999999998, shown as 0.2. A coupon worth more than the goods gives a
		// negative total, which confirmOrder rejects.
		allPrice = new BigDecimal(goodsPrice - couponPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		tv_confirm_price3.setText("¥ " + allPrice);
		tv_confirm_allprice.setText("¥ " + allPrice);
	}

	/** 获取及可用优惠券数量 **/
	private void getCouponCount() {
		if (AtyUtils.isConn(mActivity)) {
			// Asks for coupons usable against the cart total; only the size of the returned list
			// is kept.
			MyHttpUtils.request(API.couponsto_list_URL,
					API.couponsto_list("1", "" + price),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("可用优惠券列表-->", response);
							CouponBean couponBean = JSON.parseObject(response,
									CouponBean.class);
							if (couponBean.code == 200) {
								List<CouponBean.DataBean> dataCoupon = couponBean.data;
								couponCount = dataCoupon.size();
								tv_confirm_coupon.setText(dataCoupon.size()
										+ "张可用");
							}
						}
					}, new Response.ErrorListener() {
						// A failure is ignored, so couponCount keeps its previous value (0 on
						// first load).
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
		} else
			AtyUtils.setNetworkMethod(mActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The picked address comes back in onActivityResult under request code 0.
		case R.id.ll_confirm_address:// 选择地址
			Intent addressIntent = new Intent(mActivity,
					ManagerAddressActivity.class);
			addressIntent.putExtra("isCoins", true);
			startActivityForResult(addressIntent, 0);
			break;
		case R.id.ll_confirm_coupon:// 选择优惠券
			if (couponCount > 0) {
				Intent coupontIntent = new Intent(mActivity,
						CouponActivity.class);
				coupontIntent.putExtra("price", price);
				startActivityForResult(coupontIntent, 1);
				// Clears the coupon before the picker returns, so backing out of the picker leaves
				// no coupon applied and the full price shown.
				couponId = 0;
				setPrice(price, 0);
			} else
				AtyUtils.showShort(mActivity, "当前无可用优惠券！", false);
			break;
		case R.id.tv_confirm_ok:// 确认订单
			confirmOrder();
			break;
		}
	}

	/** 确认订单 **/
	private void confirmOrder() {
		// Checks run in this order and only the first failing one shows a message. allPrice <= 0
		// also catches a coupon worth as much as the goods or more.
		if (allPrice <= 0)
			AtyUtils.showShort(mActivity, "应付总额需大于0元", false);
		else if (address == null)
			AtyUtils.showShort(mActivity, "请选择收货地址", false);
		else if (shopping.size() == 0)
			AtyUtils.showShort(mActivity, "没有添加任何商品", false);
		else if (AtyUtils.isConn(mActivity)) {
			ShowDialog("提交中...");
			/** sending data **/
			String carlistid = "";
			String typ = "1";
			String num = "0";

			// 判断是点击Item进入的
			if (shopping.get(0).getId().equals("-1")) {
				carlistid = shopping.get(0).getGood_id();
				typ = "2";
				num = "1";
			}
			// 获取购物车的ID
			else
				for (int i = 0; i < shopping.size(); i++) {
					if (i == 0)
						carlistid = shopping.get(0).getId();
					else
						carlistid = carlistid + "," + shopping.get(i).getId();
				}

			LogUtil.d("car id:::" + carlistid, "");

			Map<String, String> params = new HashMap<String, String>();
			// token is the MD5 of the user id, while rID is the plain id.
			params.put("token", MD5.GetMD5Code(userId));
			params.put("rID", userId);
			params.put("carlistid", carlistid);
			params.put("typ", typ);// 购物车提交是1 详情是2
			params.put("price", "" + allPrice);
			params.put("num", num);
			params.put("coupid", "" + couponId);
			params.put("acceptid", address.Id);
			params.put("mark", et_confirm_msg.getText().toString().trim());
			/** sending data **/
			NetUtils.request(API.order_add_URL, params, ConfirmOrderBean.class,
					new ResultFilter() {

						@Override
						public String handle(String json) {
							// The reply is parsed here in the filter, and onSuccess is left empty.
							// The dialog from ShowDialog is dismissed before anything else.
							dismissDialog();
							LogUtil.d("json ::: " + json, "");
							if (TextUtils.isEmpty(json))
								AtyUtils.showShort(mActivity, "网络出问题了,请重试",
										false);
							// 成功
							else {
								ConfirmOrderBean confirmOrderBean = JSON
										.parseObject(json,
												ConfirmOrderBean.class);
								// Only the first data entry is read for the order number and
								// amount. finish closes this page, so going back from the pay page
								// does not return to it.
								if (confirmOrderBean.code == 200) {
									String order_no = confirmOrderBean.data
											.get(0).order_no;
									String pay_amount = confirmOrderBean.data
											.get(0).pay_amount;
									Intent intent = new Intent(mActivity,
											PayCenterActivity.class);
									intent.putExtra("order_no", order_no);
									intent.putExtra("pay_amount", pay_amount);
									startActivity(intent);
									finish();
								} else {
									// Any other code shows the server's message and keeps the page
									// open for another try.
									AtyUtils.showShort(mActivity,
											confirmOrderBean.message, false);
								}
							}
							return null;
						}
					}, new ResultListener<ConfirmOrderBean>() {

						@Override
						public void onFilterError(String result) {
							dismissDialog();
						}

						@Override
						public void onSuccess(List<ConfirmOrderBean> temp) {
						}

						// 请求失败
						@Override
						public void onError(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "网络出问题了", false);
						}
					});
		} else
			AtyUtils.showShort(mActivity, "当前网络不用,请检查网络设置", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are applied only for RESULT_OK with data. A cancelled coupon pick changes
		// nothing here, but onClick has already cleared the coupon.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 0:// 选择收货地址
				// Replacing address here also lets confirmOrder pass its address check.
				address = (AddressBean.DataBean) data.getSerializableExtra("Address");
				addressId = address.Id;
				setAddress(address);
				break;
			case 1:// 选择优惠券
				coupon = (CouponBean.DataBean) data
						.getSerializableExtra("Coupon");
				couponId = coupon.Id;
				// coupon.price must be a numeric string, since Double.parseDouble throws
				// NumberFormatException otherwise. The discount is always taken from the original
				// cart total, never from an earlier discounted total.
				setPrice(price, Double.parseDouble(coupon.price));
				break;
			default:
				break;
			}
		}
	}

	/** 设置Focus **/
	private void setFocus() {
		ll_focus.requestFocus();
		ll_focus.setFocusable(true);
		ll_focus.setFocusableInTouchMode(true);
	}
}
