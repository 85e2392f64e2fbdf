/*
 * Shows the signed-in user's shipping addresses in a pull-to-refresh list and lets each row be
 * edited, deleted or made the default. The list is fetched on every resume and on every pull-down.
 * addressList is the one list shared by the adapter and by all three network callbacks, which
 * change it and then call notifyDataSetChanged. Each request sends the user id from shared
 * preferences as uID and its MD5 as token. When started with isCoins set, tapping a row returns
 * that address to the caller.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ManagerAddressAdapter;
import cn.melvirio.xiangzhizun.bean.AddressBean;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerAddressActivity extends BaseActivity implements OnClickListener {

	/**
	 * Read from shared preferences under "userid" in initViews, with an empty string as the
	 * default.
	 */
	private String userId;
	private ManagerAddressAdapter adapter;
	/**
	 * Handed to the adapter by reference, so changes made here show after notifyDataSetChanged.
	 * onClick reads view tags as indexes into this list.
	 */
	private List<AddressBean.DataBean> addressList = new ArrayList<AddressBean.DataBean>();
	private PullToRefreshListView listView;
	/**
	 * Set from the "isCoins" extra, false when absent. Only when it is true do row taps send an
	 * address back.
	 */
	private boolean isCoins;
	
	@Override
	public void onCreateThisActivity() {
		// Reuses the coupon list layout, which supplies the R.id.listview pull-to-refresh list.
		setContentView(R.layout.activity_coupon);
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so an address added or edited in AddAddressActivity shows when
		// the user comes back.
		requestAddressData();
	}
	
	@Override
	public void initViews() {
		isCoins = getIntent().getBooleanExtra("isCoins", false);
		// The title bar's right-hand "添加" menu is handled by onTitleBarClick.
		AtyUtils.initTitleBar(mActivity, true, "管理收货地址", "添加", true, new onTitleBarClick());
		userId = (String) SpUtils.getData(mActivity, "userid", "");
		LogUtil.d("userId :: " + userId, "");
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new ManagerAddressAdapter(mActivity, addressList);
		adapter.setOnClickListener(this);
		listView.setAdapter(adapter);
		// Pull-down runs the same load as onResume. requestAddressData closes the refresh
		// indicator in every outcome.
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestAddressData();
			}
		});
	}


	@Override
	public void initData() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows do nothing unless isCoins is set. Then the chosen address goes back under
				// "Address" with RESULT_OK and the screen closes.
				if (isCoins) {
					// The clicked position is one ahead of addressList, so position 1 maps to
					// index 0.
					AddressBean.DataBean address = addressList.get(position - 1);
					Intent intent = new Intent();
					intent.putExtra("Address", address);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * Fetches the full address list. Parsing happens in the ResultFilter: an empty body or a
	 * non-200 code gives a toast and leaves the list as it was, and a 200 replaces it. The
	 * ResultListener callbacks only close the dialog and the refresh indicator on errors. When
	 * offline, the method just ends the refresh and shows a toast.
	 */
	private void requestAddressData() {
		if (AtyUtils.isConn(mActivity)) {
			// The blocking dialog appears only when the list is empty. Refreshing a list that
			// already has rows uses the pull indicator alone.
			if (addressList.size() == 0) {
				ShowDialog("正在获取,请稍后...");
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(userId));
			params.put("uID", userId);
			
			NetUtils.request(API.user_address_list_URL, params, Bean.class, new ResultFilter() {
				
				@Override
				public String handle(String json) {
					dismissDialog();
					listView.onRefreshComplete();
					LogUtil.d("json :: " + json, "");
					if (TextUtils.isEmpty(json)) {
						AtyUtils.showShort(mActivity, "获取数据失败,请重试", false);
					} else {
						AddressBean bean = JSON.parseObject(json, AddressBean.class);
						LogUtil.d("bean :" + bean.getCode(), "");
						if (200 == bean.getCode()) {
							// Clearing before addAll keeps repeated refreshes from duplicating
							// rows.
							addressList.clear();
							addressList.addAll(bean.getData());
							adapter.notifyDataSetChanged();
						} else {
							AtyUtils.showShort(mActivity, "暂无数据", false);
						}
					}
					return null;
				}
			}, new ResultListener<Bean>() {
				
				@Override
				public void onSuccess(List<Bean> temp) {
					LogUtil.d("temp :" + temp.get(0).getCode(), "");
				}
				
				@Override
				public void onFilterError(String result) {
					listView.onRefreshComplete();
					dismissDialog();
				}
				
				@Override
				public void onError(VolleyError error) {
					dismissDialog();
					listView.onRefreshComplete();
					error.printStackTrace();
				}
			});
			
		} else {
			listView.onRefreshComplete();
			AtyUtils.showShort(mActivity, "网络出问题了!", false);
		}
	}

	/**
	 * Dispatches the three row buttons by view id. The view's tag, cast to Integer, is the index
	 * of that row's address in addressList.
	 */
	@Override
	public void onClick(View v) {
		int currTag = (Integer) v.getTag();
		AddressBean.DataBean bean = addressList.get(currTag);
		switch (v.getId()) {
		case R.id.ll_address_edit:
			Intent intent = new Intent(mActivity, AddAddressActivity.class);
			// Type 2, together with the "datebean" extra, passes the existing address to
			// AddAddressActivity for editing.
			intent.putExtra("type", 2);
			intent.putExtra("datebean", bean);
			startActivity(intent);
			break;
		case R.id.ll_address_delete:
			if (AtyUtils.isConn(mActivity)) {
				ShowDialog("删除中,请稍后...");
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", MD5.GetMD5Code(userId));
				params.put("uID", userId);
				// infoid names the address to delete by its server Id.
				params.put("infoid", bean.Id);
				
				NetUtils.request(API.dele_user_address_URL, params, Bean.class, new ResultFilter() {
					
					@Override
					public String handle(String json) {
						LogUtil.d("json :" + json, "");
						dismissDialog();
						if (TextUtils.isEmpty(json)) {
							AtyUtils.showShort(mActivity, "获取数据失败,请重试", false);
						} else {
							Bean bean = JSON.parseObject(json, Bean.class);
							int code = bean.getCode();
							if (200 == code) {
								AtyUtils.showShort(mActivity, "删除成功!", false);
								// Only on a 200 is the row at currTag removed locally, which
								// avoids reloading the whole list.
								addressList.remove(currTag);
								adapter.notifyDataSetChanged();
							} else {
								AtyUtils.showShort(mActivity, "删除失败,请重试", false);
							}
						}
						return null;
					}
				}, new ResultListener<Bean>() {
					
					@Override
					public void onSuccess(List<Bean> temp) {}
					
					@Override
					public void onFilterError(String result) {
						dismissDialog();
					}
					
					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						error.printStackTrace();
					}
				});
			} else {
				AtyUtils.showShort(mActivity, "网络不可用", false);
			}
			break;

		case R.id.ll_check_state:
			// The default flag is a string, and only the exact value "True" counts as already
			// default.
			if ("True".equals(bean.defaul)) {
				AtyUtils.showShort(mActivity, "已经是默认地址了", false);
			} else {
				changeDefaulAddress(bean, currTag);
			}
			break;
		}
	}

	/**
	 * Makes one address the default by resending all of its fields with is_default "true" and its
	 * infoid. Success is read from the raw JSON as the string code "200". After that, only the
	 * local flags are rewritten, with no reload.
	 */
	private void changeDefaulAddress(final AddressBean.DataBean bean, final int currTag) {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在提交,请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(userId));
			params.put("uID", userId);
			params.put("user_name", bean.name);
			params.put("user_tel", bean.modil);
			params.put("area", bean.area);
			params.put("address", bean.addres);
			params.put("post_code", bean.post_code);
			params.put("is_default", "true");
			params.put("infoid", bean.Id);
			
			NetUtils.request(API.user_address_URL, params, AddressBean.class, new ResultFilter() {
				
				@Override
				public String handle(String json) {
					dismissDialog();
					LogUtil.d("json :: " + json, "");
					if (TextUtils.isEmpty(json)) {
						AtyUtils.showShort(mActivity, "网络出问题了!", false);
					} else {
						JSONObject jObject = JSON.parseObject(json);
						String code = jObject.getString("code");
						if ("200".equals(code)) {
							AtyUtils.showShort(mActivity, "修改成功!", false);
							// Example: with three rows and currTag 1, rows 0 and 2 get "false" and
							// row 1 gets "True", the spelling that onClick checks for.
							for (int i = 0; i < addressList.size(); i++) {
								LogUtil.d("tag :: " + currTag, "");
								if (i == currTag) {
									addressList.get(i).defaul = "True";
								} else {
									addressList.get(i).defaul = "false";
								}
							}
							adapter.notifyDataSetChanged();
						} else {
							AtyUtils.showShort(mActivity, "修改失败,请重试", false);
						}
					}
					return null;
				}
			}, new ResultListener<AddressBean>() {
				
				@Override
				public void onSuccess(List<AddressBean> temp) {
					LogUtil.d("temp size " + temp.size(), "");
					LogUtil.d("data " + temp.get(0).getCode(), "");
				}
				
				@Override
				public void onFilterError(String result) {
					dismissDialog();
				}
				
				@Override
				public void onError(VolleyError error) {
					dismissDialog();
					error.printStackTrace();
				}
			});
			
		} else {
			AtyUtils.showShort(mActivity, "网络出问题了!", false);
		}
	}
	
	/**
	 * Opens AddAddressActivity with no extras. The onResume reload then shows the new address.
	 */
	private final class onTitleBarClick implements TitleBarInterface {

		@Override
		public void clickMenu() {
			AtyUtils.nextActivity(mActivity, AddAddressActivity.class, false);
		}
		
	}
}
