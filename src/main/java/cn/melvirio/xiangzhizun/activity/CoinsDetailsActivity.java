/*
 * Shows one product that can be redeemed with points and lets the user redeem it for a chosen
 * delivery address. The product passed in as the CoinsGood extra supplies the id, which getDetails
 * sends to the server to fetch fresh details for setDetails to display. Pressing the redeem button
 * confirms through a dialog and opens ManagerAddressActivity for a result. onActivityResult then
 * stores the chosen address id and calls changePoint, which posts the product and address ids and
 * closes the screen on success.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.app.MyApplication;
import cn.melvirio.xiangzhizun.bean.AddressBean;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.ChangeGood;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CoinsDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Starts as the intent's product and is replaced by the first entry of the server's response.
	 */
	private ChangeGood.DataBean CoinsGood;
	private ImageView iv_coins_img;
	private TextView tv_coins_title, tv_coins_price, tv_coins_oldprice,
			tv_coins_content;
	private WebView wv_coins_content;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_coins_details);
	}

	@Override
	public void initViews() {
		// The extra must be present, because its id is read immediately and is needed before
		// getDetails runs in initData.
		CoinsGood = (ChangeGood.DataBean) getIntent().getSerializableExtra("CoinsGood");
		goo_id = CoinsGood.getId();
		AtyUtils.initTitleBar(mActivity, true, "商品详情", "", false, null);

		iv_coins_img = (ImageView) findViewById(R.id.iv_coins_img);
		tv_coins_title = (TextView) findViewById(R.id.tv_coins_title);
		tv_coins_price = (TextView) findViewById(R.id.tv_coins_price);
		tv_coins_oldprice = (TextView) findViewById(R.id.tv_coins_oldprice);
		tv_coins_content = (TextView) findViewById(R.id.tv_coins_content);
		wv_coins_content = (WebView) findViewById(R.id.wv_coins_content);

		findViewById(R.id.btn_duihuan).setOnClickListener(this);
	}

	@Override
	public void initData() {
		getDetails();
	}

	private void getDetails() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在加载商品信息，请稍后...");
			MyHttpUtils.request(API.change_good_count_URL,
					API.colle_add(goo_id), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							Log.i("积分商品详情-->", response);
							ChangeGood changeGood = JSON.parseObject(response,
									ChangeGood.class);
							// On a non-200 code the dialog closes and the views keep their layout
							// defaults, with no message to the user.
							if (changeGood.getCode() == 200) {
								CoinsGood = changeGood.getData().get(0);
								setDetails(CoinsGood);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
						}
					});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	private void setDetails(ChangeGood.DataBean coinsGood) {
		if (coinsGood != null) {
			// goo_id is refreshed from the server copy, so the redeem request uses the id of the
			// product on display.
			goo_id = coinsGood.getId();
			ImageLoader.getInstance().displayImage(coinsGood.getImg_src(),
					iv_coins_img,
					AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			tv_coins_title.setText(coinsGood.getTitle());
			tv_coins_price.setText("香币：" + coinsGood.getInteg());
			// The old-price view is reused for the redeemed count, so sellnum 12 shows "12人兑换".
			tv_coins_oldprice.setText(coinsGood.getSellnum() + "人兑换");
			tv_coins_content.setText(coinsGood.getTcount());
			// The same tcount text is set both as plain text and, prefixed with the shared
			// htmlHead, as HTML in the WebView.
			wv_coins_content.loadDataWithBaseURL(null, MyApplication.htmlHead
					+ coinsGood.getTcount(), "text/html", "UTF-8", null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_duihuan:
			AtyUtils.showHintDialog(mActivity, "收货地址", "点击确定选择收货地址",
					new TitleBarInterface() {
						@Override
						public void clickMenu() {
							Intent intent = new Intent(mActivity,
									ManagerAddressActivity.class);
							// isCoins marks the address screen as opened for picking, and request
							// code 0 routes its result to the case 0 branch below.
							intent.putExtra("isCoins",true);
							startActivityForResult(intent, 0);
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * acceptid is set only from the address result, so changePoint always runs after an address
	 * was picked.
	 */
	private String acceptid, goo_id;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results are ignored, leaving the product unredeemed.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					AddressBean.DataBean address = (AddressBean.DataBean) data
							.getSerializableExtra("Address");
					acceptid = address.Id;
					changePoint();
				}
				break;
			default:
				break;
			}
		}
	}

	private void changePoint() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在兑换商品，请稍后...");
			MyHttpUtils.request(API.change_point_URL,
					API.change_point(goo_id, acceptid),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("兑换商品-->", response);
							dismissDialog();
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.getMessage(),
									false);
							// Only a 200 closes the screen; other codes leave it open with the
							// server's message shown.
							if (bean.getCode() == 200) {
								finish();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "兑换失败，请稍后再试！", false);
						}
					});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}
}
