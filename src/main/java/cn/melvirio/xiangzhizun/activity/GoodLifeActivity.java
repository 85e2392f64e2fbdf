/*
 * Shows a paged list of quality-life topics, loaded ten at a time. The activity registers itself
 * with AtyUtils.setRefreshListView as the refresh callback and starts a refresh at launch.
 * onRefresh clears the list and goes back to page 1, and onLastItem asks for the next page while
 * isMore holds. Each reply is merged into listGoodLife and handed to the adapter with setList, and
 * tapping a row opens its detail screen with that item.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.GoodLifeAdapter;
import cn.melvirio.xiangzhizun.bean.GoodLife;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.RefreshInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GoodLifeActivity extends BaseActivity implements
		RefreshInterface {

	private List<GoodLife.DataBean> listGoodLife;
	private GoodLifeAdapter goodLifeAdapter;
	private PullToRefreshListView mRefreshListView;
	private int pageindex;
	/**
	 * Whether further pages may be requested. It is set on each refresh and cleared once a later
	 * page comes back without code 200.
	 */
	private boolean isMore;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.refresh_layout);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "品质生活", "", false, null);

		mRefreshListView = (PullToRefreshListView) findViewById(R.id.mRefreshListView);
		listGoodLife = new ArrayList<GoodLife.DataBean>();
		goodLifeAdapter = new GoodLifeAdapter(mActivity, listGoodLife);
		mRefreshListView.setAdapter(goodLifeAdapter);
	}

	@Override
	public void initData() {
		AtyUtils.setRefreshListView(false, mRefreshListView, this);
		AtyUtils.startRefresh(mRefreshListView);
	}

	private void getGoodLifeList() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在加载专题，请稍后...");
			MyHttpUtils.request(API.life_list_URL,
					API.getPageindexList2(pageindex, 10),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("品质生活列表-->", response);
							dismissDialog();
							mRefreshListView.onRefreshComplete();
							GoodLife goodLife = JSON.parseObject(response,
									GoodLife.class);
							if (goodLife.getCode() == 200) {
								if (listGoodLife.size() == 0) {
									// On an empty list the reply's own list becomes listGoodLife.
									// Later pages are appended to it and refreshes clear it, and
									// setList points the adapter at that same reference.
									listGoodLife = goodLife.getData();
								} else {
									listGoodLife.addAll(goodLife.getData());
								}
								goodLifeAdapter.setList(listGoodLife);
							} else if (listGoodLife.size() != 0) {
								isMore = false;
								AtyUtils.showShort(mActivity, "已加载全部专题！",
										false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							mRefreshListView.onRefreshComplete();
							AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！",
									false);
						}
					});
		} else {
			mRefreshListView.onRefreshComplete();
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		isMore = true;
		listGoodLife.clear();
		pageindex = 1;
		getGoodLifeList();
	}

	@Override
	public void onLoadMore(PullToRefreshBase loadMoreView) {

	}

	@Override
	public void onClickItem(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting one turns the row position into a listGoodLife index, since the first topic
		// is reported at position 1.
		AtyUtils.goIntentAty(mActivity,GoodlifeDetailsActivity.class,"GoodLife",listGoodLife.get(position-1));
	}

	@Override
	public void onLastItem() {
		if (isMore) {
			pageindex += 1;
			getGoodLifeList();
		}
	}
}
