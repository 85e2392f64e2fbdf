/*
 * Lists the user's participation records in a pull-to-refresh list paged 15 at a time: pulling
 * down reloads page 1 and pulling up fetches the next page. Every onResume clears and reloads, so
 * returning from the screens it opens shows current state. getdata posts the user id, its MD5
 * token, the "type" argument as isOpen and the page number; the result filter appends records,
 * marks each with a type, and treats 404 as empty or end of data. Row-button and empty-view clicks
 * reach onClick, which opens the matching activity.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import cn.melvirio.xiangzhizun.utils.MD5;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.DuobaoReceiveAddressActivity;
import cn.melvirio.xiangzhizun.activity.JoinNumberActivity;
import cn.melvirio.xiangzhizun.activity.TreasureActivity;
import cn.melvirio.xiangzhizun.activity.WinStateActivity;
import cn.melvirio.xiangzhizun.activity.WriteShareOrderActivity;
import cn.melvirio.xiangzhizun.adapter.JoinRecordListAdapter;
import cn.melvirio.xiangzhizun.bean.JoinRecordBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinRecordFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshListView listView;
	private List<JoinRecordBean.DataBean> recordBean = new ArrayList<>();
	private JoinRecordListAdapter adapter;
	/**
	 * The "type" argument, sent as the isOpen parameter.
	 */
	private String requestType;
	private SharedPreferences sp;
	/**
	 * Set to 1 by refreshdata, raised by loadMore, and stepped back on a 404 or error past the
	 * first page.
	 */
	private int pageindex;
	private LinearLayout ll_no_record;
	private Button btn_go_to_indiana;
	private String userId;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_join_record, null);
	}

	@Override
	public void initViews(View view) {

		requestType = getArguments().getString("type");
		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
		btn_go_to_indiana = (Button) view.findViewById(R.id.btn_go_to_indiana);
		btn_go_to_indiana.setOnClickListener(this);
		adapter = new JoinRecordListAdapter(context, recordBean);
		listView.setAdapter(adapter);
		adapter.setOnClickListener(this);
		// Mode BOTH enables the pull-down and pull-up handlers registered below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (AtyUtils.isConn(context)) {
					// The list is cleared only when online, so an offline pull keeps what is
					// shown.
					recordBean.clear();
					adapter.notifyDataSetChanged();
					refreshdata();
				} else {
					listView.onRefreshComplete();
					AtyUtils.setNetworkMethod(context);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (AtyUtils.isConn(context)) {
					loadMore();
				} else {
					listView.onRefreshComplete();
					AtyUtils.setNetworkMethod(context);
				}
			}
		});

	}

	@Override
	public void initData() {

		// Falls back to "0" when no user id is stored.
		userId = (String) SpUtils.getData(context, "userid", "0");

	}

	@Override
	public void onResume() {

		super.onResume();
		// Clearing before refreshdata keeps the reload from duplicating records already shown.
		recordBean.clear();
		adapter.notifyDataSetChanged();
		refreshdata();
	}

	protected void refreshdata() {
		pageindex = 1;
		// Only a full reload shows the loading dialog; the callbacks dismiss it either way.
		ShowDialog("正在加载...");
		getdata();
	}

	protected void loadMore() {
		// The page advances before the request; getdata steps it back on 404 or error, so a failed
		// pull-up retries the same page.
		pageindex++;
		getdata();
	}

	private void getdata() {
		if (AtyUtils.isConn(context)) {
			Map<String, String> params = new HashMap<>();
			params.put("token", MD5.GetMD5Code(userId));
			params.put("uId", userId);
			params.put("isOpen", requestType);
			params.put("pageSize", "15");
			params.put("pageIndex", pageindex + "");
			NetUtils.request(API.Personal07JoinRecord_URL, params, JoinRecordBean.class, new ResultFilter() {
				@Override
				public String handle(String json) {
					dismissDialog();
					listView.onRefreshComplete();
					LogUtil.d("all json :: " + json, "");
					if (TextUtils.isEmpty(json)) {
						AtyUtils.showShort(context, "网络出问题了", false);
					} else {
						JoinRecordBean joinRecordBean = JSON.parseObject(json, JoinRecordBean.class);
						if (200 == joinRecordBean.getCode()) {
							listView.setVisibility(View.VISIBLE);
							ll_no_record.setVisibility(View.GONE);
							recordBean.addAll(joinRecordBean.getData());
							// The loop covers every record, not just the new page: remainTimes
							// equal to the string "0" gives type 1, any other value, null
							// included, gives type 2.
							for (JoinRecordBean.DataBean joinRecord : recordBean) {
								if ("0".equals(joinRecord.getRemainTimes())) {
									joinRecord.type = 1;
								} else {
									joinRecord.type = 2;
								}
							}
							adapter.notifyDataSetChanged();
						} else if (404 == joinRecordBean.getCode()) {
							// A 404 on page 1 means no records and shows the empty view; on page 3
							// it means no more, so pageindex returns to 2 and the next pull-up
							// asks for page 3 again.
							if (pageindex == 1) {
								ll_no_record.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							} else {
								pageindex--;
								AtyUtils.showShort(context, "没有更多数据了", false);
							}
						} else {
							// Other codes leave the list and page number as they were.
							AtyUtils.showShort(context, "获取数据失败,请刷新重试", false);
						}
						listView.onRefreshComplete();
					}
					return null;
				}
			}, new ResultListener<JoinRecordBean>() {
				@Override
				public void onSuccess(List<JoinRecordBean> temp) {

				}

				@Override
				public void onFilterError(String result) {
					dismissDialog();
					listView.onRefreshComplete();
				}

				@Override
				public void onError(VolleyError error) {
					// After a failed pull-up from page 1 to 2, this puts the page back to 1; page
					// 1 itself never drops to 0.
					if (pageindex > 1) {
						pageindex--;
					}
					dismissDialog();
					listView.onRefreshComplete();
					LogUtil.d("error : " + error.toString(), "");
				}
			});
		} else {
			dismissDialog();
			AtyUtils.showShort(context, "网络连接异常,请检查网络", false);
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_winning_unreceived_getorder:
			LogUtil.d("夺宝号", "");
			// The clicked view's tag must hold the row's index into recordBean as an Integer.
			int thisPosition = (int) v.getTag();
			LogUtil.d("position : " + thisPosition, "");
			Intent intent = new Intent(context, JoinNumberActivity.class);
			intent.putExtra("Id", recordBean.get(thisPosition).getJoinPersonalId());
			intent.putExtra("productPeriodId", recordBean.get(thisPosition).getProductPeriodId());
			startActivity(intent);
			break;
		case R.id.btn_go_to_indiana:
			Intent indiana = new Intent(context, TreasureActivity.class);
			startActivity(indiana);
			// The host activity is closed after TreasureActivity starts, so back does not return
			// to this list.
			getActivity().finish();
			break;

		case R.id.tv_write_address:
			TextView tv = (TextView) v;
			int position = (int) tv.getTag();
			// The action is chosen by the button's label text; labels other than the three below
			// do nothing.
			String state = tv.getText().toString().trim();
			if ("填写收货信息".equals(state)) {
				Intent intent1 = new Intent(context, DuobaoReceiveAddressActivity.class);
				intent1.putExtra("info", recordBean.get(position));
				startActivity(intent1);
			} else if ("等待发货".equals(state)) {
				Intent intent2 = new Intent(context, WinStateActivity.class);
				// The user id is passed under the "pid" key.
				intent2.putExtra("pid", userId);
				startActivity(intent2);
			} else if ("立即晒单".equals(state)) {
				Intent intent3 = new Intent(context, WriteShareOrderActivity.class);
				intent3.putExtra("ProductPeriodId", recordBean.get(position).getProductPeriodId());
				intent3.putExtra("pid", userId);
				startActivity(intent3);
			}
			break;
		default:
			break;
		}
	}
}
