/*
 * Binds each product review to a row showing the reviewer's avatar, nickname, time, star rating
 * and text. setList hands new data to the base adapter and refreshes, and init fills one row per
 * item with no click handling.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.PingGoods;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PingGoodsAdapter extends ZmAdapter<PingGoods.DataBean> {

	public PingGoodsAdapter(Context mContext, List<PingGoods.DataBean> list) {
		super(mContext, list);
	}

	@Override
	public void setList(List<PingGoods.DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, PingGoods.DataBean t) {
		ImageView iv_pinglun_touxiang = zmHolder
				.getView(R.id.iv_pinglun_touxiang);
		TextView tv_pinglun_name = zmHolder.getView(R.id.tv_pinglun_name);
		TextView tv_pinglun_time = zmHolder.getView(R.id.tv_pinglun_time);
		RatingBar rb_pinglun_xing = zmHolder.getView(R.id.rb_pinglun_xing);
		TextView tv_pinglun_content = zmHolder.getView(R.id.tv_pinglun_content);

		// The avatar loads through the ImageLoader singleton, with display options built around
		// the default_img drawable.
		ImageLoader.getInstance().displayImage(t.getAvatar(),
				iv_pinglun_touxiang,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_pinglun_name.setText(t.getNick_name());
		tv_pinglun_time.setText(t.getComment_time());
		// The score arrives as a string, and Float.parseFloat throws on null, empty or non-numeric
		// text. A value such as "4.5" sets the rating to 4.5.
		rb_pinglun_xing.setRating(Float.parseFloat(t.getDesc_score()));
		tv_pinglun_content.setText(t.getContents());
	}

	@Override
	public int setLayout() {
		return R.layout.item_pinglun;
	}

}
