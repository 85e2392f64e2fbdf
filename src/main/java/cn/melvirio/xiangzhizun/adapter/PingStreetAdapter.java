/*
 * Shows PingGoods entries in a compact row of avatar, nickname and contents. It leaves out the
 * time and rating that PingGoodsAdapter shows from the same bean type.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.PingGoods;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PingStreetAdapter extends ZmAdapter<PingGoods.DataBean> {
	
	public PingStreetAdapter(Context mContext, List<PingGoods.DataBean> list) {
		super(mContext, list);
	}
	
	@Override
	public void setList(List<PingGoods.DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}
	
	@Override
	public void init(ZmHolder zmHolder, PingGoods.DataBean t) {
		ImageView iv_street_touxiang = zmHolder.getView(R.id.iv_street_touxiang);
		TextView tv_street_name = zmHolder.getView(R.id.tv_street_name);
		TextView tv_street_content = zmHolder.getView(R.id.tv_street_content);
		
		ImageLoader.getInstance().displayImage(t.getAvatar(),
				iv_street_touxiang, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_street_name.setText(t.getNick_name());
		tv_street_content.setText(t.getContents());
	}
	
	@Override
	public int setLayout() {
		return R.layout.item_ping_street;
	}
	
}
