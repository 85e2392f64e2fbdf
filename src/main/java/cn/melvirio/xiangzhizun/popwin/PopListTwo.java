/*
 * Drives a two-level category picker popup tied to a CheckBox. The left list holds top-level
 * categories, and the right list is filled with the children of the one tapped. showPop resets the
 * state and seeds the left list with a fixed entry of id "0". init then builds the window and
 * requests the categories under parent "0". The popup appears, as a drop-down under the stored
 * anchor, only once that request returns code 200. A pick writes a title to the CheckBox and
 * reports an id through GetCateidListener. Dismissal unchecks the box.
 */
package cn.melvirio.xiangzhizun.popwin;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ZmAdapter;
import cn.melvirio.xiangzhizun.adapter.ZmHolder;
import cn.melvirio.xiangzhizun.bean.Category;
import cn.melvirio.xiangzhizun.bean.Category.DataBean;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class PopListTwo {

	private Context mContext;
	private PopupWindow pop;
	/**
	 * This box shows the chosen title and is unchecked whenever the popup closes.
	 */
	private CheckBox checkBox;
	private View lv_pop_line;
	private ListView lv_first_fenlei;
	private ListView lv_second_fenlei;
	private CategoryAdapter categoryAdapter1, categoryAdapter2;

	public PopListTwo(Context context, CheckBox checkBox) {
		this.mContext = context;
		this.checkBox = checkBox;
		listCategory1 = new ArrayList<Category.DataBean>();
		listCategory2 = new ArrayList<Category.DataBean>();
	}

	private List<Category.DataBean> listCategory1;
	private List<Category.DataBean> listCategory2;
	/**
	 * These hold the id and title of the left-list entry tapped last. If that parent's child
	 * request returns a non-200 code, the parent itself is reported using these values.
	 */
	private String cateid;
	private String title;

	/**
	 * This seed entry sits at index 0 of the left list. Its id "0" is the same parent id used for
	 * the top-level request. Tapping it selects at once, without fetching children.
	 */
	private Category.DataBean getFirstItem() {
		Category.DataBean data = new Category.DataBean();
		data.setId("0");
		data.setTitle("全部");
		return data;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_list_two, null);
		lv_pop_line = view.findViewById(R.id.lv_pop_line);
		lv_first_fenlei = (ListView) view.findViewById(R.id.lv_first_fenlei);
		lv_first_fenlei.setSelector(mContext.getResources().getDrawable(android.R.color.transparent));
		categoryAdapter1 = new CategoryAdapter(mContext, listCategory1);
		lv_first_fenlei.setAdapter(categoryAdapter1);
		TextView textView1 = new TextView(mContext);
		textView1.setHeight(1);
		textView1.setWidth(lv_first_fenlei.getWidth());
		lv_first_fenlei.addFooterView(textView1);
		lv_first_fenlei.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Nothing happens unless a listener is set. Position 0 is the seed entry and
				// finishes immediately. Any other position, for example 2, fetches the children of
				// listCategory1.get(2) into the right list and leaves the popup open.
				if (getCateidListener != null) {
					cateid = listCategory1.get(position).getId();
					title = listCategory1.get(position).getTitle();
					if (position == 0) {
						checkBox.setText(title);
						getCateidListener.getCateid(cateid);
						pop.dismiss();
					} else {
						getCategoryList(cateid, 2);
					}
				}
			}
		});
		lv_second_fenlei = (ListView) view.findViewById(R.id.lv_second_fenlei);
		lv_second_fenlei.setSelector(mContext.getResources().getDrawable(android.R.color.transparent));
		categoryAdapter2 = new CategoryAdapter(mContext, listCategory2);
		lv_second_fenlei.setAdapter(categoryAdapter2);
		TextView textView2 = new TextView(mContext);
		textView2.setHeight(1);
		textView2.setWidth(lv_second_fenlei.getWidth());
		lv_second_fenlei.addFooterView(textView2);
		lv_second_fenlei.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap in the right list reports that child's own id and title and closes the
				// popup.
				if (getCateidListener != null) {
					checkBox.setText(listCategory2.get(position).getTitle());
					getCateidListener.getCateid(listCategory2.get(position).getId());
					pop.dismiss();
				}
			}
		});
		// The window comes from MyUtils.getPopWindow and is widened to the full window width. This
		// must be assigned before getCategoryList below, so that pop exists when the type 1
		// response arrives.
		pop = MyUtils.getPopWindow(view);
		pop.setWidth(MyUtils.getWindowWidth(mContext));
		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				checkBox.setChecked(false);
			}
		});
		getCategoryList(cateid, 1);
	}

	/**
	 * type 1 loads the left list and shows the popup; type 2 replaces the right list. Without a
	 * connection, no request is made and setNetworkMethod is called instead, so the popup never
	 * appears.
	 */
	private void getCategoryList(String parent_id, final int type) {
		if (AtyUtils.isConn(mContext)) {
			MyHttpUtils.request(API.cater_list_URL, API.cater_list(parent_id),
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.i("分类列表-->", response);
							Category category = JSON.parseObject(response, Category.class);
							// Left results are appended after the seed entry. Right results
							// replace the list reference on each request, so one parent's children
							// never mix with the previous parent's.
							if (category.getCode() == 200) {
								switch (type) {
								case 1:
									listCategory1.addAll(category.getData());
									categoryAdapter1.setList(listCategory1);
									if (pop != null) {
										pop.showAsDropDown(view, 0, 1);
									}
									break;
								case 2:
									listCategory2 = category.getData();
									categoryAdapter2.setList(listCategory2);
									break;
								}
							} else {
								// A non-200 reply for children is treated as a leaf: the stored
								// title and id of the tapped parent become the selection. A
								// non-200 reply for type 1 is ignored, and the popup stays hidden.
								switch (type) {
								case 2:
									if (getCateidListener != null) {
										checkBox.setText(title);
										getCateidListener.getCateid(cateid);
										pop.dismiss();
									}
									break;
								default:
									break;
								}
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network error of either type only shows a toast. For type 1, this
							// means the popup is never shown.
							AtyUtils.showShort(mContext, "网络不稳定，请稍后再试！", false);
						}
					});
		} else {
			AtyUtils.setNetworkMethod(mContext);
		}
	}

	/**
	 * This is the anchor for showAsDropDown. showPop sets it before init starts the request.
	 */
	private View view;

	/**
	 * Each call clears both lists so no results from an earlier showing remain, then rebuilds the
	 * window and fetches again.
	 */
	public void showPop(View view) {
		this.view = view;
		cateid = "0";
		listCategory1.clear();
		listCategory2.clear();
		listCategory1.add(getFirstItem());
		init();
	}

	/**
	 * Shows each category as a single centered title with no padding, using the search-history
	 * item layout. setList refreshes the list view immediately.
	 */
	private class CategoryAdapter extends ZmAdapter<Category.DataBean> {

		public CategoryAdapter(Context mContext, List<DataBean> list) {
			super(mContext, list);
		}

		@Override
		public void setList(List<Category.DataBean> list) {
			super.setList(list);
			notifyDataSetChanged();
		}

		@Override
		public int setLayout() {
			return R.layout.item_search_history;
		}

		@Override
		public void init(ZmHolder holder, DataBean t) {
			TextView tv_search_history = (TextView) holder.getView(R.id.tv_search_history);
			tv_search_history.setGravity(Gravity.CENTER);// 文字居中显示
			tv_search_history.setPadding(0, 0, 0, 0);
			tv_search_history.setText(t.getTitle());
		}
	}

	private GetCateidListener getCateidListener;

	public void setGetCateidListener(GetCateidListener getCateidListener) {
		this.getCateidListener = getCateidListener;
	}

	public interface GetCateidListener {

		void getCateid(String cateid);
	}
}
