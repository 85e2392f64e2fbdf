/*
 * Binds shopping-cart items into rows of an order-confirmation list that reuses the my-order item
 * layout. setLayout names the row layout, init fills one row from its item, and setList replaces
 * the data and then calls notifyDataSetChanged so the list redraws.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.ShoppingCar.DataBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConfirmOrderAdapter extends ZmAdapter<DataBean>{

	public ConfirmOrderAdapter(Context mContext, List<DataBean> list) {
		super(mContext, list);
	}

	/**
	 * Replacing the list also calls notifyDataSetChanged, so an attached list view redraws at once
	 * with the new items.
	 */
	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, DataBean t) {
		ImageView iv_product_icon = zmHolder.getView(R.id.iv_product_icon);
		TextView tv_title = zmHolder.getView(R.id.tv_title);
		TextView tv_price = zmHolder.getView(R.id.tv_price);
		TextView tv_old_price = zmHolder.getView(R.id.tv_old_price);
		TextView tv_product_count = zmHolder.getView(R.id.tv_product_count);
		
		// The shared order layout has buy-again and assess controls that are hidden here.
		// INVISIBLE keeps the buy-again button's space in the layout, while GONE removes the
		// assess button from it.
		View view_buy_again = zmHolder.getView(R.id.tv_buy_again);
		view_buy_again.setVisibility(View.INVISIBLE);
		View view_assess = zmHolder.getView(R.id.tv_assess);
		view_assess.setVisibility(View.GONE);
		
		ImageLoader.getInstance().displayImage(t.getGood_img(), iv_product_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_title.setText(t.getGood_name());
		tv_price.setText("¥ " + t.getGood_pric());
		// setFlags replaces the paint's whole flag set rather than adding one flag, so the old
		// price is drawn struck through.
		tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_old_price.setText("¥ " + t.getGood_oldpric());
		// The quantity is shown after an "x", so 3 items read as x3.
		tv_product_count.setText("x" + t.getNum());
		
	}

	@Override
	public int setLayout() {
		return R.layout.item_my_order_list_2;
	}

}
