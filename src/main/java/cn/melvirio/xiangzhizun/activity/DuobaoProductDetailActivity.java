/*
 * Shows one period of a prize-draw product: its image carousel, either a purchase-progress section
 * or a draw-result section, and a paged list of participation records below. initData reads the
 * period id from the intent and starts two independent requests: the product request fills
 * productMessageList and calls updateUI, and the record request fills assessBeanList for the list
 * adapter. updateUI picks the layout from the remaining count; once that count is zero, it picks
 * between a countdown and the winner's details by comparing the server time with the open time.
 * When a countdown finishes, the product request runs again, so the same updateUI path redraws the
 * page with the result. Scrolling to the end of the scroll view asks for the next page of records
 * until the server stops returning code 200.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.DuobaoDetailListAdapter;
import cn.melvirio.xiangzhizun.bean.DuoBaoProductDetailBean;
import cn.melvirio.xiangzhizun.bean.DuobaoDetailAssessBean;
import cn.melvirio.xiangzhizun.inter.OnLastItemVisible;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.CircleImageView;
import cn.melvirio.xiangzhizun.weight.MyCountDownTimer;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;
import cn.melvirio.xiangzhizun.weight.RelativeLayout4_3;
import cn.melvirio.xiangzhizun.weight.RollViewPager4_3;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuobaoProductDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Period id from the "productId" extra; it is both the request key and the MD5 token input for
	 * both requests, and it is forwarded to the share, past-period and own-number screens.
	 */
	private String perID;
	private RollViewPager4_3 rollViewPager;
	private LinearLayout ll_points;
	private RelativeLayout4_3 rl_viewPager;
	private RelativeLayout rl_shai_dan;
	private RelativeLayout rl_wang_qi;
	private RelativeLayout rl_personal_join;
	private TextView tv_look_winner_join_number;
	private LinearLayout ll_item_1, ll_item_2, ll_item_3;

	// 1第一个模块的组件
	private TextView tv_product_complete_title;// 商品标题
	private TextView tv_complete_per_time;// 商品期数
	private CircleImageView iv_user_icon;// 获奖者头像
	private TextView tv_winner_nickname;// 获奖者昵称
	private TextView tv_winner_join_times;// 获奖参与人次
	private TextView tv_open_time;// 揭晓时间
	private TextView tv_luck_number;// 幸运号码
	// 2 第二个模块的组件
	private TextView tv_product_go_on_title, tv_product_goon_per;// 商品标题和期数
	private TextView tv_total_need_times, tv_remain_times;// 总需人次和剩余人次
	private ProgressBar pb_go_on_progress;// 进度条
	private Button btn_buy_right_now;// 马上购买
	// 开奖状态、倒计时与下一期模块的组件
	private RelativeLayout rl_item_4;
	private LinearLayout ll_item_5;
	private LinearLayout ll_go_to_new, ll_buy_right_now;
	private TextView tv_daojishi;
	private ImageView iv_win_state_icon;
	private Button btn_go_to_buy;
	private NoScrollListView listView;
	private ScrollView scrollView;

	private DuobaoDetailListAdapter duobaoAssessAdapter;

	/**
	 * Replaced as a whole on each successful product response; element 0 is the displayed period,
	 * and element 1, when present, is the period opened through btn_go_to_buy.
	 */
	private List<DuoBaoProductDetailBean.DataBean> productMessageList = new ArrayList<DuoBaoProductDetailBean.DataBean>();
	/**
	 * Open time and server time in epoch milliseconds, written by calculateTime; both start at 0,
	 * so an unparsable pair leaves openMis > serMis false and the winner branch is shown.
	 */
	private long openMis = 0;
	private long serMis = 0;
	/**
	 * Holds only the countdown created by the latest updateUI call, which is the one onDestroy
	 * cancels.
	 */
	private MyCountDownTimer timer;
	/**
	 * Re-read on every onResume, so coming back from the login screen makes the buy button proceed
	 * without restarting the activity.
	 */
	private String userId;
	private List<DuobaoDetailAssessBean.DataBean> assessBeanList = new ArrayList<DuobaoDetailAssessBean.DataBean>();
	/**
	 * Paging state for records: assessIndex is the next page to request, and isLoadMoreAssess
	 * turns false after a non-200 reply arrives while the list already has rows, which stops
	 * further scroll-triggered loads.
	 */
	private boolean isLoadMoreAssess = true;
	private int assessIndex = 1;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_product_detail);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "奖品详情", null, false, null);
		rl_viewPager = (RelativeLayout4_3) findViewById(R.id.viewpager);
		listView = (NoScrollListView) findViewById(R.id.no_lv_duobao_list);
		rl_shai_dan = (RelativeLayout) findViewById(R.id.shai_dan);
		rl_wang_qi = (RelativeLayout) findViewById(R.id.wang_qi);
		rl_personal_join = (RelativeLayout) findViewById(R.id.personal_join);
		tv_look_winner_join_number = (TextView) findViewById(R.id.tv_look_join_number);
		// 第一个模块
		ll_item_1 = (LinearLayout) findViewById(R.id.ll_kaijiang);
		// 第二个模块
		ll_item_2 = (LinearLayout) findViewById(R.id.ll_winer_message);

		// 文本，第一个模块的文本
		ll_item_3 = (LinearLayout) findViewById(R.id.oping_time_layout);
		rl_item_4 = (RelativeLayout) findViewById(R.id.rl_luck_number);
		ll_item_5 = (LinearLayout) findViewById(R.id.dao_time);

		ll_go_to_new = (LinearLayout) findViewById(R.id.ll_go);
		ll_buy_right_now = (LinearLayout) findViewById(R.id.ll_botem);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Connects the scroll view's end-of-content callback to record paging; the record list
		// itself does not scroll.
		AtyUtils.setOnLastItemVisible(scrollView,
				new OnListViewLastItemVisible());

		// 动态加载的轮播图
		ll_points = (LinearLayout) findViewById(R.id.ll_points);
		rollViewPager = (RollViewPager4_3) findViewById(R.id.rollViewPager);
		tv_daojishi = (TextView) findViewById(R.id.dao_time_text);
		iv_win_state_icon = (ImageView) findViewById(R.id.winer_pg);
		iv_user_icon = (CircleImageView) findViewById(R.id.iv_user_icon);

		tv_product_complete_title = (TextView) findViewById(R.id.tv_product_complete_title);
		tv_complete_per_time = (TextView) findViewById(R.id.text_goods_time);
		tv_winner_nickname = (TextView) findViewById(R.id.tv_winner_nickname);
		tv_winner_join_times = (TextView) findViewById(R.id.tv_join);
		tv_open_time = (TextView) findViewById(R.id.tv_open_time);
		tv_luck_number = (TextView) findViewById(R.id.tv_luck_number);

		tv_product_go_on_title = (TextView) findViewById(R.id.text_on);
		tv_product_goon_per = (TextView) findViewById(R.id.tv_product_goon_per);
		pb_go_on_progress = (ProgressBar) findViewById(R.id.pb_progressbar1);
		tv_total_need_times = (TextView) findViewById(R.id.text_need);
		tv_remain_times = (TextView) findViewById(R.id.text_low);
		btn_buy_right_now = (Button) findViewById(R.id.button1);
		btn_go_to_buy = (Button) findViewById(R.id.btn_go_to_buy);

		// 增加点击事件
		rl_shai_dan.setOnClickListener(this);
		rl_wang_qi.setOnClickListener(this);
		rl_personal_join.setOnClickListener(this);
		tv_look_winner_join_number.setOnClickListener(this);
		btn_buy_right_now.setOnClickListener(this);
		btn_go_to_buy.setOnClickListener(this);
		// The adapter keeps a reference to assessBeanList, so the request callback mutates that
		// same list and then calls notifyDataSetChanged instead of creating a new adapter.
		duobaoAssessAdapter = new DuobaoDetailListAdapter(mActivity,
				assessBeanList);
		listView.setAdapter(duobaoAssessAdapter);
		setFocus();
	}

	/**
	 * Gives the carousel container focus and makes it focusable, including in touch mode.
	 */
	private void setFocus() {
		rl_viewPager.requestFocus();
		rl_viewPager.setFocusable(true);
		rl_viewPager.setFocusableInTouchMode(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取用户ID
		userId = (String) SpUtils.getData(mActivity, "userid", "");
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			perID = intent.getStringExtra("productId");
		}

		if (AtyUtils.isConn(mActivity)) {
			// One dialog covers both requests; each response handler dismisses it, so it closes
			// when the first of the two replies arrives.
			ShowDialog("加载中...");
			requestProductMessage();// 请求商品的详细数据
			requestAssessMessage();// 商品的参与记录
		} else {
			// With no connection, neither request is sent; the content is hidden and the
			// network-settings helper is called instead.
			AtyUtils.setNetworkMethod(mActivity);
			scrollView.setVisibility(View.GONE);
		}

	}

	// 监听单击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_look_join_number:// 查看中奖人参与次数
			Intent look_number = new Intent(mActivity, JoinNumberActivity.class);
			// Reads element 0, so this click assumes the product request has already succeeded;
			// the link is shown only in the finished-draw branch of updateUI.
			look_number.putExtra("Id", productMessageList.get(0).getPersonalId());
			look_number.putExtra("productPeriodId", productMessageList.get(0).getId());
			startActivity(look_number);
			break;
		case R.id.personal_join:// 查看自己的参与号码
			Intent my_number = new Intent(mActivity, JoinNumberActivity.class);
			my_number.putExtra("Id", userId);
			// Unlike the winner link, this passes the current user's id with the period id taken
			// from the intent, not from the response.
			my_number.putExtra("productPeriodId", perID);
			startActivity(my_number);
			break;
		case R.id.button1:
			// 判断用户是否登录了
			if (TextUtils.isEmpty(userId)) {
				AtyUtils.showShort(mActivity, "还没有登录", false);
				AtyUtils.goToLogin(mActivity);
			} else {
				Intent buy = new Intent(mActivity, PayOrderActivity.class);
				DuoBaoProductDetailBean.DataBean dataBean = productMessageList.get(0);
				// Type 2 and the whole element-0 bean are what PayOrderActivity receives for this
				// purchase.
				buy.putExtra("type", 2);
				buy.putExtra("bean", dataBean);
				startActivity(buy);
			}
			break;
		case R.id.btn_go_to_buy:// 马上参与下一期
			// Element 1 exists only when the response held at least two periods, which is the same
			// condition that makes ll_go_to_new visible in updateUI; a new instance of this
			// activity is started for that period.
			DuoBaoProductDetailBean.DataBean go_to_buy = productMessageList.get(1);
			Intent go_to = new Intent(mActivity, DuobaoProductDetailActivity.class);
			go_to.putExtra("productId", go_to_buy.getId());
			startActivity(go_to);
			break;
		case R.id.shai_dan:
			Intent shai_dan = new Intent(mActivity,
					EveryOneShareOrderActivity.class);
			shai_dan.putExtra("productId", perID);
			startActivity(shai_dan);
			break;
		case R.id.wang_qi:
			Intent wang_qi = new Intent(mActivity, AnnounceAgoActivity.class);
			wang_qi.putExtra("productId", perID);
			startActivity(wang_qi);
			break;

		default:
			break;
		}
	}

	/**
	 * Draws every section from element 0 and is called again on each successful product response,
	 * including the refetch after the countdown ends, so each branch sets the visibility of every
	 * section it relies on.
	 */
	protected void updateUI() {
		final DuoBaoProductDetailBean.DataBean dataBean = productMessageList.get(0);
		// 动态设置轮播图片
		AtyUtils.initAdvert(mActivity, rollViewPager, ll_points,
				dataBean.getImage_list());
		// An empty remaining count is treated as 0, which routes to the sold-out branch; a
		// non-numeric string would make Integer.parseInt throw.
		int remainTimes=0;
		if(!TextUtils.isEmpty(dataBean.getRemainTimes())){
			remainTimes = Integer.parseInt(dataBean.getRemainTimes());
		}
			// A nonzero remaining count means the period is still selling: the open-draw,
			// open-time, lucky-number and countdown sections are hidden, and the buy bar is shown.
			if (remainTimes != 0) {
				// 1. 设置组建显隐
				ll_item_1.setVisibility(View.GONE);
				ll_item_3.setVisibility(View.GONE);
				rl_item_4.setVisibility(View.GONE);
				ll_item_5.setVisibility(View.GONE);
				// 显示马上购买动态模块
				ll_buy_right_now.setVisibility(View.VISIBLE);
				//隐藏马上进入下期模块	
				ll_go_to_new.setVisibility(View.GONE);
				// 2.设置组建数据
				tv_product_go_on_title.setText(dataBean.getTitle());
				tv_product_goon_per.setText("商品期数: " + dataBean.getPeriodNum());
				if(!TextUtils.isEmpty(dataBean.getPersonalTimes())){
					// The bar's maximum is the total needed count and its progress is the amount
					// already taken, for example a total of 100 with 30 remaining gives progress
					// 70 out of 100; the bar is left untouched when the total is empty.
					pb_go_on_progress.setMax(Integer.parseInt(dataBean
							.getPersonalTimes()));
					pb_go_on_progress.setProgress(Integer.parseInt(dataBean
							.getPersonalTimes())
							- Integer.parseInt(dataBean.getRemainTimes()));
				}
				tv_total_need_times.setText("总需" + dataBean.getPersonalTimes()
						+ "人次");
				tv_remain_times.setText("剩余" + dataBean.getRemainTimes() + "人次");

			} else {
				// 1. 设置组建显隐
				ll_buy_right_now.setVisibility(View.GONE);
				// With only one period in the response there is no next period to link to, so the
				// "go to next period" bar stays hidden.
				if (productMessageList.size() == 1) {
					ll_go_to_new.setVisibility(View.GONE);
				}else{
					ll_go_to_new.setVisibility(View.VISIBLE);
				}
				//隐藏掉参与人模块
				ll_item_2.setVisibility(View.GONE);

				// 2. 设置组建数据
				tv_product_complete_title.setText(dataBean.getTitle());// 商品标题
				tv_complete_per_time.setText("商品期数: " + dataBean.getPeriodNum());// 商品期数
				String serverTime = dataBean.getServerTime();//得到服务器的显示时间
				String openTime = dataBean.getOpenTime();//得到开奖时间
				Calendar calendar = Calendar.getInstance();
				// Fills openMis and serMis from the two server strings; this uses the server's
				// clock, not the device's, so the countdown does not depend on the phone's time
				// setting.
				calculateTime(serverTime, openTime, calendar);

				// If the open time is still after the server time, the draw is pending: the
				// countdown section replaces the lucky-number section, and the winner's
				// participation link is hidden.
				if (openMis > serMis) {// 设置开奖状态
					// 1. 游戏状态中
					ll_item_5.setVisibility(View.VISIBLE);
					rl_item_4.setVisibility(View.GONE);
					// 2. 隐藏中奖者参与次数
					tv_look_winner_join_number.setVisibility(View.GONE);
					// 3.状态图片
					iv_win_state_icon.setImageResource(R.drawable.jiexiao);

					// 4.动态设置倒计时
					timer = new MyCountDownTimer(
							(openMis - serMis), 10, tv_daojishi);
					timer.start();
					// The listener is attached after start(); its callback refetches the product
					// so the redrawn page can reach the winner branch.
					timer.setOnTimeDownListener(new OnTimeDownToDoListener());
				} else {
					// 显示开奖结束，中奖者信息
					ll_item_5.setVisibility(View.GONE);
					rl_item_4.setVisibility(View.VISIBLE);
					tv_look_winner_join_number.setVisibility(View.VISIBLE);
					// 状态图片
					iv_win_state_icon.setImageResource(R.drawable.huojiang);
					// 中奖者头像
					ImageLoader.getInstance().displayImage(
							dataBean.getPersonalImage(), iv_user_icon,
							AtyUtils.getDisplayImageOptions(R.drawable.default_img));
					// 中奖者名字 or 中奖者 参与次数 or 开奖时间 or 幸运号码
					tv_winner_nickname.setText("获奖者: " + dataBean.getPersonalName());
					tv_winner_join_times.setText("本期参与: "+ dataBean.getAllJoinTimes() + "次");
					tv_open_time.setText("揭晓时间: " + dataBean.getOpenTime());
					tv_luck_number.setText("幸运号码: " + dataBean.getWinNum());
				}

			}
	
	}

	// 处理时间到时间的计算
	private void calculateTime(String serverTime, String openTime,
			Calendar calendar) {
		try {
			// Both strings must match yyyy-MM-dd HH:mm:ss in the device's default time zone; if
			// either parse fails, the exception is only printed, and any field not yet reached
			// keeps its previous value.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(serverTime));// 获取服务器时间
			serMis = calendar.getTimeInMillis();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(openTime));// 获取开奖时间
			openMis = calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	// 执行时间到此之时的动作：重新请求商品数据，显示开奖结果
	private final class OnTimeDownToDoListener implements MyCountDownTimer.OnTimeDownToDo {
		@Override
		public void onTimeDown() {
			requestProductMessage();
		}
	}

	// 请求得到商品的参与记录
	private void requestAssessMessage() {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 of the period id; the same scheme is used by the product request.
		params.put("token", MD5.GetMD5Code(perID));
		params.put("id", perID);
		// Pages hold 13 records, and pageIndex starts at 1 and grows by one per scroll-end event.
		params.put("pageSize", 13 + "");// 设置请求条数
		params.put("pageIndex", assessIndex + "");// 设置分页
		NetUtils.request(API.Product07JoinRecord_URL, params,
				DuobaoDetailAssessBean.class, new ResultFilter() {

					@Override
					public String handle(String json) {
						LogUtil.d("json :: " + json, "");
						dismissDialog();
						if (TextUtils.isEmpty(json)) {
							AtyUtils.showShort(mActivity, "网络出问题了", false);
						} else {
							DuobaoDetailAssessBean assessBean = JSON
									.parseObject(json,
											DuobaoDetailAssessBean.class);
							if (200 == assessBean.getCode()) {// 获得数据成功
								// Page 1 replaces the list and later pages append to it, so a
								// repeated first-page load does not duplicate rows.
								if (assessIndex == 1) {// 当页面索引为1的时候置空集合
									assessBeanList.clear();
								}
								assessBeanList.addAll(assessBean.getData());
								duobaoAssessAdapter.notifyDataSetChanged();
							} else {// 当获取到的数据为空时
								// A non-200 reply on an empty list only shows a toast and leaves
								// paging on; on a non-empty list it is taken as the end of the
								// data and paging stops.
								if (assessBeanList.size() == 0) {
									AtyUtils.showShort(mActivity, "没有更多数据了",
											false);
								} else {
									isLoadMoreAssess = false;
									AtyUtils.showShort(mActivity, "已加载全部数据",
											false);
								}
							}
						}
						// All handling happens inside this filter, which parses the raw JSON
						// itself; the onSuccess callback below is left empty.
						return null;
					}
				}, new ResultListener<DuobaoDetailAssessBean>() {

					@Override
					public void onSuccess(List<DuobaoDetailAssessBean> temp) {
					}

					@Override
					public void onFilterError(String result) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						LogUtil.d("error :" + error.toString(), "");
						AtyUtils.showShort(mActivity, "网络出问题了,请检查网络设置",
								false);
					}
				});
	}

	// 监听ScrollView滑动到最后时加载更多参与记录
	private final class OnListViewLastItemVisible implements OnLastItemVisible {
		@Override
		public void onLastItem() {
			// Each scroll-end event moves to the next page before requesting it; once
			// isLoadMoreAssess is false, these events are ignored.
			if (isLoadMoreAssess) {
				assessIndex++;
				requestAssessMessage();
			}
		}
	}
	// 请求商品的详细数据，成功后刷新界面
	private void requestProductMessage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(perID));
		params.put("ProductPeriodId", perID);
		NetUtils.request(API.Product03ProductInfo_URL, params,
				DuoBaoProductDetailBean.class, new ResultFilter() {

					@Override
					public String handle(String json) {
						LogUtil.d("json :: " + json, "");
						dismissDialog();
						if (TextUtils.isEmpty(json)) {
							AtyUtils.showShort(mActivity, "网络出问题了", false);
						} else {
							DuoBaoProductDetailBean baoProductDetailBean = JSON
									.parseObject(json,
											DuoBaoProductDetailBean.class);
							// Only code 200 replaces the period list and redraws; other codes keep
							// whatever was shown before and show "暂无数据" only when nothing has been
							// loaded yet.
							if (baoProductDetailBean.getCode() == 200) {
								productMessageList.clear();
								productMessageList.addAll(baoProductDetailBean
										.getData());
								updateUI();
							} else {
								if (productMessageList.size() == 0) {
									AtyUtils.showShort(mActivity, "暂无数据",
											false);
								}
							}
						}
						return null;
					}
				}, new ResultListener<DuoBaoProductDetailBean>() {
					@Override
					public void onSuccess(List<DuoBaoProductDetailBean> temp) {
					}

					@Override
					public void onFilterError(String result) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						// A transport error hides the whole scroll view, including any content
						// already shown from an earlier response.
						scrollView.setVisibility(View.GONE);
					}
				});
	}
}
