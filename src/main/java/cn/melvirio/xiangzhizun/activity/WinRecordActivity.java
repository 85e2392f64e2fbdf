/*
 * Shows two WinRecordFragment pages in a LazyViewPager below a two-button RadioGroup, and keeps
 * the two in step in both directions. Checking a button colours its underline with themeColor,
 * clears the other underline and moves the pager. Swiping the pager checks the matching button,
 * which runs the same listener. Each page receives a "type" argument: "0" for the left page and
 * "1" for the right.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.fragment.WinRecordFragment;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.LazyViewPager;

public class WinRecordActivity  extends BaseActivity {
	private LazyViewPager viewPager;
	private RadioGroup rg;
	private RadioButton rb_left;
	private RadioButton rb_right;
	private ImageView iv_left_line;
	private ImageView iv_right_line;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_win_record);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "中奖记录",null, false, null);

		rg = (RadioGroup) findViewById(R.id.rg_winning_record);
		rb_left = (RadioButton) findViewById(R.id.tv_winning_record_state_left);
		rb_right = (RadioButton) findViewById(R.id.tv_winning_record_state_right);
		iv_left_line = (ImageView) findViewById(R.id.iv_winning_record_left_line);
		iv_right_line = (ImageView) findViewById(R.id.iv_winning_record_right_line);
		viewPager = (LazyViewPager) findViewById(R.id.vp_join_record);
		// The listener is attached before the first check, so that check colours the left
		// underline at startup.
		rg.setOnCheckedChangeListener(new OnRbCheckedChangeListener());
		rg.check(R.id.tv_winning_record_state_left);
	}

	@Override
	public void initData() {
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				// The count must match the positions handled in getItem and onPageSelected.
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				// 返回该页的Fragment
				// 需要达到的页卡效果就从这里设置
				switch (position) {
				case 0:
					WinRecordFragment unclaimedFragment = new WinRecordFragment();
					Bundle bundle0 = new Bundle();
					// The fragment reads "type" from its arguments to pick which record list it
					// shows: "0" on the left tab, "1" on the right.
					bundle0.putString("type", "0");
					unclaimedFragment.setArguments(bundle0);
					return unclaimedFragment;
				case 1:
					WinRecordFragment claimedFragment = new WinRecordFragment();
					Bundle bundle1 = new Bundle();
					bundle1.putString("type", "1");
					claimedFragment.setArguments(bundle1);
					return claimedFragment;
				}
				// FragmentPagerAdapter only asks for positions below getCount, so this null is not
				// returned in practice.
				return null;
			}
		});
		viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					// Checking a button runs OnRbCheckedChangeListener again, which calls
					// setCurrentItem with the page that is already showing.
					rg.check(R.id.tv_winning_record_state_left);
					break;
				case 1:
					rg.check(R.id.tv_winning_record_state_right);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private final class OnRbCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each branch sets both underlines, one to themeColor and the other to transparent, so
			// only the checked tab stays marked.
			switch (checkedId) {
			case R.id.tv_winning_record_state_left:
				iv_left_line.setBackgroundColor(getResources().getColor(
						R.color.themeColor));
				iv_right_line.setBackgroundColor(getResources().getColor(
						android.R.color.transparent));
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_winning_record_state_right:
				iv_left_line.setBackgroundColor(getResources().getColor(
						android.R.color.transparent));
				iv_right_line.setBackgroundColor(getResources().getColor(
						R.color.themeColor));
				viewPager.setCurrentItem(1);
				break;
			}
		}
	}
}
