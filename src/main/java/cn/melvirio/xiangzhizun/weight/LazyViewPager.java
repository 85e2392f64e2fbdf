/*
 * ViewPager that wraps any adapter so that only the current page is built. Every other position
 * gets the shared BLANK placeholder, which matches no view and is never passed to the wrapped
 * adapter for destroying. When a pass ends with a blank page as the primary item, finishUpdate
 * asks for a refresh. getItemPosition then drops every blank, and the pager instantiates again,
 * this time building the current page.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签页用的ViewPager，翻页事件通过它自己的OnPageChangeListener给出；
 * 一页显示时才建，旁边的页在那之前是空页，所以页里的Fragment显示时才加载
 */
public class LazyViewPager extends ViewPager {

	/** 还没显示过的页 */
	private static final Object BLANK = new Object();

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener);
	}

	@Override
	public void setAdapter(final PagerAdapter adapter) {
		// A null adapter is passed through unwrapped.
		super.setAdapter(adapter == null ? null : new PagerAdapter() {
			private boolean blankShown;

			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return object != BLANK && adapter.isViewFromObject(view, object);
			}

			@Override
			public void startUpdate(ViewGroup container) {
				adapter.startUpdate(container);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// getCurrentItem is the pager's own, so a page is built only once the pager has
				// moved to it.
				return position == getCurrentItem() ? adapter.instantiateItem(container, position) : BLANK;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				if (object != BLANK) {
					adapter.destroyItem(container, position, object);
				}
			}

			@Override
			public void setPrimaryItem(ViewGroup container, int position, Object object) {
				// The wrapped adapter gets null instead of the placeholder.
				blankShown = object == BLANK;
				adapter.setPrimaryItem(container, position, blankShown ? null : object);
			}

			@Override
			public void finishUpdate(ViewGroup container) {
				adapter.finishUpdate(container);
				if (blankShown) {
					// 显示的是空页：空页都换掉，显示的这页现在建
					blankShown = false;
					// The flag is cleared before the refresh, so the pass this call starts does
					// not refresh again.
					notifyDataSetChanged();
				}
			}

			@Override
			public int getItemPosition(Object object) {
				// Built pages keep their place, while blanks are removed and asked for anew.
				return object == BLANK ? POSITION_NONE : POSITION_UNCHANGED;
			}
		});
	}
}
