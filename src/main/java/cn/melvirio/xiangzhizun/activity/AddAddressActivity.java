/*
 * Form for adding or editing a delivery address. The type extra picks the mode: 2 fills the fields
 * from the serialized entry under "datebean" and retitles the screen, while 1 adds a new entry. On
 * save, all five trimmed fields must be non-empty. The mode then gives the infoid ("0" to add, the
 * entry's Id to edit), and commitUpdate posts the form with the user id and its MD5 token. A reply
 * with code "200" closes the screen.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.AddressBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText et_name,et_phone,et_area,et_address,et_post_code;
	private TextView tv_save,tv_title;
	/**
	 * Mode from the intent extra: 1 adds and 2 edits; it is -1 when the extra is absent and stays
	 * 0 when there is no intent.
	 */
	private int type;
	/**
	 * The entry being edited; it is set only when type is 2, and its Id is later sent as infoid.
	 */
	private AddressBean.DataBean bean;
	private String userId;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_add_address);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "添加收货地址", null, false,null);
		// User id from shared preferences, empty if none is saved; it is both sent as uID and
		// hashed into the token.
		userId = (String) SpUtils.getData(mActivity, "userid", "");
		et_name = (EditText) findViewById(R.id.et_add_name);
		et_phone = (EditText) findViewById(R.id.et_add_phone);
		et_area = (EditText) findViewById(R.id.et_add_area);
		et_address = (EditText) findViewById(R.id.et_add_address);
		et_post_code = (EditText) findViewById(R.id.et_add_postCode);
		tv_save = (TextView) findViewById(R.id.tv_address_save);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_add_address);
		// Title view of the shared title bar, looked up so edit mode can replace the title set
		// just above.
		tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
		
		tv_save.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if(intent != null){
			type = intent.getIntExtra("type", -1);
			LogUtil.d("type :: "+type, "");
		}
		
		// 编辑地址 灌进地址数据
		if(2 == type){
			bean = (AddressBean.DataBean) intent.getSerializableExtra("datebean");
			et_name.setText(bean.name);
			et_phone.setText(bean.modil);
			et_area.setText(bean.area);
			et_address.setText(bean.addres);
			et_post_code.setText(bean.post_code);
			tv_title.setText("编辑地址");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_save:
			String name = et_name.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			String area = et_area.getText().toString().trim();
			String address = et_address.getText().toString().trim();
			String postCode = et_post_code.getText().toString().trim();
			// Every field is required, and text is trimmed first, so input made only of whitespace
			// is rejected.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)
					|| TextUtils.isEmpty(area) || TextUtils.isEmpty(address)
					|| TextUtils.isEmpty(postCode)) {
				AtyUtils.showShort(mActivity, "信息选项不能为空", false);
			} else {
				// Any type other than 1 or 2 leaves infoid empty.
				String stateId = "";
				if( 1 == type){
					// 添加
					stateId = "0";
				} else if ( 2 == type){
					// 编辑
					stateId = bean.Id;
				}
				
				commitUpdate(name, phone, area, address, postCode,stateId);
			}
			break;
		default:
			break;
		}
		
	}

	private void commitUpdate(String name, String phone, String area,
			String address, String postCode,String stateId) {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在获取,请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 hash of the same user id that is sent as uID.
			params.put("token", MD5.GetMD5Code(userId));
			params.put("uID", userId);
			params.put("user_name", name);
			params.put("user_tel", phone);
			params.put("area", area);
			params.put("address", address);
			params.put("post_code", postCode);
			// Every saved address is sent as the default one.
			params.put("is_default", "true");
			params.put("infoid", stateId);
			NetUtils.request(API.user_address_URL, params, AddressBean.class,
					new ResultFilter() {
						@Override
						public String handle(String json) {
							// The dialog closes as soon as any reply arrives, before the code is
							// checked.
							dismissDialog();
							LogUtil.d("json :: " + json, "");
							
							if (TextUtils.isEmpty(json)) {
								AtyUtils.showShort(mActivity, "网络出问题了!", false);
							} else {
								JSONObject jsonObj = JSON.parseObject(json);
								// The code is read as a string, so only the exact text "200"
								// counts as success, and success ends the screen.
								String code = jsonObj.getString("code");
								if ("200".equals(code)) {
									AtyUtils.showShort(mActivity, "添加成功!", false);
									finish();
								}else{
									AtyUtils.showShort(mActivity, "添加失败,请重试", false);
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
							// Transport errors only close the dialog and print the trace; the form
							// stays filled so the user can retry.
							dismissDialog();
							error.printStackTrace();
						}
					});
		} else {
			AtyUtils.showShort(mActivity, "网络出问题了!", false);
		}
	}
	
	

}
