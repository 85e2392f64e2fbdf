/*
 * Loads the signed-in user's coupons into a pull-to-refresh list and, when opened for picking,
 * returns the tapped coupon to the host activity. initData reads the stored user id and the "type"
 * and "price" arguments, then requestCouponData posts them with an MD5 token of the id. The result
 * filter parses the reply, appends to the shared dataBeans list and switches between the list and
 * the empty-record view. A pull to refresh empties dataBeans first, so each reply replaces what
 * was shown.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.CouponAdapter;
import cn.melvirio.xiangzhizun.bean.CouponBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCounponFragment extends BaseFragment {

	private List<CouponBean.DataBean> dataBeans = new ArrayList<>();
	private PullToRefreshListView listview;
	private CouponAdapter couponAdapter;
	/**
	 * Value of the "type" argument; it is sent as "State", and "1" turns item taps into coupon
	 * selection.
	 */
	private String requestType;
	/**
	 * Order price from the arguments; it is sent as "price", and 0 disables picking a coupon.
	 */
	private double price;
	private String userId;
	private LinearLayout ll_no_record;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_coupon, null);
	}

	@Override
	public void initViews(View view) {

		ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
		listview = (PullToRefreshListView) view.findViewById(R.id.listview);
		couponAdapter = new CouponAdapter(context, dataBeans);
		listview.setAdapter(couponAdapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing before the request makes a refresh show only freshly fetched coupons;
				// offline, the list simply stays empty.
				dataBeans.clear();
				couponAdapter.notifyDataSetChanged();
				if (AtyUtils.isConn(context)) {
					requestCouponData();
				} else {
					// No request starts on this branch, so the spinner begun by the pull must be
					// ended here.
					listview.onRefreshComplete();
					AtyUtils.showShort(context, "当前网络不可用", false);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TextUtils.equals(requestType, "1")) {
					if (price != 0) {
						// The pull-to-refresh list puts one header row before the data, so tap
						// position 1 maps to dataBeans index 0.
						CouponBean.DataBean coupon = dataBeans.get(position - 1);
						Intent intent = new Intent();
						intent.putExtra("Coupon", coupon);
						// The context is the host activity, which gets the coupon under "Coupon"
						// with RESULT_OK and is closed.
						context.setResult(Activity.RESULT_OK, intent);
						context.finish();
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		userId = (String) SpUtils.getData(context, "userid", "");
		requestType = getArguments().getString("type");
		price = getArguments().getDouble("price");
		if (AtyUtils.isConn(context)) {
			dataBeans.clear();
			requestCouponData();
		} else {
			AtyUtils.showShort(context, "当前网络状态不可用", false);
		}
	}

	private void requestCouponData() {
		ShowDialog("加载中...");
		Map<String, String> params = new HashMap<>();
		params.put("token", MD5.GetMD5Code(userId));
		params.put("uID", userId);
		params.put("State", requestType);
		// Price is sent as text, so 0 becomes "0.0".
		params.put("price", price + "");
		NetUtils.request(API.couponsto_list_URL, params, CouponBean.class, new ResultFilter() {
			@Override
			public String handle(String json) {
				// All parsing and view updates happen in this filter, which is why onSuccess below
				// is empty; the dialog and refresh are closed first on every reply.
				dismissDialog();
				listview.onRefreshComplete();
				LogUtil.d("josn :: " + json, "");
				if (TextUtils.isEmpty(json)) {
					AtyUtils.showShort(context, "获取数据失败,请重试", false);
				} else {
					CouponBean bean = JSON.parseObject(json, CouponBean.class);
					// Any code other than 200 shows the empty-record view rather than an error
					// message.
					if (200 == bean.code) {
						ll_no_record.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						dataBeans.addAll(bean.data);
						couponAdapter.notifyDataSetChanged();
					} else {
						ll_no_record.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}
				return null;
			}
		}, new ResultListener<CouponBean>() {
			@Override
			public void onSuccess(List<CouponBean> temp) {

			}

			@Override
			public void onFilterError(String result) {
				dismissDialog();
				listview.onRefreshComplete();
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				listview.onRefreshComplete();
				// Transport failures get a retry toast and log the error.
				AtyUtils.showShort(context, "获取数据失败,请重试", false);
				LogUtil.d("error : " + error.toString(), "");
			}
		});
	}

}
