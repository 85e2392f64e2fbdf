/*
 * Shows a paged, pull-to-refresh list of win records for the stored user, filtered by the "type"
 * argument sent as winStatus. onResume and pull-down call refreshdata, which empties the shared
 * list and resets the page to 1. Pull-up calls loadMore, which advances the page. Both then call
 * getdata, whose result filter appends the parsed rows and notifies the adapter. Adapter buttons
 * call back into onClick, which opens the number, share, order or logistics screens, or posts a
 * receipt confirmation and then reloads.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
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
import cn.melvirio.xiangzhizun.activity.DuobaoOrderDetailActivity;
import cn.melvirio.xiangzhizun.activity.DuobaoProductDetailActivity;
import cn.melvirio.xiangzhizun.activity.JoinNumberActivity;
import cn.melvirio.xiangzhizun.activity.WriteShareOrderActivity;
import cn.melvirio.xiangzhizun.adapter.WinStateAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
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

public class WinStateFragment extends BaseFragment implements View.OnClickListener {
	
	private String requestType;
	private String userId;
	private WinStateAdapter adapter;
	private PullToRefreshListView listView;
	private LinearLayout ll_no_record;
	/**
	 * The same list instance is handed to the adapter, so adding or clearing rows here and then
	 * calling notifyDataSetChanged is how the list view updates.
	 */
	private List<JoinRecordBean.DataBean> recordBean = new ArrayList<JoinRecordBean.DataBean>();
	/**
	 * 1-based page last requested; failure paths step it back so the next pull-up asks for the
	 * same page again.
	 */
	private int pageindex;
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		// Read from shared preferences with an empty default; it is sent as uId and, MD5-hashed,
		// as the token.
		userId = (String) SpUtils.getData(context, "userid", "");
		
		return inflater.inflate(R.layout.fragment_win_state, null);
	}

	@Override
	public void initViews(View view) {
		// The arguments bundle must carry "type"; with no bundle set, getArguments() returns null
		// and this line throws.
		requestType=getArguments().getString("type");
		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
		
		adapter=new WinStateAdapter(context, recordBean);
		listView.setAdapter(adapter);
		adapter.setOnClickListener(this);
		
		// BOTH enables pull-down (refresh from page 1) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadMore();
			}
		});
		
		listView.setOnItemClickListener(new OnViewPagerItemClickListener());
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The getdata paths that end a request dismiss this dialog.
		ShowDialog("正在加载...");
		refreshdata();
	}
	
	protected void refreshdata() {
		// Clearing before the request keeps stale rows from being mixed with the new first page.
		recordBean.clear();
		adapter.notifyDataSetChanged();
		pageindex = 1;
		getdata();
	}
	
	protected void loadMore() {
		// Incremented before the request; getdata decrements it if the page fails or is empty.
		pageindex++;
		getdata();
	}
	
	private void getdata() {

		if (AtyUtils.isConn(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(userId));
			params.put("uId", userId);
			params.put("winStatus", requestType);
			// Fixed page size; pageIndex picks which block of 13 rows the server returns.
			params.put("pageSize","13");
			params.put("pageIndex", pageindex+"");
		
			NetUtils.request(API.Personal10WinStatus_URL, params,JoinRecordBean.class, new ResultFilter() {

				@Override
				public String handle(String json) {
					dismissDialog();
					LogUtil.d("all json :: " + json, "");
					if (TextUtils.isEmpty(json)) {
						AtyUtils.showShort(context, "网络出问题了", false);
					}else {
						JoinRecordBean joinRecordBean = JSON.parseObject(json, JoinRecordBean.class);
						// 200 appends the page's rows; 404 means the requested page has no rows;
						// any other code only shows an error toast.
						if (200 == joinRecordBean.getCode()) {
							listView.setVisibility(View.VISIBLE);
							ll_no_record.setVisibility(View.GONE);
							recordBean.addAll(joinRecordBean.getData());
							LogUtil.d("size :;"+recordBean.size(), "");
							adapter.notifyDataSetChanged(); 
						}else if (404 == joinRecordBean.getCode()) {
							// On page 1, a 404 swaps the list for the empty placeholder. On a
							// later page, e.g. pageindex 3, it drops back to 2, so the next
							// pull-up asks for 3 again.
							if(pageindex==1){//无记录
								ll_no_record.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);	
							}else {
								pageindex--;
								AtyUtils.showShort(context, "没有更多数据了", false);
							}
						}else {
							AtyUtils.showShort(context, "获取数据失败,请刷新重试", false);
						}
						// Stops the pull indicator once a non-empty response has been parsed.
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
				}
				@Override
				public void onError(VolleyError error) {
					// The guard keeps pageindex at 1 or above, so a failed first load stays on
					// page 1.
					if (pageindex > 1) {
						pageindex--;
					}
					dismissDialog();
					listView.onRefreshComplete();
					AtyUtils.showShort(context, "网络出问题了", false);
				}
			});
		} else {
			if (pageindex > 1) {
				pageindex--;
			}
			dismissDialog();
			AtyUtils.setNetworkMethod(context);
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * Opens the product detail screen for the tapped row, keyed by its product period id.
	 */
	private final class OnViewPagerItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * PullToRefreshListView counts its refresh header as position 0, so list position n maps
		 * to recordBean index n-1.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//以下进入夺宝产品详情界面
			JoinRecordBean.DataBean bean = recordBean.get(position-1);
			String productId = bean.getProductPeriodId();
			Intent intent =  new Intent(context, DuobaoProductDetailActivity.class);
			intent.putExtra("productId", productId);
			startActivity(intent);
		}
	}

	/**
	 * Each handled button's tag must be an Integer index into recordBean. Unlike item clicks, no
	 * header offset is subtracted here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_winning_unreceived_getorder:// 领取单号
			int thisPosition = (Integer) v.getTag();
			LogUtil.d("position : "+thisPosition, "");
			Intent numberIntent = new Intent(context,JoinNumberActivity.class);
			numberIntent.putExtra("Id", userId);  
			numberIntent.putExtra("productPeriodId", recordBean.get(thisPosition).getProductPeriodId());
			startActivity(numberIntent);
			break;
		case R.id.tv_confirm_goods://确认收货 立即晒单 查看订单
			int statePostion = (Integer) v.getTag();
			TextView tv = (TextView)v;
			// The action is chosen by the button's visible label. Text that matches none of the
			// three labels does nothing.
			String state = tv.getText().toString().trim();
			if("立即晒单".equals(state)){
				Intent share = new Intent(context,WriteShareOrderActivity.class);
				share.putExtra("ProductPeriodId", recordBean.get(statePostion).getProductPeriodId());
				share.putExtra("userId",userId);
				startActivity(share);
			}else if("查看订单".equals(state)){// 查看订单 需要两个参数  一个type = 1 表示查看订单 把整个bean 传递过去
				Intent intent =  new Intent(context, DuobaoOrderDetailActivity.class);
				JoinRecordBean.DataBean detailBean = recordBean.get(statePostion);
				// Type 1 asks the detail screen to show the order for the passed record.
				intent.putExtra("type", 1);
				intent.putExtra("detailbean", detailBean);
				startActivity(intent);
			}else if("确认收货".equals(state)){ // 没有type 传参数 接口 Personal11WinStatus
				if(AtyUtils.isConn(context)){
					ShowDialog("提交中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code(userId));
					params.put("uId", userId);
					// WinRecordId tells the server which win record to mark as received.
					params.put("WinRecordId",recordBean.get(statePostion).getWinRecordId());
					
					NetUtils.request(API.Personal11WinStatus_URL, params,Bean.class, new ResultFilter() {
						@Override
						public String handle(String json) {
							dismissDialog();
							LogUtil.d("json "+json, "");
							if (TextUtils.isEmpty(json)) {
								AtyUtils.showShort(context, "访问出错了,请重试", false);
							}else {
								Bean bean = JSON.parseObject(json, Bean.class);
								if (200 == bean.getCode()) {
									AtyUtils.showShort(context, "确认收货成功!", false);
									// Reloading from page 1 picks up the record's new status after
									// confirmation.
									refreshdata();
								}else {
									AtyUtils.showShort(context, "确认收货失败,请重试", false);
								}
							}
							return null;
						}
					}, new ResultListener<Bean>() {
						@Override
						public void onFilterError(String result) {
							dismissDialog();						
						}
						@Override
						public void onSuccess(List<Bean> temp) {								
						}
						@Override
						public void onError(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(context, "网络出问题了", false);
						}
					});
				}else{
					AtyUtils.showShort(context,"当前网络不可用,请检查网络设置", false);
				}
			}	
			break;
		case R.id.tv_view_logistics://查看物流
			LogUtil.d("查看物流", "");
			int logPosition = (Integer) v.getTag();
			LogUtil.d("logPosition :"+logPosition, "");
			Intent wuliu =  new Intent(context, DuobaoOrderDetailActivity.class);
			JoinRecordBean.DataBean wuliuBean = recordBean.get(logPosition);
			// Type 2 asks the same detail screen to show logistics instead of the order.
			wuliu.putExtra("type", 2);
			wuliu.putExtra("detailbean", wuliuBean);
			startActivity(wuliu);
			break;
		}
	}

}
