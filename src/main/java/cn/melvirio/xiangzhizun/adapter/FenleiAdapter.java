/*
 * Fills category rows from the item_fenlei layout, each showing a category image and title.
 * setLayout names the layout, init binds one item, and setList replaces the data and triggers a
 * redraw.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Cate.DataBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FenleiAdapter extends ZmAdapter<DataBean> {

	public FenleiAdapter(Context mContext, List<DataBean> list) {
		super(mContext, list);
	}

	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, DataBean t) {
		ImageView iv_fenlei = zmHolder.getView(R.id.iv_fenlei);
		TextView tv_fenlei = zmHolder.getView(R.id.tv_fenlei);
		
		// The display options are built around fenlei_default instead of the default_img used by
		// the product adapters.
		ImageLoader.getInstance().displayImage(t.getImg_url(), iv_fenlei, AtyUtils.getDisplayImageOptions(R.drawable.fenlei_default));
		tv_fenlei.setText(t.getTitle());
		
	}

	@Override
	public int setLayout() {
		return R.layout.item_fenlei;
	}

}
