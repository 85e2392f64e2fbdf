/*
 * Lists a user's coupons, showing each one's amount, spending threshold, days left until expiry
 * and end date. getView inflates a row only when no recycled view is passed in. It keeps the row's
 * text views in a ViewHolder stored as the row's tag, and fills them from the coupon at that
 * position. Amounts arrive as strings and are truncated to whole numbers, and expiry is computed
 * by parsing the endtime string with a fixed pattern.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.CouponBean.DataBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
	
	private Context ctx;
	private List<DataBean> datas;

	public CouponAdapter(Context ctx, List<DataBean> datas) {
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
		
		// A recycled row already carries its holder as its tag, so findViewById runs only once for
		// each inflated row.
		if(convertView == null) {
			
			convertView = View.inflate(ctx, R.layout.item_coupon, null);
			
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			
		} else {
			
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		// A null or empty price shows 0. Otherwise the float value is cut to an int, so "9.9"
		// shows 9. A non-numeric string makes parseFloat throw NumberFormatException.
		String priceStr = dataBean.price;
		int price = 0;
		if(!TextUtils.isEmpty(priceStr)) {
			price = (int) Float.parseFloat(priceStr);
		}
		holder.tv_coupon_number.setText(price+"");
		
		String conditionPrice = dataBean.mePrice;
		int mePrice = 0;
		if(!TextUtils.isEmpty(conditionPrice)) {
			mePrice = (int) Float.parseFloat(conditionPrice);
		}
		// The first label uses the truncated threshold and the second uses the raw string, so
		// "99.5" appears as 99 in one and 99.5 in the other.
		holder.tv_coupon_codition1.setText("满"+mePrice+"元使用");
		holder.tv_coupon_condition2.setText("满"+conditionPrice+"元可用,APP下单使用");
		
		String endTime = dataBean.endtime;
		
		// The current time is read from this calendar before setTime reuses the same calendar to
		// hold the end time.
		Calendar calendar = Calendar.getInstance();
		
		// If the end time fails to parse, it stays at its default and the day count below uses it.
		long endTimeMis = 0;
		long nowMis = calendar.getTimeInMillis();
		try {
			// The text must look like year-month-day hour:minute:second and is read in the
			// device's default time zone. A new formatter is built for every row.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime));
			endTimeMis = calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Whole days from now to expiry, truncated toward zero; for example, 36 hours gives 1. An
		// expired coupon gives 0 or fewer.
		int disDay = (int) ((endTimeMis-nowMis)/1000/60/60/24);
		
		holder.tv_coupon_over_time.setText("还有"+disDay+"天过期");
		
		// The end date is shown exactly as received, with no parsing or reformatting.
		holder.tv_coupon_excut_time.setText("有效期至: "+dataBean.endtime);
		
		return convertView;
	}

	private class ViewHolder {
		
		private TextView tv_coupon_number;
		private TextView tv_coupon_codition1;
		private TextView tv_coupon_condition2;
		private TextView tv_coupon_over_time;
		private TextView tv_coupon_excut_time;
		
		public ViewHolder(View convertView) {
			tv_coupon_number = (TextView) convertView.findViewById(R.id.tv_coupon_number);
			tv_coupon_codition1 = (TextView) convertView.findViewById(R.id.tv_coupon_codition1);
			tv_coupon_condition2 = (TextView) convertView.findViewById(R.id.tv_coupon_condition2);
			tv_coupon_over_time = (TextView) convertView.findViewById(R.id.tv_coupon_over_time);
			tv_coupon_excut_time = (TextView) convertView.findViewById(R.id.tv_coupon_excut_time);
		}
		
	}
	
	
	
}
