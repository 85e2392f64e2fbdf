/*
 * Shows a flash-sale screen: an advert frame, five time-slot radio buttons, a countdown for the
 * chosen slot and a paged goods list inside a pull-to-refresh scroll view. Checking a slot stops
 * the countdown, records its index in page and asks the scroll view to refresh. A refresh clears
 * the lists and then requests the adverts and the slot times. The slot-times response fills
 * listQiang, sets state, the countdown and the buy text, and only then loads the first goods page,
 * so the goods always follow the slot state. Reaching the last item loads further pages while
 * isMore holds.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.GoodsAdapter;
import cn.melvirio.xiangzhizun.bean.Advert;
import cn.melvirio.xiangzhizun.bean.GoodList;
import cn.melvirio.xiangzhizun.bean.Qiang;
import cn.melvirio.xiangzhizun.bean.QiangTime;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.OnLastItemVisible;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.ShoppingManager;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.BigSmallRadioButton;
import cn.melvirio.xiangzhizun.weight.CountDownView;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class TimebuyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener<ScrollView>, OnLastItemVisible {

	private FrameLayout fl_timebuy;
	/**
	 * One button per sale slot, in the same order as the five entries of listQiang and page values
	 * 0 to 4.
	 */
	private BigSmallRadioButton rb_qiang1, rb_qiang2, rb_qiang3, rb_qiang4, rb_qiang5;
	private TextView tv_qiang_state, tv_qiang_time;
	private CountDownView cdv_qiang_time;
	private LinearLayout ll_qiang_time;
	private NoScrollListView tbRefreshListView;
	private PullToRefreshScrollView tbRefreshScrollView;

	private GoodsAdapter goodsAdapter;

	private List<Qiang> listQiang;
	private List<Advert.DataBean> listPhoto;
	private List<GoodList.DataBean> listTimeBuy;

	/**
	 * Index 0 to 4 of the selected slot, first taken from the PAGE extra and then set by
	 * onCheckedChanged; the goods request sends it as page + 1.
	 */
	private int page;
	/**
	 * One-based goods page number, reset to 1 on each refresh or countdown end.
	 */
	private int pageindex;
	private boolean isMore;
	/**
	 * Sale state of the selected slot as set by setState: -1 ended, 0 running, 1 upcoming. The -2
	 * start value matches no case in the buy or countdown switches until slot times arrive.
	 */
	private int state = -2;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_timebuy);
	}

	@Override
	public void initViews() {
		listQiang = new ArrayList<Qiang>();
		page = getIntent().getIntExtra("PAGE", 0);
		AtyUtils.initTitleBar(mActivity, true, "限时购", "", false, null);

		fl_timebuy = (FrameLayout) findViewById(R.id.fl_timebuy);
		
		rb_qiang1 = (BigSmallRadioButton) findViewById(R.id.rb_qiang1);
		rb_qiang2 = (BigSmallRadioButton) findViewById(R.id.rb_qiang2);
		rb_qiang3 = (BigSmallRadioButton) findViewById(R.id.rb_qiang3);
		rb_qiang4 = (BigSmallRadioButton) findViewById(R.id.rb_qiang4);
		rb_qiang5 = (BigSmallRadioButton) findViewById(R.id.rb_qiang5);

		tv_qiang_state = (TextView) findViewById(R.id.tv_qiang_state);

		ll_qiang_time = (LinearLayout) findViewById(R.id.ll_qiang_time);
		tv_qiang_time = (TextView) findViewById(R.id.tv_qiang_time);
		cdv_qiang_time = (CountDownView) findViewById(R.id.cdv_qiang_time);
		cdv_qiang_time.setBgResColor(getResources().getDrawable(R.drawable.shape_white_5dp));
		cdv_qiang_time.setTextColor(getResources().getColor(R.color.darkGrays));

		tbRefreshListView = (NoScrollListView) findViewById(R.id.tbRefreshListView);
		tbRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.tbRefreshScrollView);
		tbRefreshScrollView.setOnRefreshListener(this);
		AtyUtils.setOnLastItemVisible(tbRefreshScrollView.getRefreshableView(), this);

		listPhoto = new ArrayList<Advert.DataBean>();
		listTimeBuy = new ArrayList<GoodList.DataBean>();
		goodsAdapter = new GoodsAdapter(mActivity, listTimeBuy, "");
		tbRefreshListView.setAdapter(goodsAdapter);
		tbRefreshListView.setSelector(mActivity.getResources().getDrawable(android.R.color.transparent));
	}

	@Override
	public void initData() {
		setFocus();
		rb_qiang1.setOnCheckedChangeListener(this);
		rb_qiang2.setOnCheckedChangeListener(this);
		rb_qiang3.setOnCheckedChangeListener(this);
		rb_qiang4.setOnCheckedChangeListener(this);
		rb_qiang5.setOnCheckedChangeListener(this);
		
		goodsAdapter.setOnClickToBuyListener(new GoodsAdapter.OnClickToBuyListener() {
			@Override
			public void onClickToBuy(TextView clickView, GoodList.DataBean data) {
				// Login is checked first; the state switch only runs for a logged-in user.
				boolean login = (Boolean) SpUtils.getData(mActivity, "isLogin", false);
				if (!login) {
					AtyUtils.goToLogin(mActivity);
				} else {
					// States other than -1 and 0, such as upcoming (1) or the initial -2, do
					// nothing on a buy click.
					switch (state) {
					case -1:// 已结束
						AtyUtils.showShort(mActivity, "抢购已结束！", false);
						break;
					case 0:// 进行中
						Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
						intent.putExtra("shopping", ShoppingManager.toBuyNow(data));
						startActivity(intent);
						break;
					}
				}
			}
		});

		tbRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// listTimeBuy may have been replaced by the parsed server list, so positions here
				// follow whatever list the adapter was last given.
				GoodList.DataBean data = listTimeBuy.get(position);
				Intent intent = new Intent(mActivity, GoodsDetailsActivity.class);
				intent.putExtra("GoodsDetails", data.getId());
				// The slot state goes with the goods id so the details screen can tell which sale
				// phase applies.
				intent.putExtra("QiangState", state);
				startActivity(intent);
			}
		});

		// When the countdown ends, slots and goods reload as in onRefresh, which can move a slot
		// from upcoming to running or from running to ended; the adverts are not requested again.
		cdv_qiang_time.setOnTimeEndListener(new CountDownView.OnTimeEndListener() {
			@Override
			public void onTimeEnd() {
				isMore = true;
				listTimeBuy.clear();
				goodsAdapter.setList(listTimeBuy);
				listQiang.clear();
				pageindex = 1;
				getPayTime();
			}
		});
		// The listeners are registered above, so this initial check reaches onCheckedChanged. A
		// page outside 0 to 4 checks no button.
		switch (page) {
		case 0:
			rb_qiang1.setChecked(true);
			break;
		case 1:
			rb_qiang2.setChecked(true);
			break;
		case 2:
			rb_qiang3.setChecked(true);
			break;
		case 3:
			rb_qiang4.setChecked(true);
			break;
		case 4:
			rb_qiang5.setChecked(true);
			break;
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also fires this listener, so only the newly checked one acts.
		if (isChecked) {
			// The running countdown belongs to the old slot and is stopped before the switch.
			cdv_qiang_time.stop();
			switch (buttonView.getId()) {
			case R.id.rb_qiang1:
				page = 0;
				break;
			case R.id.rb_qiang2:
				page = 1;
				break;
			case R.id.rb_qiang3:
				page = 2;
				break;
			case R.id.rb_qiang4:
				page = 3;
				break;
			case R.id.rb_qiang5:
				page = 4;
				break;
			}
			AtyUtils.startRefresh(tbRefreshScrollView);
		}
	}

	/**
	 * Needs at least five entries in listQiang, which getPayTime adds right before calling this.
	 * page picks which entry drives state, the labels and the countdown.
	 */
	private void setState(int page) {
		rb_qiang1.setText(listQiang.get(0).getBtnStr());
		rb_qiang2.setText(listQiang.get(1).getBtnStr());
		rb_qiang3.setText(listQiang.get(2).getBtnStr());
		rb_qiang4.setText(listQiang.get(3).getBtnStr());
		rb_qiang5.setText(listQiang.get(4).getBtnStr());

		Qiang qiang = listQiang.get(page);
		state = qiang.getState();
		tv_qiang_state.setText(qiang.getMsg());
		tv_qiang_time.setText(qiang.getText());
		switch (state) {
		case -1:
			// An ended slot shows a zero countdown.
			cdv_qiang_time.setTime(0, 0, 0);
			goodsAdapter.setBuyText("已结束");
			break;
		case 0:
			// A running slot counts down from server time to its end time, and an upcoming one
			// (case 1) to its begin time.
			cdv_qiang_time.setStartTime(qiang.getSystime(), qiang.getEndtime());
			goodsAdapter.setBuyText("立即抢购");
			break;
		case 1:
			cdv_qiang_time.setStartTime(qiang.getSystime(), qiang.getBentime());
			goodsAdapter.setBuyText("提醒我");
			break;
		}
	}

	/** 获取轮播列表 */
	private void getPhoto() {
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.Advert_list_URL, API.Advert_list("6"), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("轮播列表-->", response);
					Advert advert = JSON.parseObject(response, Advert.class);
					if (advert.getCode() == 200) {
						listPhoto = advert.getData();
						View view = AtyUtils.initAdvert(mActivity, listPhoto);
						// Each refresh puts its advert view in this frame in place of the earlier one.
						fl_timebuy.removeAllViews();
						fl_timebuy.addView(view);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	/** 获取抢购时间 */
	private void getPayTime() {
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.pay_time_URL, API.getTypeMap(), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The refresh indicator stops even if the code is not 200.
					tbRefreshScrollView.onRefreshComplete();
					QiangTime qiangTime = JSON.parseObject(response, QiangTime.class);
					if (TextUtils.equals(qiangTime.getCode(), "200")) {
						// Only the first data entry is read; its five begin and end pairs and the
						// server time become the five Qiang entries.
						QiangTime.DataBean times = qiangTime.getData().get(0);
						String systime = times.getSysmdatem();
						// listQiang is cleared before every call to getPayTime, so these five adds
						// give exactly five entries in slot order.
						listQiang.add(AtyUtils.getQiangState(times.getBentime1(), times.getEndtime1(), systime));
						listQiang.add(AtyUtils.getQiangState(times.getBentime2(), times.getEndtime2(), systime));
						listQiang.add(AtyUtils.getQiangState(times.getBentime3(), times.getEndtime3(), systime));
						listQiang.add(AtyUtils.getQiangState(times.getBentime4(), times.getEndtime4(), systime));
						listQiang.add(AtyUtils.getQiangState(times.getBentime5(), times.getEndtime5(), systime));
						setState(page);
					}
					// Called even when the slot times were not accepted, so the goods list still
					// loads with the previous state.
					getTimebuyList();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					tbRefreshScrollView.onRefreshComplete();
					AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			tbRefreshScrollView.onRefreshComplete();
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	/** 抢购商品列表 */
	private void getTimebuyList() {
		if (AtyUtils.isConn(mActivity)) {
			// Asks for five goods per page; the slot number is page + 1, so page 0 sends slot 1.
			MyHttpUtils.request(API.good_list_URL,
					API.good_list(pageindex, 5, "0", "0", "0", "0", "0", "1", (page + 1) + "", "", ""),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							tbRefreshScrollView.onRefreshComplete();
							Log.i("抢购商品-->", response);
							GoodList goodList = JSON.parseObject(response, GoodList.class);
							if (goodList.getCode() == 200) {
								// An empty list is replaced by the parsed list rather than copied
								// into, so later clear and addAll calls act on that parsed list.
								if (listTimeBuy.size() == 0) {
									listTimeBuy = goodList.getData();
								} else {
									listTimeBuy.addAll(goodList.getData());
								}
								goodsAdapter.setList(listTimeBuy);
							} else if (listTimeBuy.size() != 0) {
								isMore = false;
								AtyUtils.showShort(mActivity, "已加载全部商品！", false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							tbRefreshScrollView.onRefreshComplete();
							// The page number is lowered again so the next onLastItem asks for the
							// same page.
							pageindex--;
						}
					});
		} else {
			// Without a connection the page increment from onLastItem is undone in the same way.
			pageindex--;
			AtyUtils.stopRefresh(tbRefreshScrollView);
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onLastItem() {
		if (isMore) {
			// pageindex goes up only while isMore holds, so scrolling after the last page sends no
			// request; a failed request lowers it again.
			pageindex++;
			getTimebuyList();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Each refresh starts a new paging run: goods, adverts and slot entries are emptied before
		// the two requests.
		isMore = true;
		listTimeBuy.clear();
		goodsAdapter.setList(listTimeBuy);
		listPhoto.clear();
		listQiang.clear();
		pageindex = 1;
		// Both requests go out together; the adverts do not wait for the slot times.
		getPhoto();
		getPayTime();
	}

	private void setFocus() {
		// Focus is asked for before focusability is set, in that order.
		fl_timebuy.requestFocus();
		fl_timebuy.setFocusable(true);
		fl_timebuy.setFocusableInTouchMode(true);
	}
	
}
