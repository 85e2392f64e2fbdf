/*
 * Lists share-order posts for the product id passed as "productId", fetched 13 per page into a
 * pull-to-refresh list. A pull-down clears shareOrderList and reloads page 1, a pull-up asks for
 * the next page, and each successful reply is appended to the list the adapter shows. The adapter
 * sends clicks on three image views and on the praise count back to onClick; each view's tag is
 * read as its row position. Image clicks put that post's image URLs into Bimp.url and open
 * PhotoActivity. A praise click calls requestState, which changes the shown count according to the
 * server's message.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ShareOrderAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.ShareOrderBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.utils.image.activity.PhotoActivity;
import cn.melvirio.xiangzhizun.utils.image.utils.Bimp;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部分享晒单
 */
public class EveryOneShareOrderActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView mRefreshListView;
	private ShareOrderAdapter shareOrderAdapter;
	/**
	 * Page numbers start at 1; a pull-down resets this to 1, a pull-up adds one before requesting,
	 * and it is sent as pageIndex.
	 */
	private int pageIndex = 1;
	/**
	 * Shared with the adapter; requests only append to it, so only a pull-down empties it.
	 */
	private List<ShareOrderBean.DataBean> shareOrderList = new ArrayList<ShareOrderBean.DataBean>();
	private String perId;//商品期号Id
	/**
	 * One value for all rows: it is read from the tapped count at click time and then raised or
	 * lowered after the server replies.
	 */
	private int priseNum; //点赞数量
	
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.refresh_layout);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "晒单分享", null, false, null);
		
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.mRefreshListView);
		
		// BOTH allows a pull-down refresh and a pull-up load-more.
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		shareOrderAdapter = new ShareOrderAdapter(mActivity, shareOrderList);
		// The adapter gets this activity as its click listener, so clicks on row views reach
		// onClick below.
		shareOrderAdapter.setOnClickListener(this);
		mRefreshListView.setAdapter(shareOrderAdapter);
		
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is cleared before the connection check, so an offline pull-down leaves
				// an empty list.
				shareOrderList.clear();
				shareOrderAdapter.notifyDataSetChanged();
				if(AtyUtils.isConn(mActivity)){
					pageIndex = 1;
					requetShowOrderMessage();
				} else {
					// No request will run, so the refresh indicator has to be stopped here.
					mRefreshListView.onRefreshComplete();
					AtyUtils.setNetworkMethod(mActivity);
				}
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(AtyUtils.isConn(mActivity)){
					pageIndex++;
					requetShowOrderMessage();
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
		if(intent!=null){
			// perId stays null when there is no intent; it is used as both the id and the token
			// source of every page request.
			perId = intent.getStringExtra("productId");
			LogUtil.d("perID "+perId, "");
		}
		if(AtyUtils.isConn(mActivity)){
			// Only this first load shows a dialog; pull refreshes rely on the list's own
			// indicator.
			ShowDialog("加载中...");
			requetShowOrderMessage();
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
		
	}
	
	
	private void requetShowOrderMessage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(perId));
		params.put("id", perId);
		// The page size is fixed at 13, so pageIndex 3 asks for the third block of 13 posts.
		params.put("pageSize", "13");
		params.put("pageIndex", pageIndex+"");
		
	
		NetUtils.request(
				API.Product05ShareOrderList_URL, 
				params,
				ShareOrderBean.class, 
				new ResultFilter() {
					@Override
					public String handle(String json) {
						dismissDialog();
						LogUtil.d("json :: "+json, "");
						// The refresh indicator is stopped on every outcome, here and in onError
						// and onFilterError.
						mRefreshListView.onRefreshComplete();
						if(TextUtils.isEmpty(json)){
							AtyUtils.showShort(mActivity, "网络出问题了", false);
						} else {
							ShareOrderBean shareOrderBean = JSON.parseObject(json, ShareOrderBean.class);
							// Any code other than 200 is read as "no data": with an empty list
							// (first page) it shows "暂无数据", and after pages have loaded it shows
							// "已经没有更多了".
							if(200==shareOrderBean.getCode()){
								shareOrderList.addAll(shareOrderBean.getData());
							} else {
								if(shareOrderList.size()==0){
									AtyUtils.showShort(mActivity, "暂无数据", false);
								} else {
									AtyUtils.showShort(mActivity, "已经没有更多了", false);
								}
								
							}
							// Called on every parsed reply, so a list cleared by a pull-down is
							// redrawn even when nothing new arrives.
							shareOrderAdapter.notifyDataSetChanged();
						}
						return null;
					}
				},
				new ResultListener<ShareOrderBean>() {

					@Override
					public void onSuccess(List<ShareOrderBean> temp) {
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						mRefreshListView.onRefreshComplete();
						AtyUtils.showShort(mActivity, "网络出问题了", false);
					}

					@Override
					public void onFilterError(String result) {
						dismissDialog();
						mRefreshListView.onRefreshComplete();
					}
				});
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_show_order_image1:
			LogUtil.d("点击第一个图片", "");
			// The tag is cast to Integer and used as the row's index in shareOrderList.
			int firstTag = (Integer) v.getTag();
			ShareOrderBean.DataBean bean = shareOrderList.get(firstTag);
			// getImages holds comma-separated URLs; each piece is appended to the static Bimp.url
			// list before the viewer starts.
			String[] images = bean.getImages().split(",");
			for(String string:images){
				Bimp.url.add(string);
			}
			
			Intent intent = new Intent(mActivity,PhotoActivity.class);
			intent.putExtra("TYPE", 1);
			// PAGE follows which image view was tapped: 0 here, 1 for the second and 2 for the
			// third.
			intent.putExtra("PAGE", 0);
			startActivityForResult(intent, 2);

			break;
		case R.id.iv_show_order_image2:
			
			int secondtTag = (Integer) v.getTag();
			ShareOrderBean.DataBean bean2 = shareOrderList.get(secondtTag);
			String[] images2 = bean2.getImages().split(",");
			for(String string:images2){
				Bimp.url.add(string);
			}

			Intent intent2 = new Intent(mActivity,PhotoActivity.class);
			intent2.putExtra("TYPE", 1);
			intent2.putExtra("PAGE", 1);
			startActivityForResult(intent2, 2);

			break;
		case R.id.iv_show_order_image3:
			int thirdtTag = (Integer) v.getTag();
			ShareOrderBean.DataBean bean3 = shareOrderList.get(thirdtTag);
			String[] images3 = bean3.getImages().split(",");
			for(String string:images3){
				Bimp.url.add(string);
			}

			Intent intent3 = new Intent(mActivity,PhotoActivity.class);
			intent3.putExtra("TYPE", 1);
			intent3.putExtra("PAGE", 2);
			startActivityForResult(intent3, 2);
			break;
		case R.id.tv_PraiseNum:
			TextView tv_prise = (TextView) v;
			int position = (Integer) v.getTag();
			// When the count text is empty, priseNum keeps the value it last held, and parseInt
			// throws if the text is not a number.
			if(!AtyUtils.isTextEmpty(tv_prise)){
				priseNum = Integer.parseInt(tv_prise.getText().toString().trim());
			}
			requestState(position,tv_prise);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Sends a praise toggle for the post at position as the logged-in user; the server's message
	 * decides the direction, e.g. a count of 5 becomes 6 on "点赞成功" and 4 on "取消点赞成功".
	 */
	private void requestState(final int position,final TextView tv_prise) {
		if (AtyUtils.isConn(mActivity)) {
			String userId = (String) SpUtils.getData(mActivity, "userid", "");
			// An empty stored user id means no login, so nothing is sent.
			if(TextUtils.isEmpty(userId)){
				AtyUtils.showShort(mActivity, "请登录后再进行操作", false);
			} else {
				ShowDialog("提交中...");
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", MD5.GetMD5Code(userId));
				params.put("uId", userId);
				params.put("shareOrderId", shareOrderList.get(position).getId());
				NetUtils.request(
						API.Personal13ShareOrder_URL,
						params, 
						Bean.class, 
						new ResultFilter() {
									@Override
									public String handle(String json) {
										dismissDialog();
										LogUtil.d("json :: "+json, "");
										if(TextUtils.isEmpty(json)){
											AtyUtils.showShort(mActivity, "网络出问题了", false);
										} else {
											Bean bean = JSON.parseObject(json, Bean.class);
											if(200==bean.getCode()){
												// A 200 reply with any other message leaves the
												// count unchanged.
												if(bean.getMessage().equals("点赞成功")){
													AtyUtils.showShort(mActivity, "点赞成功", false);
													priseNum+=1;
													tv_prise.setText(""+priseNum);
												} else if (bean.getMessage().equals("取消点赞成功")){
													AtyUtils.showShort(mActivity, "取消点赞成功", false);
													priseNum-=1;
													tv_prise.setText(""+priseNum);
												}
											} else {
												AtyUtils.showShort(mActivity, "操作失败,请重试", false);
											}
										} 
										return null;
									}
								},
								new ResultListener<Bean>() {
									@Override
									public void onSuccess(List<Bean> temp) {
									}
									@Override
									public void onError(VolleyError error) {
										dismissDialog();
										AtyUtils.showShort(mActivity, "网络出问题了", false);
									}
									@Override
									public void onFilterError(String result) {
										dismissDialog();
									}
								});
			}
		} else {
			AtyUtils.showShort(mActivity, "当前网络不可用", false);
		}
	}

}
