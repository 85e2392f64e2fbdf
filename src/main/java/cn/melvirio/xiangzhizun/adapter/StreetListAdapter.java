/*
 * Binds street-list products to search-style rows showing an image, a title, HTML-rendered tcont
 * text, the current price and a struck-through old price, and a like count with a leading icon.
 * Each bind also restyles the like view's colors and icon, so every row looks the same whatever
 * the layout sets.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.StreetList;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StreetListAdapter extends ZmAdapter<StreetList.DataBean> {
	
	public StreetListAdapter(Context mContext, List<StreetList.DataBean> list) {
		super(mContext, list);
	}
	
	@Override
	public void setList(List<StreetList.DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}
	
	@Override
	public void init(ZmHolder zmHolder, StreetList.DataBean t) {
		ImageView iv_search_image = zmHolder.getView(R.id.iv_search_image);
		TextView tv_search_title = zmHolder.getView(R.id.tv_search_title);
		TextView tv_search_type = zmHolder.getView(R.id.tv_search_type);
		TextView tv_search_price = zmHolder.getView(R.id.tv_search_price);
		TextView tv_search_oldprice = zmHolder.getView(R.id.tv_search_oldprice);
		TextView tv_search_buy = zmHolder.getView(R.id.tv_search_buy);
		
		ImageLoader.getInstance().displayImage(t.getImg_src(),
				iv_search_image, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_search_title.setText(t.getTitle());
		// tcont is parsed as HTML, so tags inside it become text styling instead of literal
		// characters.
		tv_search_type.setText(Html.fromHtml(t.getTcont()));
		tv_search_price.setText("¥ " + t.getPrice());
		tv_search_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		tv_search_oldprice.setText("¥ " + t.getOld_price());
		// likenum is joined with a fixed suffix, so a value of 12 shows as 12 followed by 人说好.
		tv_search_buy.setText(t.getLikenum() + "人说好");
		// Text and background colors are set on every bind, which overrides whatever item_search
		// defines for this view.
		tv_search_buy.setTextColor(mContext.getResources().getColor(R.color.themeColor));
		tv_search_buy.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		// setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
		// minimum width and height. A fresh Drawable is fetched from resources on each bind.
		Drawable image = mContext.getResources().getDrawable(R.drawable.xiao_normal);
		image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
		tv_search_buy.setCompoundDrawables(image, null, null, null);
	}
	
	@Override
	public int setLayout() {
		return R.layout.item_search;
	}
	
}
