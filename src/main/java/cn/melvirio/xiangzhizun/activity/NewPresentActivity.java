/*
 * Shows the new-user gift screen: an advert carousel at the top and a list of coupons the user
 * claims by tapping. initViews builds an empty coupon list and its adapter. initData then sets the
 * tap handler and starts two independent requests, one for the carousel and one for the coupons.
 * The coupon reply replaces the listPresent field and hands it to the adapter, so the tap handler,
 * which reads that field, indexes the list on screen. A tap posts the coupon id and shows the
 * server's message.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ZmAdapter;
import cn.melvirio.xiangzhizun.adapter.ZmHolder;
import cn.melvirio.xiangzhizun.bean.Advert;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.Coupon;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class NewPresentActivity extends BaseActivity {

	private ListView lv_newpresent;
	/**
	 * Adverts from the last successful carousel reply, used only to build the carousel view.
	 */
	private List<Advert.DataBean> listPhoto;
	/**
	 * Coupons on screen. getCouponList replaces this wholesale, so taps look it up through the
	 * field, not through a captured reference.
	 */
	private List<Coupon.DataBean> listPresent;
	private CouponAdapter couponAdapter;
	private FrameLayout fl_newpresent;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_newpresent);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "新人礼包", "", false, null);

		fl_newpresent = (FrameLayout) findViewById(R.id.fl_newpresent);
		lv_newpresent = (ListView) findViewById(R.id.lv_newpresent);
		listPresent = new ArrayList<Coupon.DataBean>();
		couponAdapter = new CouponAdapter(mActivity, listPresent);
		lv_newpresent.setAdapter(couponAdapter);
		lv_newpresent.setSelector(getResources().getDrawable(android.R.color.transparent));
	}

	@Override
	public void initData() {
		lv_newpresent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addCoupon(listPresent.get(position).getId());

			}
		});
		getPhoto();
		getCouponList();
	}

	/**
	 * 轮播
	 */
	private void getPhoto() {
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.Advert_list_URL, API.Advert_list("2"), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.i("轮播列表-->", response);
					Advert advert = JSON.parseObject(response, Advert.class);
					if (advert.getCode() == 200) {
						listPhoto = advert.getData();
						// Each successful reply adds a new carousel view to the frame. Nothing
						// here removes an earlier one.
						View view = AtyUtils.initAdvert(mActivity, listPhoto);
						fl_newpresent.addView(view);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	/**
	 * 领取优惠券
	 */
	private void addCoupon(String Coupid) {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在领取优惠券，请稍后...");
			MyHttpUtils.request(API.Coup_add_URL, API.Coup_add(Coupid), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.i("领取优惠券-->", response);
					dismissDialog();
					Bean bean = JSON.parseObject(response, Bean.class);
					// The server's message is shown whatever the code, so success and refusal both
					// appear as the same kind of toast.
					AtyUtils.showShort(mActivity, bean.getMessage(), false);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(mActivity, "领取失败，请稍后再试！", false);
				}
			});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	/**
	 * 获取优惠券列表
	 */
	private void getCouponList() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在加载优惠券，请稍后...");
			MyHttpUtils.request(API.Coup_list_URL, API.Coup_list("2"), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.i("新手优惠券-->", response);
					dismissDialog();
					Coupon coupon = JSON.parseObject(response, Coupon.class);
					if (coupon.getCode() == 200) {
						// A reply without code 200 leaves the current list and adapter as they
						// were. The dialog is closed either way.
						listPresent = coupon.getData();
						couponAdapter.setList(listPresent);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	/**
	 * 优惠券适配器
	 */
	private class CouponAdapter extends ZmAdapter<Coupon.DataBean> {

		public CouponAdapter(Context mContext, List<Coupon.DataBean> list) {
			super(mContext, list);
		}

		@Override
		public void setList(List<Coupon.DataBean> list) {
			// After the base setList, notifyDataSetChanged redraws the rows from the new list.
			super.setList(list);
			notifyDataSetChanged();
		}

		@Override
		public int setLayout() {
			return R.layout.item_newpresent;
		}

		@Override
		public void init(ZmHolder zmHolder, Coupon.DataBean t) {
			TextView tv_present_price = (TextView) zmHolder.getView(R.id.tv_present_price);
			TextView tv_present_content = (TextView) zmHolder.getView(R.id.tv_present_content);
			// The price is parsed as a double and cut to a whole number, so "19.90" shows as 19.
			// Text that is not a number makes Double.parseDouble throw.
			int price = (int) Double.parseDouble(t.getPrice());
			tv_present_price.setText(price + "");
			// getMePrice is shown as the order total from which the coupon can be used.
			tv_present_content.setText("订单满" + t.getMePrice() + "元即可使用");
		}
	}
}
