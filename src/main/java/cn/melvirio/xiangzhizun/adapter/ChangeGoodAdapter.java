/*
 * Binds exchangeable goods to item_tuijian cells through ZmAdapter's holder: each cell gets the
 * goods image, with the default image as placeholder, plus the title, the coin price and how many
 * people have exchanged it.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.ChangeGood;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChangeGoodAdapter extends ZmAdapter<ChangeGood.DataBean> {

	public ChangeGoodAdapter(Context mContext, List<ChangeGood.DataBean> list) {
		super(mContext, list);
	}

	@Override
	public void setList(List<ChangeGood.DataBean> list) {
		// The new list goes to ZmAdapter and is redrawn right away, so callers don't notify.
		super.setList(list);
		// 刷新界面
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, ChangeGood.DataBean t) {
		ImageView iv_tuijian_image = (ImageView) zmHolder.getView(R.id.iv_tuijian_image);
		TextView tv_tuijian_title = (TextView) zmHolder.getView(R.id.tv_tuijian_title);
		TextView tv_tuijian_price = (TextView) zmHolder.getView(R.id.tv_tuijian_price);
		TextView tv_tuijian_count = (TextView) zmHolder.getView(R.id.tv_tuijian_count);
		
		ImageLoader.getInstance().displayImage(t.getImg_src(), iv_tuijian_image, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_tuijian_title.setText(t.getTitle());
		// Values are joined as plain text: an integ of 500 shows as 香币：500, and a sellnum of 12
		// shows as 12人兑换.
		tv_tuijian_price.setText("香币："	+ t.getInteg());
		tv_tuijian_count.setText(t.getSellnum() + "人兑换");
	}

	@Override
	public int setLayout() {
		return R.layout.item_tuijian;
	}

}
