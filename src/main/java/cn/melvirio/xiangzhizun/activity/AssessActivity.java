/*
 * Lets the user rate and review one purchased item. The item comes in the "goodInfo" extra and is
 * shown with its image, title, prices and quantity. Pressing the title-bar menu button checks the
 * goods id and the text, then posts the comment with the stored user id, an MD5 token of that id,
 * the text and the rating. Only a reply with code 200 closes the screen; other replies show a
 * message and keep the input for another try.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.OrderBean;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.RoundImageView1_1;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论
 * 
 */
public class AssessActivity extends BaseActivity {

	private RoundImageView1_1 iv_product_icon;
	private TextView tv_title, tv_price, tv_old_price, tv_product_count, tv_buy_again;
	private String goodsId;
	private RatingBar ratingBar;//评分
	private EditText et_assess_content;
	private String userId;
	/**
	 * Set once in initData from the intent. fillData and clickMenu both read it.
	 */
	private OrderBean.DataBean.OrdersGoodsBean ordersGoodsBean;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_assess);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "\u8bc4\u4ef7", "\u53d1\u8868", true, new TitleBarClickListener());
		iv_product_icon = (RoundImageView1_1) findViewById(R.id.iv_product_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_old_price = (TextView) findViewById(R.id.tv_old_price);
		tv_product_count = (TextView) findViewById(R.id.tv_product_count);
		TextView tv_assess = (TextView) findViewById(R.id.tv_assess);
		// The shared item layout has review and buy-again controls. The review control is removed
		// with GONE, while buy-again uses INVISIBLE so it still keeps its space.
		tv_assess.setVisibility(View.GONE);
		tv_buy_again = (TextView) findViewById(R.id.tv_buy_again);
		tv_buy_again.setVisibility(View.INVISIBLE);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		et_assess_content = (EditText) findViewById(R.id.et_assess_content);
	}

	@Override
	public void initData() {
		ordersGoodsBean = (OrderBean.DataBean.OrdersGoodsBean) getIntent().getSerializableExtra("goodInfo");
		if (ordersGoodsBean == null) {
			AtyUtils.showShort(mActivity, "\u83b7\u53d6\u6570\u636e\u5931\u8d25,\u8bf7\u5173\u95ed\u5f53\u524d\u9875\u9762\u91cd\u8bd5", false);
		}
		// Falls back to an empty string when no user id has been saved.
		userId = (String) SpUtils.getData(mActivity, "userid", "");
		fillData();
	}

	private void fillData() {
		// With no item, the views stay blank.
		if (ordersGoodsBean !=null) {
			ImageLoader.getInstance().displayImage(ordersGoodsBean.img_url,
					iv_product_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			tv_title.setText(ordersGoodsBean.goods_title);
			tv_price.setText(ordersGoodsBean.real_price);
			tv_old_price.setText(ordersGoodsBean.goods_price);
			// For example, a quantity of 2 is shown as "x2".
			tv_product_count.setText("x" + ordersGoodsBean.quantity);
		}
	}

	/**
	 * 提交评论
	 * 
	 * @param goodId
	 * @param rating
	 * @param content
	 */
	private void commitAssess(String goodId, float rating, String content) {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("\u63d0\u4ea4\u4e2d...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(userId));
			params.put("uID", userId);
			params.put("goodid", goodId);
			params.put("conte", content);
			// The float is sent as text; a rating of 3.5 becomes "3.5", and an untouched bar sends
			// "0.0".
			params.put("desc_score", rating + "");

			NetUtils.request(API.comment_add_URL, params, Bean.class, new ResultFilter() {

				@Override
				public String handle(String result) {
					dismissDialog();
					LogUtil.d("json :: "+ result, "");
					 if (TextUtils.isEmpty(result)) {//返回的是个为空的字符串
						AtyUtils.showShort(mActivity, "\u7f51\u7edc\u51fa\u95ee\u9898\u4e86", false);
					} else {
						Bean mbean = JSON.parseObject(result, Bean.class);
						// 将JSON的String 转成一个JsonObject对象
						if (200 == mbean.getCode()) {
							AtyUtils.showShort(mActivity, "\u8bc4\u8bba\u6210\u529f!", false);
							// The activity closes only on code 200.
							finish();
						} else {
							AtyUtils.showShort(mActivity, "\u8bc4\u8bba\u5931\u8d25,\u8bf7\u91cd\u8bd5", false);
						}
					}
					return null;
				}
			}, new ResultListener<Bean>() {

				@Override
				public void onSuccess(List<Bean> dataList) {}

				@Override
				public void onError(VolleyError ex) {
					dismissDialog();
					LogUtil.d("error :: " + ex.toString(), "");
					AtyUtils.showShort(mActivity, "\u7f51\u7edc\u51fa\u95ee\u9898\u4e86", false);
				}

				@Override
				public void onFilterError(String error) {
					// A filter error only dismisses the dialog, with no message.
					dismissDialog();
				}
			});
		} else {
			// Unlike the other screens, an offline state here only shows a short message.
			AtyUtils.showShort(mActivity, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", false);
		}
	}

	private final class TitleBarClickListener implements TitleBarInterface {

		@Override
		public void clickMenu() {
			//得到商品的id、评论内容、得分

			String goodId = ordersGoodsBean.goods_id;
			// The goods id is checked before the text is read, so a bad item is reported even when
			// text was entered.
			if (TextUtils.isEmpty(goodId)) {
				AtyUtils.showShort(mActivity, "\u8bc4\u8bba\u5546\u54c1\u6709\u8bef,\u8bf7\u91cd\u8bd5", false);
			} else {
				float rating = ratingBar.getRating();

				String content = et_assess_content.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces is rejected.
				if (TextUtils.isEmpty(content)) {
					AtyUtils.showShort(mActivity, "\u8bf7\u8f93\u5165\u8bc4\u8bba\u4fe1\u606f", false);
				} else {
					commitAssess(goodId, rating, content);
				}
			}
		}
	}
}
