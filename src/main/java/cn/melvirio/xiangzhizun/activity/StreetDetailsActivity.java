/*
 * Detail page for one street item, whose id arrives as the "Streetid" extra. initData hooks
 * bottom-of-scroll detection on the scroll view and calls getDetails. A successful details
 * response stores data and proid and fills the views in setDetails, which then starts the comment
 * list from page 1 by product id. Further pages load when onLastItem fires while isMore holds.
 * Like, cart and buy-now clicks first check the saved isLogin flag, and a successful like reloads
 * the details and therefore the comments.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.PingStreetAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.PingGoods;
import cn.melvirio.xiangzhizun.bean.StreetBean;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.OnLastItemVisible;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.ShoppingManager;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.ImageView4_3;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 好香街详情
 * 
 */
public class StreetDetailsActivity extends BaseActivity implements View.OnClickListener, OnLastItemVisible {
	/**
	 * Streetid keys the like and details requests. proid comes from the details response and keys
	 * the cart and comment requests, so it stays null until the first successful details load.
	 */
	private String Streetid, proid;
	private ScrollView sv_street_good;
	private ImageView4_3 iv_details_img;
	private TextView tv_details_title, tv_details_price, tv_details_oldprice, tv_details_content, tv_details_stars,
			tv_details_count, tv_details_likes;
	private NoScrollListView lv_details_list;
	private StreetBean.DataBean data;
	private List<PingGoods.DataBean> listPing;
	private PingStreetAdapter pingStreetAdapter;
	/**
	 * Comment pages are 1-based; onLastItem raises this before each later request, and a failed
	 * request lowers it again.
	 */
	private int pageIndex = 1;
	/**
	 * Turns false when a later comment page returns a non-200 code, which stops onLastItem from
	 * requesting more; setDetails turns it back on.
	 */
	private boolean isMore = true;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_details);
	}

	@Override
	public void initViews() {
		Streetid = getIntent().getStringExtra("Streetid");
		AtyUtils.initTitleBar(mActivity, true, "详情", "", false, null);
		sv_street_good = (ScrollView) findViewById(R.id.sv_street_good);
		iv_details_img = (ImageView4_3) findViewById(R.id.iv_details_img);
		tv_details_title = (TextView) findViewById(R.id.tv_details_title);
		tv_details_price = (TextView) findViewById(R.id.tv_details_price);
		tv_details_oldprice = (TextView) findViewById(R.id.tv_details_oldprice);
		tv_details_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_details_content = (TextView) findViewById(R.id.tv_details_content);
		tv_details_stars = (TextView) findViewById(R.id.tv_details_stars);
		tv_details_count = (TextView) findViewById(R.id.tv_details_count);
		lv_details_list = (NoScrollListView) findViewById(R.id.lv_details_list);
		tv_details_likes = (TextView) findViewById(R.id.tv_details_likes);
		findViewById(R.id.tv_details_shopping).setOnClickListener(this);
		findViewById(R.id.tv_details_buy).setOnClickListener(this);
		findViewById(R.id.fl_street_zan).setOnClickListener(this);
		//初始化评论适配器
		listPing = new ArrayList<PingGoods.DataBean>();
		pingStreetAdapter = new PingStreetAdapter(mActivity, listPing);
		lv_details_list.setAdapter(pingStreetAdapter);
	}

	@Override
	public void initData() {
		AtyUtils.setOnLastItemVisible(sv_street_good, this);
		getDetails();
	}

	@Override
	public void onClick(View v) {
		// isLogin is read with a default of false, so a missing key is treated as logged out.
		if (!(Boolean) SpUtils.getData(mActivity, "isLogin", false)) {
			AtyUtils.goToLogin(mActivity);
		} else {
			switch (v.getId()) {
			case R.id.fl_street_zan:
				zan();
				break;
			case R.id.tv_details_shopping:// 购物车
				// Until the details arrive, proid and data are null, so cart and buy-now clicks do
				// nothing.
				if (!TextUtils.isEmpty(proid)) {
					ShoppingManager.addShopping(mActivity, proid);
				}
				break;
			case R.id.tv_details_buy:// 立即购买
				if (data != null) {
					Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
					intent.putExtra("shopping", ShoppingManager.toBuyNow(data));
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	/** 点赞 */
	private void zan() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在点赞，请稍后...");
			MyHttpUtils.request(API.Street_like_add_URL, API.Street_lcont(Streetid), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("好香街点赞-->", response);
					dismissDialog();
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(mActivity, bean.getMessage(), false);
					// The server message is shown whatever the code, but only a 200 reloads the
					// details so that the like count shown is current.
					if (bean.getCode() == 200) {
						getDetails();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(mActivity, "点赞失败，请稍后再试", false);
				}
			});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	// 获取商品详情
	private void getDetails() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在加载商品信息，请稍后...");
			MyHttpUtils.request(API.Street_lcont_URL, API.Street_lcont(Streetid), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("好香街详情-->", response);
					dismissDialog();
					StreetBean streetBean = JSON.parseObject(response, StreetBean.class);
					if (streetBean.getCode() == 200) {
						// Only the first element of the returned data list is used.
						data = streetBean.getData().get(0);
						setDetails(data);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
				}
			});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	// 设置商品详情
	private void setDetails(StreetBean.DataBean data) {
		proid = data.getProid();
		ImageLoader.getInstance().displayImage(data.getImg_src(), iv_details_img,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_details_title.setText(data.getTitle());
		tv_details_price.setText("¥ " + data.getPrice());
		tv_details_oldprice.setText("¥ " + data.getOld_price());
		tv_details_content.setText(Html.fromHtml(data.getTcont()));
		tv_details_stars.setText(data.getScore() + "颗星");
		tv_details_count.setText("(" + data.getEvalnum() + ")");
		tv_details_likes.setText(data.getLikenum());
		// The product id from the details is what the comment list is queried by, so comments can
		// load only after the details; each details load lists them again from page 1.
		pageIndex = 1;
		isMore = true;
		listPing = new ArrayList<PingGoods.DataBean>();
		getEval(data.getProid());
	}
	/**
	 * 获取评价列表
	 */
	private void getEval(String proid) {
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.comment_list_URL, API.comment_list_good(pageIndex, 10,proid),
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("评价列表-->", response);
					PingGoods pingGoods = JSON.parseObject(response,PingGoods.class);
					if (pingGoods.getCode() == 200) {
						// An empty list is replaced by the returned list itself; otherwise the
						// page is appended, so a second page of 10 after a first page of 10 shows
						// 20 comments.
						if (listPing.size() == 0) {
							listPing = pingGoods.getData();
						} else {
							listPing.addAll(pingGoods.getData());
						}
						pingStreetAdapter.setList(listPing);
					} else {
						// A non-200 answer ends paging only once some comments are shown; on an
						// empty list, isMore stays true.
						if (listPing.size() != 0) {
							isMore = false;
						}
					}
				}
			},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On the first load from setDetails, this drops pageIndex from 1 to 0,
							// so the next onLastItem asks for page 1 again; a failed page 3
							// likewise leaves 2, and page 3 is retried.
							pageIndex--;
							AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
						}
					});
		} else {
			pageIndex--;
			AtyUtils.setNetworkMethod(mActivity);
		}
	}
	@Override
	public void onLastItem() {
		if(isMore){
			pageIndex++;
			getEval(proid);
		}
	}
}
