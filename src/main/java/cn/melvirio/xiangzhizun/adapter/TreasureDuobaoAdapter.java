/*
 * Binds a list of DuobaoProductBean.DataBean items to rows of the item_indiana_of_1 layout, one
 * row per position, reusing recycled rows through a private ViewHolder stored as the row's tag.
 * Each row shows an image loaded by ImageLoader, a title, a sold percentage and a progress bar
 * worked out from the item's string counts, and a buy button. The button's tag carries the row
 * position, and its listener is the one set through setOnClickListener, so a single handler can
 * tell which item was clicked.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.DuobaoProductBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TreasureDuobaoAdapter extends BaseAdapter {

	/**
	 * Kept by reference. getCount and getView read the caller's list directly.
	 */
	private List<DuobaoProductBean.DataBean> datas;
	private Context ctx;
	@Override
	public int getCount() {
		return datas.size();
	}

	public TreasureDuobaoAdapter(Context ctx, List<DuobaoProductBean.DataBean> datas) {
		this.ctx = ctx;
		this.datas = datas;
	}


	/**
	 * Shared by every row's buy button and read by getView at bind time, so rows already bound
	 * keep the old listener until they are bound again.
	 */
	private View.OnClickListener clickListener;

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
		final DuobaoProductBean.DataBean dataBean = datas.get(position);
		ViewHolder holder;
		// A null convertView means there is no recycled row, so a row is inflated and its views
		// are cached in a tagged holder. Otherwise the earlier holder is reused, so every field
		// below must be set again on each call.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_indiana_of_1,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(dataBean.getImageUrl(),holder.iv_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));

		holder.tv_title.setText(dataBean.getTitle());
		// Counts arrive as strings, and an empty or null string leaves a count at 0. They are held
		// as floats so the ratio below is not cut down by integer division.
		float remainTimes = 0;
		if(!TextUtils.isEmpty(dataBean.getRemainTimes())){
			remainTimes = Integer.parseInt(dataBean.getRemainTimes());
		}
		float totalTimes = 0;
		if(!TextUtils.isEmpty(dataBean.getPersonalTimes())){
			totalTimes = Integer.parseInt(dataBean.getPersonalTimes());
			// The bar's maximum is the total count, so its progress is measured in the same units
			// as the counts.
			holder.pb_duobao.setMax(Integer.parseInt(dataBean.getPersonalTimes()));
		}
		// Without either count the percentage text and the progress are left unchanged; a
		// remaining count of 0 shows the round as fully sold (100%).
		if(totalTimes!=0 && !TextUtils.isEmpty(dataBean.getRemainTimes())) {
			// For example, a total of 200 with 50 remaining gives (200 - 50) / 200 = 0.75, shown
			// as 75%, and the bar is set to 150 of 200.
			float process = (totalTimes - remainTimes) / totalTimes;
			int percent = (int) (process * 100);
			holder.tv_process.setText(String.valueOf(percent) + "%");
			holder.pb_duobao.setProgress(Integer.parseInt(dataBean.getPersonalTimes())-Integer.parseInt(dataBean.getRemainTimes()));
		}
		// The position is stored as an Integer tag so the shared listener can find the clicked
		// row's item.
		holder.tv_buy_right_now.setTag(Integer.valueOf(position));
		holder.tv_buy_right_now.setOnClickListener(clickListener);

		return convertView;
	}

	public void setOnClickListener(View.OnClickListener onClickListener){
		this.clickListener = onClickListener;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated, so rebinding a recycled
	 * row skips findViewById.
	 */
	private class ViewHolder  {
		private ImageView iv_icon;
		private TextView tv_title;
		private TextView tv_process;
		private ProgressBar pb_duobao;
		private TextView tv_buy_right_now;

		public ViewHolder(View convertView) {
			iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_process = (TextView) convertView.findViewById(R.id.tv_process);
			pb_duobao = (ProgressBar) convertView.findViewById(R.id.pb_progressbar);
			tv_buy_right_now = (TextView) convertView.findViewById(R.id.tv_buy_right_now);
		}
	}

}
