/*
 * Binds area entries to item_fenlei2 cells: ZmAdapter provides the holder, and init loads each
 * entry's image URL into the icon, with the default image as placeholder, and sets its title.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Areas;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AreasAdapter extends ZmAdapter<Areas.DataBean> {

	public AreasAdapter(Context mContext, List<Areas.DataBean> list) {
		super(mContext, list);
	}

	@Override
	public void setList(List<Areas.DataBean> list) {
		// The list is handed to ZmAdapter and then redrawn, so callers need no separate notify
		// call.
		super.setList(list);
		// 刷新界面
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, Areas.DataBean t) {
		ImageView iv_fenlei = (ImageView) zmHolder.getView(R.id.iv_fenlei);
		TextView tv_fenlei = (TextView) zmHolder.getView(R.id.tv_fenlei);

		ImageLoader.getInstance().displayImage(t.getImg_url(), iv_fenlei, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_fenlei.setText(t.getTitle());
	}

	@Override
	public int setLayout() {
		return R.layout.item_fenlei2;
	}

}
