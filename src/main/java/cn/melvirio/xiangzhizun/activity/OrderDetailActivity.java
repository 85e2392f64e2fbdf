/*
 * Shows a single order fetched from the server and offers actions on it: cancel, pay, remind of
 * shipping, confirm receipt, view or write reviews, or go back to buy again. initData reads the
 * user id and order id, binds the list adapter and, when a network is available, shows one loading
 * dialog and sends two requests, one for the order and one for the service phone. Each request's
 * ResultFilter parses the JSON itself, and its listener only dismisses the dialog on failure. A
 * successful order response replaces dataBeans, refreshes the goods list, sets up the bottom
 * buttons by the first order's status, fills the summary and closes the dialog. Every action reads
 * the first element of dataBeans, so buttons act on that loaded order only.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.AboutBean;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.OrderBean;
import cn.melvirio.xiangzhizun.fragment.MyOrderFragment;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;
import cn.melvirio.xiangzhizun.weight.RoundImageView1_1;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_should_pay,tv_total_money,tv_reduce_money ,tv_order_number,tv_order_time,tv_order_name;
	private TextView  tv_service_phone,tv_order_phone,tv_order_address ,tv_bottom_left_btn,tv_bottom_right_btn,tv_bottom_right_buy_again;
	private NoScrollListView listView;
	/**
	 * Read from preferences with an empty-string default; every request sends it together with its
	 * MD5 as the token.
	 */
	private String userId;
	/**
	 * Replaced wholesale by the order response; the adapter reads this field directly, and all
	 * code uses only element 0.
	 */
	private List<OrderBean.DataBean> dataBeans=new ArrayList<>();
	private OrderDetailAdapter adapter;
	private String orderId;
	private LinearLayout ll_order_detail_bottom;
	private ScrollView scrollView;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_order_detail);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true,"订单详情", null, false, null);
		listView=(NoScrollListView) findViewById(R.id.lv_order_detail);
		tv_total_money = (TextView) findViewById(R.id.tv_total_price);
		tv_reduce_money = (TextView) findViewById(R.id.tv_reduce_money);
		tv_should_pay = (TextView) findViewById(R.id.tv_should_pay);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
		tv_bottom_left_btn = (TextView) findViewById(R.id.tv_bottom_left_btn);
		tv_bottom_right_btn = (TextView) findViewById(R.id.tv_bottom_right_btn);
		tv_bottom_right_buy_again=(TextView) findViewById(R.id.tv_bottom_right_buy_again);
		ll_order_detail_bottom=(LinearLayout) findViewById(R.id.ll_order_detail_bottom);
		scrollView=(ScrollView) findViewById(R.id.scrollview);
		
		
		tv_bottom_left_btn.setOnClickListener(this);
		tv_bottom_right_btn.setOnClickListener(this);
		tv_bottom_right_buy_again.setOnClickListener(this);

	}

	@Override
	public void initData() {
		userId = (String) SpUtils.getData(mActivity, "userid", "");
		// Order id passed by the caller under the "orderId" extra; it is sent as the "orderid"
		// parameter of the detail request.
		orderId = getIntent().getStringExtra("orderId");
		
		// The adapter is bound before any data arrives; getCount returns 0 while dataBeans is
		// empty, so the list starts blank.
		adapter=new OrderDetailAdapter();
		listView.setAdapter(adapter);

		// Both requests share the single dialog opened here; it closes on the success path in
		// updataBottomData, or on a failure callback of either request.
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("加载中...");
			initRequestData();
			getServerPhone();
		}else {
			AtyUtils.showShort(mActivity, "当前网络不可用", false);
			// Without a network the whole content and the bottom bar stay hidden, and nothing is
			// retried.
			ll_order_detail_bottom.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}

	}
	/**
	 * Fetches the text shown as the customer service phone; the "typ" value selects which entry
	 * the about endpoint returns.
	 */
	private void getServerPhone() {
		Map<String,String> params=new HashMap<>();
		params.put("typ", "4");
		NetUtils.request(API.about_URL, params, AboutBean.class, new ResultFilter() {
			
			@Override
			public String handle(String json) {
				if (TextUtils.isEmpty(json)) {
					AtyUtils.showShort(mActivity, "获取客服电话失败", false);
				}else {
					AboutBean bean = JSON.parseObject(json, AboutBean.class);
					if (bean.code==200) {
						// Takes the about text of the first data entry, so a 200 response with an
						// empty list would throw here.
						String about = bean.data.get(0).about;
						// Html.fromHtml renders the number in the highlight colour after a plain
						// label.
						tv_service_phone.setText(Html.fromHtml("客服电话: <font color=#F7B81B>"+about+"</font>"));
						
					}else {
						AtyUtils.showShort(mActivity, "获取客服电话失败", false);
					}
				}
				return null;
			}
		}, new ResultListener<AboutBean>() {

			@Override
			public void onSuccess(List<AboutBean> temp) {
				
			}
			@Override
			public void onError(VolleyError error) {
				// Dismisses the shared loading dialog, so a failure here can close it while the
				// order request is still running.
				dismissDialog();
				AtyUtils.showShort(mActivity, "网络出问题了", false);
			}
			@Override
			public void onFilterError(String result) {
				dismissDialog();
			}
		});
	}
	

	private void initRequestData() {
		Map<String,String> params=new HashMap<>();
		// Token is the MD5 of the user id; with no stored user the hash of the empty string is
		// sent.
		params.put("token", MD5.GetMD5Code(userId));
		params.put("uID", userId);
		params.put("orderid", orderId);
		NetUtils.request(API.orer_count_URL, params, OrderBean.class, new ResultFilter() {
			
			@Override
			public String handle(String json) {
				LogUtil.d("json :: "+json, "");
				if (TextUtils.isEmpty(json)) {
					AtyUtils.showShort(mActivity, "网络出问题了,请重试", false);
				}else {
					OrderBean bean = JSON.parseObject(json, OrderBean.class);
					if (bean.code==200) {
						ll_order_detail_bottom.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.VISIBLE);
						// The new list replaces the old one, and notifyDataSetChanged makes the
						// adapter recount the goods of the first order.
						dataBeans = bean.data;
						adapter.notifyDataSetChanged();
						
						// Both calls read element 0, so a 200 response with an empty data list
						// would throw before the dialog is dismissed.
						updateBottomButton(dataBeans.get(0));
						updataBottomData();
					}else {
						AtyUtils.showShort(mActivity, "获取数据失败,请重试", false);
					}
					
				}

				return null;
			}
		}, new ResultListener<OrderBean>() {

			@Override
			public void onSuccess(List<OrderBean> temp) {
				
			}
			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				
				AtyUtils.showShort(mActivity, "网络出问题了,请检查网络设置", false);
			}
			@Override
			public void onFilterError(String result) {
				dismissDialog();
			}
		});
	}
	/**
	 * Sets the bottom buttons from the order's status string. For example, status "3" hides the
	 * left and buy-again buttons and relabels the right one "确认收货", which onClick then maps to
	 * commitReceivedOrder. Unmatched statuses only hide the left button.
	 */
	protected void updateBottomButton(OrderBean.DataBean dataBean) {
		if ("1".equals(dataBean.status)) {
			tv_bottom_left_btn.setVisibility(View.VISIBLE);
			tv_bottom_right_buy_again.setVisibility(View.GONE);
			tv_bottom_right_btn.setVisibility(View.VISIBLE);

		}else if ("2".equals(dataBean.status)){
			tv_bottom_left_btn.setVisibility(View.GONE);
			tv_bottom_right_btn.setVisibility(View.VISIBLE);
			tv_bottom_right_buy_again.setVisibility(View.GONE);
			tv_bottom_right_btn.setText("提醒发货");
		}else if ("3".equals(dataBean.status)){
			tv_bottom_left_btn.setVisibility(View.GONE);
			tv_bottom_right_btn.setVisibility(View.VISIBLE);
			tv_bottom_right_buy_again.setVisibility(View.GONE);
			tv_bottom_right_btn.setText("确认收货");
		}else if ("4".equals(dataBean.status)) {
			// For status "4" the whole bottom bar is hidden, so no bottom action is reachable.
			ll_order_detail_bottom.setVisibility(View.GONE);
		}else if("7".equals(dataBean.status)){
			// Only the label changes here; onClick switches on this text to open the review
			// screen.
			tv_bottom_left_btn.setText("查看评价");
		}else {
			tv_bottom_left_btn.setVisibility(View.GONE);
		}
	}
	/**
	 * Fills the price summary and delivery details from the first order and then closes the
	 * loading dialog, which ends the success path of the order request.
	 */
	protected void updataBottomData() {
		OrderBean.DataBean dataBean = dataBeans.get(0);
		tv_total_money.setText("¥ "+dataBean.order_amount);
		tv_reduce_money.setText("-¥ "+dataBean.pay_coup);
		tv_should_pay.setText("¥ "+dataBean.real_amount);
		
		tv_order_number.setText("订单号码: "+dataBean.order_no);
		tv_order_time.setText("订单时间: "+dataBean.add_time);
		tv_order_name.setText("收货姓名: "+dataBean.accept_name);
		tv_order_phone.setText("收货电话: "+dataBean.mobile);
		// Area and address are joined with no separator.
		tv_order_address.setText("收货地址: "+dataBean.area + dataBean.address);
		
		dismissDialog();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bottom_left_btn:
			TextView tv_left=(TextView) v;
			// The left and right buttons dispatch on their current label, so the texts set in
			// updateBottomButton decide which action runs.
			String leftButtonText=tv_left.getText().toString().trim();
			if ("取消订单".equals(leftButtonText)) {//取消订单
				cancelOrder();
			}else if("查看评价".equals(leftButtonText)){
				//跳转到评价展示
				Intent lookEvaluate=new Intent(mActivity, MyAssessActivity.class);
				// Passes the order's Id under the key "orerId" as spelled here.
				lookEvaluate.putExtra("orerId",dataBeans.get(0).Id);
				startActivity(lookEvaluate);
			}
			
			break;
		case R.id.tv_bottom_right_btn:
			TextView tv_right=(TextView) v;
			String rightButtonText=tv_right.getText().toString().trim();
			if ("去支付".equals(rightButtonText)) {
				//到支付中心
				
				Intent go_pay=new Intent(mActivity, PayCenterActivity.class);
				go_pay.putExtra("order_no", dataBeans.get(0).order_no);
				go_pay.putExtra("pay_amount", dataBeans.get(0).real_amount);
				startActivity(go_pay);
				// This screen closes after starting payment, so going back does not return to it.
				finish();
				
			}else if ("提醒发货".equals(rightButtonText)) {
				
				AtyUtils.showShort(mActivity, "提醒发货", false);
				
			}else if ("确认收货".equals(rightButtonText)) {
				
				
				AtyUtils.showShort(mActivity, "确认收货", false);
				//请求接口,传入token,rID, orderid
				commitReceivedOrder();
				
				
			}
			
			
			break;
		case R.id.tv_bottom_right_buy_again:
			// Sets the static flag on MyOrderFragment before closing this screen.
			MyOrderFragment.changeFlage=1;
			finish();
			break;
		// Review buttons inside list rows route here because getView registers this activity as
		// their listener.
		case R.id.tv_assess://点击评价按钮,携带所点击商品的信息
			
			
			// The tag holds the row position set in getView, used to index the first order's goods
			// list.
			int  tag=(Integer) v.getTag();
			OrderBean.DataBean.OrdersGoodsBean ordersGoodsBean = dataBeans.get(0).orders_goods.get(tag);//获取点击的商品
			
			Intent assess=new Intent(mActivity, AssessActivity.class);
			assess.putExtra("goodInfo", ordersGoodsBean);//订单里商品的信息
			startActivity(assess);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 确认收货
	 */
	private void commitReceivedOrder() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("提交中...");
			Map<String,String> params=new HashMap<>();
			params.put("token", MD5.GetMD5Code(userId));
			
			params.put("rID", userId);
			// Confirming receipt sends order_no as "orderid", whereas cancelOrder sends the
			// order's Id under the same key.
			params.put("orderid", dataBeans.get(0).order_no);
			
			NetUtils.request(API.update_order_URL, params, Bean.class, new ResultFilter() {
					
				@Override
				public String handle(String json) {
					// The dialog is closed before the result is checked, so it ends on every
					// parsed reply, whether the operation succeeded or not.
					dismissDialog();
					
					if (TextUtils.isEmpty(json)) {
						AtyUtils.showShort(mActivity, "网络出问题了,请重试", false);
					}else {
						Bean bean = JSON.parseObject(json, Bean.class);
						if (bean.getCode()==200) {
							AtyUtils.showShort(mActivity, "确认收货成功", false);
							// On success the screen closes; nothing here reloads the order.
							finish();
						}else {
							AtyUtils.showShort(mActivity, "确认收货失败,请重试", false);
						}
					}
					
					return null;
				}
			}, new ResultListener<Bean>() {

				@Override
				public void onSuccess(List<Bean> temp) {
					
				}
				@Override
				public void onError(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(mActivity, "网络出问题了,请重试", false);
				}
				@Override
				public void onFilterError(String result) {
					dismissDialog();
				}
			});
			
		}else {
			AtyUtils.showShort(mActivity, "当前网络不可用", false);
		}
	}
	
	private void cancelOrder() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("提交中...");
			Map<String, String> params = new HashMap<>();
			params.put("token", MD5.GetMD5Code(userId));
			params.put("rID", userId);
			// Uses the order's Id, the same value passed to the review screen.
			params.put("orderid", dataBeans.get(0).Id);
			NetUtils.request(API.delete_order_URL, params, Bean.class,
					new ResultFilter() {

						@Override
						public String handle(String json) {
							dismissDialog();
							if (TextUtils.isEmpty(json)) {
								AtyUtils.showShort(mActivity, "网络出问题了", false);
							} else {
								Bean bean = JSON.parseObject(json, Bean.class);
								if (bean.getCode() == 200) {
									AtyUtils.showShort(mActivity, "订单取消成功",false);
									finish();
								} else {
									AtyUtils.showShort(mActivity, "订单取消失败,请重试", false);
								}
							}
							return null;
						}
					}, new ResultListener<Bean>() {

						@Override
						public void onSuccess(List<Bean> temp) {
							
						}

						@Override
						public void onError(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "网络出问题了", false);
						}

						@Override
						public void onFilterError(String result) {
							dismissDialog();
						}
					});
		}else {
			AtyUtils.showShort(mActivity, "当前网络状态不可用,请检查网络设置", false);
		}
	}
	
	
	private class OrderDetailAdapter extends BaseAdapter{

		//条目数为订单里商品的个数
		@Override
		public int getCount() {
			// Rows are the goods of the first order only; for example one order with three goods
			// gives three rows, and no order gives zero.
			return dataBeans.size()!=0 ? dataBeans.get(0).orders_goods.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so rows are never
			// reused.
			View view = View.inflate(mActivity, R.layout.item_my_order_list_2, null);
			RoundImageView1_1  iv_product_icon=(RoundImageView1_1) view.findViewById(R.id.iv_product_icon);
			TextView  tv_title=(TextView) view.findViewById(R.id.tv_title);
			TextView tv_price=(TextView) view.findViewById(R.id.tv_price);
			TextView  tv_old_price=(TextView) view.findViewById(R.id.tv_old_price);
			TextView  tv_product_count=(TextView) view.findViewById(R.id.tv_product_count);
			TextView  tv_buy_again=(TextView) view.findViewById(R.id.tv_buy_again);
			TextView  tv_assess=(TextView) view.findViewById(R.id.tv_assess);
			
			
			OrderBean.DataBean.OrdersGoodsBean goodsBean = dataBeans.get(0).orders_goods.get(position);
			
			ImageLoader.getInstance().displayImage(goodsBean.img_url, iv_product_icon,AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			
			tv_title.setText(goodsBean.goods_title);
			tv_price.setText(goodsBean.real_price);
			tv_old_price.setText(goodsBean.goods_price);
			tv_product_count.setText("x"+goodsBean.quantity);
			
			// Review buttons appear only for status "4" or "7"; other statuses hide them.
			if ("4".equals(dataBeans.get(0).status)||"7".equals(dataBeans.get(0).status)) {
				tv_assess.setVisibility(View.VISIBLE);
				// The row position stored here is what onClick reads back to find the goods item.
				tv_assess.setTag(position);
				tv_assess.setOnClickListener(OrderDetailActivity.this);
			}else {
				tv_assess.setVisibility(View.GONE);
			}
			tv_buy_again.setVisibility(View.GONE);
			// Strikes through the original price shown beside the paid price.
			tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			return view;
		}
		
	}

}
