/*
 * Pages over a caller-owned list of prebuilt PhotoView pages. Each page is added to the container
 * when the pager asks for it and removed when it is destroyed, and the view itself serves as the
 * page key.
 */
package cn.melvirio.xiangzhizun.utils.image.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.xiangzhizun.utils.image.weight.PhotoView;

import java.util.List;

/**
 * 预览页的ViewPager适配器，每页一个PhotoView
 */
public class PhotoAdapter extends PagerAdapter {

	private List<PhotoView> listViews;

	public PhotoAdapter(List<PhotoView> listViews) {
		this.listViews = listViews;
	}

	/**
	 * The new list shows only after notifyDataSetChanged is called.
	 */
	public void setListViews(List<PhotoView> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView view = listViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 删除图片后重新取页
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
