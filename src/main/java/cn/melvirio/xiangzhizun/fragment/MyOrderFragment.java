/*
 * Lists the user's orders of one status in a pull-to-refresh list, paging through the order list
 * endpoint 13 orders at a time. The status comes from the "type" argument and the user id from
 * SpUtils. Pulling down reloads page 1, pulling up fetches the next page, and each resume reloads
 * page 1 behind a progress dialog. Replies are parsed and applied to orderDatas inside the request
 * filter: page 1 replaces the list and later pages extend it. Row buttons find their order through
 * the view tag and open order detail or the review screen, or close the host activity and ask
 * MeFragment to return home.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.MyAssessActivity;
import cn.melvirio.xiangzhizun.activity.MyOrderActivity;
import cn.melvirio.xiangzhizun.activity.OrderDetailActivity;
import cn.melvirio.xiangzhizun.adapter.MyOrderAdapter;
import cn.melvirio.xiangzhizun.bean.OrderBean;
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

/**
 * 我的订单 fragment
 */
public class MyOrderFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshListView listView;
	private LinearLayout ll_no_record;
	/**
	 * 1-based page number sent to the server; refresh and onResume reset it to 1, and loadMore
	 * advances it before requesting.
	 */
	private int pageIndex = 1;
	/**
	 * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
	 * rather than replaced.
	 */
	private List<OrderBean.DataBean> orderDatas = new ArrayList<OrderBean.DataBean>();
	private MyOrderAdapter adapter;
	/**
	 * Static, so another screen can set it to 1; the next resume then sets MeFragment.flag and
	 * closes MyOrderActivity.
	 */
	public static int changeFlage = -1;
	private String requestType;
	private String userId;
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return  inflater.inflate(R.layout.fragment_my_order,null);
	}

	@Override
	public void initViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
		ll_no_record.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		
		// BOTH enables pull-down and pull-up, which the listener below maps to refresh and
		// loadMore.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
		adapter = new MyOrderAdapter(context,orderDatas);
		adapter.setOnClickListener(this);
		listView.setAdapter(adapter);
		//刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadMore();
			}
		});
	}
	
	/**
	 * 刷新，重新获取第一页数据
	 */
	private void refresh(){
		if(AtyUtils.isConn(context)){
			pageIndex=1;
			requestData();
		}else{
			AtyUtils.showShort(context,"当前网络不可用", false);
			// No request is sent here, so onRefreshComplete has to be called directly or the pull
			// indicator keeps spinning.
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * 获取更多数据。即下一页数据。
	 */
	private void loadMore(){
		if (AtyUtils.isConn(context)) {
			pageIndex++;
			requestData();
		} else {
			AtyUtils.showShort(context,"当前网络不可用", false);
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (changeFlage == 1) {
			MeFragment.flag = 1;
			changeFlage = -1;
			MyOrderActivity activity = (MyOrderActivity)getActivity();
			activity.finish();
		}
		// Reloads page 1 on every resume, so coming back from order detail shows updated statuses.
		if (AtyUtils.isConn(context)) {
			ShowDialog("加载中,请稍后...");
			pageIndex = 1;
			requestData();
		} else {
			AtyUtils.showShort(context,"当前网络不可用,请检查网络设置", false);	
		}	
	}

	@Override
	public void initData() {
		// Requires arguments holding a "type" value; it is sent as the status filter with every
		// request.
		requestType = getArguments().getString("type");
		userId = (String) SpUtils.getData(context, "userid", "");
	}
	
	@Override
	public void onClick(View v) {
		//item点击事件都需要区分点击是哪一行
		int currTag = (int) v.getTag(); 
		
		// The adapter must tag each clickable view with its row index into orderDatas; a missing
		// tag throws when unboxed to int.
		OrderBean.DataBean dataBean = orderDatas.get(currTag);
		
		
		String orderId = dataBean.Id;
		Intent orderDetailIntent = null;
		switch (v.getId()) {
		case R.id.rl_order_state://整行点击都去往详情界面
			orderDetailIntent = new Intent(context,OrderDetailActivity.class);
			orderDetailIntent.putExtra("orderId", orderId);
			startActivity(orderDetailIntent);
			break;
		case R.id.tv_buy_again://再次购买，关闭当前界面并回到主页
			closeAndChaneTab();
			break;
		case R.id.tv_go_pay://立即付款,直接跳转订单详情界面
			LogUtil.d("curr tag ::"+currTag,"");
			Intent go_pay = new Intent(context,OrderDetailActivity.class);
			go_pay.putExtra("orderId", orderId);
			startActivity(go_pay);
			break;
		case R.id.tv_wait_pay://等待收货按钮,点击进入详情界面
			LogUtil.d("curr tag ::"+currTag,"");
			Intent intent = new Intent(context,OrderDetailActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			break;
		case R.id.tv_look_evaluate://查看评价按钮，点击查看我的评价
			Intent lookEvaluate = new Intent(context,MyAssessActivity.class);
			// Passed under the key "orerId"; the receiving screen has to read that same key.
			lookEvaluate.putExtra("orerId", orderId);
			startActivity(lookEvaluate);
			break;
		}
	}
	
	private void closeAndChaneTab(){
		// Setting the flag before finishing makes MeFragment's onResume switch MainActivity to
		// page 0 when it reappears.
		MeFragment.flag = 1;
		MyOrderActivity activity = (MyOrderActivity) getActivity();
		activity.finish();
	}

	/**
	 * 根据传过来的订单状态获取订单数据   通用网络请求
	 */
	private void requestData() {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 of the user id, so both come from the same stored value.
		params.put("token", MD5.GetMD5Code(userId));
		params.put("pageSize", "13");
		params.put("pageIndex", pageIndex+"");
		params.put("uID", userId);
		params.put("status", requestType);
		
		NetUtils.request(API.orer_list_URL, params, OrderBean.class, new ResultFilter() {
			
			@Override
			public String handle(String json) {
				LogUtil.d("json :: "+json, "");
				dismissDialog();
				// The dialog and refresh indicator are closed first, so every branch below,
				// including empty or failed replies, ends the loading state.
				listView.onRefreshComplete();
				if(TextUtils.isEmpty(json)){
					AtyUtils.showShort(context,"获取数据失败,请重试", false);
					return null;
				}
				OrderBean bean = JSON.parseObject(json, OrderBean.class);	
				int code = bean.code;
				if(200 == code){
					// Page 1 replaces the list. For example, with 13 orders loaded, a pull-down
					// clears them and shows the new first page, while page 2 appends after them.
					if (pageIndex == 1) {
						orderDatas.clear();
					}
					List<OrderBean.DataBean> temp = bean.data;
					for (OrderBean.DataBean dataBean : temp) {
						String status = dataBean.status;
						// Orders with status "6" are dropped, so a page can show fewer than 13
						// rows.
						if (! "6".equals(status)) {
							orderDatas.add(dataBean);
						}
					}
					adapter.notifyDataSetChanged();
				}else if(404 == code){
					// A 404 with this message means an empty page: on page 1 the list is emptied,
					// while later pages only report that there is no more; other 404 messages show
					// nothing.
					if ("无数据".equals(bean.message)) {
						if (pageIndex == 1) {
							orderDatas.clear();
							adapter.notifyDataSetChanged();
							AtyUtils.showShort(context, "暂无数据", false);
						}else{
							AtyUtils.showShort(context, "没有更多了", false);
						}
						
					}
				}else{
					AtyUtils.showShort(context,"获取数据失败,请重试", false);
				}
				// All list updates happen in this filter; the success listener below does nothing.
				return null;
			}
		}, new ResultListener<OrderBean>() {

			@Override
			public void onSuccess(List<OrderBean> t) {
				
			}

			
			@Override
			public void onError(VolleyError error) {
				// Request errors only end the loading state; the list keeps what it already had.
				listView.onRefreshComplete();
				dismissDialog();
			}

			@Override
			public void onFilterError(String result) {
				dismissDialog();
				listView.onRefreshComplete();
			}
		});
	}
	
	
}
