/*
 * Shows a two-level category browser. The first request asks for categories whose parent id is "0"
 * and turns each result into a radio button. Checking a button requests that category's children
 * and shows them in the grid. Tapping a grid cell opens JewelryActivity with the chosen child.
 * getCategoryList handles both requests, and its type argument decides whether the result fills
 * the buttons (1) or the grid (2). initViews must run before initData, because initData uses the
 * grid and the lists it creates.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.CategoryAdapter;
import cn.melvirio.xiangzhizun.bean.Category;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类
 * 
 */
public class AllClassifyActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private LayoutInflater mInflater;
	private RadioGroup rg_allclassify;
	private GridView gv_allclassify;

	private CategoryAdapter categoryAdapter;

	/**
	 * Top-level categories; each button's index in the radio group equals its index here.
	 */
	private List<Category.DataBean> listCategory1;
	/**
	 * Children of the checked top-level category; this must stay the same list the adapter shows,
	 * so grid positions map onto it.
	 */
	private List<Category.DataBean> listCategory2;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_all_classify);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "\u5168\u90e8\u5206\u7c7b", "", false, null);
		mInflater = LayoutInflater.from(mActivity);
		rg_allclassify = (RadioGroup) findViewById(R.id.rg_allclassify);
		gv_allclassify = (GridView) findViewById(R.id.gv_allclassify);

		listCategory1 = new ArrayList<>();
		listCategory2 = new ArrayList<>();
		// The grid starts empty and is filled later through setList when a child request returns.
		categoryAdapter = new CategoryAdapter(mActivity, listCategory2);
		gv_allclassify.setAdapter(categoryAdapter);
		gv_allclassify.setSelector(getResources().getDrawable(android.R.color.transparent));//设置点击颜色的
	}

	@Override
	public void initData() {
		gv_allclassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes listCategory2, which is correct only because every reassignment
				// of listCategory2 is also passed to the adapter.
				AtyUtils.goIntentAty(mActivity, JewelryActivity.class, "Cate", listCategory2.get(position));
			}
		});

		getCategoryList("0", 1);
	}

	/**
	 * Buttons are inserted at index i, so for three categories the buttons sit at indexes 0, 1 and
	 * 2 in list order, which onCheckedChanged relies on.
	 */
	private void initButton(List<Category.DataBean> list) {
		for (int i = 0; i < list.size(); i++) {
			RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.allclassify_radiobutton, null);
			radioButton.setText(list.get(i).getTitle());
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			rg_allclassify.addView(radioButton, i, layoutParams);
		}
		RadioButton radioButton = (RadioButton) rg_allclassify.getChildAt(0);
		// The listener is attached before the first button is checked, so that check fires
		// onCheckedChanged and loads the first category's children.
		rg_allclassify.setOnCheckedChangeListener(this);
		radioButton.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Converts the checked view id back to its child index, which is also the index into
		// listCategory1.
		int pos = group.indexOfChild(group.findViewById(checkedId));
		// 分类列表
		listCategory2.clear();
		// Empties the grid right away, so the old children are not shown while the new request is
		// pending.
		categoryAdapter.setList(listCategory2);
		getCategoryList(listCategory1.get(pos).getId(), 2);
	}

	private void getCategoryList(String parent_id, final int type) {
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.cater_list_URL, API.cater_list(parent_id),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String json) {
							Log.i("\u5206\u7c7b\u5217\u8868-->", json);
							Category categoryBean = JSON.parseObject(json,
									Category.class);
							// Any code other than 200 leaves both the buttons and the grid
							// unchanged.
							if (categoryBean.getCode() == 200) {// 请求成功
								switch (type) {
								case 1:
									// 第一层分类
									listCategory1 = categoryBean.getData();
									initButton(listCategory1);
									break;
								case 2:
									// 分类列表
									listCategory2 = categoryBean.getData();
									categoryAdapter.setList(listCategory2);
									break;
								}
							} else {// 请求失败
								switch (type) {
								case 1:
									// 第一层分类
									break;
								case 2:
									// 分类列表
									break;
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.showShort(mActivity, "\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", false);
						}
					});
		} else {
			// With no connection, no request is made.
			AtyUtils.setNetworkMethod(mActivity);
		}
	}
}
