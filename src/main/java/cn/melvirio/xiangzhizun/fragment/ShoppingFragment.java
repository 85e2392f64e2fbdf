/*
 * Shows the logged-in user's shopping cart as a pull-to-refresh list and runs the cart's network
 * operations. initViews binds the views and hands an empty list to the adapter, initData wires the
 * pull-to-refresh callback and the adapter's quantity and price callbacks, and onResume starts a
 * refresh when the stored login flag is set. Each refresh clears the list and the static
 * shoppingCheck selection, resets the total, then getShoppingList loads the cart. Quantity updates
 * and deletions post to the server and, on code 200, start another refresh. shoppingCheck is
 * static, so every instance shares one selection; it is read for the total, for delete and for
 * checkout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.ConfirmOrderActivity;
import cn.melvirio.xiangzhizun.adapter.ShoppingAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.ShoppingCar;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.RefreshInterface;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.ShoppingManager;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车界面
 */
public class ShoppingFragment extends BaseFragment implements View.OnClickListener,
		RefreshInterface {

	/** 未登录状态 无商品界面 */
	private LinearLayout ll_no_shopping;
	/** 删除勾选商品 */
	private ImageView iv_shopping_del;
	/** 上拉listview */
	private PullToRefreshListView gouRefreshListView;
	/** 购物车tab总价格 结算 */
	private LinearLayout ll_shopping_jiesuan;
	/** 购物车适配器 */
	private ShoppingAdapter shoppingAdapter;
	/** 购物车集合对象 */
	private List<ShoppingCar.DataBean> shoppingList;
	/** <p>
	 * 选中购物车的对象<br>
	 * 选中的商品
	 * </p>*/
	public static ArrayList<ShoppingCar.DataBean> shoppingCheck = new ArrayList<ShoppingCar.DataBean>();
	/** 总计价格 */
	private TextView tv_shopping_allprice;
	/** 是否登录 */
	private boolean isLogin;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_shopping, null);
	}

	@Override
	public void initViews(View view) {
		// Read only here, so onResume acts on the login state as it was when the views were
		// created; the default is false when nothing is stored.
		isLogin = (Boolean) SpUtils.getData(context, "isLogin", false);
		iv_shopping_del = (ImageView) view.findViewById(R.id.iv_shopping_del);
		gouRefreshListView = (PullToRefreshListView) view.findViewById(R.id.gouRefreshListView);
		ll_no_shopping = (LinearLayout) view.findViewById(R.id.ll_no_shopping);
		view.findViewById(R.id.btn_no_shopping).setOnClickListener(this);
		ll_shopping_jiesuan = (LinearLayout) view.findViewById(R.id.ll_shopping_jiesuan);
		tv_shopping_allprice = (TextView) view.findViewById(R.id.tv_shopping_allprice);
		view.findViewById(R.id.tv_shopping_jiesuan).setOnClickListener(this);
		shoppingList = new ArrayList<ShoppingCar.DataBean>();
		// The adapter starts with this empty list; a successful load later swaps in the server's
		// list through setList.
		shoppingAdapter = new ShoppingAdapter(context, shoppingList);
		gouRefreshListView.setAdapter(shoppingAdapter);
	}
	/** 获取购物车列表 */
	private void getShoppingList() {
		if (AtyUtils.isConn(context)) {
			ShowDialog("正在加载商品，请稍后...");
			MyHttpUtils.request(API.car_list_URL, API.getUseridMap2(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							LogUtil.d("response :: " + response, "");
							dismissDialog();
							// Ends the pull indicator started by startRefresh; the error listener
							// does the same, so the spinner stops on either outcome.
							gouRefreshListView.onRefreshComplete();
							Log.i("购物车列表-->",response);
							ShoppingCar shoppingCar = JSON.parseObject(response, ShoppingCar.class);
							// Any code other than 200 is treated as an empty cart and shows the
							// no-goods layout.
							if (shoppingCar.getCode() == 200) {
								isShowShoppingList(true);
								// The field is replaced by the parsed list, so the next onRefresh
								// clears that list rather than the one created in initViews.
								shoppingList = shoppingCar.getData();
								shoppingAdapter.setList(shoppingList);
							}else {
								isShowShoppingList(false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							gouRefreshListView.onRefreshComplete();
							isShowShoppingList(false);
							AtyUtils.showShort(context, "网络不稳定，请稍后再试！", false);
						}
					});
		}else {
			AtyUtils.setNetworkMethod(context);
		}
	}
	/** 判断购物车中有无商品 */
	private void isShowShoppingList(boolean isShow){
		// Switches the empty layout against the list and the checkout bar together, so exactly one
		// of the two states is visible.
		if (isShow) {//有商品
			ll_no_shopping.setVisibility(View.GONE);
			gouRefreshListView.setVisibility(View.VISIBLE);
			ll_shopping_jiesuan.setVisibility(View.VISIBLE);
		}else {
			ll_no_shopping.setVisibility(View.VISIBLE);
			gouRefreshListView.setVisibility(View.GONE);
			ll_shopping_jiesuan.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		iv_shopping_del.setOnClickListener(this);
		// Registers this fragment as the RefreshInterface, so a pull or startRefresh call reaches
		// onRefresh and from there getShoppingList.
		AtyUtils.setRefreshListView(false, gouRefreshListView, this);
		shoppingAdapter.setOnUpdateShoppingListener(new ShoppingAdapter.OnUpdateShoppingListener() {
			/** 修改商品数量 */
			@Override
			public void onUpdateShopping(ShoppingCar.DataBean bean , int num) {
                // Sends the cart item's id with the new quantity; the server result, not local
                // state, decides what is shown after the refresh.
                updateShopping(bean.getId()  , num);
			}
			/** 选中商品价格 */
			@Override
			public void getAllPrice() {
				// Recomputed from the checked items only, shown with a yuan sign.
				tv_shopping_allprice.setText("¥ "+ShoppingManager.getShoppingListPrice(shoppingCheck));
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is hidden first; with a stored login it is shown again and refreshed, so a
		// logged-out user always sees the empty layout.
		isShowShoppingList(false);
		if (isLogin) {
			isShowShoppingList(true);
			AtyUtils.startRefresh(gouRefreshListView);
		}
	}

	/** 修改购物车 */
	private void updateShopping(String catrid, int num) {
		if (AtyUtils.isConn(context)) {
			ShowDialog("正在修改，请稍后...");
			MyHttpUtils.request(API.car_upd_num_URL, API.car_upd_num(catrid,num),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("购物车修改-->",response);
							dismissDialog();
							Bean bean = JSON.parseObject(response, Bean.class);
							if (bean.getCode() == 200) {
								// On success the whole cart is reloaded, which also clears the
								// selection and total through onRefresh; a non-200 code does
								// nothing.
								AtyUtils.startRefresh(gouRefreshListView);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(context, "修改失败，请稍后再试！", false);
						}
					});
		}else {
			AtyUtils.setNetworkMethod(context);
		}
	}

	@Override
	public void onClickItem(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shopping_del://删除购物车商品
			//删除需要选中一个商品之后才能删除
			if (shoppingCheck == null || shoppingCheck.size() == 0) {
				AtyUtils.showShort(context, "没有勾选任何商品！", false);
				return;
			}
			// The delete request is sent only from clickMenu, that is, after the user confirms the
			// dialog.
			AtyUtils.showHintDialog(context, "删除商品", "是否删除勾选商品？", new TitleBarInterface() {
				@Override
				public void clickMenu() {
					// Ids are built from the checked items; an empty string skips the request.
					String ids = ShoppingManager.getShoppingListIds(shoppingCheck);
					if (!TextUtils.isEmpty(ids)) {
						clearShopping(ids);
					}
				}
			});
			break;
		case R.id.btn_no_shopping://购物车没有商品-去逛逛
			// Assumes this fragment is hosted by MainActivity; page 0 is the page this button
			// switches to.
			MainActivity activity = (MainActivity) getActivity();
			activity.changePage(0);
			break;
		case R.id.tv_shopping_jiesuan://去结算
			//结算需要选中一个商品之后才能进入结算
			if (shoppingCheck == null || shoppingCheck.size() == 0) {
				AtyUtils.showShort(context, "没有勾选任何商品！", false);
				return;
			}
			Intent goJiesuan = new Intent(context, ConfirmOrderActivity.class);
			// The selected items travel to the order screen as an extra; the selection is then
			// emptied so the cart comes back with nothing checked.
			goJiesuan.putExtra("shopping", shoppingCheck);
			startActivity(goJiesuan);
			shoppingCheck.clear();
			break;
		default:
			break;
		}
	}
    /** 购物车删除 */
	private void clearShopping(String ids) {
		if (AtyUtils.isConn(context)) {
			ShowDialog("正在删除，请稍后...");
			MyHttpUtils.request(API.car_delete_URL, API.car_delete(ids),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							Log.i("购物车删除-->", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							// The server's message is shown whatever the code; only code 200
							// triggers the reload.
							AtyUtils.showShort(context, bean.getMessage(), false);
							if (bean.getCode() == 200) {
								AtyUtils.startRefresh(gouRefreshListView);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(context, "删除失败，请稍后再试！", false);
						}
					});
		} else {
			AtyUtils.setNetworkMethod(context);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static selection outlives this instance, so it is emptied here to keep it from
		// carrying over to the next one.
		shoppingCheck.clear();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Clearing the selection before the total is set makes the total show the price of an
		// empty selection while the cart loads.
		shoppingList.clear();
		shoppingCheck.clear();
		tv_shopping_allprice.setText("¥ "+ShoppingManager.getShoppingListPrice(shoppingCheck));
		getShoppingList();
	}

	@Override
	public void onLastItem() {

	}

	@Override
	public void onLoadMore(PullToRefreshBase loadMoreView) {

	}
}
