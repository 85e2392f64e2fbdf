/*
 * Lists shared-order posts in a plain BaseAdapter. Each row shows the author's avatar and
 * nickname, the title, the product name and period, a description, a date, a praise count and up
 * to three images. getView reuses rows through a ViewHolder stored as the view tag. One externally
 * set click listener goes on the praise view and on each bound image, and each of those views
 * carries the row position as its tag so the listener can find the post.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.ShareOrderBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShareOrderAdapter extends BaseAdapter {

	private Context ctx;
	/**
	 * The list is held by reference and getCount reads its size directly, so it must be non-null.
	 * Changes to it show only after the caller calls notifyDataSetChanged.
	 */
	private List<ShareOrderBean.DataBean> datas;
	/**
	 * Shared handler for praise and image clicks. It stays null until setOnClickListener is
	 * called, and while it is null those taps do nothing.
	 */
	private View.OnClickListener onClickListener;
	

	public ShareOrderAdapter(Context ctx,List<ShareOrderBean.DataBean> datas) {
		super();
		this.ctx = ctx;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Posts are not exposed through getItem or getItemId; click handlers identify a post by
		// the position tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareOrderBean.DataBean dataBean = datas.get(position);
		
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// lookups are cached in a new ViewHolder set as the tag. Otherwise the cached holder is
		// reused and findViewById is skipped.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_show_order_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null or empty nickname falls back to a fixed placeholder label.
		if (TextUtils.isEmpty(dataBean.getPersonalNickName())) {
			holder.tv_nick.setText("当前用户");
		}else{
			holder.tv_nick.setText(dataBean.getPersonalNickName());
		}
		holder.tv_title.setText(dataBean.getTitle());
		holder.tv_product_desc.setText(dataBean.getProductsTitle());
		holder.tv_product_per.setText("商品期数:" + dataBean.getProductPeriodNum());
		holder.tv_description.setText(dataBean.getDescription());
		holder.tv_date.setText(dataBean.getAddTime());
		holder.tv_prise.setText(dataBean.getPraiseNum());
		
		//设置点击赞
		holder.tv_prise.setTag(position);
		// The listener reads the position set as the tag just above to know which post's praise
		// was tapped.
		holder.tv_prise.setOnClickListener(onClickListener);
		
		// Images arrive as one comma-separated string of URLs. A null or empty value hides the
		// whole image strip.
		if (!TextUtils.isEmpty(dataBean.getImages())) {
			// For example, "a.jpg,b.jpg" splits into two entries, which fill iv_image1 and
			// iv_image2 and leave the third slot invisible. String.split drops trailing empty
			// entries, so "a.jpg," yields one.
			String[] images = dataBean.getImages().split(",");
			if (images != null) {	
				if(images.length == 0){
					holder.ll_thereImage.setVisibility(View.GONE);
				}else{
					holder.ll_thereImage.setVisibility(View.VISIBLE);
				}			
			}else{
				holder.ll_thereImage.setVisibility(View.GONE);
			}
			// Each branch binds as many slots as there are URLs, tagging each with the position
			// and attaching the shared listener. The unused slots become INVISIBLE rather than
			// GONE, so the strip keeps its layout. Because rows are reused, every branch resets
			// the visibility of slots two and three.
			if (images.length == 1) {	
				ImageLoader.getInstance().displayImage(images[0], holder.iv_image1, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				holder.iv_image1.setOnClickListener(onClickListener);
				holder.iv_image1.setTag(position);
				holder.iv_image2.setVisibility(View.INVISIBLE);
				holder.iv_image3.setVisibility(View.INVISIBLE);
			}else if (images.length == 2) {
				ImageLoader.getInstance().displayImage(images[0], holder.iv_image1, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				ImageLoader.getInstance().displayImage(images[1], holder.iv_image2, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				holder.iv_image1.setOnClickListener(onClickListener);
				holder.iv_image2.setOnClickListener(onClickListener);
				holder.iv_image1.setTag(position);
				holder.iv_image2.setTag(position);
				holder.iv_image2.setVisibility(View.VISIBLE);
				holder.iv_image3.setVisibility(View.INVISIBLE);
			}else if(images.length == 3){
				ImageLoader.getInstance().displayImage(images[0], holder.iv_image1, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				ImageLoader.getInstance().displayImage(images[1], holder.iv_image2, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				ImageLoader.getInstance().displayImage(images[2], holder.iv_image3, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				holder.iv_image1.setOnClickListener(onClickListener);
				holder.iv_image2.setOnClickListener(onClickListener);
				holder.iv_image3.setOnClickListener(onClickListener);
				holder.iv_image1.setTag(position);
				holder.iv_image2.setTag(position);
				holder.iv_image3.setTag(position);
				holder.iv_image2.setVisibility(View.VISIBLE);
				holder.iv_image3.setVisibility(View.VISIBLE);
			}	
		}else{
			holder.ll_thereImage.setVisibility(View.GONE);
		}	
		// The avatar is loaded last, whichever image branch ran.
		ImageLoader.getInstance().displayImage(dataBean.getPersonalImage(), holder.iv_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		
		return convertView;
	}
	
	/**
	 * Holds a row's child views so a recycled row skips findViewById. One is built for each newly
	 * inflated row.
	 */
	private class ViewHolder{
		private ImageView iv_icon;		
		private TextView tv_nick;		
		private TextView tv_title;		
		private TextView tv_product_desc;		
		private TextView tv_product_per;		
		private TextView tv_description;		
		private LinearLayout ll_thereImage;		
		private ImageView iv_image1;		
		private ImageView iv_image2;		
		private ImageView iv_image3;		
		private TextView tv_date;		
		private TextView tv_prise;
		
		public ViewHolder(View convertView) {
			iv_icon = (ImageView) convertView.findViewById(R.id.iv_show_order_icon);
			tv_nick = (TextView) convertView.findViewById(R.id.tv_show_order_item);
			tv_title = (TextView) convertView.findViewById(R.id.tv_show_order_title);
			tv_product_desc = (TextView) convertView.findViewById(R.id.tv_show_order_product);
			tv_product_per = (TextView) convertView.findViewById(R.id.tv_show_order_order);
			tv_description = (TextView) convertView.findViewById(R.id.tv_show_order_content);
			ll_thereImage = (LinearLayout) convertView.findViewById(R.id.ll_thereImage);
			iv_image1 = (ImageView) convertView.findViewById(R.id.iv_show_order_image1);
			iv_image2 = (ImageView) convertView.findViewById(R.id.iv_show_order_image2);
			iv_image3 = (ImageView) convertView.findViewById(R.id.iv_show_order_image3);
			tv_date = (TextView) convertView.findViewById(R.id.tv_time);
			tv_prise = (TextView) convertView.findViewById(R.id.tv_PraiseNum);
		}
		
	}
	
	/**
	 * Replaces the shared listener. Rows already on screen keep the old one until getView binds
	 * them again.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	

}
