/*
 * Binds past-draw records to list rows showing the period id, open time, winner avatar, winner
 * name, lucky number and join count. Each row's view holder is cached in the row's tag. Tapping a
 * row's title area opens JoinNumberActivity with the winner's personal id and the period id. The
 * list passed in is stored by reference, so later changes to it show once the adapter is notified.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.JoinNumberActivity;
import cn.melvirio.xiangzhizun.bean.AnnounceAgoBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AnnounceAgoAdapter extends BaseAdapter {
	private List<AnnounceAgoBean.DataBean> datas;
	private Context ctx;

	public AnnounceAgoAdapter(Context ctx, List<AnnounceAgoBean.DataBean> datas) {
		this.ctx = ctx;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// The row count follows the stored list, so that list must not be null.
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
		ViewHolder viewHolder;
		// The item is read before recycling is handled, so the click listener below closes over
		// this row's record. Each bind sets a new listener, which replaces the one a recycled view
		// carried.
		final AnnounceAgoBean.DataBean dataBean = datas.get(position);
		// A view is inflated only when none is recycled; its holder is kept in the tag so later
		// binds skip the lookups.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_announce_ago, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_product_per.setText(dataBean.getId());
		viewHolder.tv_date.setText(dataBean.getOpenTime());
		ImageLoader.getInstance().displayImage(dataBean.getPersonalImage(), viewHolder.iv_icon,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		// Html.fromHtml renders the font tag, so the label keeps the default color and only the
		// value after it is colored.
		viewHolder.tv_nick.setText(Html.fromHtml("获奖者: <font color='#4193F9'>"+dataBean.getPersonalName()+"</font>"));
		viewHolder.tv_win_num.setText(Html.fromHtml("幸运号码: <font color='#E54C4E'>"+dataBean.getWinNum()+"</font>"));
		viewHolder.tv_join_times.setText(Html.fromHtml("本次参与: <font color='#E54C4E'>"+dataBean.getAllJoinTimes()+"</font> 人次"));
		viewHolder.rl_title.setTag(position);
		viewHolder.rl_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, JoinNumberActivity.class);
				intent.putExtra("Id", dataBean.getPersonalId());  //个人ID
				intent.putExtra("productPeriodId", dataBean.getId());  //商品期号ID
				ctx.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Finds each child once per inflated row. Several fields map to ids with other names, e.g.
	 * iv_icon to tv_icon and tv_nick to tv_winner_nick.
	 */
	private class ViewHolder {
		private TextView tv_product_per;
		private TextView tv_date;
		private ImageView iv_arrow;
		private CircleImageView iv_icon;
		private TextView tv_nick;
		private TextView tv_win_num;
		private TextView tv_join_times;
		private RelativeLayout rl_title;

		public ViewHolder(View convertView) {
			tv_product_per = (TextView) convertView.findViewById(R.id.tv_product_per);
			tv_date = (TextView) convertView.findViewById(R.id.tv_product_date);
			iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			iv_icon = (CircleImageView) convertView.findViewById(R.id.tv_icon);
			tv_nick = (TextView) convertView.findViewById(R.id.tv_winner_nick);
			tv_win_num = (TextView) convertView.findViewById(R.id.tv_win_num);
			tv_join_times = (TextView) convertView.findViewById(R.id.tv_join_times);
			rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
		}
	}
}
