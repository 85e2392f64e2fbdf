/*
 * Lists reviews in a pull-to-refresh list, loading 13 per page. pageIndex is shared state:
 * pull-down clears the list and restarts at page 1, pull-up moves it forward, and a network error
 * steps it back. Optional "orerId" and "goodInfo" extras are sent as orerid and goodid, and either
 * one switches the title. Each row's button opens the goods details and closes this screen.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import cn.melvirio.xiangzhizun.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.MyAssessAdapter;
import cn.melvirio.xiangzhizun.bean.AssessLisBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAssessActivity extends BaseActivity implements OnClickListener {
	private PullToRefreshListView listView;
	private MyAssessAdapter adapter;
	private List<AssessLisBean.DataBean> list = new ArrayList<AssessLisBean.DataBean>();
	private String userId;
	/**
	 * Next page to request, starting at 1. It is changed by the pull gestures and by onError.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as orerid, and set to an empty string when no order id was passed.
	 */
	private String orerid;
	private TextView tv_title;
	/**
	 * Sent as goodid, with "0" when no goods id was passed.
	 */
	private String goodsId = "0";
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_coupon);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "我的评价", null, false, null);
		tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// Mode.BOTH turns on both gestures: pull-down reloads from page 1 and pull-up appends the
		// next page.
		listView.setMode(Mode.BOTH);
		adapter = new MyAssessAdapter(mActivity, list);
		adapter.setOnClickListenr(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The list is cleared before the network check, so pulling down while offline
				// leaves it empty.
				list.clear();
				adapter.notifyDataSetChanged();
				if (AtyUtils.isConn(mActivity)) {
					pageIndex = 1;
					requestData();
				} else {
					listView.onRefreshComplete();
					AtyUtils.setNetworkMethod(mActivity);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (AtyUtils.isConn(mActivity)) {
					++pageIndex;
					requestData();
				} else {
					listView.onRefreshComplete();
					AtyUtils.setNetworkMethod(mActivity);
				}
				
			}
		});
		
		
	}

	@Override
	public void initData() {
		userId = (String) SpUtils.getData(mActivity, "userid", "");
		
		orerid = getIntent().getStringExtra("orerId");
		goodsId = getIntent().getStringExtra("goodInfo");
		LogUtil.d("orerid :: " + orerid + "goodsId ::" + goodsId, "");
		if (TextUtils.isEmpty(orerid)) {
			orerid = "";
		}
		if (TextUtils.isEmpty(goodsId)) {
			goodsId = "0";
		}
		// Switches the title when either filter is set: a non-empty order id or a goods id other
		// than "0".
		if (!TextUtils.isEmpty(orerid) || !goodsId.equals("0")) {
			tv_title.setText("查看评价");
		}
		LogUtil.d("orerid :: " + orerid + "goodsId ::" + goodsId, "");
		if (AtyUtils.isConn(mActivity)) {
			// The dialog is shown only for this first load. Later loads rely on the pull
			// indicator.
			ShowDialog("加载中...");
			requestData();
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
		
		
	}

	/**
	 * Requests page pageIndex and appends its items to list, so results build up across pages
	 * until a pull-down clears them. Any non-200 code is treated as the end. If rows are already
	 * shown it reports that there is no more data, otherwise that there are no reviews.
	 */
	private void requestData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(userId));
		params.put("pageSize", "13");
		params.put("pageIndex", pageIndex + "");
		params.put("uID", userId);
		params.put("goodid", goodsId);
		params.put("orerid", orerid);
		
		NetUtils.request(API.comment_list_URL, params, AssessLisBean.class, new ResultFilter() {
			
			@Override
			public String handle(String json) {
				dismissDialog();
				listView.onRefreshComplete();
				LogUtil.d("json :: " + json, "");
				AssessLisBean assessLisBean = JSON.parseObject(json, AssessLisBean.class);
				if (200 == assessLisBean.getCode()) {
					list.addAll(assessLisBean.getData());
				} else {
					if (list.size() != 0) {
						AtyUtils.showShort(mActivity, "没有更多数据了", false);
					} else {
						AtyUtils.showShort(mActivity, "暂无评价信息", false);
					}
				}
				// Notified in both branches, which also redraws a list that pull-down emptied
				// before loading.
				adapter.notifyDataSetChanged();
				return null;
			}
		}, new ResultListener<AssessLisBean>() {
			
			@Override
			public void onSuccess(List<AssessLisBean> temp) {}
			
			@Override
			public void onFilterError(String result) {
				dismissDialog();
				listView.onRefreshComplete();
			}
			
			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				listView.onRefreshComplete();
				// Example: after two pull-ups pageIndex is 3. If that request fails it drops back
				// to 2, so the next pull-up asks for page 3 again.
				pageIndex--;
				LogUtil.d("error :: " + error.toString() , "");
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_buy_again:
			// The button's tag is the row's index into list.
			int tag = (Integer) v.getTag();
			Intent intent = new Intent(mActivity,GoodsDetailsActivity.class);
			intent.putExtra("GoodsDetails", list.get(tag).getGoods_id());
			startActivity(intent);
			// This screen closes once the details screen is started.
			finish();
			break;
		}
	}
}
