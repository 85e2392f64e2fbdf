/*
 * Shows a paged, pull-to-refresh list of past results for the product id passed in the "productId"
 * extra. Each request sends that id, an MD5 token made from it, a page size of 13 and the current
 * pageIndex. All parsing happens in the ResultFilter's handle method, which appends rows to
 * announceList. onSuccess does nothing, and the error callbacks only stop the loading indicators.
 * Pulling down clears the list and restarts at page 1; pulling up asks for the next page and
 * appends it.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.AnnounceAgoAdapter;
import cn.melvirio.xiangzhizun.bean.AnnounceAgoBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 往期揭晓
 * 
 */
public class AnnounceAgoActivity extends BaseActivity {

	private String perId;
	/**
	 * One-based page number. It is reset to 1 by pull-down and increased by pull-up.
	 */
	private int pageIndex = 1;
	private List<AnnounceAgoBean.DataBean> announceList = new ArrayList<AnnounceAgoBean.DataBean>();
	private AnnounceAgoAdapter announceAgoAdapter;
	private PullToRefreshListView mRefreshListView;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.refresh_layout);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "\u5f80\u671f\u63ed\u6653", null, false, null);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.mRefreshListView);
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		announceAgoAdapter = new AnnounceAgoAdapter(mActivity, announceList);
		mRefreshListView.setAdapter(announceAgoAdapter);

		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is cleared before the connection check, so an offline pull-down also
				// leaves the list empty.
				announceList.clear();
				announceAgoAdapter.notifyDataSetChanged();
				if (AtyUtils.isConn(mActivity)) {
					pageIndex = 1;
					requestEverMeaage();
				} else {
					// The refresh header must be closed by hand here, because no request will
					// reach the callbacks that close it.
					mRefreshListView.onRefreshComplete();
					AtyUtils.setNetworkMethod(mActivity);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (AtyUtils.isConn(mActivity)) {
					// Incremented before the request. If the current page is 2, a pull-up sends
					// pageIndex 3, and the rows are appended after the ones already shown.
					pageIndex++;
					requestEverMeaage();
				} else {
					mRefreshListView.onRefreshComplete();
					AtyUtils.setNetworkMethod(mActivity);
				}
			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			perId = intent.getStringExtra("productId");
		}
		if (AtyUtils.isConn(mActivity)) {
			// The blocking dialog is shown only for the first load. Each callback path calls
			// dismissDialog.
			ShowDialog("\u52a0\u8f7d\u4e2d...");
			requestEverMeaage();
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	// 往期揭晓列表
	private void requestEverMeaage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(perId));
		params.put("productId", perId);
		params.put("pageSize", "13");
		params.put("pageIndex", pageIndex + "");

		NetUtils.request(API.Product06EverOpenList_URL, params,
				AnnounceAgoBean.class, new ResultFilter() {

					@Override
					public String handle(String result) {
						// Both indicators are stopped before the result is checked, so they close
						// whether the response is empty, good or refused.
						dismissDialog();
						mRefreshListView.onRefreshComplete();
						LogUtil.d("json :: " + result, "");
						if (TextUtils.isEmpty(result)) {
							AtyUtils.showShort(mActivity, "\u7f51\u7edc\u51fa\u95ee\u9898\u4e86", false);
						} else {
							// 将JSON的String 转成一个JsonObject对象
							AnnounceAgoBean announceAgeBean = JSON.parseObject(result, AnnounceAgoBean.class);
							if (200 == announceAgeBean.getCode()) {
								// Appends rather than replaces, which is how later pages follow
								// earlier ones.
								announceList.addAll(announceAgeBean.getData());
								announceAgoAdapter.notifyDataSetChanged();
							} else {
								// A non-200 reply on page 1 means there is nothing at all; on any
								// later page it means the list has run out, so a different message
								// is shown.
								if (pageIndex == 1) {
									AtyUtils.showShort(mActivity, "\u6682\u65e0\u6570\u636e", false);
								} else {
									AtyUtils.showShort(mActivity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86", false);
								}
							}
						}
						return null;
					}
				}, new ResultListener<AnnounceAgoBean>() {

					@Override
					public void onSuccess(List<AnnounceAgoBean> dataList) {}

					@Override
					public void onError(VolleyError ex) {
						dismissDialog();
						mRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFilterError(String error) {
						dismissDialog();
						mRefreshListView.onRefreshComplete();
					}
				});
	}
}
