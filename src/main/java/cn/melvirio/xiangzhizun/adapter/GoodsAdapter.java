/*
 * Shows goods in item_search rows with an image, title, subtitle, current price, struck-through
 * old price and a buy button whose label the caller supplies. A tap on the button passes the
 * button and its row's item to OnClickToBuyListener. The label is applied when a row is bound,
 * while the listener is read only when the tap happens.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.GoodList.DataBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsAdapter extends ZmAdapter<DataBean> {
	/**
	 * Every row uses this same label. setBuyText does not redraw, so rows already visible keep the
	 * old text until they are bound again, for example after setList.
	 */
	private String buyText;

	public void setBuyText(String buyText) {
		this.buyText = buyText;
	}

	public interface OnClickToBuyListener {
		/**
		 * Receives the tapped button itself together with the item of its row.
		 */
		void onClickToBuy(TextView buyView, DataBean t);
	}

	private OnClickToBuyListener onClickToBuyListener;

	public GoodsAdapter(Context mContext, List<DataBean> list, String buyText) {
		super(mContext, list);
		this.buyText = buyText;
	}

	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final DataBean t) {

		ImageView iv_search_image = zmHolder.getView(R.id.iv_search_image);
		TextView tv_search_title = zmHolder.getView(R.id.tv_search_title);
		TextView tv_search_type = zmHolder.getView(R.id.tv_search_type);
		TextView tv_search_price = zmHolder.getView(R.id.tv_search_price);
		TextView tv_search_oldprice = zmHolder.getView(R.id.tv_search_oldprice);
		final TextView tv_search_buy = zmHolder.getView(R.id.tv_search_buy);

		ImageLoader.getInstance().displayImage(t.getImg_src(), iv_search_image, AtyUtils.getDisplayImageOptions(R.drawable.default_img));

		tv_search_title.setText(t.getTitle());
		tv_search_type.setText(t.getSubtitle());
		tv_search_price.setText("¥ " + t.getPrice());
		// setFlags replaces the paint's whole flag set, so the old price is drawn struck through.
		tv_search_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_search_oldprice.setText("¥ " + t.getOld_price());
		tv_search_buy.setText(buyText);
		// A new click listener is attached on each bind and captures this row's item, so a
		// recycled button always reports the item it was bound to last.
		tv_search_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickToBuyListener != null) {
					onClickToBuyListener.onClickToBuy(tv_search_buy, t);
				}
			}
		});

	}

	@Override
	public int setLayout() {
		return R.layout.item_search;
	}

	public void setOnClickToBuyListener(OnClickToBuyListener onClickToBuyListener) {
		this.onClickToBuyListener = onClickToBuyListener;
	}

}
