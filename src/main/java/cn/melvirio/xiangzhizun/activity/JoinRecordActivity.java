/*
 * Shows the user's participation records on three swipeable pages, all, in progress and completed,
 * each a JoinRecordFragment created with a type argument. The radio group and the pager keep each
 * other in step: checking a button recolours the tab texts and underlines and moves the pager, and
 * selecting a page checks the matching button. Because checking a button moves the pager and a
 * page change checks a button, a switch from either side ends with both on the same index.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.fragment.JoinRecordFragment;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.LazyViewPager;

public class JoinRecordActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup rg_indiana_record;

	private RadioButton rb_record_all;
	private RadioButton rb_record_ing;
	private RadioButton rb_record_complete;

	private ImageView iv_all_line;
	private ImageView iv_winning_ing_line;
	private ImageView iv_winning_complete_line;
	/**
	 * Holds the three record pages, indexed 0 for all, 1 in progress and 2 completed.
	 */
	private LazyViewPager viewPager;// 三个页面
	private SharedPreferences sp;
	private int index = 1;


	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_indiana_record);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "夺宝记录", null, false, null);
		rg_indiana_record = (RadioGroup) findViewById(R.id.rg_indiana_record);

		rb_record_all = (RadioButton) findViewById(R.id.rb_record_all);
		rb_record_ing = (RadioButton) findViewById(R.id.rb_record_ing);
		rb_record_complete = (RadioButton) findViewById(R.id.rb_record_completed);

		iv_all_line = (ImageView) findViewById(R.id.iv_winning_all_line);
		iv_winning_ing_line = (ImageView) findViewById(R.id.iv_winning_ing_line);
		iv_winning_complete_line = (ImageView) findViewById(R.id
				.iv_winning_complete_line);

		viewPager = (LazyViewPager) findViewById(R.id.vp_join_record);
		// The listener must be set before the check call below so that the first tab's colours are
		// applied.
		rg_indiana_record
				.setOnCheckedChangeListener(new OnTitleCheckedChangeListener());
		// Checking here runs the listener at once, colouring the first tab and calling
		// setCurrentItem(0).
		rg_indiana_record.check(R.id.rb_record_all);

	}

	@Override
	public void initData() {
		// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
		// each page's type is fixed when it is first built.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Fragment getItem(int position) {
				JoinRecordFragment joinRecordFragment = new JoinRecordFragment();
				Bundle bundle = new Bundle();
				// Type values sent to the fragment: "-1" for all, "0" for in progress, "1" for
				// completed.
				switch (position) {
					case 0:// 全部
						bundle.putString("type", "-1");
						joinRecordFragment.setArguments(bundle);
						break;
					case 1:// 进行中
						bundle.putString("type", "0");
						joinRecordFragment.setArguments(bundle);
						break;
					case 2:// 已完成
						bundle.putString("type", "1");
						joinRecordFragment.setArguments(bundle);
						break;
				}
				return joinRecordFragment;
			}
		});
		viewPager
				.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// Checking the button fires OnTitleCheckedChangeListener, which recolours
						// the tabs and calls setCurrentItem with the page already shown.
						switch (position) {
							case 0:
								rg_indiana_record.check(R.id.rb_record_all);
								break;
							case 1:
								rg_indiana_record.check(R.id.rb_record_ing);
								break;
							case 2:
								rg_indiana_record.check(R.id.rb_record_completed);
								break;
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Maps each checked button to its page: the selected tab gets the theme colour for text and
	 * underline, the other two get black text and a transparent underline.
	 */
	private final class OnTitleCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.rb_record_all:
					iv_all_line.setBackgroundColor(getResources().getColor(R.color.themeColor));
					iv_winning_ing_line.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_winning_complete_line.setBackgroundColor(getResources().getColor(R.color.transparent));

					rb_record_all.setTextColor(getResources().getColor(R.color.themeColor));
					rb_record_ing.setTextColor(getResources().getColor(R.color.black));
					rb_record_complete.setTextColor(getResources().getColor(R.color.black));
					viewPager.setCurrentItem(0);
					break;
				case R.id.rb_record_ing:
					iv_all_line.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_winning_ing_line.setBackgroundColor(getResources().getColor(R.color.themeColor));
					iv_winning_complete_line.setBackgroundColor(getResources().getColor(R.color.transparent));

					rb_record_all.setTextColor(getResources().getColor(R.color.black));
					rb_record_ing.setTextColor(getResources().getColor(R.color.themeColor));
					rb_record_complete.setTextColor(getResources().getColor(R.color.black));
					viewPager.setCurrentItem(1);
					break;
				case R.id.rb_record_completed:
					iv_all_line.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_winning_ing_line.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_winning_complete_line.setBackgroundColor(getResources().getColor(R.color.themeColor));

					rb_record_all.setTextColor(getResources().getColor(R.color.black));
					rb_record_ing.setTextColor(getResources().getColor(R.color.black));
					rb_record_complete.setTextColor(getResources().getColor(R.color.themeColor));
					viewPager.setCurrentItem(2);
					break;

			}

		}
	}

}
