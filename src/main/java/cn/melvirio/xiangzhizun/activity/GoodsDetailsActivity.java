/*
 * Shows one product fetched by the id in the intent and lets a logged-in user add it to the cart,
 * buy it now or toggle it as a favorite. initViews prepares the views and the two favorite icons.
 * initData attaches the tab listeners and starts the detail request, whose reply stores data and
 * fills the page. Flash-sale goods, marked by is_buying "1", hide the cart and favorite controls
 * and take the buy label from the QiangState extra. Other goods show those controls and load the
 * cart count into a badge. The three tabs each swap a fragment built from the loaded data into one
 * container.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.GoodCont;
import cn.melvirio.xiangzhizun.bean.ShoppingCar;
import cn.melvirio.xiangzhizun.fragment.CanshuFragment;
import cn.melvirio.xiangzhizun.fragment.PinglunFragment;
import cn.melvirio.xiangzhizun.fragment.XinxiFragment;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.ShoppingManager;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.BadgeView;
import cn.melvirio.xiangzhizun.weight.RollViewPager4_3;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class GoodsDetailsActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RollViewPager4_3 vp_details_top;
	private LinearLayout ll_details_points;
	private TextView tv_details_title, tv_details_style, tv_details_shoucang,
			tv_details_price, tv_details_oldprice, tv_details_payprice,
			tv_details_shopping, tv_details_buy;
	private RatingBar rb_details_pingjia;
	private Drawable normalImg, selectedImg;
	private RadioButton btn_details_xinxi, btn_details_canshu,
			btn_details_pinglun;
	private ImageView iv_shopping_details;
	private FragmentManager manager;
	private BadgeView badge;

	private String goodid;
	private GoodCont.DataBean data;
	/**
	 * Flash-sale state from the "QiangState" extra: -1 labels the sale as over, 0 as open, 1 as
	 * not yet started, and -2 means no extra was passed.
	 */
	private int state = -2;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_goods_details);
	}

	@Override
	public void initViews() {
		goodid = getIntent().getStringExtra("GoodsDetails");
		state = getIntent().getIntExtra("QiangState", -2);
		// setCompoundDrawables draws a drawable only within its bounds, so each icon is given its
		// minimum size here before it is swapped into the favorite label.
		normalImg = getResources().getDrawable(R.drawable.shoucang_normal);
		normalImg.setBounds(0, 0, normalImg.getMinimumWidth(),
				normalImg.getMinimumHeight());
		selectedImg = getResources().getDrawable(R.drawable.shoucang_selected);
		selectedImg.setBounds(0, 0, selectedImg.getMinimumWidth(),
				selectedImg.getMinimumHeight());
		AtyUtils.initTitleBar(mActivity, true, "商品详情", "", false, null);
		vp_details_top = (RollViewPager4_3) findViewById(R.id.vp_details_top);
		ll_details_points = (LinearLayout) findViewById(R.id.ll_details_points);
		tv_details_title = (TextView) findViewById(R.id.tv_details_title);
		tv_details_style = (TextView) findViewById(R.id.tv_details_style);
		tv_details_shoucang = (TextView) findViewById(R.id.tv_details_shoucang);
		tv_details_shoucang.setOnClickListener(this);
		tv_details_price = (TextView) findViewById(R.id.tv_details_price);
		tv_details_oldprice = (TextView) findViewById(R.id.tv_details_oldprice);
		tv_details_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		rb_details_pingjia = (RatingBar) findViewById(R.id.rb_details_pingjia);
		btn_details_xinxi = (RadioButton) findViewById(R.id.btn_details_xinxi);
		btn_details_canshu = (RadioButton) findViewById(R.id.btn_details_canshu);
		btn_details_pinglun = (RadioButton) findViewById(R.id.btn_details_pinglun);
		iv_shopping_details = (ImageView) findViewById(R.id.iv_shopping_details);
		badge = new BadgeView(mActivity);
		// The badge sits on the cart icon; its count is set only by getShoppingList.
		badge.setTargetView(iv_shopping_details);
		tv_details_payprice = (TextView) findViewById(R.id.tv_details_payprice);
		tv_details_shopping = (TextView) findViewById(R.id.tv_details_shopping);
		tv_details_shopping.setOnClickListener(this);
		tv_details_buy = (TextView) findViewById(R.id.tv_details_buy);
		tv_details_buy.setOnClickListener(this);
		manager = getSupportFragmentManager();
	}

	@Override
	public void initData() {
		btn_details_xinxi.setOnCheckedChangeListener(this);
		btn_details_canshu.setOnCheckedChangeListener(this);
		btn_details_pinglun.setOnCheckedChangeListener(this);

		getDetails();
	}

	/** 购物车 */
	private void getShoppingList() {
		// Fetches the user's cart and sets the badge to the count ShoppingManager derives from it;
		// a failed request is ignored and the badge keeps its last value.
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.car_list_URL //
					, API.getUseridMap2() //
					, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.i("购物车列表-->", response);
							ShoppingCar shoppingCar = JSON.parseObject(response,
									ShoppingCar.class);
							if (shoppingCar.getCode() == 200) {
								badge.setBadgeCount(ShoppingManager
										.getShoppingListCount(shoppingCar.getData()));
							}
						}
					} //
					, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	private void getDetails() {
		// Loads the product for goodid behind a progress dialog; on code 200 the first element of
		// the returned list becomes data and fills the page.
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在加载商品信息，请稍后...");
			MyHttpUtils.request(API.good_cont_URL //
					, API.good_cont(goodid) //
					, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							Log.i("商品详情-->", response);
							GoodCont goodCont = JSON.parseObject(response,
									GoodCont.class);
							if (goodCont.getCode() == 200) {
								// data is stored before setDetails runs, because setDetails checks
								// the first tab and onCheckedChanged builds a fragment only when
								// this field is non-null.
								data = goodCont.getData().get(0);
								setDetails(data);
							}
						}
					} //
					, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！",
									false);
						}
					});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	private void setDetails(GoodCont.DataBean data) {
		if (data != null) {
			// goodid is replaced with the id from the reply, which the cart and favorite requests
			// then send.
			goodid = data.getId();
			tv_details_title.setText(data.getTitle());
			tv_details_style.setText(data.getSubtitle());
			tv_details_price.setText("¥ " + data.getPrice());
			tv_details_oldprice.setText("¥ " + data.getOld_price());
			// Collnum "1" marks the product as already a favorite; any other value, null included,
			// shows the plain label and icon.
			if (TextUtils.equals(data.getCollnum(), "1")) {
				tv_details_shoucang.setText("已收藏");
				tv_details_shoucang.setCompoundDrawables(selectedImg, null,
						null, null);
			} else {
				tv_details_shoucang.setText("收藏");
				tv_details_shoucang.setCompoundDrawables(normalImg, null, null,
						null);
			}
			// The score is parsed only when non-empty; "4.5", for example, sets the bar to 4.5. An
			// empty score leaves the bar as the layout set it.
			if (!TextUtils.isEmpty(data.getScore())) {
				rb_details_pingjia
						.setRating(Float.parseFloat(data.getScore()));
			}
			tv_details_payprice.setText("¥ " + data.getPrice());
			AtyUtils.initAdvert(mActivity, vp_details_top, ll_details_points,
					data.getImage_list());
			// For flash-sale goods the buy label follows state, and with -2 or any other value it
			// keeps the layout's text. The cart count is requested only for normal goods, whose
			// cart controls stay visible.
			if (TextUtils.equals(data.getIs_buying(), "1")) {
				tv_details_shoucang.setVisibility(View.INVISIBLE);
				iv_shopping_details.setVisibility(View.INVISIBLE);
				tv_details_shopping.setVisibility(View.INVISIBLE);
				switch (state) {
				case -1:
					tv_details_buy.setText("抢购结束");
					break;
				case 0:
					tv_details_buy.setText("立即抢购");
					break;
				case 1:
					tv_details_buy.setText("即将开始");
					break;
				}
			} else {
				tv_details_shoucang.setVisibility(View.VISIBLE);
				iv_shopping_details.setVisibility(View.VISIBLE);
				tv_details_shopping.setVisibility(View.VISIBLE);
				tv_details_buy.setText("立即购买");
				getShoppingList();
			}
			// Checking the info tab fires onCheckedChanged, which puts the info fragment into the
			// content container.
			btn_details_xinxi.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The login flag is read on each click, so a logged-out user is sent to login whichever
		// control was tapped.
		boolean isLogin = (Boolean) SpUtils.getData(mActivity, "isLogin",
				false);
		if (!isLogin) {
			AtyUtils.goToLogin(mActivity);
		} else {
			switch (v.getId()) {
			case R.id.tv_details_shopping:
				// 加入购物车
				addShopping();
				break;
			case R.id.tv_details_buy:
				// 立即购买
				if (state == -1) {
					AtyUtils.showShort(mActivity, "抢购已结束！", false);
				} else if (state == 1) {
					AtyUtils.showShort(mActivity, "抢购未开始", false);
				} else {
					Intent intent = new Intent(mActivity,
							ConfirmOrderActivity.class);
					intent.putExtra("shopping",
							ShoppingManager.toBuyNow(data));
					startActivity(intent);
				}
				break;
			case R.id.tv_details_shoucang:
				// 收藏夹
				colle();
				break;
			}
		}
	}

	/** 加入购物车 */
	private void addShopping() {
		// Adds one unit of goodid to the cart. The server message is shown for any parsed reply,
		// and a success reloads the cart to update the badge.
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在添加购物车，请稍后...");
			MyHttpUtils.request(API.car_add_URL //
					, API.car_add(goodid, 1) //
					, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.i("购物车添加-->", response);
							dismissDialog();
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.getMessage(),
									false);
							if (bean.getCode() == 200) {
								getShoppingList();
							}
						}
					} //
					, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "添加购物车失败，请稍后再试！",
									false);
						}
					});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	/** 收藏 */
	private void colle() {
		// Sends one favorite request for goodid, and the server's message decides the label.
		// "收藏成功" shows the favorited state, while "取消收藏成功" restores the plain one. Any other
		// message with code 200 leaves the label unchanged but is still shown. A non-200 reply
		// closes the dialog and shows nothing.
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在添加收藏，请稍后...");
			MyHttpUtils.request(API.colle_add_URL //
					, API.colle_add(goodid) //
					, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							Bean bean = JSON.parseObject(response, Bean.class);
							if (bean.getCode() == 200) {
								String msg = bean.getMessage();
								if (TextUtils.equals(msg, "收藏成功")) {
									tv_details_shoucang.setText("已收藏");
									tv_details_shoucang.setCompoundDrawables(
											selectedImg, null, null, null);
								} else if (TextUtils.equals(msg, "取消收藏成功")) {
									tv_details_shoucang.setText("收藏");
									tv_details_shoucang.setCompoundDrawables(
											normalImg, null, null, null);
								}
								AtyUtils.showShort(mActivity, msg, false);
							}
						}
					} //
					, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "收藏失败，请稍后再试！",
									false);
						}
					});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener also fires for the button being unchecked; only the newly checked one acts,
		// and nothing happens before data is loaded. Each switch builds a new fragment and
		// replaces whatever fl_details_content holds.
		if (isChecked && data != null) {
			switch (buttonView.getId()) {
			case R.id.btn_details_xinxi:// 信息
				manager.beginTransaction()
						.replace(R.id.fl_details_content,
								new XinxiFragment(data.getTcont())).commit();
				break;
			case R.id.btn_details_canshu:// 参数
				manager.beginTransaction()
						.replace(R.id.fl_details_content,
								new CanshuFragment(data.getParameters()))
						.commit();
				break;
			case R.id.btn_details_pinglun:// 评论
				manager.beginTransaction()
						.replace(R.id.fl_details_content,
								new PinglunFragment(data.getId())).commit();
				break;
			}
		}
	}

}
