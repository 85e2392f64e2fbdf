/*
 * Shows the about screen. On entry it checks connectivity, shows a progress dialog and posts typ=2
 * to the about endpoint, then reads the reply in the ResultFilter. The filter closes the dialog
 * and parses the JSON as AboutBean; on code 200 it takes the text of the first data entry, and any
 * other code shows a no-data toast. Network failures reach onError, which closes the dialog and
 * shows a retry toast.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.text.TextUtils;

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

public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_about_us);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "关于我们", "", false,null);
	}

	@Override
	public void initData() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("加载中...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("typ", "2");
			requestData(params);
		} else {
			AtyUtils.showShort(mActivity, "当前网络不可用,请检查网络设置", false);
		}
	}

	private void requestData(Map<String, String> params) {
		// The raw reply is handled entirely in the filter, which returns null; onSuccess has an
		// empty body.
		NetUtils.request(API.about_URL, params, Bean.class,
				new ResultFilter() {
					@Override
					public String handle(String json) {
						dismissDialog();
						LogUtil.d("json :: "+json, "");
						// An empty body is reported as a network problem, not as missing data.
						if (TextUtils.isEmpty(json)) {
							AtyUtils.showShort(mActivity, "网络出问题了,请重试", false);
						} else {
							AboutBean bean = JSON.parseObject(json, AboutBean.class);
							int code = bean.code;
							if(200 == code){
								// 品牌介绍
								List<AboutBean.DataBean> data = bean.data;
								AboutBean.DataBean dataBean = data.get(0);
								String about = dataBean.about;
								
								
								
							}else{
								AtyUtils.showShort(mActivity, "暂无数据", false);
							}
						}
						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onSuccess(List<Bean> temp) {
					}

					@Override
					public void onFilterError(String result) {
						// Only closes the dialog; no message is shown for a filter error.
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						error.printStackTrace();
						LogUtil.d("error :: " + error.toString(), "");
						AtyUtils.showShort(mActivity, "网络出问题了,请重试", false);
					}
				});
	}

}
