/*
 * Binds shopping-cart entries to rows with an image, a title, the current price, a struck-through
 * old price, a quantity counter and a selection checkbox. Counter changes go to
 * OnUpdateShoppingListener.onUpdateShopping. A checkbox tap updates the static
 * ShoppingFragment.shoppingCheck list, asks the listener to recompute totals, then flips the
 * item's checked flag. Only this click handler keeps the bean's flag and that shared list in step,
 * so other code changing one must change the other.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.ShoppingCar;
import cn.melvirio.xiangzhizun.fragment.ShoppingFragment;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.CountView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingAdapter extends ZmAdapter<ShoppingCar.DataBean> {
	
	/**
	 * Optional; every callback checks it for null, so with no listener set, updates are dropped.
	 */
	private OnUpdateShoppingListener onUpdateShoppingListener;
	
	public ShoppingAdapter(Context mContext, List<ShoppingCar.DataBean> list) {
		super(mContext, list);
	}
	
	@Override
	public void setList(List<ShoppingCar.DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}
	
	@Override
	public void init(ZmHolder zmHolder, final ShoppingCar.DataBean t) {
		CheckBox cb_shopping_check = zmHolder.getView(R.id.cb_shopping_check);
		ImageView iv_shopping_image = zmHolder.getView(R.id.iv_shopping_image);
		TextView tv_shopping_title = zmHolder.getView(R.id.tv_shopping_title);
		TextView tv_shopping_price = zmHolder.getView(R.id.tv_shopping_price);
		TextView tv_shopping_oldprice = zmHolder.getView(R.id.tv_shopping_oldprice);
		CountView cv_shopping_count = zmHolder.getView(R.id.cv_shopping_count);
		
		ImageLoader.getInstance().displayImage(t.getGood_img(), iv_shopping_image,
				AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_shopping_title.setText(t.getGood_name());
		tv_shopping_price.setText("¥ " + t.getGood_pric());
		tv_shopping_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_shopping_oldprice.setText("¥ " + t.getGood_oldpric());
		// The count and maximum are parsed only when present, and Integer.parseInt throws on
		// non-numeric text. With num "2" and quantity "5", the counter gets count 2 and max count
		// 5.
		if (!TextUtils.isEmpty(t.getNum())) {
			cv_shopping_count.setCount(Integer.parseInt(t.getNum()));
		}
		
		if (!TextUtils.isEmpty(t.getQuantity())) {
			cv_shopping_count.setMaxCount(Integer.parseInt(t.getQuantity()));
		}
		
		// A new listener replaces the previous one on each bind, so callbacks report the item this
		// row now shows.
		cv_shopping_count.setOnCountChangedListener(new CountView.OnCountChangedListener() {
			
			@Override
			public void onCountChanged(int count) {
				if (onUpdateShoppingListener != null) {
					onUpdateShoppingListener.onUpdateShopping(t, count); 
				}
			}
		});
		cb_shopping_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag still holds the state from before the click. A checked item is removed
				// from the shared selection by matching id, and an unchecked one is appended.
				if (t.isChecked()) {
					for (int i = 0; i < ShoppingFragment.shoppingCheck.size(); i++) {
						ShoppingCar.DataBean data = ShoppingFragment.shoppingCheck.get(i);
						if (TextUtils.equals(data.getId(), t.getId())) {
							ShoppingFragment.shoppingCheck.remove(data);
						}
					}
				} else {
					ShoppingFragment.shoppingCheck.add(t);
				}
				// getAllPrice is called while t still carries its old checked flag; only
				// shoppingCheck has been updated by then.
				if (onUpdateShoppingListener != null) {
					onUpdateShoppingListener.getAllPrice();
				}
				t.setCheckd(!t.isChecked());
			}
		});
		// The box is set from the bean on every bind, so a reused row shows this item's state.
		cb_shopping_check.setChecked(t.isChecked());
	}

	@Override
	public int setLayout() {
		return R.layout.item_shopping;
	}
	
	public void setOnUpdateShoppingListener(
			OnUpdateShoppingListener onUpdateShoppingListener) {
		this.onUpdateShoppingListener = onUpdateShoppingListener;
	}

	/**
	 * Callbacks from the cart rows to their host.
	 */
	public interface OnUpdateShoppingListener {
		/**
		 * 更新商品数量
		 * */
		void onUpdateShopping(ShoppingCar.DataBean t, int count);
		
		/**
		 * 底部显示选择商品的总数量和总价格
		 * */
		void getAllPrice();
	}

}
