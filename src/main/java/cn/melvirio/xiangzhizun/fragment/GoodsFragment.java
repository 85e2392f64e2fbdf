/*
 * Shows the goods list with an advert carousel as its list header, fetched five items per page.
 * onRefresh resets to page 1, clears both lists, drops the old advert header and requests adverts
 * and the first goods page; onLastItem requests the next page while isMore holds. Returned goods
 * collect in listGoods, which is handed to the adapter with setList. Buy-now taps open order
 * confirmation for a logged-in user and the login screen otherwise.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.ConfirmOrderActivity;
import cn.melvirio.xiangzhizun.activity.GoodsDetailsActivity;
import cn.melvirio.xiangzhizun.adapter.GoodsAdapter;
import cn.melvirio.xiangzhizun.bean.Advert;
import cn.melvirio.xiangzhizun.bean.GoodList;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.RefreshInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.ShoppingManager;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseFragment implements RefreshInterface {
	/**
	 * Kept so onRefresh can remove the current carousel before getPhoto adds a new one.
	 */
	private View headView;
	private PullToRefreshListView mRefreshListView;
	// 广告
	private List<Advert.DataBean> listPhoto;
	// 商品
	private List<GoodList.DataBean> listGoods;
	private GoodsAdapter goodsAdapter;
	// 页码
	private int pageindex;
	/**
	 * Set true on refresh and false once a later page comes back with a non-200 code; it gates
	 * onLastItem.
	 */
	private boolean isMore;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.refresh_layout, null);
	}

	@Override
	public void initViews(View view) {
		AtyUtils.initTitleBar(getActivity(), false, "尖货", "", false, null);
		mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mRefreshListView);
		listPhoto = new ArrayList<>();
		listGoods = new ArrayList<>();
		goodsAdapter = new GoodsAdapter(context, listGoods, "立即订购");
		mRefreshListView.setAdapter(goodsAdapter);
	}

	@Override
	public void initData() {
		// Passes this fragment as the refresh, item-click and last-item callback for the list.
		AtyUtils.setRefreshListView(false, mRefreshListView, this);
		goodsAdapter.setOnClickToBuyListener(new GoodsAdapter.OnClickToBuyListener() {
			@Override
			public void onClickToBuy(TextView clickView, GoodList.DataBean data) {
				// 判断是否登录
				boolean isLogin = (boolean) SpUtils.getData(context, "isLogin", false);
				if (isLogin) {
					// 立即购买跳转到ConfirmOrderActivity
					Intent intent = new Intent(context, ConfirmOrderActivity.class);
					intent.putExtra("shopping", ShoppingManager.toBuyNow(data));
					startActivity(intent);
				} else {
					// 没有登录跳转到登录页面
					AtyUtils.goToLogin(context);
				}
			}
		});
		// 开始加载
		AtyUtils.startRefresh(mRefreshListView);
	}

	// 获取图片数据
	private void getPhoto() {
		if (AtyUtils.isConn(context)) {
			// On code 200 the adverts are built into a header view and added above the goods.
			MyHttpUtils.request(API.Advert_list_URL, API.Advert_list("8"), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("轮播列表-->", response);
					Advert advert = JSON.parseObject(response, Advert.class);
					if (advert.getCode() == 200) {
						listPhoto = advert.getData();
						// 初始化轮播广告数据
						headView = AtyUtils.initAdvert(context, listPhoto);
						// 添加广告数据
						mRefreshListView.getRefreshableView().addHeaderView(headView);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			AtyUtils.setNetworkMethod(context);
		}
	}

	// 获取商品的数据
	private void getGoodsList() {
		if (AtyUtils.isConn(context)) {
			ShowDialog("正在加载尖货，请稍后...");
			// Requests page pageindex with 5 items; the other filter arguments are fixed.
			MyHttpUtils.request(API.good_list_URL,
					API.good_list(pageindex, 5, "0", "0", "0", "0", "1", "0", "", "", ""),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("尖货商品-->", response);
							// Dialog and refresh are closed before parsing, so both end on every
							// reply.
							dismissDialog();
							mRefreshListView.onRefreshComplete();
							GoodList goodList = JSON.parseObject(response, GoodList.class);
							if (goodList.getCode() == 200) {
								List<GoodList.DataBean> data = goodList.getData();
								// 判断是否已经有数据
								if (listGoods.size() == 0) {
									// On the first page the returned list becomes listGoods
									// itself; later pages are appended to it, and the adapter
									// receives that same list.
									listGoods = data;
								} else {
									listGoods.addAll(data);
								}
								// 数据修改
								goodsAdapter.setList(listGoods);
							} else {
								// 判断是否是第一次
								if (listGoods.size() != 0) {
									isMore = false;
									AtyUtils.showShort(context, "已加载全部尖货！", false);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							mRefreshListView.onRefreshComplete();
							AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
						}
					});
		} else {
			// No request starts offline, so the refresh begun by the pull or startRefresh is ended
			// here.
			mRefreshListView.onRefreshComplete();
			AtyUtils.setNetworkMethod(context);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		isMore = true;
		listPhoto.clear();
		listGoods.clear();
		pageindex = 1;
		// Without removing the old header, every refresh would stack another carousel above the
		// list.
		mRefreshListView.getRefreshableView().removeHeaderView(headView);
		// 获取轮播数据
		getPhoto();
		// 获取商品的数据
		getGoodsList();
	}

	@Override
	public void onLoadMore(PullToRefreshBase loadMoreView) {

	}

	@Override
	public void onClickItem(AdapterView<?> parent, View view, int position, long id) {
		// Position 2 is the first goods row, mapping to listGoods index 0.
		if (position > 1) {
			// 从一开始算起，要减去两个head
			GoodList.DataBean data = listGoods.get(position - 2);
			// 跳转商品详情
			AtyUtils.goStrAty(context, GoodsDetailsActivity.class, "GoodsDetails", data.getId());
		}
	}

	/**
	 * Pages forward only while isMore holds, e.g. from page 1 to 2, and appends that page's goods.
	 */
	@Override
	public void onLastItem() {
		// 判断是否还有更多数据
		if (isMore) {
			// 更多请求数据
			pageindex++;
			// 获取商品的数据
			getGoodsList();
		}
	}
}
