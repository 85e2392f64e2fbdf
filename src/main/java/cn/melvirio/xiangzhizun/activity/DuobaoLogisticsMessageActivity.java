/*
 * Shows the courier company and tracking number for a won item. initData takes the participation
 * record passed under "wuluBean", shows its image, and, when online, requests the win status for
 * that record's period. The request's filter parses the JSON reply, and updateUI fills the two
 * text views from the first entry. updateUI relies on the views bound in initViews.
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
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.DuobaoOrderAddressBean;
import cn.melvirio.xiangzhizun.bean.JoinRecordBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.ImageView1_1;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 夺宝中奖商品物流信息界面
 * 
 */
public class DuobaoLogisticsMessageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both are set in initData, the user id from shared preferences and the period id from the
	 * passed record, and requestData sends both.
	 */
	private String userId,productPeriodId;
	private ImageView1_1 iv_icon;
	private TextView tv_company,tv_order_number;
	/**
	 * Entries parsed from the win-status reply; only the first one is displayed.
	 */
	private List<DuobaoOrderAddressBean.DataBean> dataMessage;
	private JoinRecordBean.DataBean joinRecordBean;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_logistics_message);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "物流信息", null, false, null);
		iv_icon = (ImageView1_1) findViewById(R.id.iv_logistics_message_icon);
		tv_company = (TextView) findViewById(R.id.tv_logistics_message_company);
		tv_order_number = (TextView) findViewById(R.id.tv_logistics_message_number);
		TextView tv_query = (TextView) findViewById(R.id.tv_logistics_message_query);
		tv_query.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Falls back to an empty string when no user id is stored, and that value is then hashed
		// and sent as it is.
		userId = (String) SpUtils.getData(mActivity, "userid", "");
		Intent intent = getIntent();
		if (intent != null) {
			// DuobaoOrderDetailActivity puts this record under this key when its logistics row is
			// tapped.
			joinRecordBean = (JoinRecordBean.DataBean) intent.getSerializableExtra("wuluBean");
			productPeriodId = joinRecordBean.getProductPeriodId();
		}
		ImageLoader.getInstance().displayImage(joinRecordBean.getImageUrl(), iv_icon,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));

		// The loading dialog shown here is closed by the filter or by the error callbacks of
		// requestData.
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
		case R.id.tv_logistics_message_query:

			break;

		default:
			break;
		}

	}

	// 物流信息
	private void requestData() {
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5.GetMD5Code digest of the user id, sent together with the plain id
		// and the period id.
		params.put("token", MD5.GetMD5Code(userId));
		params.put("uId", userId);
		params.put("ProductPeriodId", productPeriodId);
		NetUtils.request(API.Personal12WinStatus_URL, params, DuobaoOrderAddressBean.class, new ResultFilter() {

			@Override
			public String handle(String json) {
				// The dialog is dismissed before any check, so it closes for empty, failed and
				// successful replies alike.
				dismissDialog();
				LogUtil.d(" json :: " + json, "");
				if (TextUtils.isEmpty(json)) {
					AtyUtils.showShort(mActivity, "网络出问题了", false);
				} else {
					DuobaoOrderAddressBean bean = JSON.parseObject(json, DuobaoOrderAddressBean.class);
					// Only code 200 counts as success. Any other code shows a retry toast and
					// leaves the views unchanged.
					if (200 == bean.getCode()) {
						dataMessage = bean.getData();
						updateUI();
					} else {
						AtyUtils.showShort(mActivity, "获取数据失败,请重试", false);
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
		DuobaoOrderAddressBean.DataBean dataBean = dataMessage.get(0);
		// The label keeps the default style, while the value is wrapped in a font tag that renders
		// it in #636363. A null value is concatenated as the text null.
		tv_company.setText(Html.fromHtml("物流公司: <font color='#636363'>" + dataBean.getExpressCompany() + "</font>"));
		tv_order_number.setText(Html.fromHtml("运单号码: <font color='#636363'>" + dataBean.getExpressNum() + "</font>"));
	}

}
