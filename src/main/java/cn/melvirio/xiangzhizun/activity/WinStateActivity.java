/*
 * Shows three WinStateFragment pages in a LazyViewPager below a three-button RadioGroup, and keeps
 * the two in step in both directions. Checking a button clears all underlines through
 * clearAllLines, colours its own with themeColor and moves the pager. Swiping the pager checks the
 * matching button, which runs the same listener. The pages receive "type" arguments "2", "3" and
 * "4", from left to right.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.fragment.WinStateFragment;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.LazyViewPager;

public class WinStateActivity extends BaseActivity {
	private RadioGroup rg_winstate;
	private ImageView iv_left_line;
	private ImageView iv_center_line;
	private ImageView iv_right_line;
	private LazyViewPager viewPager;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_winstate);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "物流发放",null, false, null);

		rg_winstate = (RadioGroup) findViewById(R.id.rg_winstate);
		iv_left_line = (ImageView) findViewById(R.id.iv_winning_record_left_line);
		iv_center_line = (ImageView) findViewById(R.id.iv_winning_record_line);
		iv_right_line = (ImageView) findViewById(R.id.iv_winning_record_right_line);
		viewPager = (LazyViewPager) findViewById(R.id.vp_join_record);
		rg_winstate.setOnCheckedChangeListener(new OnStateCheckedChangeListener());
		// The listener is attached before this check, so the left underline is coloured at
		// startup.
		rg_winstate.check(R.id.rb_logistics_waiting_dis);
	}

	@Override
	public void initData() {
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				// The count must match the three positions handled in getItem, onPageSelected and
				// the checked-change listener.
				return 3;
			}

			@Override
			public Fragment getItem(int position) {
				// 返回该页的Fragment
				// 需要达到的页卡效果就从这里设置
				switch (position) {
					case 0:
						WinStateFragment waitingDispatchFragment = new WinStateFragment();
						Bundle bundle0 = new Bundle();
						// Each page gets its own "type" value, "2", "3" or "4", which the fragment
						// reads from its arguments.
						bundle0.putString("type", "2");
						waitingDispatchFragment.setArguments(bundle0);
						return waitingDispatchFragment;
					case 1:
						WinStateFragment waitingReceiptFragment = new WinStateFragment();
						Bundle bundle1 = new Bundle();
						bundle1.putString("type", "3");
						waitingReceiptFragment.setArguments(bundle1);
						return waitingReceiptFragment;
					case 2:
						WinStateFragment completedFragment = new WinStateFragment();
						Bundle bundle2 = new Bundle();
						bundle2.putString("type", "4");
						completedFragment.setArguments(bundle2);
						return completedFragment;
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
						// Checking a button runs OnStateCheckedChangeListener again, which redraws
						// the underlines and sets the page that is already showing.
						rg_winstate.check(R.id.rb_logistics_waiting_dis);
						break;
					case 1:
						rg_winstate.check(R.id.rb_logistics_waiting_rece);
						break;
					case 2:
						rg_winstate.check(R.id.rb_logistics_complete);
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
	/**
	 * All three underlines are reset to transparent, so that only the one coloured right after
	 * this call stays visible.
	 */
	public void clearAllLines() {
		iv_left_line.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		iv_center_line.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		iv_right_line.setBackgroundColor(getResources().getColor(
				R.color.transparent));
	}
	private final class OnStateCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each branch clears every line first and then colours one, so switching tabs in any
			// order leaves exactly one underline marked.
			switch (checkedId) {
				case R.id.rb_logistics_waiting_dis:
					clearAllLines();
					iv_left_line.setBackgroundColor(getResources().getColor(
							R.color.themeColor));
					viewPager.setCurrentItem(0);
					break;
				case R.id.rb_logistics_waiting_rece:
					clearAllLines();
					iv_center_line.setBackgroundColor(getResources().getColor(
							R.color.themeColor));
					viewPager.setCurrentItem(1);
					break;
				case R.id.rb_logistics_complete:
					clearAllLines();
					iv_right_line.setBackgroundColor(getResources().getColor(
							R.color.themeColor));
					viewPager.setCurrentItem(2);
					break;
			}
		}
	}
}
