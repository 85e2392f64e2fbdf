/*
 * Lists coupons that can be claimed, showing each one's amount, spending threshold and end date in
 * item_youhuiquan rows. getView inflates a row only when no recycled view is passed in. It keeps
 * the row's three text views in a ViewHolder set as the row's tag, and fills them from the coupon
 * at that position.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Coupon.DataBean;

import java.util.List;

public class GetCouponAdapter extends BaseAdapter {

	private Context ctx;
	private List<DataBean> datas;

	public GetCouponAdapter(Context ctx, List<DataBean> datas) {
		super();
		this.ctx = ctx;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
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
		
		final DataBean dataBean = datas.get(position);

		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_youhuiquan, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null or empty price shows 0. Otherwise the float value is truncated, so "20.0" shows
		// 20 and "19.9" shows 19.
		String priceStr = dataBean.getPrice();
		int price = 0;
		if(!TextUtils.isEmpty(priceStr)) {
			price = (int) Float.parseFloat(priceStr);
		}
		holder.tv_price.setText(price+"");
		// The threshold and end date are concatenated as raw strings without parsing, so a null
		// value appears as the text null.
		holder.tv_use_condition_1.setText("满" + dataBean.getMePrice() + "元可用，APP下单使用");
		holder.tv_over_time.setText("有效期至: " + dataBean.getEndtime());
		return convertView;
	}

	private class ViewHolder {

		private TextView tv_price;
		private TextView tv_use_condition_1;
		private TextView tv_over_time;

		public ViewHolder(View convertView) {

			// The view ids do not match the field names: the state view holds the use-condition
			// text, and the time view holds the end date.
			tv_price = (TextView) convertView.findViewById(R.id.tv_youhuiquan_price);
			tv_use_condition_1 = (TextView) convertView.findViewById(R.id.tv_youhuiquan_state);
			tv_over_time = (TextView) convertView.findViewById(R.id.tv_youhuiquan_time);

		}

	}

}
