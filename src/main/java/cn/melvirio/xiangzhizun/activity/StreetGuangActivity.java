/*
 * Shows the user's street-browsing history in a list and recommended goods in a grid, both inside
 * one pull-to-refresh scroll view. A refresh resets paging, empties both lists and fetches the
 * history. The history response then chains into the first recommendation request. That request
 * closes the loading dialog opened by the history step and ends the refresh animation. Reaching
 * the last item fetches further recommendation pages while isMore holds. The title-bar menu clears
 * the history after login and confirmation, and then starts a fresh refresh.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.StreetListAdapter;
import cn.melvirio.xiangzhizun.adapter.TuijianAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.GoodList;
import cn.melvirio.xiangzhizun.bean.StreetList;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.OnLastItemVisible;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.NoScrollGridView;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 逛香街
 */
public class StreetGuangActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>, OnLastItemVisible {

	private PullToRefreshScrollView gRefreshScrollView;
	private NoScrollListView lv_streetguang;
	private NoScrollGridView gv_streetguang;
	private List<StreetList.DataBean> listStreetGood;
	private StreetListAdapter streetListAdapter;
	private List<GoodList.DataBean> listTuijian;
	private TuijianAdapter tuijianAdapter;
	/**
	 * Set true by each refresh and false only when a recommendation page fails while items are
	 * already shown; it gates onLastItem.
	 */
	private boolean isMore;
	/**
	 * Page of recommendations to request; reset to 1 on refresh and raised by one per onLastItem
	 * call.
	 */
	private int pageindex;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_streetguang);
	}

	@Override
	public void initViews() {
		// The menu button clears history, so a logged-out user, read from the "isLogin" preference
		// defaulting to false, is sent to login instead.
		AtyUtils.initTitleBar(mActivity, true, "逛香街", R.drawable.delete_black, new TitleBarInterface() {
			@Override
			public void clickMenu() {
				boolean isLogin = (boolean) SpUtils.getData(mActivity, "isLogin", false);
				if (isLogin) {
					AtyUtils.showHintDialog(mActivity, "清除浏览过的商品", "确定清除浏览过的商品？", new TitleBarInterface() {
						@Override
						public void clickMenu() {
							clearHistory();
						}
					});
				} else {
					AtyUtils.goToLogin(mActivity);
				}
			}
		});

		lv_streetguang = (NoScrollListView) findViewById(R.id.lv_streetguang);
		lv_streetguang.setSelector(getResources().getDrawable(android.R.color.transparent));
		gv_streetguang = (NoScrollGridView) findViewById(R.id.gv_streetguang);
		gv_streetguang.setSelector(getResources().getDrawable(android.R.color.transparent));
		gRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.gRefreshScrollView);
		gRefreshScrollView.setOnRefreshListener(this);
		// Hooks the scroll view's inner content so scrolling to the bottom calls onLastItem for
		// the next recommendation page.
		AtyUtils.setOnLastItemVisible(gRefreshScrollView.getRefreshableView(), this);

		// Both lists start empty and are handed to their adapters; the response handlers later
		// swap in or extend these lists and pass them back through setList.
		listStreetGood = new ArrayList<StreetList.DataBean>();
		streetListAdapter = new StreetListAdapter(mActivity, listStreetGood);
		lv_streetguang.setAdapter(streetListAdapter);
		
		listTuijian = new ArrayList<GoodList.DataBean>();
		tuijianAdapter = new TuijianAdapter(mActivity, listTuijian);
		gv_streetguang.setAdapter(tuijianAdapter);
	}

	private void clearHistory() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在删除，请稍后...");
			MyHttpUtils.request(API.Street_histoy_delet_URL, API.getUseridMap(), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("清空逛香街-->", response);
					dismissDialog();
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(mActivity, bean.getMessage(), false);
					// On success the whole screen reloads, which runs onRefresh and re-fetches
					// both lists.
					if (bean.getCode() == 200) {
						AtyUtils.startRefresh(gRefreshScrollView);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(mActivity, "删除失败，请稍后再试！", false);
				}
			});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void initData() {
		lv_streetguang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StreetList.DataBean data = listStreetGood.get(position);
				Intent intent = new Intent(mActivity, StreetDetailsActivity.class);
				intent.putExtra("Streetid", data.getId());
				startActivity(intent);
			}
		});

		gv_streetguang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodList.DataBean data = listTuijian.get(position);
				AtyUtils.goStrAty(mActivity, GoodsDetailsActivity.class, "GoodsDetails", data.getId());
			}
		});

		// The first load goes through the refresh control rather than a direct call, so it takes
		// the same reset path as a manual pull.
		AtyUtils.startRefresh(gRefreshScrollView);
	}

	@Override
	public void onLastItem() {
		// Each call advances the page before fetching, e.g. after a refresh two calls request
		// pages 2 and 3, appended in that order; the page advances even if the request then fails.
		if (isMore) {
			pageindex++;
			getTuijianList();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		isMore = true;
		pageindex = 1;
		// Clearing is required because getTuijianList treats an empty list as "first page" and
		// replaces rather than appends.
		listTuijian.clear();
		listStreetGood.clear();
		getHistoryList();
	}

	private void getHistoryList() {
		if (AtyUtils.isConn(mActivity)) {
			// This dialog is not dismissed on success here; it stays open until the chained
			// recommendation request answers.
			ShowDialog("正在加载，请稍后...");
			// The history request uses the fixed arguments 1 and 2, not pageindex, so it is not
			// paged.
			MyHttpUtils.request(API.Street_histoy_list_URL, API.getPageindexList2(1, 2),new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("逛香街列表-->", response);
					StreetList streetlist = JSON.parseObject(response, StreetList.class);
					if (streetlist.getCode() == 200) {
						// The field is replaced by the server's list; on a non-200 code it keeps
						// the list just cleared, so the adapter still gets an empty list.
						listStreetGood = streetlist.getData();
					}
					streetListAdapter.setList(listStreetGood);
					//获取推荐商品
					getTuijianList();
					
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					gRefreshScrollView.onRefreshComplete();
					AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
			gRefreshScrollView.onRefreshComplete();
		}
	}

	private void getTuijianList() {
		//获取推荐商品
		if (AtyUtils.isConn(mActivity)) {
			// pageindex is the only varying argument; the rest are fixed for every page.
			MyHttpUtils.request(API.good_list_URL, API.good_list(pageindex, 9, "0", "0", "0", "1","0","0","","",""), 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("推荐商品-->", response);
							dismissDialog();
							gRefreshScrollView.onRefreshComplete();
							GoodList goodlist = JSON.parseObject(response, GoodList.class);
							if (goodlist.getCode() == 200) {
								List<GoodList.DataBean> data = goodlist.getData();
								// An empty list means page 1, so the returned list becomes the
								// field; later pages are appended to it.
								if(listTuijian.size() == 0){
									listTuijian = data;
								}else{
									listTuijian.addAll(data);
								}
								tuijianAdapter.setList(listTuijian);
							} else {
								// A failure code with items already shown marks the end of paging;
								// on page 1 nothing is shown and isMore stays true.
								if (listTuijian.size() != 0) {
									isMore = false;
									AtyUtils.showShort(mActivity, "已加载全部推荐！", false);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							gRefreshScrollView.onRefreshComplete();
							AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
						}
					});
		} else {
			// Offline, this still closes the dialog and the refresh animation that getHistoryList
			// or a refresh left open.
			dismissDialog();
			gRefreshScrollView.onRefreshComplete();
			AtyUtils.setNetworkMethod(mActivity);
		}
	}
}
