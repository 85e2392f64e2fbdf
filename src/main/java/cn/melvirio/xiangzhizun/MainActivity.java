package cn.melvirio.xiangzhizun;

import an.melvirio.appoaframework.activity.BaseActivity;

/**
 * 主界面（五个标签页由后面的工作写全）；CODE是支付页面设置的支付状态
 */
public class MainActivity extends BaseActivity {

	public static int CODE;

	@Override
	public void onCreateThisActivity() {
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}
}
