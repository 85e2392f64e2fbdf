/*
 * Shows coupons on two pager pages, unused and used, each a GetCounponFragment given type "1" or
 * "2" and the price received from the caller (0.00 if absent). The radio buttons and the pager
 * drive each other: checking a button moves the pager and highlights that button's underline, and
 * swiping to a page checks the matching button. The title bar's menu opens GetCouponActivity.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.fragment.GetCounponFragment;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.LazyViewPager;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity {

	private RadioGroup rg;
	private RadioButton rb_left, rb_right;
	private ImageView iv_left_line, iv_right_line;
	private LazyViewPager viewPager;
	/**
	 * Read only to pass on to both fragments.
	 */
	private double price;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_win_record);
	}

	@Override
	public void initViews() {
		price = getIntent().getDoubleExtra("price", 0.00);
		AtyUtils.initTitleBar(mActivity, true, "我的优惠券", "领取", true,
				new OnTitleBarClick());
		rg = (RadioGroup) findViewById(R.id.rg_winning_record);
		rb_left = (RadioButton) findViewById(R.id.tv_winning_record_state_left);
		rb_left.setText("未使用");
		rb_right = (RadioButton) findViewById(R.id.tv_winning_record_state_right);
		rb_right.setText("已使用");
		iv_left_line = (ImageView) findViewById(R.id.iv_winning_record_left_line);
		iv_right_line = (ImageView) findViewById(R.id.iv_winning_record_right_line);
		viewPager = (LazyViewPager) findViewById(R.id.vp_join_record);
		rg.setOnCheckedChangeListener(new OnRbCheckedChangeListener());
		// Checking the left button here runs the listener, so the left underline is highlighted
		// from the start.
		rg.check(R.id.tv_winning_record_state_left);
	}

	@Override
	public void initData() {
		viewPager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				// Each call builds a new fragment with its own Bundle. Position 0 gets type "1"
				// and position 1 gets type "2", matching the count of 2.
				GetCounponFragment fragment = new GetCounponFragment();
				Bundle bundle = new Bundle();
				bundle.putDouble("price", price);
				switch (position) {
				case 0:
					bundle.putString("type", "1");
					fragment.setArguments(bundle);
					break;
				case 1:
					bundle.putString("type", "2");
					fragment.setArguments(bundle);
					break;
				}
				return fragment;
			}
		});

		viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the radio buttons in step with swipes. Checking a button calls
				// onCheckedChanged, which sets the pager to the same page again.
				switch (position) {
				case 0:
					rg.check(R.id.tv_winning_record_state_left);
					break;
				case 1:
					rg.check(R.id.tv_winning_record_state_right);
					break;

				default:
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

	/** RadioGroup改变事件 **/
	private final class OnRbCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int id) {
			switch (id) {
			case R.id.tv_winning_record_state_left:
				// The theme colour marks the selected tab's underline, and the other underline is
				// made transparent.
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

	/** 标题按钮事件 **/
	private final class OnTitleBarClick implements TitleBarInterface {
		/** 领取 **/
		@Override
		public void clickMenu() {
			startActivity(new Intent(mActivity, GetCouponActivity.class));
		}
	}
}
