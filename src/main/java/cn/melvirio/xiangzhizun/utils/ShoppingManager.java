/*
 * Keeps the shopping cart in a shared static list and wraps the cart HTTP requests.
 * getShoppingList replaces that list with the server's data when the response code is 200. The
 * add, update and delete requests only show the server's message and leave the local list as it
 * is, so a caller that needs current contents must call getShoppingList again. The count, price
 * and id helpers work on any list of cart items. The toBuyNow overloads turn a product or an
 * order's goods into such a list, so they can go through the same helpers. Each network method
 * checks connectivity first and otherwise calls AtyUtils.setNetworkMethod.
 */
package cn.melvirio.xiangzhizun.utils;

import android.content.Context;
import android.util.Log;

import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.GoodCont;
import cn.melvirio.xiangzhizun.bean.GoodList;
import cn.melvirio.xiangzhizun.bean.OrderBean;
import cn.melvirio.xiangzhizun.bean.ShoppingCar;
import cn.melvirio.xiangzhizun.bean.StreetBean;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingManager {

	/**
	 * Shared cart contents. A successful getShoppingList assigns a new list object here rather
	 * than filling the old one, so references taken earlier keep pointing at the cleared list.
	 */
	public static List<ShoppingCar.DataBean> shoppingList = new ArrayList<ShoppingCar.DataBean>();

	/**
	 * 获取购物车列表
	 */
	public static void getShoppingList(final Context mContext) {
		if (AtyUtils.isConn(mContext)) {
			// The list is cleared before the request goes out, so until the response arrives (or
			// forever on error, which shows the network message, or a non-200 code) readers see an
			// empty cart.
			shoppingList.clear();
			MyHttpUtils.request(API.car_list_URL, API.getUseridMap2(),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.i("购物车列表-->", response);
							ShoppingCar car = JSON.parseObject(response,
									ShoppingCar.class);
							if (car.getCode() == 200) {
								shoppingList = car.getData();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.showShort(mContext, "网络不稳定，请稍后再试！", false);
						}
					});
		} else {
			AtyUtils.setNetworkMethod(mContext);
		}
	}

	/**
	 * 获取购物车商品总数
	 */
	public static int getShoppingListCount(
			List<ShoppingCar.DataBean> shoppingList) {
		// Sums each row's quantity rather than counting rows, e.g. rows with num "2" and "3" give
		// 5. A null or empty list gives 0, and a non-numeric num makes Integer.parseInt throw
		// NumberFormatException.
		int count = 0;
		if (shoppingList != null && shoppingList.size() > 0) {
			for (int i = 0; i < shoppingList.size(); i++) {
				int num = Integer.parseInt(shoppingList.get(i).getNum());
				count += num;
			}
		}
		return count;
	}

	/**
	 * 获取购物车商品总价
	 */
	public static double getShoppingListPrice(
			List<ShoppingCar.DataBean> shoppingList) {
		double price = 0;
		if (shoppingList != null && shoppingList.size() > 0) {
			for (int i = 0; i < shoppingList.size(); i++) {
				ShoppingCar.DataBean data = shoppingList.get(i);
				double goodPrice = Double.parseDouble(data.getGood_pric());
				int num = Integer.parseInt(data.getNum());
				// Sums num times unit price, e.g. items (2, "9.5") and (1, "3") give 22.0; the total is
				// rounded to the cent, so double arithmetic leaves no rounding error in it.
				price += num * goodPrice;
			}
		}
		// new BigDecimal(double) takes the exact binary value, and HALF_UP to two places then
		// drops the float noise, e.g. 3 × 0.1 = 0.30000000000000004 becomes 0.30.
		return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 添加商品到购物车
	 */
	public static void addShopping(final Context mContext, String goodid) {
		if (AtyUtils.isConn(mContext)) {
			MyHttpUtils.request(API.car_add_URL,
					API.car_add(goodid, 1), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("购物车添加-->", response);
							// The server's message is shown whatever the code. The local list is
							// not changed here, and a network error produces no feedback.
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mContext, bean.getMessage(),
									false);
							if (bean.getCode() == 200) {

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
		} else {
			AtyUtils.setNetworkMethod(mContext);
		}
	}

	/**
	 * 修改购物车商品数量
	 */
	public static void updateShopping(final Context mContext, String catrid,
			int num) {
		if (AtyUtils.isConn(mContext)) {
			MyHttpUtils.request(API.car_upd_num_URL, API.car_upd_num(catrid,
					num), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("购物车修改-->", response);
					// As with adding, only the message is shown. The local shoppingList keeps its
					// old quantity until the cart is fetched again.
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(mContext, bean.getMessage(), false);
					if (bean.getCode() == 200) {

					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
		} else {
			AtyUtils.setNetworkMethod(mContext);
		}
	}

	/**
	 * 删除购物车商品
	 */
	public static void deleteShopping(final Context mContext, String carid) {
		if (AtyUtils.isConn(mContext)) {
			MyHttpUtils.request(API.car_delete_URL, API.car_delete(carid),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("购物车删除-->", response);
							// Deletion is not reflected in shoppingList until getShoppingList runs
							// again.
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mContext, bean.getMessage(),
									false);
							if (bean.getCode() == 200) {

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
		} else {
			AtyUtils.setNetworkMethod(mContext);
		}
	}

	/**
	 * 拼接购物车商品id，以逗号分隔
	 */
	public static String getShoppingListIds(List<ShoppingCar.DataBean> shoppingList) {
		String ids = "";
		if (shoppingList != null && shoppingList.size() > 0) {
			for (int i = 0; i < shoppingList.size(); i++) {
				ShoppingCar.DataBean data = shoppingList.get(i);
				ids += data.getId() + ",";
			}
			// Cuts the trailing comma, e.g. ids 12 and 15 build "12,15," and become "12,15". For a
			// null or empty list the loop is skipped and "" is returned.
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	/**
	 * 立即购买
	 */
	public static ArrayList<ShoppingCar.DataBean> toBuyNow(GoodList.DataBean dataGoods) {
		ArrayList<ShoppingCar.DataBean> shopping = new ArrayList<ShoppingCar.DataBean>();
		if (dataGoods != null) {
			ShoppingCar.DataBean data = new ShoppingCar.DataBean();
			// Id "-1" is set in place of a cart row id. getShoppingListIds would put "-1" into its
			// result for this item. Quantity is fixed at 1, and a null product yields an empty
			// list.
			data.setId("-1");
			data.setGood_id(dataGoods.getId());
			data.setGood_img(dataGoods.getImg_src());
			data.setGood_name(dataGoods.getTitle());
			data.setGood_pric(dataGoods.getPrice());
			data.setGood_oldpric(dataGoods.getOld_price());
			data.setNum("1");
			shopping.add(data);
		}
		return shopping;
	}

	/**
	 * 立即购买
	 */
	public static ArrayList<ShoppingCar.DataBean> toBuyNow(GoodCont.DataBean dataGoods) {
		ArrayList<ShoppingCar.DataBean> shopping = new ArrayList<ShoppingCar.DataBean>();
		if (dataGoods != null) {
			ShoppingCar.DataBean data = new ShoppingCar.DataBean();
			// Same mapping as the GoodList overload, with the fields read from a GoodCont bean.
			data.setId("-1");
			data.setGood_id(dataGoods.getId());
			data.setGood_img(dataGoods.getImg_src());
			data.setGood_name(dataGoods.getTitle());
			data.setGood_pric(dataGoods.getPrice());
			data.setGood_oldpric(dataGoods.getOld_price());
			data.setNum("1");
			shopping.add(data);
		}
		return shopping;
	}

	/**
	 * 立即购买
	 */
	public static ArrayList<ShoppingCar.DataBean> toBuyNow(StreetBean.DataBean dataGoods) {
		ArrayList<ShoppingCar.DataBean> shopping = new ArrayList<ShoppingCar.DataBean>();
		if (dataGoods != null) {
			ShoppingCar.DataBean data = new ShoppingCar.DataBean();
			data.setId("-1");
			// Street items supply the good id through getProid rather than getId.
			data.setGood_id(dataGoods.getProid());
			data.setGood_img(dataGoods.getImg_src());
			data.setGood_name(dataGoods.getTitle());
			data.setGood_pric(dataGoods.getPrice());
			data.setGood_oldpric(dataGoods.getOld_price());
			data.setNum("1");
			shopping.add(data);
		}
		return shopping;
	}

	/**
	 * 由订单商品生成购买列表
	 */
	public static ArrayList<ShoppingCar.DataBean> toBuyNow(List<OrderBean.DataBean.OrdersGoodsBean> dataGoods) {
		ArrayList<ShoppingCar.DataBean> shopping = new ArrayList<ShoppingCar.DataBean>();
		// Unlike the single-item overloads, this one calls size() on the argument, so the list
		// must not be null. No row id is set here, and the quantity and real price come from the
		// order.
		for (int i = 0; i < dataGoods.size(); i++) {
			ShoppingCar.DataBean data = new ShoppingCar.DataBean();
			data.setGood_id(dataGoods.get(i).goods_id);
			data.setGood_img(dataGoods.get(i).img_url);
			data.setGood_name(dataGoods.get(i).goods_title);
			data.setGood_pric(dataGoods.get(i).real_price);
			data.setGood_oldpric(dataGoods.get(i).goods_price);
			data.setNum(dataGoods.get(i).quantity);
			shopping.add(data);
		}
		return shopping;
	}
}
