/*
 * Shows the production-area page: an advert carousel on top and a grid of areas below, both
 * reloaded by pulling the scroll view. initViews creates the lists and the adapter. initData
 * registers the refresh listener and item clicks, then starts a refresh. onRefresh clears both
 * lists and fires the advert and area requests without waiting for either. Only the area request
 * opens the loading dialog and ends the refresh animation. Tapping an area opens SearchActivity
 * with that area and isSearch false.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.AreasAdapter;
import cn.melvirio.xiangzhizun.bean.Advert;
import cn.melvirio.xiangzhizun.bean.Areas;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.NoScrollGridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产区购页面
 */
public class QubuyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>{
	
	private PullToRefreshScrollView quRefreshScrollView;
	private FrameLayout fl_qubuy;
	private NoScrollGridView gv_qubuy;
	private AreasAdapter areasAdapter;
	/**
	 * Given to the adapter at creation, then replaced by the server's list on success; setList
	 * passes the current list back to the adapter.
	 */
	private List<Areas.DataBean> listAreas;
	/**
	 * Cleared on each refresh and replaced by the server's adverts on success.
	 */
	private List<Advert.DataBean> listPhoto;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_qubuy);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "产区购", "", false, null);
		
		quRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.quRefreshScrollView);
		fl_qubuy = (FrameLayout) findViewById(R.id.fl_qubuy);

		gv_qubuy = (NoScrollGridView) findViewById(R.id.gv_qubuy);
		listAreas = new ArrayList<>();
		listPhoto = new ArrayList<Advert.DataBean>();
		areasAdapter = new AreasAdapter(mActivity,listAreas);
		gv_qubuy.setAdapter(areasAdapter);
		// A transparent selector hides the grid's default press highlight.
		gv_qubuy.setSelector(getResources().getDrawable(android.R.color.transparent));
	}

	@Override
	public void initData() {
		quRefreshScrollView.setOnRefreshListener(this);
		
		gv_qubuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(mActivity, SearchActivity.class);
				intent.putExtra("isSearch", false);
				// The position indexes listAreas, which setList keeps in step with the grid; the
				// area goes into the intent as an extra, so its type must be Serializable or
				// Parcelable.
				intent.putExtra("Areas", listAreas.get(position));
				startActivity(intent);//跳转到搜索界面
			}
		});
		
		// The first load runs through the pull-to-refresh view rather than calling the requests
		// directly.
		AtyUtils.startRefresh(quRefreshScrollView);
	}

	private void getPhoto() {
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.Advert_list_URL, API.Advert_list("4"), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.i("轮播列表-->", response);
					Advert advert = JSON.parseObject(response, Advert.class);
					// The code is compared as the int 200 here, not as a string as on the payment
					// pages.
					if (advert.getCode() == 200) {
						listPhoto = advert.getData();
						View advertView = AtyUtils.initAdvert(mActivity, listPhoto);
						// Old views are removed so each refresh replaces the carousel instead of
						// stacking another.
						fl_qubuy.removeAllViews();
						fl_qubuy.addView(advertView);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			// The refresh animation is not stopped here; the area request's own offline branch
			// does that.
			AtyUtils.setNetworkMethod(mActivity);
		}
	}
	
	private void getAreasList(){
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在加载，请稍后...");
			// The area list request sends no parameters.
			Map<String, String> map = new HashMap<String,String>();

			MyHttpUtils.request(API.area_list_URL, map, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.i("产区列表-->", response);
					dismissDialog();
					// onRefreshComplete is called on success, on error and when offline, so the
					// spinner stops in each branch.
					quRefreshScrollView.onRefreshComplete();
					Areas areas = JSON.parseObject(response, Areas.class);
					if (areas.getCode() == 200) {
						listAreas = areas.getData();
					}
					// Runs even when the code is not 200; after onRefresh cleared the list, that
					// passes an empty list and the grid empties.
					areasAdapter.setList(listAreas);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					quRefreshScrollView.onRefreshComplete();
					AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
				}
				
			});
		}else {
			quRefreshScrollView.onRefreshComplete();
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Both lists are cleared first so stale data is dropped; the grid is not told until
		// setList runs in the response.
		listPhoto.clear();
		listAreas.clear();
		getPhoto();
		getAreasList();
	}

}
