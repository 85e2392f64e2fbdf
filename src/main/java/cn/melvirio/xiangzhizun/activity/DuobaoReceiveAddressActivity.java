/*
 * Shows one won item, taken from the "info" intent extra, and lets the user pick a receiving
 * address and submit it for that item's product period. initData fills the item views from that
 * bean. Tapping the address row opens ManagerAddressActivity for a result, and onActivityResult
 * copies the returned address into five fields and redraws it through updataUI. The commit button
 * sends those fields with userId and productPeriodId and closes the screen when the reply code is
 * 200. The look-number link opens JoinNumberActivity for the same period.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import cn.melvirio.xiangzhizun.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.AddressBean;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.JoinRecordBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuobaoReceiveAddressActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_name;//收件人
	private TextView tv_number;//电话
	private TextView tv_address;//地址 
	private TextView tv_no_address;//没有地址
	
	private ImageView iv_icon;//物品封面图片
	private TextView tv_title;//物品标题
	private TextView tv_allJoinNums;//总共几人次
	private TextView tv_product_per;//期号
	private TextView tv_personJoin;//自己参与几人次
	private TextView tv_lookNum;//查看号码
	
	
	
	private Button btn_commint;
	
	/**
	 * Row that opens the address picker when tapped; after an address is chosen it shows the name,
	 * phone and address views.
	 */
	private RelativeLayout rl_message;
	
	/**
	 * Item record read from the "info" extra; initData uses it without a null check, so the
	 * launching intent must carry it.
	 */
	private JoinRecordBean.DataBean bean;
	
	/**
	 * These five fields stay null until an address comes back in onActivityResult, and commit is
	 * refused while any of them is empty.
	 */
	private String name;//收件人
	private String phone;//收件人电话
	private String area;//收件人地址
	private String address;//详细地址
	private String postCode;//邮编
	
	private String  userId;//用户id
	/**
	 * Copied from the item bean in initData; sent both with the address submit and to
	 * JoinNumberActivity.
	 */
	private String  productPeriodId;
	
	/**
	 * Request code for the address picker, matched again in onActivityResult.
	 */
	private final  static int CHANGE_ADDRESS=200;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_receive_goods_message);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "收货地址", null, false, null);
		tv_name = (TextView) findViewById(R.id.tv_recieve_name);
		tv_address = (TextView) findViewById(R.id.tv_receive_address);
		tv_no_address = (TextView) findViewById(R.id.tv_on_default_address);
		
		iv_icon = (ImageView) findViewById(R.id.iv_winning_unreceived_icon);
		tv_title =(TextView) findViewById(R.id.tv_winning_unreceived_title);
		tv_allJoinNums = (TextView) findViewById(R.id.tv_winning_unrecieved_total);
		tv_product_per = (TextView) findViewById(R.id.tv_winning_unrecieved_time);
		tv_personJoin = (TextView) findViewById(R.id.tv_winning_unrecieved_count);
		tv_lookNum = (TextView) findViewById(R.id.tv_winning_unreceived_getorder);
		btn_commint = (Button) findViewById(R.id.btn_commit);
		
		rl_message = (RelativeLayout) findViewById(R.id.rl_receive_message);
		
		tv_number = (TextView) findViewById(R.id.tv_number);
		
		tv_lookNum.setOnClickListener(this);
		btn_commint.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		// Read from shared preferences, with an empty string when nothing is stored.
		userId = (String) SpUtils.getData(mActivity, "userid", "");
		bean	 =(JoinRecordBean.DataBean) this.getIntent().getSerializableExtra("info");
		tv_title.setText(bean.getTitle());
		ImageLoader.getInstance().displayImage(bean.getImageUrl(), iv_icon,AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_allJoinNums.setText("本次总需"+bean.getPersonalTimes()+"人次");
		tv_product_per.setText("商品期数: "+bean.getPeriodNum());
		tv_personJoin.setText("本次参与: "+bean.getJoinTimes());
		productPeriodId = bean.getProductPeriodId();
		LogUtil.d("product id :"+productPeriodId, "");
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// TextUtils.isEmpty counts null as empty, so until an address has been picked this
			// check fails and "请完善收货信息" is shown.
			if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(area)&&!TextUtils.isEmpty(address)
					&&!TextUtils.isEmpty(postCode)){
				
				if(AtyUtils.isConn(mActivity)){
					// The dialog is dismissed in every outcome: in the filter's handle, in
					// onFilterError and in onError.
					ShowDialog("提交中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code(userId));
					params.put("uId", userId);
					params.put("productPeriodId", productPeriodId);
					params.put("name", name);
					params.put("phone", phone);
					params.put("area", area);
					params.put("address", address);
					params.put("postCode", postCode);
					NetUtils.request(
							API.Personal08UpdateWinAddress_URL, 
							params,
							Bean.class, 
							new ResultFilter() {
								
								@Override
								public String handle(String json) {
									LogUtil.d("json : "+json, "");
									dismissDialog();
									if(TextUtils.isEmpty(json)){
										AtyUtils.showShort(mActivity, "提交失败,请重试", false);
									} else {
										Bean bean = JSON.parseObject(json, Bean.class);
										if(bean.getCode()==200){
											AtyUtils.showShort(mActivity, "提交收货信息成功!", false);
											// Closes without setting a result, so the caller gets
											// no data back.
											finish();
										} else {
											AtyUtils.showShort(mActivity, "提交收货信息失败,请重试", false);
										}
									} 
									return null;
								}
							}, 
							new ResultListener<Bean>() {
								@Override
								public void onSuccess(List<Bean> temp) {
								}
								@Override
								public void onFilterError(String result) {
									dismissDialog();
								}
								@Override
								public void onError(VolleyError error) {
									LogUtil.d("error :"+error.toString(), "");
									dismissDialog();
									AtyUtils.showShort(mActivity, "提交错误", false);
								}
							});
				}else {
					AtyUtils.showShort(mActivity, "网络出问题了,请检查网络", false);
				}
			} else {
				AtyUtils.showShort(mActivity, "请完善收货信息", false);
			}
			break;
		case R.id.rl_receive_message:
			Intent manager = new Intent(mActivity, ManagerAddressActivity.class);
			// The "isCoins" flag is passed to the picker as true; the picker is expected to return
			// the chosen address under the "Address" extra.
			manager.putExtra("isCoins", true);
			startActivityForResult(manager, CHANGE_ADDRESS);
			break;
		case R.id.tv_winning_unreceived_getorder:
			Intent  intent = new Intent(mActivity, JoinNumberActivity.class);
			// The user id is passed under the key "Id".
			intent.putExtra("Id", userId);
			intent.putExtra("productPeriodId", productPeriodId);
			
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the three address views and hides the no-address hint; area and address are joined
	 * with no separator, e.g. "A区" and "B路1号" give "A区B路1号".
	 */
	private void updataUI(){
		tv_name.setVisibility(View.VISIBLE);
		tv_number.setVisibility(View.VISIBLE);
		tv_address.setVisibility(View.VISIBLE);
		tv_no_address.setVisibility(View.GONE);
		
		tv_name.setText(name);
		tv_number.setText(phone);
		tv_address.setText(area+address);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHANGE_ADDRESS:
			if(data!=null){
				AddressBean.DataBean info = (AddressBean.DataBean) data.getSerializableExtra("Address");
				if(info!=null){
					name = info.name;
					// The bean's field names differ from these: phone comes from modil, address
					// from addres and postCode from post_code.
					phone = info.modil;
					area = info.area ;
					address = info.addres;
					postCode = info.post_code;
					updataUI();
				}
			} else {
				LogUtil.d("没有返回数据", "");
			}
			
			break;

		default:
			break;
		}
	}

	

}
