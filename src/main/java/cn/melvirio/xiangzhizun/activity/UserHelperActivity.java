/*
 * Lists help topics: it fetches the help list with no parameters, copies each entry's DictType
 * into itemStrs for the rows and keeps the full entries in useHelpListBean. Because both lists are
 * filled in the same order, a row's position also indexes its entry, which the click listener uses
 * to open UseHelperDetailActivity with that entry's Id. MyAdapter reads only itemStrs, so the list
 * stays empty until the reply arrives.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.UseHelpListBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 使用帮助的列表界面
 * 
 * 
 */
public class UserHelperActivity extends BaseActivity {

	private ListView listView;
	private MyAdapter adapter;

// 服务器给的items
private	List<String> itemStrs = new ArrayList<String>();
	/**
	 * Kept in the same order as itemStrs so a row position finds its entry.
	 */
	private List<UseHelpListBean.DataBean> useHelpListBean;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_user_helper);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "使用帮助", null, false, null);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnListViewItemClickListener());
	}

	@Override
	public void initData() {
		// 无网络检测
		if(AtyUtils.isConn(mActivity)){
			ShowDialog("加载数据中...");
			NetUtils.request(
					API.help_list_URL, new HashMap<String, String>(), UseHelpListBean.class, new ResultFilter() {
						@Override
						public String handle(String s) {
							dismissDialog();
							if (TextUtils.isEmpty(s)) {
								AtyUtils.showShort(mActivity, "网络出问题了", false);
							} else {
								UseHelpListBean bean = JSON.parseObject(s,
										UseHelpListBean.class);
								if (bean.code == 200) {
									useHelpListBean = bean.data;
									for (UseHelpListBean.DataBean dataBean : useHelpListBean) {
										// Rows are appended and itemStrs is never cleared; the
										// list is loaded once, from initData.
										itemStrs.add(dataBean.DictType);
									}
									// Without this call the ListView would keep showing the empty
									// list it started with.
									adapter.notifyDataSetChanged();
								} else {
									AtyUtils.showShort(mActivity, "暂无帮助信息", false);
								}
							}
							return null;
						}
					},
					new ResultListener<UseHelpListBean>() {
						@Override
						public void onFilterError(String s) {
							dismissDialog();
						}

						@Override
						public void onSuccess(
								List<UseHelpListBean> temp) {

						}

						@Override
						public void onError(
								VolleyError volleyError) {
							dismissDialog();
							AtyUtils.showShort(mActivity,
									"网络出问题了", false);
						}
					});
		}else{
			AtyUtils.showShort(mActivity, "当前网络不可用", false);
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from itemStrs, which is 0 until a 200 reply arrives.
			return itemStrs.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are looked up by position in the lists instead of through getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is given; recycled rows reuse the
			// holder kept in their tag.
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.item_me_list,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(itemStrs.get(position));
			// Every row shows its arrow image.
			holder.imageView.setVisibility(View.VISIBLE);
			return convertView;
		}

	}

	/**
	 * Caches a row's title and arrow views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private ImageView imageView;
		private TextView textView;

		public ViewHolder(View convertView) {
			textView = (TextView) convertView
					.findViewById(R.id.tv_me_item_title);
			imageView = (ImageView) convertView
					.findViewById(R.id.tv_me_item_next);

		}
	}

	private final class OnListViewItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 打开对应条目的帮助详情
			Intent intent = new Intent(mActivity,
					UseHelperDetailActivity.class);
			// Valid because useHelpListBean and itemStrs were filled in the same order from the
			// same reply.
			intent.putExtra("id",useHelpListBean.get(position).Id);
			startActivity(intent);
		}
	}

}
