/*
 * Shows a paged list of the user's win records, filtered by the fragment's "type" argument, which
 * is sent as isGet. Pulling down or resuming calls refreshdata, which clears the rows and returns
 * to page 1; pulling up calls loadMore, which moves to the next page; both end in getdata.
 * getdata's handler appends rows on code 200, treats 404 as no records on page 1 or no more pages
 * later, and always stops the pull indicator. Row buttons report through this fragment's onClick
 * and open address, status, share-order or ticket-number screens for the row whose position is in
 * the button's tag.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import cn.melvirio.xiangzhizun.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.DuobaoProductDetailActivity;
import cn.melvirio.xiangzhizun.activity.DuobaoReceiveAddressActivity;
import cn.melvirio.xiangzhizun.activity.JoinNumberActivity;
import cn.melvirio.xiangzhizun.activity.WinStateActivity;
import cn.melvirio.xiangzhizun.activity.WriteShareOrderActivity;
import cn.melvirio.xiangzhizun.adapter.WinRecordAdapter;
import cn.melvirio.xiangzhizun.bean.JoinRecordBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinRecordFragment extends BaseFragment implements View.OnClickListener {
	
	
	private PullToRefreshListView listview;
	private int pageindex;
	private String userId;
	/**
	 * The adapter holds this same list, so clearing or adding to it followed by
	 * notifyDataSetChanged updates the rows.
	 */
	private List<JoinRecordBean.DataBean> dataBeans = new ArrayList<JoinRecordBean.DataBean>();
	private String requestType;
	private LinearLayout ll_no_record;
	private WinRecordAdapter adapter;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_win_record, null);
	}

	@Override
	public void initViews(View view) {
		ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
		listview = (PullToRefreshListView) view.findViewById(R.id.listview);
		// BOTH enables pull-down, wired to refreshdata, and pull-up, wired to loadMore.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new WinRecordAdapter(context, dataBeans);
		listview.setAdapter(adapter);
		adapter.setOnClickListener(this);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadMore();
			}
		});
		listview.setOnItemClickListener(new OnViewPagerItemClickListener());
	}
	
	private final class OnViewPagerItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long itemId) {
			// 列表头部占一个位置
			JoinRecordBean.DataBean bean = dataBeans.get(position-1);
			String id = bean.getProductPeriodId();
			// Opens the detail screen with the record's product period id under the key
			// "productId".
			Intent intent = new Intent(context, DuobaoProductDetailActivity.class);
			intent.putExtra("productId", id);
			startActivity(intent);
		}
	}

	@Override
	public void initData() {
		userId = (String) SpUtils.getData(context, "userid", "");
		// Requires the fragment to be created with an arguments Bundle carrying "type".
		requestType = getArguments().getString("type");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Dismissed in getdata, either in the response handler or in the offline branch.
		ShowDialog("正在加载...");
		refreshdata();
	}
	protected void refreshdata() {
		dataBeans.clear();
		// Notifying after the clear removes the old rows right away instead of showing them until
		// page 1 arrives.
		adapter.notifyDataSetChanged();
		pageindex = 1;
		getdata();
	}
	protected void loadMore() {
		// For example, the first pull-up after a refresh requests page 2.
		pageindex += 1;
		getdata();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_write_address:
			TextView tv = (TextView) v;
			// The tag is read as the row's index into dataBeans.
			int position = (Integer) tv.getTag();
			// The action depends on the button's displayed text; text matching none of the four
			// states does nothing.
			String state = tv.getText().toString().trim();
			if("填写收货信息".equals(state)){
				Intent intent = new Intent(context, DuobaoReceiveAddressActivity.class);
				intent.putExtra("info", dataBeans.get(position));
				startActivity(intent);
			}else if("等待发货".equals(state)){
				Intent intent = new Intent(context, WinStateActivity.class);
				intent.putExtra("state", 0);//0是等待发货
				startActivity(intent);
			}else if("立即晒单".equals(state)){
				Intent intent = new Intent(context, WriteShareOrderActivity.class);
				intent.putExtra("ProductPeriodId", dataBeans.get(position).getProductPeriodId());
				startActivity(intent);
			}else if("待收货".equals(state)){
				Intent recieve = new Intent(context, WinStateActivity.class);
				recieve.putExtra("state", 1);//1是待收货
				startActivity(recieve);
			}
			break;
		
		case R.id.tv_winning_unreceived_getorder://查看夺宝号
			LogUtil.d("夺宝号", "");
			int thisPosition = (Integer) v.getTag();
			Intent intent = new Intent(context, JoinNumberActivity.class);
			intent.putExtra("productPeriodId", dataBeans.get(thisPosition).getProductPeriodId());
			// The user id goes under "Id" with the record's product period id.
			intent.putExtra("Id", userId);
			startActivity(intent);
			break;
		}
	}
	private void getdata() {
		if(AtyUtils.isConn(context)){
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the user id, sent together with the plain id.
			params.put("token", MD5.GetMD5Code(userId));
			params.put("uId", userId);
			params.put("isGet", requestType);//是否中奖
			// Pages hold 13 records; pageindex starts at 1.
			params.put("pageSize", "13");
			params.put("pageIndex", pageindex+"");
			NetUtils.request(API.Personal09WinRecord_URL, params, JoinRecordBean.class, new ResultFilter<JoinRecordBean,String>() {

				@Override
				public String handle(String result) {
					dismissDialog();
					LogUtil.d("all json :: " + result, "");
					// An empty result is treated as a network problem.
					if (TextUtils.isEmpty(result)) {
						AtyUtils.showShort(context, "网络出问题了", false);
					}else{
						JoinRecordBean joinRecordBean = JSON.parseObject(result, JoinRecordBean.class);
						if(200 == joinRecordBean.getCode()){
							listview.setVisibility(View.VISIBLE);
							ll_no_record.setVisibility(View.GONE);
							// Clearing again on page 1 makes the response replace any rows added
							// since refreshdata cleared the list.
							if(pageindex == 1){//下拉刷新
								dataBeans.clear();
							}
							dataBeans.addAll(joinRecordBean.getData());
							adapter.notifyDataSetChanged();
						}else if(404 == joinRecordBean.getCode()){//没有数据
							if(pageindex == 1){
								ll_no_record.setVisibility(View.VISIBLE);
								listview.setVisibility(View.GONE);
							}else {
								AtyUtils.showShort(context, "没有更多数据了", false);
							}
						}else{
							AtyUtils.showShort(context, "获取数据失败,请刷新重试", false);
						}
					}
					// Runs for every outcome, so the pull indicator always stops once a response
					// is handled.
					listview.onRefreshComplete();
					return null;
				}
			}, null);
		}else{
			// No request is made here, so this branch closes the dialog and stops the pull
			// indicator itself.
			dismissDialog();
			AtyUtils.showShort(context, "网络连接异常,请检查网络", false);
			listview.onRefreshComplete();
		}
	}

}
