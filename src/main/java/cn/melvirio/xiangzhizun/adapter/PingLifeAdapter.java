/*
 * Binds each PingLife entry to a row showing the author's avatar, nickname and tcont text, with no
 * parsing or click handling.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.PingLife;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PingLifeAdapter extends ZmAdapter<PingLife.DataBean> {

	public PingLifeAdapter(Context mContext, List<PingLife.DataBean> list) {
		super(mContext, list);
	}

	@Override
	public void setList(List<PingLife.DataBean> list) {
		super.setList(list);
		// notifyDataSetChanged runs after the base class stores the list, so the shown rows are
		// redrawn from the new data.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, PingLife.DataBean t) {
		ImageView iv_goodlife_touxiang = zmHolder.getView(R.id.iv_goodlife_touxiang);
		TextView tv_goodlife_name = zmHolder.getView(R.id.tv_goodlife_name);
		TextView tv_goodlife_pinglun = zmHolder.getView(R.id.tv_goodlife_pinglun);
		
		// The avatar loads through the ImageLoader singleton, with options built around
		// default_img.
		ImageLoader.getInstance().displayImage(t.getAvatar(),
				iv_goodlife_touxiang, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_goodlife_name.setText(t.getNick_name());
		tv_goodlife_pinglun.setText(t.getTcont());
	}

	@Override
	public int setLayout() {
		return R.layout.item_ping_life;
	}

}
