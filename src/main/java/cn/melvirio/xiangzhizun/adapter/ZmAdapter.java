/*
 * Generic ListView adapter over a List<T>. Subclasses supply the row layout id and bind one item
 * to a ZmHolder. getView gets a holder from ZmHolder, either from the recycled view or from a new
 * inflation, then calls init with the item at that position.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：子类给出条目布局，在init里绑定数据
 */
public abstract class ZmAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> list;
	private LayoutInflater mInflater;

	public ZmAdapter(Context mContext, List<T> list) {
		this.mContext = mContext;
		this.list = list;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * This only swaps the reference; the caller still has to call notifyDataSetChanged for the
	 * list to redraw.
	 */
	public void setList(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when earlier items are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZmHolder holder = ZmHolder.get(mInflater, convertView, parent, setLayout(), position);
		init(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void init(ZmHolder holder, T t);

	public abstract int setLayout();
}
