/*
 * Binds items into item_goodlife rows, each showing an image, a title and a source line. setLayout
 * names the layout, init fills one row, and setList replaces the data and asks the list to redraw.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.GoodLife.DataBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodLifeAdapter extends ZmAdapter<DataBean> {

	public GoodLifeAdapter(Context mContext, List<DataBean> list) {
		super(mContext, list);
	}

	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, DataBean t) {
		// R.layout.item_goodlife
		ImageView iv_goodlife_img = zmHolder.getView(R.id.iv_goodlife_img);
		TextView tv_goodlife_title1 = zmHolder.getView(R.id.tv_goodlife_title1);
		TextView tv_goodlife_title2 = zmHolder.getView(R.id.tv_goodlife_title2);
		
		// The display options use pinzhi_default as their image resource instead of default_img.
		ImageLoader.getInstance().displayImage(t.getImg_url(), iv_goodlife_img, AtyUtils.getDisplayImageOptions(R.drawable.pinzhi_default));
		tv_goodlife_title1.setText(t.getTitle());
		// The second text line shows the item's sources field, not a second title.
		tv_goodlife_title2.setText(t.getSources());
		
	}

	@Override
	public int setLayout() {
		return R.layout.item_goodlife;
	}

}
