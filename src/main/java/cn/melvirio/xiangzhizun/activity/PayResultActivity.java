/*
 * Shown after a successful payment, with two buttons: one opens TreasureActivity and the other
 * JoinRecordActivity. With either button this page then finishes, so Back does not return to it.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.view.View;
import android.widget.Button;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

/**
 * 支付之后
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_go_on_join;
	private Button btn_go_to_record;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_pay_after);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "支付结果", null, false, null);
		btn_go_on_join = (Button) findViewById(R.id.btn_go_on_join);
		btn_go_to_record = (Button) findViewById(R.id.btn_go_to_record);
		
		btn_go_on_join.setOnClickListener(this);
		btn_go_to_record.setOnClickListener(this);
	}

	/**
	 * Nothing to load; the page shows only its fixed layout and buttons.
	 */
	@Override
	public void initData() {
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_on_join:
			AtyUtils.nextActivity(mActivity, TreasureActivity.class, true);
			finish();
			break;
		case R.id.btn_go_to_record:
			AtyUtils.nextActivity(mActivity,JoinRecordActivity.class, true);
			finish();
			break;
		}
	}

}
