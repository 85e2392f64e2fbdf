/*
 * Shows one help article: it reads the "id" extra set by the help list screen, sends it to the
 * help-content endpoint and renders the reply's first data entry as HTML in tv_detail. A loading
 * dialog is shown before the request and dismissed in the filter, filter-error and network-error
 * paths.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.UseHelpeDetailBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用帮助的详情界面
 *
 */
public class UseHelperDetailActivity extends BaseActivity {

	private TextView tv_detail;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_use_help_detail);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "帮助详情", null, false, null);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
	}

	@Override
	public void initData() {
		// Set by UserHelperActivity from the clicked entry's Id.
		String id = getIntent().getStringExtra("id");
		// 无网络检测
		if(AtyUtils.isConn(mActivity))
		{
			ShowDialog("加载中...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			NetUtils.request(
					API.help_cont_URL, params, UseHelpeDetailBean.class, new ResultFilter() {
						@Override
						public String handle(String s) {
							dismissDialog();
							if (TextUtils.isEmpty(s)) {
								AtyUtils.showShort(mActivity,
										"网络出问题了", false);
							} else {
								UseHelpeDetailBean useHelpeDetailBean = JSON.parseObject(s, UseHelpeDetailBean.class);
								// Only the first data entry is shown, and its ConInfo is parsed as
								// HTML markup; a code other than 200 shows a no-data toast
								// instead.
								if (useHelpeDetailBean.code == 200) {
									// 设置详情的内容
									tv_detail.setText(Html.fromHtml(useHelpeDetailBean
											.data.get(0).ConInfo));
								} else {
									AtyUtils.showShort(mActivity, "暂无数据", false);
								}

							}
							return null;
						}
					},
					new ResultListener<UseHelpeDetailBean>() {
						@Override
						public void onFilterError(String s) {
							dismissDialog();
						}

						@Override
						public void onSuccess(
								List<UseHelpeDetailBean> temp) {

						}

						@Override
						public void onError(
								VolleyError volleyError) {
							dismissDialog();
							AtyUtils.showShort(mActivity,
									"网络出问题了", false);
						}
					});

		}else{
			AtyUtils.showShort(mActivity, "当前网络不可用", false);
		}
	}
}
