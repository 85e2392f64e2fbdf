/*
 * Loads an HTML text from the about endpoint and shows it in one text view, with the page chosen
 * by the pageType intent extra. pageType 1 requests typ 3 under the title 使用规则, and pageType 2
 * requests typ 2 and retitles the page 功能介绍. requestData parses the reply itself in the result
 * filter.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.AboutBean;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponUseRuleActivity extends BaseActivity {

	private TextView tv_content;
	private TextView tv_title;
	/**
	 * -1 when the extra is absent; only 1 and 2 lead to a request.
	 */
	private int pageType;// 页面类型

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_coupon_use_rule);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "使用规则", null, false, null);
		tv_content = (TextView) findViewById(R.id.tv);
		// This is the title bar's text view, so setting it replaces the title set by initTitleBar.
		tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
	}

	@Override
	public void initData() {
		// 获取数据
		Intent intent = getIntent();
		if (intent != null) {
			pageType = intent.getIntExtra("pageType", -1);
			LogUtil.d("pageType:: " + pageType, "");
		}
		if (pageType == 2) {
			tv_title.setText("功能介绍");
		}

		if (!AtyUtils.isConn(mActivity)) {
			AtyUtils.showShort(mActivity, "网络状态不可用", false);
		} else {
			ShowDialog("加载中...");
			Map<String, String> paramsMap = new HashMap<String, String>();
			// For any pageType other than 1 or 2, no request is sent.
			switch (pageType) {
			case 1:
				paramsMap.put("typ", "3");
				requestData(paramsMap);
				break;
			case 2:
				paramsMap.put("typ", "2");
				requestData(paramsMap);
				break;
			}
		}

	}

	/**
	 * 请求数据
	 * 
	 * @param paramsMap
	 */
	private void requestData(Map<String, String> paramsMap) {
		NetUtils.request(API.about_URL, paramsMap, Bean.class,
				new ResultFilter() {
					@Override
					public String handle(String json) {
						// The dialog is dismissed before anything else. Only code 200 shows
						// content, and only the first data entry's about text is used, run through
						// Html.fromHtml so its markup becomes styled text.
						dismissDialog();
						LogUtil.d("json :: " + json, "");
						if (TextUtils.isEmpty(json)) {
							AtyUtils.showShort(mActivity, "获取数据失败,请重试", false);
						} else {
							AboutBean bean = JSON
									.parseObject(json, AboutBean.class);
							if (200 == bean.code) {
								tv_content.setText(Html.fromHtml(bean.data.get(0).about));
							} else {
								AtyUtils.showShort(mActivity, "获取数据失败,请重试",
										false);
							}
						}
						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onFilterError(String result) {
						dismissDialog();
					}

					@Override
					public void onSuccess(List<Bean> temp) {

					}

					@Override
					public void onError(VolleyError error) {
						// Network errors are logged and shown with the same failure message used
						// for empty or non-200 replies.
						dismissDialog();
						error.printStackTrace();
						LogUtil.d("error :: " + error.toString(), "");
						AtyUtils.showShort(mActivity, "获取数据失败,请重试", false);
					}
				});
	}
}
