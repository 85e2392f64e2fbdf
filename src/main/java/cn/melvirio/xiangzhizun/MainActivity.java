/*
 * Main screen with a five-tab bar, where each tab shows one fragment in a shared container.
 * initViews builds one tab view per index of the parallel class, icon and label arrays and wires
 * each click to changePage; initData then opens page 0. changePage keeps fragments in the
 * FragmentManager tagged by class name and tracks the visible one in current. Switching detaches
 * the old fragment, then attaches an existing one or instantiates a new one.
 */
package cn.melvirio.xiangzhizun;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.fragment.FriendFragment;
import cn.melvirio.xiangzhizun.fragment.GoodsFragment;
import cn.melvirio.xiangzhizun.fragment.MainFragment;
import cn.melvirio.xiangzhizun.fragment.MeFragment;
import cn.melvirio.xiangzhizun.fragment.ShoppingFragment;

/**
 * 主界面：首页、尖货、香友圈、购物车、我的五个标签页；CODE是支付页面设置的支付状态。
 * 标签页的Fragment放在realtabcontent里，切换时离开的分离、选中的附上（视图重建，onStart、onResume再走一遍）。
 */
public class MainActivity extends BaseActivity {

	/**
	 * Static, so one value is shared by every MainActivity instance and lasts as long as the
	 * process.
	 */
	public static int CODE;

	private TabWidget mTabWidget;
	/**
	 * The three arrays are parallel: index i gives the fragment class, icon and label of tab i, so
	 * all three must keep the same length.
	 */
	private Class<?>[] fragments = { MainFragment.class, GoodsFragment.class, FriendFragment.class,
			ShoppingFragment.class, MeFragment.class };
	private int[] tabRes = { R.drawable.main_tab1_btn, R.drawable.main_tab2_btn, R.drawable.main_tab3_btn,
			R.drawable.main_tab4_btn, R.drawable.main_tab5_btn };
	private String[] tabText = { "首页", "尖货", "香友圈", "购物车", "我的" };
	/**
	 * The fragment attached in the container right now; it is null until the first changePage.
	 */
	private Fragment current;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.baseactivity_main);
	}

	@Override
	public void initViews() {
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		mTabWidget.setStripEnabled(false);
		for (int i = 0; i < fragments.length; i++) {
			View tab = View.inflate(mActivity, R.layout.tab_item_view, null);
			((ImageView) tab.findViewById(R.id.imageview)).setImageResource(tabRes[i]);
			((TextView) tab.findViewById(R.id.textview)).setText(tabText[i]);
			mTabWidget.addView(tab);
			// Copied into a final local because the anonymous listener can only capture final
			// variables.
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changePage(page);
				}
			});
		}
	}

	@Override
	public void initData() {
		changePage(0);
	}

	/** 切换到第page个标签页（0是首页） */
	public void changePage(int page) {
		// The tab highlight moves before the early return, so tapping the current tab again still
		// updates it.
		mTabWidget.setCurrentTab(page);
		String tag = fragments[page].getName();
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(tag);
		// Selecting the tab already on screen returns without building an empty transaction.
		if (fragment != null && fragment == current) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		if (current != null) {
			// detach keeps the instance in the manager under its tag, which is why
			// findFragmentByTag finds it on the next switch.
			ft.detach(current);
		}
		if (fragment == null) {
			// The tag is the class name, so instantiate can build the fragment by reflection
			// through its no-argument constructor.
			fragment = Fragment.instantiate(mActivity, tag);
			ft.add(R.id.realtabcontent, fragment, tag);
		} else {
			ft.attach(fragment);
		}
		current = fragment;
		// commit is asynchronous; the new fragment appears once the main thread runs the
		// transaction.
		ft.commit();
	}
}
