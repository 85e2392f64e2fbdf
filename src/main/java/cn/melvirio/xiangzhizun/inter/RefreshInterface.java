/*
 * Groups list callbacks for pull-down refresh, pull-up loading, item clicks and last-item
 * visibility; both refresh methods receive the PullToRefreshBase that fired them.
 */
package cn.melvirio.xiangzhizun.inter;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface RefreshInterface {
	/** 下拉刷新 */
	void onRefresh(PullToRefreshBase refreshView);

	/** 上拉加载 */
	void onLoadMore(PullToRefreshBase refreshView);

	/** 点击条目 */
	void onClickItem(AdapterView<?> parent, View view, int position, long id);

	/** 最后一个条目可见 */
	void onLastItem();
}
