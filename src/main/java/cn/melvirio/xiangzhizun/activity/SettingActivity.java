/*
 * Settings screen that shows the current cache size, clears the cache, opens help, lists three
 * rows that each open another screen, and logs out. initViews finds the views and wires their
 * click listeners. initData uses tv_delete_cache and lv_set_list from initViews, so it must run
 * after it; it fills the size label and builds the list. Clicks on fixed views reach onClick by
 * view id, and taps on list rows reach onItemClick by position.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.MeListAdapter;
import cn.melvirio.xiangzhizun.bean.MeList;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private NoScrollListView lv_set_list;
	private TextView tv_delete_cache;
	private List<MeList> listMe;
	/**
	 * strs and res are read by the same index, so they must keep the same length and order: row i
	 * gets title strs[i] and icon res[i], and onItemClick maps positions 0, 1 and 2 to these rows.
	 */
	private String[] strs = { "功能介绍", "关于我们", "意见反馈" };
	private int[] res = { R.drawable.me_list_0, R.drawable.me_list_1,
			R.drawable.me_list_2 };
	private MeListAdapter meListAdapter;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "设置", "", false, null);
		lv_set_list = (NoScrollListView) findViewById(R.id.lv_set_list);
		tv_delete_cache = (TextView) findViewById(R.id.tv_delete_cache);
		findViewById(R.id.ll_delete_cache).setOnClickListener(this);
		findViewById(R.id.ll_use_help).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A failure reading the cache size is only logged; the label keeps its layout text and the
		// list is still built below.
		try {
			tv_delete_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		listMe = new ArrayList<MeList>();
		for (int i = 0; i < strs.length; i++) {
			listMe.add(new MeList(strs[i], res[i]));
		}
		meListAdapter = new MeListAdapter(mActivity, listMe, false, true);
		lv_set_list.setAdapter(meListAdapter);
		lv_set_list.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		lv_set_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_delete_cache:// 清除缓存
			try {
				// The size is compared as formatted text: when it already reads "0.0Byte", a toast
				// says the cache is cleared and nothing is deleted.
				if (TextUtils.equals(AtyUtils.getTotalCacheSize(this),
						"0.0Byte")) {
					AtyUtils.showShort(mActivity, "已清除全部缓存!", true);
					return;
				}
				AtyUtils.clearAllCache(mActivity);
				// The label update and the image toast happen only if the size reads "0.0Byte"
				// after clearing; otherwise the label keeps the old size and no message appears.
				if (TextUtils.equals(AtyUtils.getTotalCacheSize(this),
						"0.0Byte")) {
					tv_delete_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
					deleteCacheSuccess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_use_help:// 使用帮助
			AtyUtils.nextActivity(mActivity, UserHelperActivity.class, false);
			break;
		case R.id.btn_exit:
			// Logout sets the push alias, clears the data saved through SpUtils, and finishes this
			// screen before the toast is shown.
			JPushInterface.setAlias(mActivity, "", null);
			SpUtils.clearData(mActivity);
			finish();
			AtyUtils.showShort(mActivity, "退出成功", false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// Row 0 opens CouponUseRuleActivity rather than a screen of its own, with pageType 2
			// passed as an extra.
			Intent gnjs = new Intent(mActivity,CouponUseRuleActivity.class);
			gnjs.putExtra("pageType", 2);
			startActivity(gnjs);
			break;
		case 1:
			AtyUtils.nextActivity(mActivity, AboutUsActivity.class, false);
			break;
		case 2:
			AtyUtils.nextActivity(mActivity, OpinionActivity.class, false);
			break;
		default:
			break;
		}
	}
	/**
	 * 清除缓存成功的Toast
	 */
	private void deleteCacheSuccess() {
		Toast toast = Toast.makeText(mActivity, "清除成功啦！", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		ImageView image = new ImageView(mActivity);
		image.setImageResource(R.drawable.delete_cache);
		toast.setView(image);
		toast.show();
	}
}
