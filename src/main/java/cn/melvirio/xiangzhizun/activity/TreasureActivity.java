/*
 * Shows an advert carousel, the latest three announced items and a paged grid of products filtered
 * by one of three group buttons. initData relies on the views and adapters made in initViews, then
 * starts a pull-to-refresh. The refresh clears both lists and fires three requests: adverts,
 * latest announced, and page 1 of the current group. Reaching the last item asks for the next page
 * of 6, but only while isLoadMore is true; a 404 reply clears that flag. Picking a group resets
 * the page to 1, empties the product list and requests that group.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.TreasureDuobaoAdapter;
import cn.melvirio.xiangzhizun.adapter.TreasureNewAnnounceAdapter;
import cn.melvirio.xiangzhizun.bean.Advert;
import cn.melvirio.xiangzhizun.bean.DuobaoProductBean;
import cn.melvirio.xiangzhizun.bean.NewAnnouncedBean;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.OnLastItemVisible;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.weight.NoScrollGridView;
import cn.melvirio.xiangzhizun.weight.RollViewPager8_3;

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
 * 零钱夺宝页面
 * 
 */
public class TreasureActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener<ScrollView>, OnLastItemVisible {
	private PullToRefreshScrollView tPullToRefreshScrollView;
	/* ---------顶部焦点图------------- */
	/** 顶部焦点图 */
	private RelativeLayout rl_focus;
	/** 轮播图 */
	private RollViewPager8_3 vp_treasure_top;
	/** 轮播图的点容器 */
	private LinearLayout ll_treasure_points;
	/* -----------------最新揭晓------------------ */
	private NoScrollGridView gv_treasure_new;
	private LinearLayout ll_zuixinjiexiao;
	/* -----------------夺宝------------------ */
	/** 组名字 */
	private RadioButton btn_treasure_1, btn_treasure_10, btn_treasure_100;
	/** 夺宝列表的GridView */
	private NoScrollGridView gv_treasure_duobao;
	/**
	 * The one list shared with duobaoAdapter; it is cleared and refilled in place, never replaced,
	 * so the adapter always sees the current products.
	 */
	private List<DuobaoProductBean.DataBean> duobaoDatas = new ArrayList<DuobaoProductBean.DataBean>();
	/**
	 * Replaced by the response list in requestData and handed to the adapter through setList;
	 * clicks and onRefresh act on whatever list this field holds at the time.
	 */
	private List<NewAnnouncedBean.DataBean> dataBeans;
	private TreasureNewAnnounceAdapter newAnnounceAdapter;
	/**
	 * 夺宝的adapter
	 */
	private TreasureDuobaoAdapter duobaoAdapter;
	/**
	 * When a request for a page above 1 cannot go out or fails, this is stepped back by one, so
	 * the next scroll to the end asks for the same page again.
	 */
	private int pageIndex = 1;// 商品列表的分页页码(1,2,3...)
	/** 商品分组:(1整元区、10元区、100元区...) */
	private String type = "1";
	/**
	 * Set true by onRefresh and by any successful page-1 reply, and false on a 404 reply;
	 * onLastItem only loads more while it is true.
	 */
	private boolean isLoadMore = false;// 是否上拉加载
	/**
	 * Last parsed product-list reply.
	 */
	private DuobaoProductBean duobaoBean;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_treasure);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity,
				true, "零钱夺宝", "", false, null);
		tPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.tPullToRefreshScrollView);
		tPullToRefreshScrollView.setOnRefreshListener(this);
		// Scrolling the inner view to its end calls onLastItem.
		AtyUtils.setOnLastItemVisible(tPullToRefreshScrollView.getRefreshableView(), this);
		rl_focus = (RelativeLayout) findViewById(R.id.rl_focus);
		vp_treasure_top = (RollViewPager8_3) findViewById(R.id.vp_treasure_top);
		ll_treasure_points = (LinearLayout) findViewById(R.id.ll_treasure_points);
		findViewById(R.id.ll_zuixinjiexiao).setOnClickListener(this);
		gv_treasure_new = (NoScrollGridView) findViewById(R.id.gv_treasure_new);
		// 分组选择器设置监听器在initData()方法里再去设置
		btn_treasure_1 = (RadioButton) findViewById(R.id.btn_treasure_1);
		btn_treasure_10 = (RadioButton) findViewById(R.id.btn_treasure_10);
		btn_treasure_100 = (RadioButton) findViewById(R.id.btn_treasure_100);
		gv_treasure_duobao = (NoScrollGridView) findViewById(R.id.gv_treasure_duobao);
		ll_zuixinjiexiao = (LinearLayout) findViewById(R.id.ll_zuixinjiexiao);
		dataBeans = new ArrayList<>();
		// The adapter is given the list made on the line above, which onRefresh later clears.
		newAnnounceAdapter = new TreasureNewAnnounceAdapter(mActivity, dataBeans);
		gv_treasure_new.setAdapter(newAnnounceAdapter);
		gv_treasure_new.setSelector(mActivity.getResources().getDrawable(
				android.R.color.transparent));// 设置item的点击效果
		setFocus();
	}
	

	@Override
	public void initData() 
	{
		// 夺宝的adapter, 因为type是(1整元,10,100)等变化的,所以duobaoDatas确保只有一份
		duobaoAdapter = new TreasureDuobaoAdapter(mActivity, duobaoDatas);
		duobaoAdapter.setOnClickListener(this);
		gv_treasure_duobao.setAdapter(duobaoAdapter);
		gv_treasure_duobao.setOnItemClickListener(new OnDuoBaoGridViewItemClickListener());
		gv_treasure_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, DuobaoProductDetailActivity.class);
				// The position indexes dataBeans, which holds the most recent latest-announced
				// reply.
				intent.putExtra("productId",dataBeans.get(position).getId());
				startActivity(intent);
			}
		});	 
		ll_zuixinjiexiao.setOnClickListener(this);
		// The listeners are registered only after duobaoAdapter exists because onCheckedChanged
		// notifies it.
		btn_treasure_1.setOnCheckedChangeListener(this);
		btn_treasure_10.setOnCheckedChangeListener(this);
		btn_treasure_100.setOnCheckedChangeListener(this);

		// 进入页面时先自动下拉刷新
		AtyUtils.startRefresh(tPullToRefreshScrollView);
	}

	// 让顶部布局获取焦点
	private void setFocus() {
		rl_focus.requestFocus();
		rl_focus.setFocusable(true);
		rl_focus.setFocusableInTouchMode(true);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zuixinjiexiao:
			LogUtil.d("点击了....", "");
			Intent intent = new Intent(mActivity, NewAnnounceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_buy_right_now:
			// Expects the clicked button's tag to be an Integer position into duobaoDatas.
			int position = (Integer) v.getTag();
			DuobaoProductBean.DataBean productDto = duobaoDatas.get(position);
			Intent intent2 = new Intent(mActivity, PayOrderActivity.class);
			intent2.putExtra("type", 1);
			intent2.putExtra("bean", productDto);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged
	 * (android.widget.CompoundButton, boolean) 分组选择的3个按钮组
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Switching groups fires two callbacks, one false for the old button and one true for the
		// new one; only the true one acts, so a switch makes one request.
		if (isChecked) {
			type = "";// 因为有清空数据,所以每个请求必须有type
			switch (buttonView.getId()) {
			case R.id.btn_treasure_1:
				type = "1";
				pageIndex = 1;
				break;
			case R.id.btn_treasure_10:
				// Server group codes differ from the labels: the 10 button sends "2" and the 100
				// button sends "3"; the field's initial "1" matches the 1 button.
				type = "2";
				pageIndex = 1;
				break;
			case R.id.btn_treasure_100:
				type = "3";
				pageIndex = 1;
				break;
			}
			// 1 先清除数据 , 原数据adapter里已有, 所以先duobaoDatas数据
			duobaoDatas.clear();
			// 2 刷新
			duobaoAdapter.notifyDataSetChanged();
			// 3 再请求
			requestDuobaoData(type);
		}
	}

	@Override
	public void onLastItem() {
		if (isLoadMore) {
			// The page is advanced before the request and rolled back if it fails.
			pageIndex++;
			requestDuobaoData(type);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A refresh re-enables paging even if an earlier 404 had stopped it.
		isLoadMore = true;
		pageIndex = 1;// 下拉要从1开始
		// 重置数据
		duobaoDatas.clear();
		duobaoAdapter.notifyDataSetChanged();
		//清空最新揭晓的数据
		dataBeans.clear();
		newAnnounceAdapter.notifyDataSetChanged();

		getPhoto();// 获取广告数据
		requestData();
		if (!TextUtils.isEmpty(type)) {// type必须有
			requestDuobaoData(type);// 获取夺宝数据
		}
	}

	/**
	 * 获取广告数据
	 */
	private void getPhoto() {
		// 无网络检测
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.Advert_list_URL, API.Advert_list("3"),
					new Response.Listener<String>() {
						public void onResponse(String response) {
							 Log.i("轮播列表-->", response);
							Advert advert = JSON.parseObject(response,
									Advert.class);
							// Replies with any code other than 200 are ignored; on success the
							// refresh view is closed by the product request, not here.
							if (advert.getCode() == 200) {
								AtyUtils.initAdvert(mActivity, vp_treasure_top,
										ll_treasure_points, advert.getData());
							}
						}

					},
					new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							tPullToRefreshScrollView.onRefreshComplete();
						}
					});
		} else {
			tPullToRefreshScrollView.onRefreshComplete();// 刷新失败关闭刷新视图
			AtyUtils.setNetworkMethod(mActivity);
		}

	}

	/**
	 * 获取最新揭晓数据
	 */
	private void requestData() {
		// 无网络检测
		if (AtyUtils.isConn(mActivity)) 
		{
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of "1", the same way the product request hashes its type.
			params.put("token", MD5.GetMD5Code("1"));
			params.put("pageIndex", "1");
			params.put("pageSize", "3");
			NetUtils.request(API.Index04NewOpenList, params,NewAnnouncedBean.class, new ResultFilter() {
				@Override
				public String handle(String s) {
					dismissDialog();
					LogUtil.d("json :: " + s, "");
					if (TextUtils.isEmpty(s)) {
						AtyUtils.showShort(mActivity, "网络出问题了", false);
					} else {
						NewAnnouncedBean bean = JSON.parseObject(s,
								NewAnnouncedBean.class);
						if (200 == bean.getCode()) {
							dataBeans = bean.getData();
							newAnnounceAdapter.setList(dataBeans);
						}
					}
					return null;
				}
			}, new ResultListener<NewAnnouncedBean>() {
						@Override
						public void onFilterError(String s) {
							dismissDialog();
						}
						@Override
						public void onSuccess(List<NewAnnouncedBean> temp) {
							LogUtil.d("date :::: " + temp.get(0).getData().get(0).getTitle(), "");
						}
						@Override
						public void onError(VolleyError volleyError) {
							//关闭加载
							dismissDialog();
							LogUtil.d("error :: " + volleyError.toString(), "");
						}
					});

		} else {
			AtyUtils.showShort(mActivity, "当前网络不可用", false);
		}
	}

	/**
	 * 获取夺宝数据
	 */
	private void requestDuobaoData(String type) {
		// 无网络检测
		if (!AtyUtils.isConn(mActivity)) {
			if (pageIndex > 1) {
				pageIndex--;
			}
			AtyUtils.showShort(mActivity, "当前网络不可用,请检查网络设置", false);
		} else {
			ShowDialog("加载中...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the group code, e.g. of "2" for the 10 group.
			params.put("token", MD5.GetMD5Code(type));// type:1,2,3...
			// type
			params.put("type", type);
			// pageIndex
			params.put("pageIndex", pageIndex + "");
			// pageSize
			params.put("pageSize", "6");
			NetUtils.request(API.Product02ProductList_URL, params,
					DuobaoProductBean.class, new ResultFilter() {
						@Override
						public String handle(String s) {
							dismissDialog();
							tPullToRefreshScrollView.onRefreshComplete();
							LogUtil.d("json :: " + s, "");
							if (TextUtils.isEmpty(s)) {
								AtyUtils.showShort(mActivity, "网络出问题了,请检查网络", false);
							} else {
								duobaoBean = JSON.parseObject(s,
										DuobaoProductBean.class);
								if (200 == duobaoBean.getCode()) {

									// A page-1 reply always replaces the list instead of
									// appending, dropping anything added since the earlier clear.
									if (pageIndex == 1) {// 再次清空数据
										isLoadMore = true;
										duobaoDatas.clear();
										
									}
									// Later pages append, up to 6 items each.
									duobaoDatas.addAll(duobaoBean.getData());

								} else if (404 == duobaoBean.getCode()) {
									// A 404 reply means there are no more pages.
									AtyUtils.showShort(mActivity, "已加载全部商品!", false);
									isLoadMore = false;// 全部加载完后,不再请求
								} else {
									AtyUtils.showShort(mActivity, "网络出问题了",
											false);
								}
								// Runs for every parsed reply, so the grid also reflects the clear
								// done on page 1.
								duobaoAdapter.notifyDataSetChanged();
							}
							return null;
						}
					}, new ResultListener<DuobaoProductBean>() {
						@Override
						public void onFilterError(String s) {
							dismissDialog();
							tPullToRefreshScrollView.onRefreshComplete();
						}

						@Override
						public void onSuccess(List<DuobaoProductBean> temp) {

						}

						@Override
						public void onError(VolleyError volleyError) {
							// Example: onLastItem moved the page from 2 to 3, the request fails,
							// the page goes back to 2, and the next scroll asks for 3 again.
							if (pageIndex > 1) {
								pageIndex--;
							}
							dismissDialog();
							tPullToRefreshScrollView.onRefreshComplete();
							AtyUtils.showShort(mActivity, "网络出问题了", false);
						}
					});
		}
	}

	/**
	 * 夺宝商品的点击事件
	 */
	private final class OnDuoBaoGridViewItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 Intent intent = new Intent(mActivity,DuobaoProductDetailActivity.class);
			 // The position indexes duobaoDatas, the same list the grid's adapter shows.
			 intent.putExtra("productId",duobaoDatas.get(position).getId());
			 startActivity(intent);
		}
	}
}
