/*
 * Shows the message centre as a pull-to-refresh list, fetched ten messages at a time. The activity
 * passes itself to AtyUtils as the RefreshInterface, so refresh, last-item and item-click events
 * arrive at the methods below. A refresh clears listMsg and fetches page 1. Reaching the last item
 * fetches the next page while isMore holds, and a reply without code 200 after messages are loaded
 * turns isMore off.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.UserMessageAdapter;
import cn.melvirio.xiangzhizun.bean.UserMessage;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.RefreshInterface;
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
 * @Description:消息中心
 */
public class NoticeActivity extends BaseActivity implements RefreshInterface {

	private PullToRefreshListView mRefreshListView;
	private UserMessageAdapter userMessageAdapter;
	/**
	 * Page to request. onRefresh sets it to 1 and onLastItem raises it.
	 */
	private int pageindex;
	private boolean isMore;

    private List<UserMessage.DataBean> listMsg;
    /**
     * Sent as the user id. It stays "0" until the stored id of a logged-in user replaces it.
     */
    private String uID = "0";
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.refresh_layout);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "消息中心", "", false, null);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.mRefreshListView);
		
		listMsg = new ArrayList<UserMessage.DataBean>();
		userMessageAdapter = new UserMessageAdapter(mActivity, listMsg);
		mRefreshListView.setAdapter(userMessageAdapter);
	}

	@Override
	public void initData() {
		AtyUtils.setRefreshListView(false, mRefreshListView, this);
		AtyUtils.startRefresh(mRefreshListView);
	}

	private void getMessageList() {
		boolean isLogin = (Boolean) SpUtils.getData(mActivity, "isLogin", false);
		if (isLogin) {
			uID = (String) SpUtils.getData(MyUtils.getContext(), "userid", "0");
		}
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在加载，请稍后...");
			MyHttpUtils.request(API.message_list_URL, API.message_list(uID, "2", pageindex, 10), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					mRefreshListView.onRefreshComplete();
					Log.i("消息中心-->", response);
					UserMessage userMessage = JSON.parseObject(response, UserMessage.class);
					if (userMessage.getCode() == 200) {
                        List<UserMessage.DataBean> listData = userMessage.getData();
                        // An empty list means a first page, so the field is pointed at the
                        // returned list. Later pages are appended to that list.
                        if (listMsg.size() == 0) {
                            listMsg = listData;
                        }else {
                            listMsg.addAll(listData);
                        }
                        userMessageAdapter.setList(listMsg);
					} else {
						// With nothing loaded, a reply without code 200 is silent. With messages
						// already shown, it is read as the end of the list.
						if (listMsg.size() != 0) {
							isMore = false;
							AtyUtils.showShort(mActivity, "已加载全部消息！", false);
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
			AtyUtils.stopRefresh(mRefreshListView);
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		isMore = true;
		listMsg.clear();
		pageindex = 1;
		getMessageList();
	}

	@Override
	public void onLoadMore(PullToRefreshBase loadMoreView) {

	}

	@Override
	public void onClickItem(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, NoticeDeatilsActivity.class);
        intent.putExtra("TYPE", 0);
        // The clicked position runs one ahead of listMsg, so 1 is subtracted. The whole message is
        // passed to the detail screen as an extra.
        intent.putExtra("UserMessage", listMsg.get(position - 1));
        startActivity(intent);

	}

	@Override
	public void onLastItem() {
		// isMore stops paging once the end is reached, until the next refresh sets it again.
		if (isMore) {
			pageindex++;
			getMessageList();
		}
	}
}
