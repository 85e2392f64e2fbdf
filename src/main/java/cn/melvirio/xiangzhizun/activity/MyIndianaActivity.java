/*
 * Shows a menu of three rows, each opening a related screen: join records, win state and win
 * records. It loads no data of its own. All work happens in onClick, which maps each row's view id
 * to its activity.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyIndianaActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout rl_join_record;
	private RelativeLayout rl_win_state;
	private RelativeLayout rl_win_record;
	private PullToRefreshListView listView;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_my_indiana);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "我的夺宝", null, false, null);
		rl_join_record = (RelativeLayout) findViewById(R.id.rl_join_record);
		rl_win_state = (RelativeLayout) findViewById(R.id.rl_win_state);
		rl_win_record = (RelativeLayout) findViewById(R.id.rl_win_record);
		rl_join_record.setOnClickListener(this);
		rl_win_state.setOnClickListener(this);
		rl_win_record.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// Each case opens its screen through AtyUtils.nextActivity with the flag false, the same
		// call the title-bar menu in ManagerAddressActivity uses.
		switch (v.getId()) {
		case R.id.rl_join_record:
			AtyUtils.nextActivity(mActivity, JoinRecordActivity.class, false);
			break;
		case R.id.rl_win_state:
			AtyUtils.nextActivity(mActivity, WinStateActivity.class, false);
			break;
		case R.id.rl_win_record:
			AtyUtils.nextActivity(mActivity, WinRecordActivity.class, false);
			break;
		}
	}

}
