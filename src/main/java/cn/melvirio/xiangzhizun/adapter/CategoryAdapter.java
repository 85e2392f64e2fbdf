/*
 * Binds category entries to item_fenlei3 cells: through the ZmAdapter holder, init loads each
 * entry's image URL with the default placeholder and sets the title text.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Category;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CategoryAdapter extends ZmAdapter<Category.DataBean> {

	public CategoryAdapter(Context mContext, List<Category.DataBean> list) {
		super(mContext, list);
	}

	@Override
	public void setList(List<Category.DataBean> list) {
		// After ZmAdapter takes the new list, the redraw here makes it show at once, without a
		// separate notify call.
		super.setList(list);
		// 刷新界面
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, Category.DataBean t) {
		ImageView iv_fenlei = (ImageView) zmHolder.getView(R.id.iv_fenlei);
		TextView tv_fenlei = (TextView) zmHolder.getView(R.id.tv_fenlei);

		ImageLoader.getInstance().displayImage(t.getImg_url(), iv_fenlei, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_fenlei.setText(t.getTitle());
	}

	@Override
	public int setLayout() {
		return R.layout.item_fenlei3;
	}

}
