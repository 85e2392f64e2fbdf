/*
 * Shows the user's orders as five swipeable pages, each a MyOrderFragment given a "type" argument
 * from "0" to "4", with a radio group of tabs above them. The tabs and the pager drive each other:
 * checking a tab colours its underline and moves the pager, and selecting a page checks the
 * matching tab. The radio group, the underline views and the pager are the state both directions
 * share. initViews must run before initData, because the adapter and page listener set in initData
 * use the views that initViews looks up.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.fragment.MyOrderFragment;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.LazyViewPager;

public class MyOrderActivity extends BaseActivity {

    private RadioGroup rg;
    /**
     * Underline views, one per tab. After each tab change the checked tab's line gets the theme
     * colour and the rest are transparent.
     */
    private View view_all, view_wait_pay, view_wait_send, view_send, view_wait_comment;
    private RadioButton rb_all;
    private LazyViewPager viewPager;
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_my_order);

    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "我的订单", null, false, null);
        viewPager = (LazyViewPager) findViewById(R.id.viewPager);
        rg = (RadioGroup) findViewById(R.id.rg_my_order);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        view_all = findViewById(R.id.view_all_line);
        view_wait_pay = findViewById(R.id.view_wait_pay_line);
        view_wait_send = findViewById(R.id.view_wait_send_line);
        view_send = findViewById(R.id.view_send_line);
        view_wait_comment = findViewById(R.id.view_wait_commit_line);

        rg.setOnCheckedChangeListener(new OnTabCheckedChange());
        // Checking the first tab here fires the listener at once. The all-orders underline is
        // coloured, and the pager is pointed at page 0 before initData sets the adapter.
        rg.check(R.id.rb_all);
    }

    @Override
    public void initData() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // Five pages, one per tab. Positions 0 to 4 line up with rb_all, rb_wait_pay,
                // rb_wait_send, rb_send and rb_wait_comment, in that order.
                return 5;
            }

            @Override
            public Fragment getItem(int position) {
                // A new fragment is built on every call, with the position written as a string, so
                // position 3 gives type "3". The default branch would leave the fragment without
                // arguments, but getCount keeps the position within 0 to 4.
                MyOrderFragment myOrderFragment = new MyOrderFragment();

                Bundle bundle = new Bundle();
                switch (position) {
                    case 0:
                        bundle.putString("type", "0");
                        myOrderFragment.setArguments(bundle);
                        break;
                    case 1:
                        bundle.putString("type", "1");
                        myOrderFragment.setArguments(bundle);
                        break;
                    case 2:
                        bundle.putString("type", "2");
                        myOrderFragment.setArguments(bundle);
                        break;
                    case 3:
                        bundle.putString("type", "3");
                        myOrderFragment.setArguments(bundle);
                        break;
                    case 4:
                        bundle.putString("type", "4");
                        myOrderFragment.setArguments(bundle);
                        break;

                    default:
                        break;
                }
                return myOrderFragment;
            }
        });
        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab row in step with swipes. RadioGroup.check ignores an id that is
                // already checked, so the listener's setCurrentItem call back to this page does
                // not start an endless back-and-forth.
                switch (position) {
                    case 0:
                        rg.check(R.id.rb_all);
                        break;
                    case 1:
                        rg.check(R.id.rb_wait_pay);
                        break;
                    case 2:
                        rg.check(R.id.rb_wait_send);
                        break;
                    case 3:
                        rg.check(R.id.rb_send);
                        break;
                    case 4:
                        rg.check(R.id.rb_wait_comment);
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

    private final class OnTabCheckedChange implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Stays -1 if the checked id matches none of the five tabs. For example, checking
            // rb_send sets it to 3 and colours view_send.
            int index = -1;
            // All underlines are reset first, so only the newly checked tab's line keeps the theme
            // colour.
            clearAllLineColor();
            switch (checkedId) {
                case R.id.rb_all:
                    view_all.setBackgroundColor(getResources().getColor(R.color.themeColor));
                    index = 0;
                    break;
                case R.id.rb_wait_pay:
                    view_wait_pay.setBackgroundColor(getResources().getColor(R.color.themeColor));
                    index = 1;
                    break;
                case R.id.rb_wait_send:
                    view_wait_send.setBackgroundColor(getResources().getColor(R.color.themeColor));
                    index = 2;
                    break;
                case R.id.rb_send:
                    view_send.setBackgroundColor(getResources().getColor(R.color.themeColor));
                    index = 3;
                    break;
                case R.id.rb_wait_comment:
                    view_wait_comment.setBackgroundColor(getResources().getColor(R.color.themeColor));
                    index = 4;
                    break;
            }
            // Moves the pager to the tab's page. The page listener then re-checks the same tab,
            // which changes nothing.
            viewPager.setCurrentItem(index);
        }

    }

    private void clearAllLineColor() {
        view_all.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view_wait_pay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view_wait_send.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view_send.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view_wait_comment.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }
}
