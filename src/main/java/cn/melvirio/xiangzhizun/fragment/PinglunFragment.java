/*
 * Shows a product's reviews in a NoScrollListView created in code, loading 10 per page from the
 * comment list endpoint for the good id passed as an argument. The first page is requested in
 * initData. Each time scrolling stops with the last row visible, the page index advances and the
 * next page is fetched. A successful reply either becomes the list or is appended to it, and the
 * result is handed to the adapter.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.melvirio.xiangzhizun.adapter.PingGoodsAdapter;
import cn.melvirio.xiangzhizun.bean.PingGoods;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class PinglunFragment extends BaseFragment{
	private NoScrollListView pinglunListView;
	private PingGoodsAdapter pingGoodsAdapter;
	private List<PingGoods.DataBean> listPing;
	private String goodid;
	public PinglunFragment() {
	}

	/**
	 * Keeps the id in the arguments Bundle rather than a field, so it is read back in initData.
	 */
	public PinglunFragment(String goodid) {
		Bundle bundle = new Bundle();
		bundle.putString("goodid", goodid);
		setArguments(bundle);
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		// The list view is the whole fragment layout; it is kept in a field because initViews and
		// initData use it directly.
		pinglunListView=new NoScrollListView(context);
		return pinglunListView;
	}

	@Override
	public void initViews(View view) {
		listPing=new ArrayList<PingGoods.DataBean>();
		pingGoodsAdapter = new PingGoodsAdapter(context,listPing);
		pinglunListView.setAdapter(pingGoodsAdapter);
	}
	private boolean isMore=true;
	private int pageIndex=1;
	@Override
	public void initData() {
		goodid = getArguments().getString("goodid");
		pinglunListView.setOnScrollListener(new AbsListView.OnScrollListener() {		
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (pinglunListView.getFirstVisiblePosition() == 0) {
						Log.i("pinglunListView-->", "顶部");
					}
					// The bottom is reached when the last visible position equals count minus one;
					// for example, with 10 rows loaded and row 9 visible, page 2 is requested.
					if (pinglunListView.getLastVisiblePosition() == (pinglunListView
							.getCount() - 1)) {
						Log.i("pinglunListView-->", "底部");
						pageIndex=pageIndex+1;
						getEval();
					}
					break;
				}

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
						

			}
		});
		getEval();//接口请求
	}
	private void getEval(){
		if (AtyUtils.isConn(context)) {
			MyHttpUtils.request(API.comment_list_URL, API.comment_list_good(
					pageIndex, 10,goodid), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("评价列表-->", response);
							PingGoods pingGoods = JSON.parseObject(response,PingGoods.class);
							if (pingGoods.getCode() == 200) {
								// With an empty list, the reply's data list is taken over as
								// listPing; otherwise its rows are appended, and setList passes
								// the result to the adapter.
								if (listPing.size() == 0) {
									listPing = pingGoods.getData();
								} else {
									listPing.addAll(pingGoods.getData());
								}
								pingGoodsAdapter.setList(listPing);
							} else {
								if (listPing.size() == 0) {
								} else {
									isMore = false;
								}
							}
						}
			}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {// 失败
					
				}
			});
		} else {
			AtyUtils.setNetworkMethod(context);
		}
	}
}
