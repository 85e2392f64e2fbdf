/*
 * Shows a refreshable list of goods for one category, topped by an advert banner, and lets a
 * logged-in user add goods to the cart or open their details. A pull-to-refresh resets the paging
 * state and fires two independent requests: getPhoto rebuilds the banner header and getJewelryList
 * loads page 1. Reaching the last item loads the next page while isMore is true, and the list
 * keeps growing in listJewelry until a non-200 reply marks the end. Item clicks subtract the
 * header count so positions map onto listJewelry.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.GoodsAdapter;
import cn.melvirio.xiangzhizun.bean.Advert;
import cn.melvirio.xiangzhizun.bean.Category;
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

public class JewelryActivity extends BaseActivity implements RefreshInterface {

	private PullToRefreshListView mRefreshListView;
	private GoodsAdapter goodsAdapter;
	private List<Advert.DataBean> listPhoto;
	private List<GoodList.DataBean> listJewelry;
	/**
	 * Category passed in the "Cate" extra; its id filters the goods request and its title labels
	 * the bar.
	 */
	private Category.DataBean fenlei;
	private String cateid;
	/**
	 * One-based page number sent with each goods request; onRefresh sets it to 1 and onLastItem
	 * increments it.
	 */
	private int pageindex;
	/**
	 * Paging gate: true after a refresh, false once a non-200 reply arrives on a non-empty list.
	 */
	private boolean isMore;
	/**
	 * Current banner header, kept so it can be removed before a new one is added.
	 */
	private View headView;
	
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.refresh_layout);
    }

    @Override
    public void initViews() {
    	// The extra must be present, since its id and title are read straight away.
    	fenlei = (Category.DataBean) getIntent().getSerializableExtra("Cate");
    	cateid = fenlei.getId();
    	AtyUtils.initTitleBar(mActivity, true, fenlei.getTitle(), "", false, null);
	
    	mRefreshListView=(PullToRefreshListView)findViewById(R.id.mRefreshListView);
    }

    @Override
    public void initData() {
    	// Registers this activity as the RefreshInterface receiving refresh, last-item and
    	// item-click callbacks.
    	AtyUtils.setRefreshListView(false, mRefreshListView, this);
    	listPhoto = new ArrayList<Advert.DataBean>();
    	listJewelry = new ArrayList<GoodList.DataBean>();
    	goodsAdapter = new GoodsAdapter(mActivity, listJewelry, "+购物车");
    	mRefreshListView.setAdapter(goodsAdapter);
		mRefreshListView.getRefreshableView().setSelector(getResources().getDrawable(android.R.color.transparent));
		goodsAdapter.setOnClickToBuyListener(new GoodsAdapter.OnClickToBuyListener() {
			@Override
			public void onClickToBuy(TextView clickView, GoodList.DataBean data) {
				boolean isLogin = (Boolean) SpUtils.getData(mActivity, "isLogin", false);
				if(isLogin){
					ShoppingManager.addShopping(mActivity, data.getId());
				}else{
					AtyUtils.goToLogin(mActivity);
				}
			}
		});
    	// No request is sent directly in initData; the first load depends on startRefresh.
    	AtyUtils.startRefresh(mRefreshListView);
    }
    
	private void getPhoto(){
    	if(AtyUtils.isConn(mActivity)){
    		MyHttpUtils.request(API.Advert_list_URL, API.Advert_list("5"), new Response.Listener<String>() {
    			@Override
    			public void onResponse(String response) {
    				Log.i("轮播列表-->", response);
    				Advert advert = JSON.parseObject(response, Advert.class);
    				// Only a 200 reply replaces the banner; any other code leaves the current
    				// header as it is.
    				if(advert.getCode() == 200){
    	    			listPhoto = advert.getData();
    					// Removing the old header first stops repeated refreshes from stacking
    					// banners above the list.
    					mRefreshListView.getRefreshableView().removeHeaderView(headView);
    	    			headView = AtyUtils.initAdvert(mActivity, listPhoto);
    					mRefreshListView.getRefreshableView().addHeaderView(headView);
    				}
    			}
    		}, new Response.ErrorListener() {
    			@Override
    			public void onErrorResponse(VolleyError error) {
    				AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
    			}
    		});
    	}else{
    		AtyUtils.setNetworkMethod(mActivity);
    	}
    }
	
	private void getJewelryList(){
		if(AtyUtils.isConn(mActivity)){
			ShowDialog("正在加载商品，请稍后...");
			// Requests 10 goods per page for this category, e.g. pageindex 2 asks for items 11 to
			// 20.
			MyHttpUtils.request(API.good_list_URL, API.good_list(pageindex, 10, "0", cateid, "0", "0", "0", "0", "", "", ""), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("商品列表-->", response);
					dismissDialog();
					// The refresh indicator is closed on success, failure and offline alike, so it
					// never stays spinning.
					mRefreshListView.onRefreshComplete();
					GoodList goodList = JSON.parseObject(response, GoodList.class);
					if (goodList.getCode() == 200) {
						List<GoodList.DataBean> data = goodList.getData();
						// On the first page the reply list itself becomes the backing list; later
						// pages are appended to it.
						if(listJewelry.size() == 0){
							listJewelry = data;
						}else{
							listJewelry.addAll(data);
						}
						goodsAdapter.setList(listJewelry);
					} else {
						// A non-200 reply after goods exist is read as the end of data; on an
						// empty list it is silent.
						if(listJewelry.size() != 0){
							isMore = false;
							AtyUtils.showShort(mActivity, "已加载全部商品！", false);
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
		}else{
			mRefreshListView.onRefreshComplete();
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Resets paging before the new loads so a previous end-of-data state does not block
		// scrolling.
		isMore = true;
		listJewelry.clear();
		listPhoto.clear();
    	pageindex = 1;
    	mRefreshListView.getRefreshableView().removeHeaderView(headView);
    	getPhoto();
    	getJewelryList();
	}

	@Override
	public void onLoadMore(PullToRefreshBase loadMoreView) {
	}

	@Override
	public void onClickItem(AdapterView<?> parent, View view, int position,
			long id) {
		int headers = mRefreshListView.getRefreshableView().getHeaderViewsCount();
		if(position >= headers){
			// With one banner header, click position 3 maps to listJewelry index 2; clicks on
			// headers are ignored.
			GoodList.DataBean data = listJewelry.get(position-headers);
			AtyUtils.goStrAty(mActivity, GoodsDetailsActivity.class, "GoodsDetails", data.getId());
		}
	}

	@Override
	public void onLastItem() {
		// Each last-item event requests the next page only while more data is expected.
		if(isMore){
			pageindex++;
			getJewelryList();
		}
	}
	
}
