/*
 * Shows the details of a won order. initData fills the title, required count, period and joined
 * count from the record passed under "detailbean". It then requests the win status for that
 * period, and updateUI adds the recipient name, phone, address and courier data from the first
 * returned entry. An int extra "type" decides whether the logistics row is shown. Tapping the row
 * opens DuobaoLogisticsMessageActivity with the same record, and that screen sends the same
 * request again. The request and its reply handling follow the same steps as the logistics screen;
 * only the failure text differs.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import cn.melvirio.xiangzhizun.utils.MD5;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.DuobaoOrderAddressBean;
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

/**
 * 夺宝订单详情界面
 * 
 */
public class DuobaoOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private String userId, productPeriodId;
	private ImageView iv_icon;
	private TextView tv_title, tv_total, tv_product_per, tv_personal_join, tv_name, tv_phone, tv_address,
			tv_company_number, tv_company;
	private RelativeLayout rl_logistics_message;
	private List<DuobaoOrderAddressBean.DataBean> dataMessage;
	/**
	 * The record received from the intent, kept so it can be forwarded to the logistics screen.
	 */
	private JoinRecordBean.DataBean dataBean;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_order_detail_distribution);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "订单详情", null, false, null);
		tv_name = (TextView) findViewById(R.id.tv_order_detail_message);
		tv_phone = (TextView) findViewById(R.id.tv_duobao_receive_phone);
		tv_address = (TextView) findViewById(R.id.tv_order_detail_address);
		tv_company_number = (TextView) findViewById(R.id.tv_order_detail_number);
		tv_company = (TextView) findViewById(R.id.tv_order_detail_company);
		rl_logistics_message = (RelativeLayout) findViewById(R.id.rl_order_detail_logistics);
		iv_icon = (ImageView) findViewById(R.id.iv_winning_unreceived_icon);
		tv_title = (TextView) findViewById(R.id.tv_winning_unreceived_title);
		tv_total = (TextView) findViewById(R.id.tv_winning_unrecieved_total);
		tv_product_per = (TextView) findViewById(R.id.tv_winning_unrecieved_time);
		tv_personal_join = (TextView) findViewById(R.id.tv_winning_unrecieved_count);
		TextView tv_getorder = (TextView) findViewById(R.id.tv_winning_unreceived_getorder);
		// The get-order button in the shared layout is hidden on this screen.
		tv_getorder.setVisibility(View.GONE);
		// The listener is registered here for every type; initData registers it again when type is
		// 2.
		rl_logistics_message.setOnClickListener(this);
	}

	@Override
	public void initData() {
		userId = (String) SpUtils.getData(mActivity, "userid", "");
		dataBean = (JoinRecordBean.DataBean) getIntent().getSerializableExtra("detailbean");
		productPeriodId = dataBean.getProductPeriodId();
		// The value is -1 when the extra is absent. Any value other than 1 or 2 leaves the row's
		// visibility as the layout sets it.
		int type = getIntent().getIntExtra("type", -1);
		// The image is loaded only when the URL is non-empty; otherwise the view keeps what the
		// layout gives it.
		if (!TextUtils.isEmpty(dataBean.getImageUrl())) {
			ImageLoader.getInstance().displayImage(dataBean.getImageUrl(), iv_icon,
					AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		}
		tv_title.setText(dataBean.getTitle());
		// For example, a getPersonalTimes of 100 makes this read 本次总需100人参与.
		tv_total.setText("本次总需" + dataBean.getPersonalTimes() + "人参与");
		tv_product_per.setText("商品期数: " + dataBean.getPeriodNum());
		tv_personal_join.setText("本次参与: " + dataBean.getJoinTimes() + "人次");
		if (type == 1) {
			rl_logistics_message.setVisibility(View.GONE);
		} else if (type == 2) {
			rl_logistics_message.setVisibility(View.VISIBLE);
			rl_logistics_message.setOnClickListener(this);
		}
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("加载数据中...");
			requestData();
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_order_detail_logistics:
			Intent intent = new Intent(mActivity, DuobaoLogisticsMessageActivity.class);
			// The logistics screen reads the record under this key and uses its period id and
			// image URL.
			intent.putExtra("wuluBean", dataBean);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void requestData() {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5.GetMD5Code digest of the user id, sent with the plain id and the
		// period id.
		params.put("token", MD5.GetMD5Code(userId));
		params.put("uId", userId);
		params.put("ProductPeriodId", productPeriodId);
		NetUtils.request(API.Personal12WinStatus_URL, params, DuobaoOrderAddressBean.class, new ResultFilter() {

			@Override
			public String handle(String json) {
				// The dialog is dismissed before any check, so it closes on every reply that
				// reaches the filter.
				dismissDialog();
				LogUtil.d(" json :: " + json, "");
				if (TextUtils.isEmpty(json)) {
					AtyUtils.showShort(mActivity, "网络出问题了", false);
				} else {
					DuobaoOrderAddressBean bean = JSON.parseObject(json, DuobaoOrderAddressBean.class);
					// Only code 200 fills the views. Any other code shows the address-failure
					// toast instead.
					if (200 == bean.getCode()) {
						dataMessage = bean.getData();
						updateUI();
					} else {
						AtyUtils.showShort(mActivity, "获取地址数据失败,请重试", false);
					}
				}
				return null;
			}
		}, new ResultListener<DuobaoOrderAddressBean>() {

			@Override
			public void onFilterError(String result) {
				dismissDialog();
			}

			@Override
			public void onSuccess(List<DuobaoOrderAddressBean> temp) {

			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				LogUtil.d("error :: " + error.toString(), "");
			}
		});
	}

	protected void updateUI() {
		// This local variable shadows the field of the same name, so the field still holds the
		// passed record for the click handler.
		DuobaoOrderAddressBean.DataBean dataBean = dataMessage.get(0);
		tv_name.setText(dataBean.getName());
		tv_phone.setText(dataBean.getPhone());
		// Area and address are joined with no separator; for example, area A and address B show as
		// AB.
		tv_address.setText(dataBean.getArea() + dataBean.getAddress());
		// The value is wrapped in a font tag so it renders in #636363 after the default-styled
		// label.
		tv_company.setText(Html.fromHtml("物流公司: <font color='#636363'>" + dataBean.getExpressCompany() + "</font>"));
		tv_company_number.setText(Html.fromHtml("运单号码: <font color='#636363'>" + dataBean.getExpressNum() + "</font>"));
	}
}
