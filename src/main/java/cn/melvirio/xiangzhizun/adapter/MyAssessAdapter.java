/*
 * Fills one list row per AssessLisBean.DataBean with the reviewed product's image, title, prices
 * and quantity, then the reviewer's avatar, nickname, comment time, score and text. A row is
 * inflated from item_my_assess only when the list has no old row to give back, and its ViewHolder
 * rides in the view's tag for reuse. A tap on any row's buy-again button goes to one outside
 * listener, which reads the row position from the button's tag.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.AssessLisBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.CircleImageView;
import cn.melvirio.xiangzhizun.weight.RoundImageView1_1;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyAssessAdapter extends BaseAdapter {

	private Context ctx;
	private List<AssessLisBean.DataBean> datas;
	private View.OnClickListener onClickListener;

	/**
	 * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged; the
	 * list must not be null, since getCount reads its size.
	 */
	public MyAssessAdapter(Context ctx, List<AssessLisBean.DataBean> datas) {
		this.ctx = ctx;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not handed out here (null, and 0 from getItemId), so callers reach the data
		// through their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AssessLisBean.DataBean dataBean = datas.get(position);
		ViewHolder vh = null;
		// Views are looked up once per inflated row; a reused row takes its holder from the tag,
		// and every field below is written again so nothing from the row's last item stays.
		if (convertView == null){
			convertView = View.inflate(ctx, R.layout.item_my_assess,null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(dataBean.getImg_url(),vh.iv_product_icon,AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		vh.tv_title.setText(dataBean.getGoods_title());//商品名称
		vh.tv_price.setText(dataBean.getReal_price());//售价
		vh.tv_old_price.setText(dataBean.getGoods_price());//市场价
		// A quantity of 3 shows as "x3".
		vh.tv_order_count.setText("x"+dataBean.getQuantity());//购买数量
		//再次购买
		vh.tv_buy_again.setTag(position);
		// The listener field is read at bind time, so setOnClickListenr must be called before rows
		// are shown; rows bound earlier keep the old value.
		vh.tv_buy_again.setOnClickListener(onClickListener);

		ImageLoader.getInstance().displayImage(dataBean.getAvatar(),vh.iv_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));//头像
		vh.tv_nick_name.setText(dataBean.getNick_name());//昵称
		vh.tv_date.setText(dataBean.getComment_time());//评论时间
		// The score arrives as text: "4.5" gives four and a half stars, a non-numeric string
		// throws NumberFormatException and null throws NullPointerException.
		vh.ratingbar.setRating(Float.parseFloat(dataBean.getDesc_score()));//描述相符
		// Disabled so the stars only show the score and can't be changed by touch.
		vh.ratingbar.setEnabled(false);
		vh.tv_assess_detail.setText(dataBean.getContents());//评论内容
		return convertView;
	}

	public void setOnClickListenr(View.OnClickListener onClickListenr) {
		this.onClickListener = onClickListenr;
	}

	private class ViewHolder {
		private RoundImageView1_1 iv_product_icon;//商品图片
		private TextView tv_title;//商品名
		private TextView tv_assess;//评价
		private TextView tv_price;//当前价格
		private TextView tv_old_price;//原价
		private TextView tv_order_count;//商品数量

		private TextView tv_buy_again;//再次购买

		private CircleImageView iv_icon;//头像
		private TextView tv_nick_name;//昵称
		private TextView tv_date;//评论时间
		private RatingBar ratingbar;//评分
		private TextView tv_assess_detail;//评论内容

		public ViewHolder(View convertView) {
			iv_product_icon = (RoundImageView1_1) convertView.findViewById(R.id.iv_product_icon);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_assess = (TextView) convertView.findViewById(R.id.tv_assess);
			// Hidden once when the holder is built; nothing later shows it, so reused rows keep it
			// hidden.
			tv_assess.setVisibility(View.GONE);
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			// This field is looked up under the layout's tv_product_count id.
			tv_order_count = (TextView) convertView.findViewById(R.id.tv_product_count);
			tv_buy_again = (TextView) convertView.findViewById(R.id.tv_buy_again);

			iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			tv_assess_detail = (TextView) convertView.findViewById(R.id.tv_assess_detail);

		}

	}
}
