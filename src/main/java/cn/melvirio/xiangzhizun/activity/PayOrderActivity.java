/*
 * Confirms a purchase of one or more entries (人次) of a product and starts payment. initData reads
 * a "type" extra: with 1 the "bean" extra is a DuobaoProductBean.DataBean, with 2 a
 * DuoBaoProductDetailBean.DataBean. From either it takes the product id, image, title, entry
 * counts, price tier and remaining entries. The CountView is capped at the remaining entries, and
 * each change updates productCount and the shown total. The two check boxes act as one choice that
 * sets payType. The confirm button posts id, count and payType, an Alipay reply is passed to
 * AliPay, and its success opens PayResultActivity.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.alipay.AliPay;
import cn.melvirio.xiangzhizun.bean.DuoBaoProductDetailBean;
import cn.melvirio.xiangzhizun.bean.DuobaoConfirmOrderBean;
import cn.melvirio.xiangzhizun.bean.DuobaoProductBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.CountView;
import cn.melvirio.xiangzhizun.weight.RoundImageView1_1;
import cn.melvirio.xiangzhizun.wxapi.WXPay;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单并选择支付方式
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,AliPay.OnAliPayResultListener{
	private RoundImageView1_1 iv_payorder_img;
	private TextView tv_payorder_title;
	private TextView tv_payorder_content;
	private CountView cv_payorder_count;
	private TextView tv_payorder_price;
	private CheckBox cb_payorder_wx;
	private CheckBox cb_payorder_ali;
	
	/**
	 * Set only when the intent type is 2.
	 */
	private DuoBaoProductDetailBean.DataBean detailBean;
	
	/**
	 * Set only when the intent type is 1.
	 */
	private DuobaoProductBean.DataBean treasureBean;
	//购买的人次
	private int productCount = 1;
	private String proid;
	private String productType;
	/**
	 * Remaining entries as text; when non-empty it is parsed with Integer.parseInt to cap the
	 * CountView.
	 */
	private String maxCount;
	/**
	 * Unit price per entry in yuan, set by updatePrice from productType; it stays 0 if the tier is
	 * not "1", "2" or "3" or the intent type is neither 1 nor 2.
	 */
	private int price;
	//支付方式 1支付宝支付，2微信支付
	private int payType= -1;
	/**
	 * The result listener is attached at the end of initData.
	 */
	private AliPay aliPay;
	private WXPay wxPay;
	private String userId;
	/**
	 * Static, so one handler serves every instance; any message resets MainActivity.CODE to -1
	 * whatever its what value, and returning false lets the Handler's own handleMessage run too.
	 */
	public static Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			MainActivity.CODE = -1;
			switch (msg.what) {
			default:
				break;
			}
			return false;
		}
	});
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_pay_order);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "提交订单", "", false, null);
		iv_payorder_img = (RoundImageView1_1) findViewById(R.id.iv_payorder_img);
		tv_payorder_title = (TextView) findViewById(R.id.tv_payorder_title);
		tv_payorder_content = (TextView) findViewById(R.id.tv_payorder_content);
		cv_payorder_count = (CountView) findViewById(R.id.cv_payorder_count);
		tv_payorder_price = (TextView) findViewById(R.id.tv_payorder_price);
		findViewById(R.id.ll_payorder_wx).setOnClickListener(this);
		cb_payorder_wx = (CheckBox) findViewById(R.id.cb_payorder_wx);
		findViewById(R.id.ll_payorder_ali).setOnClickListener(this);
		cb_payorder_ali = (CheckBox) findViewById(R.id.cb_payorder_ali);
		findViewById(R.id.btn_payorder_ok).setOnClickListener(this);
		aliPay = new AliPay(mActivity);
		
	}

	@Override
	public void initData() {
		userId = (String) SpUtils.getData(mActivity, "userid", "");
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives -1; any type other than 1 or 2 leaves proid, productType and
			// maxCount null and price 0.
			int type = intent.getIntExtra("type", -1);
			if (type == 1) {
				treasureBean = (DuobaoProductBean.DataBean)intent.getSerializableExtra("bean");
				proid = treasureBean.getId();
				ImageLoader.getInstance().displayImage(treasureBean.getImageUrl(), iv_payorder_img,AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				tv_payorder_title.setText(treasureBean.getTitle());
				tv_payorder_content.setText("总需人次"+treasureBean.getPersonalTimes()+"，剩余"+treasureBean.getRemainTimes()+"人次");
				productType = treasureBean.getTyp();
				maxCount = treasureBean.getRemainTimes();
				// Must come after productType is set, since updatePrice reads it.
				updatePrice();
			}else if (type == 2) {
				detailBean = (DuoBaoProductDetailBean.DataBean) intent.getSerializableExtra("bean");
				proid = detailBean.getId();
				ImageLoader.getInstance().displayImage(detailBean.getImageUrl(), iv_payorder_img,AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				tv_payorder_title.setText(detailBean.getTitle());
				tv_payorder_content.setText("总需人次"+detailBean.getPersonalTimes()+"，剩余"+detailBean.getRemainTimes()+"人次");
				productType = detailBean.getTyp();
				maxCount = detailBean.getRemainTimes();
				updatePrice();
			}
		}
		LogUtil.d("per id"+proid, "");
		
		cb_payorder_wx.setOnCheckedChangeListener(this);
		cb_payorder_ali.setOnCheckedChangeListener(this);
		
		// TextUtils.isEmpty also covers null, so a missing count leaves the CountView uncapped.
		if (!TextUtils.isEmpty(maxCount)) {
			cv_payorder_count.setMaxCount(Integer.parseInt(maxCount));
		}
	
		// Shows the price for the starting count of 1; e.g. tier "2" shows "¥ 10".
		tv_payorder_price.setText("¥ " + price);
		
		cv_payorder_count.setOnCountChangedListener(new CountView.OnCountChangedListener() {
			
			@Override
			public void onCountChanged(int count) {
					productCount = count;
					// Total is unit price times count; e.g. tier "3" with count 4 shows "¥ 400".
					tv_payorder_price.setText("¥ " + (price * count));
			}
		});
		
		aliPay.setOnAliPayResultListener(this);
	}

	/**
	 * 更新金额
	 */
	private void updatePrice() {
		// 1表示1块，2表示10块，3表示100块
		if ("1".equals(productType)) {
			// Any tier other than these three leaves price at its previous value, 0 at first.
			this.price = 1;
		} else if ("2".equals(productType)) {
			this.price = 10;
		} else if ("3".equals(productType)) {
			this.price = 100;
		}
	}

	/**
	 * 支付方式复选框取消
	 */
	private void clearCheck() {
		// Unchecking fires onCheckedChanged with false, which that listener ignores.
		cb_payorder_wx.setChecked(false);
		cb_payorder_ali.setChecked(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the boxes exclusive: both are cleared, then the tapped one is checked again.
		// CompoundButton does not notify again while it is already broadcasting, so re-checking
		// inside this listener does not recurse.
		if (isChecked) {
			clearCheck();
			switch (buttonView.getId()) {
			case R.id.cb_payorder_wx:
				// payType 2 is WeChat and 1 is Alipay.
				payType = 2;
				cb_payorder_wx.setChecked(isChecked);
				break;
			case R.id.cb_payorder_ali:
				payType =1;
				cb_payorder_ali.setChecked(isChecked);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping a row goes through setChecked, so onCheckedChanged is what records payType.
		case R.id.ll_payorder_wx:
			clearCheck();
			cb_payorder_wx.setChecked(true);
			break;
		case R.id.ll_payorder_ali:
			clearCheck();
			cb_payorder_ali.setChecked(true);
			break;
		case R.id.btn_payorder_ok:
			// Requires one checked box, so payType is already 1 or 2 when the order is committed.
			if (cb_payorder_wx.isChecked() || cb_payorder_ali.isChecked()) {
				
				commitOrder2LocalServer();
			} else {
				AtyUtils.showShort(mActivity, "请选择支付方式！", false);
			}
			break;
		}
	}
	
	/**
	 * 提交订单到本地服务器（这里默认一定要选择支付方式）
	 */
	private void commitOrder2LocalServer() {
		if (!AtyUtils.isConn(mActivity)) {
			AtyUtils.showShort(mActivity, "当前网络不可用", false);
		} else {
			ShowDialog("提交中...");
			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the user id, as on the pay center page.
			params.put("token", MD5.GetMD5Code(userId));
			params.put("uId", userId);
			params.put("proid", proid);
			//得到购买的次数
			params.put("num", productCount + "");
			params.put("payType", payType + "");
			// The filter handles the whole response body itself and returns null on every path.
			NetUtils.request(API.Personal06AddOrder_URL, params, DuobaoConfirmOrderBean.class, new ResultFilter() {
				
				@Override
				public String handle(String json) {
					dismissDialog();
						LogUtil.d("json :: " + json, "");
						if (TextUtils.isEmpty(json)) {
							AtyUtils.showShort(mActivity, "网络出问题了", false);
							return null;
						}
						DuobaoConfirmOrderBean duobaoConfirmOrderBean = JSON.parseObject(json, DuobaoConfirmOrderBean.class);
						// "200" starts payment from the first data element, "501" means too few
						// remaining entries, and any other code shows a generic retry toast.
						if (duobaoConfirmOrderBean.getCode().equals("200")) {//成功返回code为200
							List<DuobaoConfirmOrderBean.DataBean> data = duobaoConfirmOrderBean.getData();
							
							DuobaoConfirmOrderBean.DataBean dataBean = data.get(0);
							String notify_url = dataBean.getNotify_url();
							String ordernumber = dataBean.getOrdernumber();
							String title =dataBean.getTitle();
							String description = dataBean.getDescription();
							dataBean.getPayPrict();
							// AliPay is given getPrice here, while PayCenterActivity passes
							// getPayPrict.
							String price = dataBean.getPrice();
							//暂不提供微信支付
							if (payType == 2) {
								// Choosing WeChat sets MainActivity.CODE to 1 and starts no
								// payment here.
								MainActivity.CODE = 1;
							}else if (payType == 1) {
								
								aliPay.pay(title, description, price, ordernumber, notify_url);
							}
						}else if(duobaoConfirmOrderBean.getCode().equals("501")){
							AtyUtils.showShort(mActivity, "产品剩余人次不足", false);
						}else {
							AtyUtils.showShort(mActivity, "网络出问题了,请重试", false);
						}
						
						return null;
				}
			}, new ResultListener<DuobaoConfirmOrderBean>() {

				
				// A filter error only closes the dialog and shows no message.
				@Override
				public void onFilterError(String result) {
					dismissDialog();
				}
				@Override
				public void onSuccess(List<DuobaoConfirmOrderBean> temp) {
				}
				
				@Override
				public void onError(VolleyError error) {
					dismissDialog();
					AtyUtils.showShort(mActivity, "网络出问题了", false);
				}
			});
		}
	}
	
	/**
	 * Opens the result page and finishes, so Back does not return here; payError and payWaiting do
	 * nothing, so the page stays open for another try.
	 */
	@Override
	public void paySuccess() {
		//跳转到支付结果界面
		Intent paySuccess = new Intent(mActivity,PayResultActivity.class);
		startActivity(paySuccess);
		finish();
	}
	
	@Override
	public void payError() {
		
	}
	
	@Override
	public void payWaiting() {
		
	}

}
