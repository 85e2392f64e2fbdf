/*
 * Paged list of street items with a banner header. initData configures pull-to-refresh and starts
 * a refresh. onRefresh resets the page to 1, clears both lists, removes the old banner, and then
 * requests the banner and the first page of items side by side. Reaching the last item loads the
 * next page while isMore holds. Tapping a row opens StreetDetailsActivity with that item's id.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.StreetListAdapter;
import cn.melvirio.xiangzhizun.bean.Advert;
import cn.melvirio.xiangzhizun.bean.StreetList;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好香街首页
 * 
 */
public class StreetGoodActivity extends BaseActivity implements RefreshInterface {
	private PullToRefreshListView mRefreshListView;
	private List<Advert.DataBean> listPhoto;
	private List<StreetList.DataBean> listStreetGood;// 好香街商品
	private StreetListAdapter streetListAdapter;
	/**
	 * Starts at 0. onRefresh sets it to 1 and onLastItem raises it by one before each further
	 * request.
	 */
	private int pageindex;// 页数
	private boolean isMore;
	private View headView;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.refresh_layout);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "好香街", "", false, null);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.mRefreshListView);
		listStreetGood = new ArrayList<StreetList.DataBean>();
		listPhoto = new ArrayList<Advert.DataBean>();
		streetListAdapter = new StreetListAdapter(mActivity, listStreetGood);
		mRefreshListView.setAdapter(streetListAdapter);
	}

	@Override
	public void initData() {
		AtyUtils.setRefreshListView(false, mRefreshListView, this);
		AtyUtils.startRefresh(mRefreshListView);
	}

	/**
	 * 获取顶部广告
	 */
	private void getPhoto() {
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.Advert_list_URL, API.Advert_list("7"), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("轮播列表-->", response);
					Advert advert = JSON.parseObject(response, Advert.class);
					if (advert.getCode() == 200) {
						// The previous banner header is removed before the new one is added, so
						// repeated refreshes do not stack banners above the list.
						listPhoto = advert.getData();
						//设置顶部头部广告
						mRefreshListView.getRefreshableView().removeHeaderView(headView);
						headView=AtyUtils.initAdvert(mActivity,listPhoto);
						mRefreshListView.getRefreshableView().addHeaderView(headView);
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

	/** 获取好香街商品列表 */
	private void getStreetGoodList() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在加载商品，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageIndex", pageindex + "");
			params.put("pageSize", "10");
			MyHttpUtils.request(API.Street_list_URL, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("好香街列表-->", response);
					dismissDialog();
					// The pull-to-refresh animation is ended on every outcome: here, in the error
					// handler, and when there is no network.
					mRefreshListView.onRefreshComplete();
					StreetList streetList = JSON.parseObject(response, StreetList.class);
					if (streetList.getCode() == 200) {
						// Page 1 replaces the emptied list with the returned one; later pages are
						// appended to it.
						if (listStreetGood.size() == 0) {
							listStreetGood = streetList.getData();
						} else {
							listStreetGood.addAll(streetList.getData());
						}
						streetListAdapter.setList(listStreetGood);
					} else {
						// A non-200 code after items are shown means there are no more pages:
						// isMore turns false and an all-loaded toast appears. On an empty list,
						// only the spinner stops.
						if (listStreetGood.size() != 0) {
							isMore = false;
							AtyUtils.showShort(mActivity, "已加载全部商品", false);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					mRefreshListView.onRefreshComplete();
					AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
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
		// Clearing in place keeps the list the adapter holds and makes the next page-1 response
		// replace it instead of appending.
		listStreetGood.clear();
		listPhoto.clear();
		pageindex = 1;
		mRefreshListView.getRefreshableView().removeHeaderView(headView);
		getPhoto();
		getStreetGoodList();
	}

	@Override
	public void onLoadMore(PullToRefreshBase loadMoreView) {
	}

	@Override
	public void onClickItem(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh header and the banner header, when it loaded, come first, so item n
		// of the data is at position n plus the header count.
		int headers = mRefreshListView.getRefreshableView().getHeaderViewsCount();
		// For example, with headers at 2, position 5 opens item 3, while positions 0 and 1 fall on
		// headers and are ignored.
		if(position>=headers){
			StreetList.DataBean data = listStreetGood.get(position-headers);
			Intent intent = new Intent(mActivity,StreetDetailsActivity.class);
			intent.putExtra("Streetid", data.getId());
			startActivity(intent);
		}
	}

	@Override
	public void onLastItem() {
		if (isMore) {
			pageindex++;
			getStreetGoodList();
		}
	}

}
