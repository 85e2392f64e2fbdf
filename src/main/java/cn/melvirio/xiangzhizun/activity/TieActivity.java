/*
 * Lists the current user's posts in a pull-to-refresh list, five per page, keyed by the stored
 * user id. A refresh resets the page and the list, then fetches page 1. onLastItem appends later
 * pages until the server answers with a non-200 code. The adapter's callback with type -1 records
 * the post id in talkid and asks for confirmation before deleting. After a successful delete, or
 * after the publish screen returns RESULT_OK, the list reloads through the refresh control.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.FriendAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.XiangYou;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.RefreshInterface;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：我的帖子
 */
public class TieActivity extends BaseActivity implements RefreshInterface, TitleBarInterface {

	private PullToRefreshListView mRefreshListView;
	private List<XiangYou.DataBean> listTie;
	private FriendAdapter friendAdapter;
	/**
	 * Cleared only when a later page fails with posts already listed; each refresh sets it again.
	 */
	private boolean isMore;
	private int pageindex;
	/**
	 * Kept in a field because the delete runs later, from the confirmation dialog's callback, not
	 * inside onShowPingLun.
	 */
	private String talkid;
	private int itemIndex;
	private String evalid;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.refresh_layout);
	}

	@Override
	public void initViews() {
		// Passes this activity as the menu handler, so the "发布" button runs clickMenu.
		AtyUtils.initTitleBar(mActivity, true, "帖子管理", "发布", true, this);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.mRefreshListView);
		listTie = new ArrayList<XiangYou.DataBean>();
		friendAdapter = new FriendAdapter(mActivity, listTie, true);
		mRefreshListView.setAdapter(friendAdapter);
	}

	@Override
	public void initData() {
		// Registers this activity as the list's refresh callbacks, so pulls land in onRefresh and
		// the end of the list in onLastItem.
		AtyUtils.setRefreshListView(false, mRefreshListView, this);
		friendAdapter.setOnShowPingLunListener(new FriendAdapter.OnShowPingLunListener() {
			@Override
			public void onShowPingLun(int type, final int itemIndex, final XiangYou.DataBean xiangYou) {
				talkid = xiangYou.getId();
				TieActivity.this.itemIndex = itemIndex;
				switch (type) {
				// Only type -1, delete, is handled; other types only record talkid and itemIndex.
				case -1:
					AtyUtils.showHintDialog(mActivity, "删除", "确定删除该条信息？", new TitleBarInterface() {
						@Override
						public void clickMenu() {
							deleteTie();
						}
					});
					break;
				}
			}

			@Override
			public void onShowPingLun(XiangYou.DataBean.EvaluationListBean huifu, XiangYou.DataBean xiangYou,
					int position) {

			}
		});
		AtyUtils.startRefresh(mRefreshListView);
	}

	private void getTieList() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在加载，请稍后...");
			// The user id falls back to "0" when none is stored; the page size is fixed at 5.
			MyHttpUtils.request(API.community_list_URL, API.community_list((String) SpUtils.getData(MyUtils.getContext(), "userid", "0"),pageindex,5),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							mRefreshListView.onRefreshComplete();
							Log.i("朋友圈列表-->", response);
							XiangYou xiangYou = JSON.parseObject(response, XiangYou.class);
							if (xiangYou.getCode() == 200) {
								List<XiangYou.DataBean> data = xiangYou.getData();
								// An empty list means the first page, so the returned list
								// replaces the field; otherwise the page is appended.
								if (listTie.size() == 0) {
									listTie = data;
								} else {
									listTie.addAll(data);
								}
								friendAdapter.setList(listTie);
							} else {
								// A failure code on page 1 means the user has no posts; on later
								// pages it ends paging.
								if (listTie.size() == 0) {
									AtyUtils.showShort(mActivity, "暂无任何帖子！", false);
								} else {
									isMore = false;
									AtyUtils.showShort(mActivity, "已加载全部帖子！", false);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							mRefreshListView.onRefreshComplete();
							AtyUtils.showShort(mActivity, "访问出错，请稍后再试！", false);
						}
					});
		} else {
			// Offline, the refresh animation is stopped here because no response will arrive to
			// stop it.
			AtyUtils.stopRefresh(mRefreshListView);
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	private void deleteTie() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在删除，请稍后...");
			MyHttpUtils.request(API.community_delet_URL, API.community_delet(talkid),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							Log.i("删除信息-->", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.getMessage(), false);
							// A full refresh follows a successful delete, so the list is re-read
							// from the server rather than edited locally.
							if (bean.getCode() == 200) {
								AtyUtils.startRefresh(mRefreshListView);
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
	public void onRefresh(PullToRefreshBase refreshView) {
		// The list must be empty before fetching, since getTieList uses an empty list to choose
		// replace over append.
		isMore = true;
		listTie.clear();
		pageindex = 1;
		getTieList();
	}

	@Override
	public void onLoadMore(PullToRefreshBase loadMoreView) {

	}

	@Override
	public void onClickItem(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onLastItem() {
		// Advances the page before fetching, e.g. pages 2 and 3 after two calls; the page advances
		// even if that request fails.
		if (isMore) {
			pageindex++;
			getTieList();
		}
	}

	@Override
	public void clickMenu() {
		// Request code 0 is the one onActivityResult checks to reload after publishing.
		startActivityForResult(new Intent(mActivity, AddmsgActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return triggers a reload; a cancelled publish leaves the list as it
		// was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 刷新
				AtyUtils.startRefresh(mRefreshListView);
				break;
			}
		}
	}
}
