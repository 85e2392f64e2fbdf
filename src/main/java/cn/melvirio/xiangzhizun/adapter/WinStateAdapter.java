/*
 * Binds won products (JoinRecordBean.DataBean) to rows of item_waitting_recieve, reusing recycled
 * rows through a ViewHolderComplete kept in the row tag. Besides the image, title, counts and
 * period, each row has an order-state button and a logistics link. The button's label and enabled
 * flag, and the link's visibility, follow the win status string 2 to 5. The order link, the
 * logistics link and the state button all carry the row position as an Integer tag and share one
 * listener. That handler tells them apart by the clicked view and finds the row by its tag.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.JoinRecordBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 中奖的商品的适配器
 */
public class WinStateAdapter extends BaseAdapter {

	private Context ctx;
	private List<JoinRecordBean.DataBean> datas;
	/**
	 * Shared by the three clickable views in every row and read again on each bind.
	 */
	private View.OnClickListener onClickListener;

	@Override
	public int getCount() {
		return datas.size();
	}

	public WinStateAdapter(Context context, List<JoinRecordBean.DataBean> datas) {
		this.ctx = context;
		this.datas = datas;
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
		JoinRecordBean.DataBean dataBean = datas.get(position);
		ViewHolderComplete holderCom;
		// Without a recycled row, views are inflated and cached. Otherwise the tagged holder is
		// reused, so the status branch below has to set every view it affects.
		if (convertView == null) {
			convertView = View.inflate(ctx,R.layout.item_waitting_recieve,null);
			holderCom = new ViewHolderComplete(convertView);
			convertView.setTag(holderCom);
		}else {
			holderCom = (ViewHolderComplete) convertView.getTag();
		}

		holderCom.tv_title.setText(dataBean.getTitle());
		holderCom.tv_total_count.setText("本次总需" + dataBean.getPersonalTimes()+"人次");
		holderCom.tv_product_per.setText("商品期数: "+dataBean.getPeriodNum());
		holderCom.tv_personalJoin.setText("本次参与: "+dataBean.getJoinTimes()+"人次");
		holderCom.tv_look_order.setOnClickListener(onClickListener);
		holderCom.tv_look_order.setTag(Integer.valueOf(position));
		ImageLoader.getInstance().displayImage(dataBean.getImageUrl(),holderCom.iv_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));

		String winState = dataBean.getWinStatus();
		// Only status 3 shows the logistics link. Statuses 2 and 4 hide it and enable the button,
		// and status 5 hides it and disables the button. Any other status leaves both views as the
		// last bind left them.
		if("2".equals(winState)){
			// 等待发货
			holderCom.tv_ordre_state.setEnabled(true);
			holderCom.tv_view_logistics.setVisibility(View.GONE);
			holderCom.tv_ordre_state.setText("查看订单");
		}else if("3".equals(winState)){
			// 待收货
			holderCom.tv_ordre_state.setEnabled(true);
			holderCom.tv_view_logistics.setVisibility(View.VISIBLE);
			holderCom.tv_ordre_state.setText("确认收货");
		}else if("4".equals(winState)){
			// 立即晒单
			holderCom.tv_ordre_state.setEnabled(true);
			holderCom.tv_view_logistics.setVisibility(View.GONE);
			holderCom.tv_ordre_state.setText("立即晒单");

		}else if("5".equals(winState)){
			holderCom.tv_view_logistics.setVisibility(View.GONE);
			holderCom.tv_ordre_state.setText("已完成");
			// A disabled button still gets the listener below, but it delivers no clicks.
			holderCom.tv_ordre_state.setEnabled(false);
		}

		//点击查看物流信息
		holderCom.tv_view_logistics.setOnClickListener(onClickListener);
		// Listeners and position tags are attached after the status branch, whatever the status
		// is.
		holderCom.tv_ordre_state.setOnClickListener(onClickListener);
		holderCom.tv_view_logistics.setTag(Integer.valueOf(position));
		holderCom.tv_ordre_state.setTag(Integer.valueOf(position));

		return convertView;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Finds each child view once per inflated row. The state button is the view with id
	 * tv_confirm_goods.
	 */
	private class ViewHolderComplete {
		private ImageView iv_icon;
		private TextView tv_title;
		private TextView tv_total_count;
		private TextView tv_product_per;
		private TextView tv_personalJoin;
		private TextView tv_look_order;
		private TextView tv_view_logistics;
		private TextView tv_ordre_state;

		public ViewHolderComplete(View convertView) {
			iv_icon = (ImageView)convertView.findViewById(R.id.iv_winning_unreceived_icon);
			tv_title = (TextView) convertView.findViewById(R.id.tv_winning_unreceived_title);
			tv_total_count = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_total);
			tv_product_per = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_time);
			tv_personalJoin = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_count);
			tv_look_order = (TextView) convertView.findViewById(R.id.tv_winning_unreceived_getorder);
			tv_view_logistics = (TextView) convertView.findViewById(R.id.tv_view_logistics);
			tv_ordre_state = (TextView) convertView.findViewById(R.id.tv_confirm_goods);
		}
	}

}
