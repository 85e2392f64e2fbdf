/*
 * Shows the user's coin records in one pull-to-refresh list with two tabs: a detail log and an
 * exchange-record list, each with its own list and adapter. Checking a tab sets page, swaps the
 * adapter and starts a refresh. onRefresh then clears the lists, sets pageindex to 1 and calls the
 * current tab's loader. onLastItem moves pageindex forward for the next page. Each loader asks for
 * 10 rows of pageindex and appends them, and it steps pageindex back when the network fails or is
 * missing. Confirming receipt on an exchange row posts that record's id and refreshes on code 200.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ChangePointAdapter;
import cn.melvirio.xiangzhizun.adapter.PointAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.ChangePoint;
import cn.melvirio.xiangzhizun.bean.Point;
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

public class XiangCoinDetailsActivity extends BaseActivity implements RefreshInterface,
																	CompoundButton.OnCheckedChangeListener {

	/**
	 * Each adapter stays bound to its own tab; onCheckedChanged puts one of them on
	 * mRefreshListView.
	 */
	private PointAdapter pointAdapter;
	private ChangePointAdapter changePointAdapter;
	private List<Point.DataBean> listCoinDetails;	// 明细
	private List<ChangePoint.DataBean> listCoin;	// 兑换记录
	
	/**
	 * The two radio buttons act as tabs; v_coins_left and v_coins_right mark the checked one, and
	 * only that marker is visible.
	 */
	private RadioButton btn_coins_left,btn_coins_right;
	private View v_coins_left,v_coins_right;
	private PullToRefreshListView mRefreshListView;
	
	/**
	 * Picks which loader onRefresh and onLastItem call: 0 for the detail log, 1 for exchange
	 * records. It is set only in onCheckedChanged.
	 */
	private int page;
	/**
	 * Reset to true on every refresh, false while a later page loads (true again once it arrives or
	 * fails), and set false once a page past the first returns a non-200 code, which stops further
	 * page increments.
	 */
	private boolean isMore;
	/**
	 * The 1-based page number sent with each request. onRefresh sets it to 1, onLastItem
	 * increments it, and a failed or offline load decrements it, so the same page is asked for
	 * again.
	 */
	private int pageindex;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.refresh_btn_layout);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "香币记录", "", false, null);
		btn_coins_left = (RadioButton) findViewById(R.id.btn_coins_left);
		btn_coins_right = (RadioButton) findViewById(R.id.btn_coins_right);
		v_coins_left = findViewById(R.id.v_coins_left);
		v_coins_right = findViewById(R.id.v_coins_right);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.mcRefreshListView);
		// The adapters are built around these list objects, but a loader may swap the field for
		// the parsed response list, so each loader hands the current list back through setList.
		listCoinDetails = new ArrayList<Point.DataBean>();
		pointAdapter = new PointAdapter(mActivity, listCoinDetails);
		listCoin = new ArrayList<ChangePoint.DataBean>();
		changePointAdapter = new ChangePointAdapter(mActivity, listCoin);
	}

	@Override
	public void initData() {
		// 设置刷新功能和监听
		AtyUtils.setRefreshListView(false, mRefreshListView, this);
		btn_coins_left.setText("明细记录");
		btn_coins_right.setText("兑换记录");
		btn_coins_left.setOnCheckedChangeListener(this);
		btn_coins_right.setOnCheckedChangeListener(this);
		// 确认收货
		changePointAdapter.setOnConfirmCoinsListener(new ChangePointAdapter.OnConfirmCoinsListener() {
			@Override
			public void onConfirmCoins(ChangePoint.DataBean data) {
				confirmCoins(data.getId());
			}
		});
		// This is set after the listeners are attached, so it fires onCheckedChanged, which
		// selects the detail log and starts the first load.
		btn_coins_left.setChecked(true);
	}
	
	// 确认收货
	private void confirmCoins(String chang_id){
		// When there is no connection the network-settings helper is shown and no request is sent.
		if(AtyUtils.isConn(mActivity)){
			ShowDialog("正在确认收货，请稍后...");
			MyHttpUtils.request(API.change_updtsta_URL, API.change_updtsta(chang_id), 
					new Response.Listener<String>() {
						
						@Override
						public void onResponse(String response) {
							Log.i("确认收货-->", response);
							dismissDialog();
							// The server message is shown for any code; only 200 starts a refresh,
							// which reloads from page 1 so the row's new state comes from the
							// server.
							Bean b = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, b.getMessage(), false);
							if(b.getCode() == 200){
								AtyUtils.startRefresh(mRefreshListView);
							}
						}
					}, new Response.ErrorListener() {
						
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "确认收货失败，请稍后再试！", false);
						}
					});
		}else{
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the callback with isChecked false for the other
		// button is ignored, so a tab switch loads once.
		if(isChecked){
			v_coins_left.setVisibility(View.INVISIBLE);
			v_coins_right.setVisibility(View.INVISIBLE);
			switch (buttonView.getId()) {
			case R.id.btn_coins_left:
				page = 0;
				v_coins_left.setVisibility(View.VISIBLE);
				mRefreshListView.setAdapter(pointAdapter);
				break;
			case R.id.btn_coins_right:
				page = 1;
				v_coins_right.setVisibility(View.VISIBLE);
				mRefreshListView.setAdapter(changePointAdapter);
				break;
			}
			// 上一个标签还在刷新时startRefresh不刷新，先结束它，这个标签才加载自己的记录
			AtyUtils.stopRefresh(mRefreshListView);
			AtyUtils.startRefresh(mRefreshListView);
		}
	}
	
	/**
	 * Loads one page of exchange records. On code 200 the rows are added. A non-200 code on a
	 * non-empty list means the pages have run out, so isMore goes false and a toast says so; on an
	 * empty list it stays silent.
	 */
	private void getCoinList(){
		if(AtyUtils.isConn(mActivity)){
			ShowDialog("正在加载，请稍后...");
			MyHttpUtils.request(API.change_point_list_URL, 
					API.getPageindexList2(pageindex, 10), new Response.Listener<String>() {
						
						@Override
						public void onResponse(String response) {
							Log.i("兑换记录-->", response);
							dismissDialog();
							// The pull header is closed before parsing, so it closes whatever code
							// comes back.
							mRefreshListView.onRefreshComplete();
							ChangePoint p = JSON.parseObject(response, ChangePoint.class);
							if(p.getCode() == 200){
								List<ChangePoint.DataBean> data = p.getData();
								// E.g. after a refresh the list is empty, page 1 returns 10 rows
								// and becomes listCoin itself; page 2 then adds its rows, for 20
								// in all.
								if (listCoin.size() == 0) {
									listCoin = data;
								}else {
									listCoin.addAll(data);
								}
								changePointAdapter.setList(listCoin);
								isMore = true;
							}else{
								if (listCoin.size() != 0) {
									isMore = false;
									AtyUtils.showShort(mActivity, "已加载全部记录！", false);
								}
							}
						}
					}, new Response.ErrorListener() {
						
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							mRefreshListView.onRefreshComplete();
							// This undoes the increment from onLastItem. A failed first page
							// leaves 0, so the next last-item event asks for page 1 again.
							pageindex--;
							isMore = true;
							AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
						}
					});
		}else{
			pageindex--;
			isMore = true;
			// No response will close the pull header here, so it is stopped directly.
			AtyUtils.stopRefresh(mRefreshListView);
			AtyUtils.setNetworkMethod(mActivity);
		}
	}
	
	/**
	 * Same flow as getCoinList, but for the detail log, using listCoinDetails, pointAdapter and
	 * the point-log endpoint.
	 */
	private void getCoinDetailsList(){
		if(AtyUtils.isConn(mActivity)){
			ShowDialog("正在加载，请稍后...");
			MyHttpUtils.request(API.point_log_list_URL, 
					API.getPageindexList2(pageindex, 10), new Response.Listener<String>() {
						
						@Override
						public void onResponse(String response) {
							Log.i("明细记录-->", response);
							dismissDialog();
							mRefreshListView.onRefreshComplete();
							Point p = JSON.parseObject(response, Point.class);
							if(p.getCode() == 200){
								List<Point.DataBean> data = p.getData();
								if (listCoinDetails.size() == 0) {
									listCoinDetails = data;
								}else {
									listCoinDetails.addAll(data);
								}
								pointAdapter.setList(listCoinDetails);
								isMore = true;
							}else{
								if (listCoinDetails.size() != 0) {
									isMore = false;
									AtyUtils.showShort(mActivity, "已加载全部记录！", false);
								}
							}
						}
					}, new Response.ErrorListener() {
						
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							mRefreshListView.onRefreshComplete();
							pageindex--;
							isMore = true;
							AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
						}
					});
		}else{
			pageindex--;
			isMore = true;
			AtyUtils.stopRefresh(mRefreshListView);
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onClickItem(AdapterView<?> parent, View item, int position, long id) {

	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Both tabs' lists are cleared, so whichever tab loads next starts empty and its first
		// page takes the replace branch in the loader.
		isMore = true;
		listCoinDetails.clear();
		listCoin.clear();
		pageindex = 1;
		switch (page) {
		case 0:
			getCoinDetailsList();
			break;
		case 1:
			getCoinList();
			break;
		}
	}

	@Override
	public void onLoadMore(PullToRefreshBase loadMoreView) {

	}

	@Override
	public void onLastItem() {
		// Each last-item event advances the page while isMore holds; isMore stays false until the
		// page asked for arrives or fails, which steps the page back.
		if(isMore){
			isMore = false;
			pageindex++;
			switch (page) {
			case 0:
				getCoinDetailsList();
				break;
			case 1:
				getCoinList();
				break;
			}
		}
	}

}
