/*
 * Binds win records (JoinRecordBean.DataBean) to rows of item_indiana_record_complete, reusing
 * recycled rows through a ViewHolderComplete stored as the row tag. Each row shows the product
 * image, the title, the required and joined counts and the period. It also shows an action text
 * whose label, enabled state and visibility follow the win status string. The order link and the
 * action text carry the row position as an Integer tag and share the listener from
 * setOnClickListener, so one handler decides what to do for the clicked row.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.JoinRecordBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WinRecordAdapter extends BaseAdapter {

	private List<JoinRecordBean.DataBean> datas;
	private Context ctx;
	/**
	 * Shared by the order link and the action text of every row. getView reads it at bind time, so
	 * it should be set before the list first draws.
	 */
	private View.OnClickListener onClicklistener;

	@Override
	public int getCount() {
		return datas.size();
	}

	public WinRecordAdapter(Context ctx, List<JoinRecordBean.DataBean> data) {
		this.datas = data;
		this.ctx=ctx;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public JoinRecordBean getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JoinRecordBean.DataBean bean = datas.get(position);

		ViewHolderComplete holderCom;
		// Views are inflated and cached only when there is no recycled row. Otherwise the tagged
		// holder is reused, which is why the visibilities below are reset on every bind.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_indiana_record_complete,null);
			holderCom = new ViewHolderComplete(convertView);
			convertView.setTag(holderCom);
		} else {
			holderCom = (ViewHolderComplete) convertView.getTag();
		}
		// completed
		holderCom.tv_title.setText(bean.getTitle());
		holderCom.tv_total_count.setText("本次总需" + bean.getPersonalTimes()+"人次");
		holderCom.tv_product_per.setText("商品期数: "+bean.getPeriodNum());
		holderCom.tv_personalJoin.setText("本次参与: "+bean.getJoinTimes()+"人次");
		holderCom.tv_look_order.setOnClickListener(onClicklistener);
		holderCom.tv_look_order.setTag(Integer.valueOf(position));

		ImageLoader.getInstance().displayImage(bean.getImageUrl(),holderCom.iv_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));

		// The winner block is always hidden and the address block shown first, undoing state a
		// recycled row may carry. The status branches below may hide the address block again.
		holderCom.rl_winner_message.setVisibility(View.GONE);
		holderCom.rl_write_receive_address.setVisibility(View.VISIBLE);

		String state = bean.getWinStatus();

		// Status 5 disables the action text, so it delivers no clicks, gives it the completed
		// label and hides both the divider and the address block.
		if("5".equals(state)){
			holderCom.tv_address.setEnabled(false);
			holderCom.tv_address.setText("已完成");
			holderCom.line.setVisibility(View.GONE);
			holderCom.rl_write_receive_address.setVisibility(View.GONE);
		}else {
			holderCom.rl_write_receive_address.setVisibility(View.VISIBLE);
			// Every other status enables the text again and attaches the shared listener with the
			// position tag.
			holderCom.tv_address.setEnabled(true);
			holderCom.tv_address.setOnClickListener(onClicklistener);
			holderCom.tv_address.setTag(Integer.valueOf(position));
			// Statuses 1 to 3 show the divider with the fill-address, awaiting-shipment or
			// awaiting-receipt label. Status 4 hides the divider and the block, and any other
			// value keeps the label from the previous bind.
			if ("1".equals(state)) {
				holderCom.line.setVisibility(View.VISIBLE);
				holderCom.tv_address.setText("填写收货信息");
			} else if ("2".equals(state)) {
				holderCom.line.setVisibility(View.VISIBLE);
				holderCom.tv_address.setText("等待发货");
			} else if ("3".equals(state)) {
				holderCom.line.setVisibility(View.VISIBLE);
				holderCom.tv_address.setText("待收货");
			} else if ("4".equals(state)) {
				holderCom.rl_write_receive_address.setVisibility(View.GONE);
				holderCom.line.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public View.OnClickListener getOnClickListener(){
		return this.onClicklistener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener){
		this.onClicklistener = onClickListener;
	}

	/**
	 * Looks up each child view once per inflated row, so rebinding avoids findViewById.
	 */
	private class ViewHolderComplete {
		private View line;
		private ImageView iv_icon;
		private TextView tv_title;
		private TextView tv_total_count;
		private TextView tv_product_per;
		private TextView tv_personalJoin;
		private TextView tv_look_order;
		private TextView tv_winner;
		private TextView tv_winner_nums;
		private RelativeLayout rl_winner_message;
		private TextView tv_address;
		private RelativeLayout rl_write_receive_address;

		public ViewHolderComplete(View convertView) {
			line = convertView.findViewById(R.id.line);
			iv_icon = (ImageView) convertView.findViewById(R.id.iv_winning_unreceived_icon);
			tv_title = (TextView) convertView.findViewById(R.id.tv_winning_unreceived_title);
			tv_total_count = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_total);
			tv_product_per = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_time);
			tv_personalJoin = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_count);
			tv_look_order = (TextView) convertView.findViewById(R.id.tv_winning_unreceived_getorder);
			tv_winner = (TextView) convertView.findViewById(R.id.tv_winner);
			tv_winner_nums = (TextView) convertView.findViewById(R.id.tv_winner_join_nums);
			rl_winner_message = (RelativeLayout) convertView.findViewById(R.id.rl_winner_message);
			tv_address = (TextView) convertView.findViewById(R.id.tv_write_address);
			rl_write_receive_address = (RelativeLayout) convertView.findViewById(R.id.rl_write_receive_address);
		}
	}

}
