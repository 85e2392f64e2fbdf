/*
 * Builds a home screen inside a pull-to-refresh scroll view: a banner pager, a category grid, two
 * headline texts, a sale block with a countdown, and a paged recommendation grid. Each refresh
 * runs on every onStart and on each pull. It clears all lists and starts one serial chain of
 * requests: banners, categories, messages, sale time slots, sale goods, then recommendations, with
 * each response starting the next. A request error or a missing connection at any step closes the
 * dialog and the pull indicator and stops the chain; otherwise the recommendation response closes
 * them. Reaching the end of the scroll view appends further recommendation pages while isMore
 * holds, and taps open other activities, passing ids, slot state or slot index.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.AllClassifyActivity;
import cn.melvirio.xiangzhizun.activity.GoodLifeActivity;
import cn.melvirio.xiangzhizun.activity.GoodsDetailsActivity;
import cn.melvirio.xiangzhizun.activity.JewelryActivity;
import cn.melvirio.xiangzhizun.activity.NoticeActivity;
import cn.melvirio.xiangzhizun.activity.NoticeDeatilsActivity;
import cn.melvirio.xiangzhizun.activity.QubuyActivity;
import cn.melvirio.xiangzhizun.activity.SearchActivity;
import cn.melvirio.xiangzhizun.activity.StreetGoodActivity;
import cn.melvirio.xiangzhizun.activity.StreetGuangActivity;
import cn.melvirio.xiangzhizun.activity.TimebuyActivity;
import cn.melvirio.xiangzhizun.activity.TreasureActivity;
import cn.melvirio.xiangzhizun.activity.XiangCoinActivity;
import cn.melvirio.xiangzhizun.adapter.FenleiAdapter;
import cn.melvirio.xiangzhizun.adapter.TuijianAdapter;
import cn.melvirio.xiangzhizun.adapter.XianshiAdapter;
import cn.melvirio.xiangzhizun.bean.Advert;
import cn.melvirio.xiangzhizun.bean.Cate;
import cn.melvirio.xiangzhizun.bean.Category;
import cn.melvirio.xiangzhizun.bean.GoodList;
import cn.melvirio.xiangzhizun.bean.Qiang;
import cn.melvirio.xiangzhizun.bean.QiangTime;
import cn.melvirio.xiangzhizun.bean.UserMessage;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.OnLastItemVisible;
import cn.melvirio.xiangzhizun.popwin.PopXinshou;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.CountDownView;
import cn.melvirio.xiangzhizun.weight.NoScrollGridView;
import cn.melvirio.xiangzhizun.weight.RollViewPager8_3;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three callbacks itself: clicks on the fixed views, pull refresh, and the last-item
 * signal that AtyUtils.setOnLastItemVisible wires to the inner scroll view.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>, OnLastItemVisible {

	private PullToRefreshScrollView mPullToRefreshScrollView;
	private RollViewPager8_3 vp_main_top;
	private LinearLayout ll_main_points;
	/**
	 * Replaced by the banner response's list, then handed to AtyUtils.initAdvert together with the
	 * pager and the dot container.
	 */
	private List<Advert.DataBean> listPhoto;

	private NoScrollGridView gv_main_fenlei;
	private List<Cate.DataBean> listFenlei;

	private TextView tv_mian_zhuanchang;
	private CountDownView cdv_main_time;
	private NoScrollGridView gv_main_xianshi;
	/**
	 * Goods of the current sale slot; each load replaces the whole list and never appends to it.
	 */
	private List<GoodList.DataBean> listXianshi;
	private XianshiAdapter xianshiAdapter;
	private TextView tv_hotmsg1, tv_hotmsg2;
	/**
	 * Slot whose state is 0 in the latest time response, or null when there is none; its hour and
	 * end time feed the header text and the countdown.
	 */
	private Qiang currentQiang;
	/**
	 * At most the first two entries are used: index 0 backs tv_hotmsg1 and index 1 backs
	 * tv_hotmsg2.
	 */
	private List<UserMessage.DataBean> dataUserMessage;
	/**
	 * Holds the five slots of one load in order; getPayTime only appends, so the clear in
	 * onRefresh is what keeps it at five entries.
	 */
	private ArrayList<Qiang> listQiang;

	private NoScrollGridView gv_main_tuijian;
	private List<GoodList.DataBean> listTuijian;
	private TuijianAdapter tuijianAdapter;
	/**
	 * pageindex is the 1-based recommendation page, reset to 1 by onRefresh and raised by
	 * onLastItem; page is the 0-based index of the current slot in listQiang, sent as page + 1 to
	 * the sale request and unchanged to TimebuyActivity.
	 */
	private int pageindex, page = 0;
    private PopXinshou popXinshou;
	private String[] strs = { "沉香手串", "沉香念珠", "沉香挂件", "饰品专区", "零钱夺宝", "产区购", "香币兑换", "全部分类" };
	private int[] res = { R.drawable.main_fenlei_0, R.drawable.main_fenlei_1, R.drawable.main_fenlei_2,
			R.drawable.main_fenlei_3, R.drawable.main_fenlei_4, R.drawable.main_fenlei_5, R.drawable.main_fenlei_6,
			R.drawable.main_fenlei_7 };
	private FenleiAdapter fenleiAdapter;
	/**
	 * Gates onLastItem; onRefresh sets it true, and it goes false once a further recommendation
	 * page comes back with a non-200 code.
	 */
	private boolean isMore;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		// Inflated without a parent, so the layout root's own layout parameters are not resolved
		// against the container.
		return inflater.inflate(R.layout.fragment_main, null);
	}

	@Override
	public void initViews(View view) {
		// Created here rather than per load, because onRefresh clears this same list before each
		// chain.
		listQiang = new ArrayList<Qiang>();

		view.findViewById(R.id.tv_search).setOnClickListener(this);
		view.findViewById(R.id.iv_main_notice).setOnClickListener(this);

		mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mPullToRefreshScrollView);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		// The last-item callback is attached to the inner ScrollView from getRefreshableView, not
		// to the pull wrapper.
		AtyUtils.setOnLastItemVisible(mPullToRefreshScrollView.getRefreshableView(), this);
		//轮播图
		vp_main_top = (RollViewPager8_3) view.findViewById(R.id.vp_main_top);
		ll_main_points = (LinearLayout) view.findViewById(R.id.ll_main_points);
		listPhoto = new ArrayList<>();

		gv_main_fenlei = (NoScrollGridView) view.findViewById(R.id.gv_main_fenlei);
		// A transparent selector hides the default press highlight on the grid cells.
		gv_main_fenlei.setSelector(context.getResources().getDrawable(android.R.color.transparent));
		listFenlei = new ArrayList<Cate.DataBean>();
		//热点
		tv_mian_zhuanchang = (TextView) view.findViewById(R.id.tv_mian_zhuanchang);
		cdv_main_time = (CountDownView) view.findViewById(R.id.cdv_main_time);
		cdv_main_time.setBgResColor(context.getResources().getDrawable(R.drawable.shape_translucence_5dp));
		cdv_main_time.setTextColor(context.getResources().getColor(R.color.white));
		gv_main_xianshi = (NoScrollGridView) view.findViewById(R.id.gv_main_xianshi);
		gv_main_xianshi.setSelector(context.getResources().getDrawable(android.R.color.transparent));
		listXianshi = new ArrayList<GoodList.DataBean>();
		// The adapters start on the lists created here; later loads hand them new lists through
		// setList.
		xianshiAdapter = new XianshiAdapter(context, listXianshi);
		gv_main_xianshi.setAdapter(xianshiAdapter);
		tv_hotmsg1 = (TextView) view.findViewById(R.id.tv_hotmsg1);
		tv_hotmsg1.setOnClickListener(this);
		tv_hotmsg2 = (TextView) view.findViewById(R.id.tv_hotmsg2);
		tv_hotmsg2.setOnClickListener(this);
		view.findViewById(R.id.ll_xianshigou).setOnClickListener(this);
		//定制逛逛
		view.findViewById(R.id.iv_main_haoxiangjie).setOnClickListener(this);
		view.findViewById(R.id.iv_main_guangxiangjie).setOnClickListener(this);
		view.findViewById(R.id.iv_main_shenghuo).setOnClickListener(this);
		//推荐
		gv_main_tuijian = (NoScrollGridView) view.findViewById(R.id.gv_main_tuijian);
		gv_main_tuijian.setSelector(context.getResources().getDrawable(android.R.color.transparent));
		listTuijian = new ArrayList<GoodList.DataBean>();
		tuijianAdapter = new TuijianAdapter(context, listTuijian);
		gv_main_tuijian.setAdapter(tuijianAdapter);
		
		dataUserMessage = new ArrayList<UserMessage.DataBean>();
		
		// The popup is built once here and only shown from onStart.
		popXinshou = new PopXinshou(context);
	}

	@Override
	public void initData() {
		// onRefresh calls notifyDataSetChanged on this adapter, so it has to exist before any
		// refresh runs.
		fenleiAdapter = new FenleiAdapter(context, listFenlei);
		gv_main_fenlei.setAdapter(fenleiAdapter);
		gv_main_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Login flag read from SpUtils with a false default; only the typ 4 branch uses
				// it.
				boolean isLogin = (boolean) SpUtils.getData(context, "isLogin", false);
				Cate.DataBean cate = listFenlei.get(position);
				// Routing follows the server's typ field, not the grid position; a typ outside 1
				// to 5 makes the tap do nothing.
				switch (cate.getTyp()) {
				case 1:
					//沉香
					Category.DataBean fenlei = new Category.DataBean();
					fenlei.setTitle(cate.getTitle());
					fenlei.setId(cate.getId() + "");
					AtyUtils.goIntentAty(context, JewelryActivity.class, "Cate", fenlei);
					break;
				case 2:
					AtyUtils.nextActivity(context, TreasureActivity.class, false);
					break;
				case 3:
					AtyUtils.nextActivity(context, QubuyActivity.class, false);
					break;
				case 4:
					// Only a logged-in user reaches XiangCoinActivity; anyone else is sent to
					// login.
					if (isLogin) {
						AtyUtils.nextActivity(context, XiangCoinActivity.class, false);
					} else {
						AtyUtils.goToLogin(context);
					}
					break;
				case 5:
					AtyUtils.nextActivity(context, AllClassifyActivity.class, false);
					break;
				}
			}
		});

		gv_main_xianshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodList.DataBean data = listXianshi.get(position);
				// The goods id travels under the key GoodsDetails, alongside the slot state added
				// below.
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				intent.putExtra("GoodsDetails", data.getId());
				// page indexes listQiang, which getPayTime fills with the five slots before it
				// loads these goods. A refresh empties both lists and the grid together, so a
				// shown item always has its slot.
				intent.putExtra("QiangState", listQiang.get(page).getState());
				startActivity(intent);
			}
		});

		gv_main_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodList.DataBean data = listTuijian.get(position);
				// Recommendations open the same details screen through goStrAty with only the id
				// and no slot state.
				AtyUtils.goStrAty(context, GoodsDetailsActivity.class, "GoodsDetails", data.getId());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each case opens one screen; the two headline cases do nothing until getMsg has stored
		// enough entries.
		switch (v.getId()) {
		case R.id.tv_search:
			Intent search = new Intent(context, SearchActivity.class);
			// The search screen is opened in search mode with the category mode flag off.
			search.putExtra("isSearch", true);
			search.putExtra("isCate", false);
			startActivity(search);
			break;
		case R.id.iv_main_notice:
			AtyUtils.nextActivity(context, NoticeActivity.class, false);
			break;
		case R.id.ll_xianshigou:
			Intent xianshigou = new Intent(context, TimebuyActivity.class);
			// Passes the slot index from the last time load, or 0 if no load has found a running
			// slot.
			xianshigou.putExtra("PAGE", page);
			startActivity(xianshigou);
			break;
		case R.id.tv_hotmsg2:
			// The second headline needs a second entry; with one message the tap is ignored.
			if (dataUserMessage.size() > 1) {
				Intent intent = new Intent(context, NoticeDeatilsActivity.class);
				intent.putExtra("TYPE", 0);
				intent.putExtra("UserMessage", dataUserMessage.get(1));
				startActivity(intent);
			}
			break;
		case R.id.tv_hotmsg1:
			if (dataUserMessage.size() > 0) {
				Intent intent = new Intent(context, NoticeDeatilsActivity.class);
				intent.putExtra("TYPE", 0);
				intent.putExtra("UserMessage", dataUserMessage.get(0));
				startActivity(intent);
			}
			break;
		case R.id.iv_main_haoxiangjie:
			AtyUtils.nextActivity(context, StreetGoodActivity.class, false);
			break;
		case R.id.iv_main_guangxiangjie:
			AtyUtils.nextActivity(context, StreetGuangActivity.class, false);
			break;
		case R.id.iv_main_shenghuo:
			AtyUtils.nextActivity(context, GoodLifeActivity.class, false);
			break;
		}
	}

	/**
	 * 首页 轮播图
	 */
	private void getPhoto() {
		// Head of the refresh chain and the only step that shows the loading dialog; the later
		// steps leave it up and close it on error or at the end.
		if (AtyUtils.isConn(context)) {
			ShowDialog("正在加载，请稍后...");
			MyHttpUtils.request(API.Advert_list_URL, API.Advert_list("1"), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.i("轮播列表-->", response);
					Advert advert = JSON.parseObject(response, Advert.class);
					// On a non-200 code the pager keeps its old content, and the chain continues
					// either way.
					if (advert.getCode() == 200) {
						listPhoto = advert.getData();
						AtyUtils.initAdvert(context, vp_main_top, ll_main_points, listPhoto);
					}
					// The next step is called from inside the response, so the requests run one
					// after another and never overlap.
					getFenlei();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// An error ends the chain here: dialog and pull indicator are closed and a
					// toast is shown, and no later step runs.
					dismissDialog();
					mPullToRefreshScrollView.onRefreshComplete();
					AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			dismissDialog();
			mPullToRefreshScrollView.onRefreshComplete();
			// Without a connection no request is made; AtyUtils.setNetworkMethod is called and the
			// chain stops.
			AtyUtils.setNetworkMethod(context);
		}
	}

	/**
	 * 分类导航
	 */
	private void getFenlei() {
		if (AtyUtils.isConn(context)) {
			MyHttpUtils.request(API.index_cate_URL, API.getTypeMap(), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.i("分类导航-->", response);
					Cate cate = JSON.parseObject(response, Cate.class);
					// A 200 code shows the grid with the new list; any other code hides the whole
					// category grid.
					if (cate.getCode() == 200) {
						gv_main_fenlei.setVisibility(View.VISIBLE);
						listFenlei = cate.getData();
						fenleiAdapter.setList(listFenlei);
					} else {
						gv_main_fenlei.setVisibility(View.GONE);
					}
					getMsg();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					mPullToRefreshScrollView.onRefreshComplete();
					AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			dismissDialog();
			mPullToRefreshScrollView.onRefreshComplete();
			AtyUtils.setNetworkMethod(context);
		}
	}

	/**
	 * 加载消息通知
	 */
	private void getMsg() {
		if (AtyUtils.isConn(context)) {
			// Requests the message list with fixed arguments; only up to two entries are used
			// below.
			MyHttpUtils.request(API.message_list_URL, API.message_list("0", "2", 1, 2), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.i("今日热点-->", response);
					UserMessage userMessage = JSON.parseObject(response, UserMessage.class);
					if (userMessage.getCode() == 200) {
						dataUserMessage = userMessage.getData();
						// Sizes other than 1 or 2 leave both texts as they were, and with a single
						// entry tv_hotmsg2 keeps its previous text.
						switch (dataUserMessage.size()) {
						case 1://只有一条
							tv_hotmsg1.setText(dataUserMessage.get(0).getTitle());
							break;
						case 2://有两条
							tv_hotmsg2.setText(dataUserMessage.get(1).getTitle());
							tv_hotmsg1.setText(dataUserMessage.get(0).getTitle());
							break;
						}
					}
					// getPayTime runs whatever code the message response carried.
					getPayTime();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					mPullToRefreshScrollView.onRefreshComplete();
					AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			dismissDialog();
			mPullToRefreshScrollView.onRefreshComplete();
			AtyUtils.setNetworkMethod(context);
		}
	}

	/**
	 * 获取抢购时间
	 */
	private void getPayTime() {
		if (AtyUtils.isConn(context)) {
			MyHttpUtils.request(API.pay_time_URL, API.getTypeMap(), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					QiangTime qiangTime = JSON.parseObject(response, QiangTime.class);
					// The code is compared as a string here, unlike the int checks in the other
					// responses.
					if (TextUtils.equals(qiangTime.getCode(), "200")) {
						// Only the first data element is read; each of the five slots is judged
						// from its begin and end pair against the server time systime.
						QiangTime.DataBean times = qiangTime.getData().get(0);
						String systime = times.getSysmdatem();
						listQiang.add(AtyUtils.getQiangState(times.getBentime1(), times.getEndtime1(), systime));
						listQiang.add(AtyUtils.getQiangState(times.getBentime2(), times.getEndtime2(), systime));
						listQiang.add(AtyUtils.getQiangState(times.getBentime3(), times.getEndtime3(), systime));
						listQiang.add(AtyUtils.getQiangState(times.getBentime4(), times.getEndtime4(), systime));
						listQiang.add(AtyUtils.getQiangState(times.getBentime5(), times.getEndtime5(), systime));
						// The first slot with state 0 becomes the current slot. If none has state
						// 0, page keeps its value from the previous load and currentQiang stays null,
						// because onRefresh resets it.
						for (int i = 0; i < listQiang.size(); i++) {
							Qiang qiang = listQiang.get(i);
							if (qiang.getState() == 0) {
								page = i;
								currentQiang = qiang;
								break;
							}
						}
						if (currentQiang != null) {
							// The header shows the slot hour with a fixed suffix, and the
							// countdown runs from the server time to the slot's end time.
							tv_mian_zhuanchang.setText(currentQiang.getHour() + "专场");
							cdv_main_time.setStartTime(currentQiang.getSystime(), currentQiang.getEndtime());

						} else {
							tv_mian_zhuanchang.setText("当前无抢购");
						}
						// Sale goods load only after a 200 time response; otherwise the chain goes
						// straight to recommendations and the sale grid stays as the refresh left
						// it.
						getTimebuyList();
					} else {
						getTuijianList();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					mPullToRefreshScrollView.onRefreshComplete();
					AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			dismissDialog();
			mPullToRefreshScrollView.onRefreshComplete();
			AtyUtils.setNetworkMethod(context);
		}
	}

	/**
	 * 抢购列表
	 */
	private void getTimebuyList() {
		if (AtyUtils.isConn(context)) {
			MyHttpUtils.request(API.good_list_URL, //
					API.good_list(1, 3, "0", "0", "0", "0", "0", "1", (page + 1) + "", "", ""), //
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.i("抢购商品-->", response);
							GoodList goodList = JSON.parseObject(response, GoodList.class);
							if (goodList.getCode() == 200) {
								// The response list replaces the old one, and the adapter gets it
								// through setList.
								listXianshi = goodList.getData();
								xianshiAdapter.setList(listXianshi);
							}
							// The chain moves on to recommendations whatever code this response
							// carried.
							getTuijianList();
						}
					}, //
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							mPullToRefreshScrollView.onRefreshComplete();
							AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
						}
					});
		} else {
			dismissDialog();
			mPullToRefreshScrollView.onRefreshComplete();
			AtyUtils.setNetworkMethod(context);
		}
	}

	/**
	 * Last link of the refresh chain and also the paging request of onLastItem; on a response it
	 * closes the pull indicator and the dialog.
	 */
	private void getTuijianList() {
		if (AtyUtils.isConn(context)) {
			MyHttpUtils.request(API.good_list_URL, //
					API.good_list(pageindex, 6, "0", "0", "0", "1", "0", "0", "", "", ""), //
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							mPullToRefreshScrollView.onRefreshComplete();
							dismissDialog();
							Log.i("推荐商品-->", response);
							GoodList goodList = JSON.parseObject(response, GoodList.class);
							if (goodList.getCode() == 200) {
								List<GoodList.DataBean> data = goodList.getData();
								// An empty list means page 1 of a refresh, so the response list
								// replaces it; at pageindex 3, for example, the new items are
								// appended after those of pages 1 and 2.
								if (listTuijian.size() == 0) {
									listTuijian = data;
								} else {
									listTuijian.addAll(data);
								}
								tuijianAdapter.setList(listTuijian);
							} else if (listTuijian.size() != 0) {
								isMore = false;
								AtyUtils.showShort(context, "已加载全部推荐！", false);
							}
						}
					}, //
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							mPullToRefreshScrollView.onRefreshComplete();
							AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
						}
					});
		} else {
			dismissDialog();
			mPullToRefreshScrollView.onRefreshComplete();
			AtyUtils.setNetworkMethod(context);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Paging starts over at page 1 with more pages allowed.
		pageindex = 1;
		isMore = true;
		// currentQiang must go null, otherwise a load with no running slot would still show the old
		// session.
		currentQiang = null;
		// All lists are emptied before the chain starts, so every step fills fresh data and
		// listQiang starts at zero slots.
		listPhoto.clear();
		listFenlei.clear();
		listQiang.clear();
		listXianshi.clear();
		listTuijian.clear();
		// The grids show the emptied lists, so no tap indexes a list that is not refilled yet.
		fenleiAdapter.notifyDataSetChanged();
		xianshiAdapter.notifyDataSetChanged();
		tuijianAdapter.notifyDataSetChanged();
		// Starts the serial chain; the next steps follow from the responses.
		getPhoto();
	}

	@Override
	public void onLastItem() {
		// isMore is set false only when a later page returns non-200. While a refresh has not
		// brought page 1 yet the list is empty, and the chain's own request loads that page.
		if (isMore && listTuijian.size() > 0) {
			// The page number is raised before the request, so getTuijianList reads the new value.
			pageindex++;
			getTuijianList();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Registration flag from SpUtils with a false default; when set, popXinshou is shown
		// anchored at the scroll view.
		boolean isRegiste = (boolean) SpUtils.getData(context, "isRegiste", false);
		if (isRegiste) {
			popXinshou.showPop(mPullToRefreshScrollView);
		}
		// Every onStart runs a full refresh, so all sections and the first recommendation page are
		// reloaded each time the fragment starts.
		onRefresh(mPullToRefreshScrollView);
	}
}
