/*
 * Reports zero rows, null items and id 0. getView inflates the address item layout, or reuses a
 * recycled view with its holder, and sets no text or listeners.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;

public class ManageAddressAdapter extends BaseAdapter {
	
	private Context ctx;

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view gets its holder in the tag so later reuse can skip the findViewById lookups;
		// for a recycled view the tag is read back.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_manage_address, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	/**
	 * Holds the name, phone and address texts and the check, edit and delete containers of one
	 * address row.
	 */
	private class ViewHolder{
		private TextView tv_name,tv_phone,tv_address;
		private LinearLayout ll_check_state,ll_edit,ll_delete;

		public ViewHolder(View convertView) {
			tv_name = (TextView) convertView.findViewById(R.id.tv_address_name);
			tv_phone = (TextView) convertView.findViewById(R.id.tv_address_phone);
			tv_address = (TextView) convertView.findViewById(R.id.tv_address_address);
			ll_check_state = (LinearLayout) convertView.findViewById(R.id.ll_check_state);
			ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_address_edit);
			ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_address_delete);
		}
		
	}
	
}
