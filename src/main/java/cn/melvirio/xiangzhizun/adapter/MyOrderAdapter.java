/*
 * Lists the user's orders, one row per OrderBean.DataBean with order number, status label, a
 * nested list of its goods and the amount paid. The status code picks the label and which of four
 * action buttons show. Taps on the status area and the buttons all reach one outside listener that
 * reads the row position from the tapped view's tag, while tapping a goods line opens
 * OrderDetailActivity for that order. Order rows are reused through a ViewHolder in the view's
 * tag; the inner ProductAdapter builds a fresh view for every goods line.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.OrderDetailActivity;
import cn.melvirio.xiangzhizun.bean.OrderBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;
import cn.melvirio.xiangzhizun.weight.RoundImageView1_1;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context ctx;
	private View.OnClickListener onClickListener;
	private List<OrderBean.DataBean> datas;
	 
	/**
	 * Keeps the caller's list itself; it must not be null, since getCount reads its size.
	 */
	public MyOrderAdapter(Context ctx, List<OrderBean.DataBean> datas) {
		this.ctx = ctx;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not handed out here (null, and 0 from getItemId); the listener finds an order
		// by the position in a view's tag.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the item-click listener below can read this order's Id after getView returns.
		final OrderBean.DataBean dataBean = datas.get(position);
		 ViewHolder vh = null;
		 // A row is inflated and its views looked up only when no old row is given back; otherwise
		 // the saved holder is reused and all its fields are rewritten below.
		 if (convertView == null){
			 convertView = View.inflate(ctx, R.layout.item_my_order_total,null);
			 vh = new ViewHolder(convertView);
			 convertView.setTag(vh);
		 }else{
			 vh = (ViewHolder) convertView.getTag();
		 }

		 String status = dataBean.status;//1-待付款；2-待发货；3-待收货；4-待评价；7-已完成；其他-已取消

		 vh.tv_orderNumber.setText("订单号: " + dataBean.order_no);//订单号
		 // Tags and the listener are set again on every bind, so a reused row reports its current
		 // position, not the one it showed before.
		 vh.rl_order_state.setTag(position);
		 vh.rl_order_state.setOnClickListener(onClickListener);
		 vh.tv_wait_pay.setTag(position);
		 vh.tv_wait_pay.setOnClickListener(onClickListener);
		 vh.tv_go_to_pay.setTag(position);
		 vh.tv_go_to_pay.setOnClickListener(onClickListener);
		 // Every branch sets the label and the visibility of all four buttons, because a reused
		 // row keeps whatever the last branch left; a new status case has to do the same.
		 if ("1".equals(status)){
			 vh.tv_order_state.setText("待付款");
			 vh.tv_wait_pay.setVisibility(View.GONE);
			 vh.tv_buy_again.setVisibility(View.GONE);
			 vh.tv_look_evaluate.setVisibility(View.GONE);
			 vh.tv_go_to_pay.setVisibility(View.VISIBLE);
			 vh.tv_go_to_pay.setText("去支付");
		 }else if ("2".equals(status)){
			 vh.tv_order_state.setText("待发货");
			 // For statuses 2, 3 and 4 the same tv_wait_pay view carries different text (remind
			 // shipping, confirm receipt, review), so the listener must look up the order's status
			 // to know what a tap means.
			 vh.tv_wait_pay.setVisibility(View.VISIBLE);
			 vh.tv_wait_pay.setText("提醒发货");
			 vh.tv_buy_again.setVisibility(View.GONE);
			 vh.tv_look_evaluate.setVisibility(View.GONE);
			 vh.tv_go_to_pay.setVisibility(View.GONE);
		 }else if ("3".equals(status)){
			 vh.tv_order_state.setText("待收货");
			 vh.tv_wait_pay.setText("确认收货");
			 vh.tv_wait_pay.setVisibility(View.VISIBLE);
			 vh.tv_buy_again.setVisibility(View.GONE);
			 vh.tv_look_evaluate.setVisibility(View.GONE);
			 vh.tv_go_to_pay.setVisibility(View.GONE);
		 }else if ("4".equals(status)){
			 vh.tv_order_state.setText("待评价");
			 vh.tv_wait_pay.setText("评价");
			 vh.tv_wait_pay.setVisibility(View.VISIBLE);
			 vh.tv_buy_again.setVisibility(View.GONE);
			 vh.tv_look_evaluate.setVisibility(View.GONE);
			 vh.tv_go_to_pay.setVisibility(View.GONE);
		 }else if ("7".equals(status)){
			 vh.tv_order_state.setText("已完成");
			 vh.tv_wait_pay.setText("确认收货");

			 vh.tv_wait_pay.setVisibility(View.GONE);

			 // Buy-again and view-review get their tag and listener only in this branch, the one
			 // case that shows them.
			 vh.tv_buy_again.setVisibility(View.VISIBLE);
			 vh.tv_buy_again.setTag(position);
			 vh.tv_buy_again.setOnClickListener(onClickListener);

			 vh.tv_look_evaluate.setVisibility(View.VISIBLE);
			 vh.tv_look_evaluate.setTag(position);
			 vh.tv_look_evaluate.setOnClickListener(onClickListener);

			 vh.tv_go_to_pay.setVisibility(View.GONE);
		 }else{
			 vh.tv_order_state.setText("已取消");
			 vh.tv_wait_pay.setVisibility(View.GONE);
			 vh.tv_buy_again.setVisibility(View.GONE);
			 vh.tv_look_evaluate.setVisibility(View.GONE);
			 // The pay button is reused as the cancelled label, so tv_go_to_pay also reaches the
			 // listener for cancelled orders and the status tells the two apart.
			 vh.tv_go_to_pay.setText("已取消");
			 vh.tv_go_to_pay.setVisibility(View.VISIBLE);
		 }
		 // An amount of 128.00 shows as "¥128.00", with no space, unlike the goods prices.
		 vh.tv_total_money.setText("¥" + dataBean.real_amount);
		 // A new inner adapter is made each bind so the goods lines always match this order;
		 // orders_goods must not be null, since its size is read.
		 vh.lv_product_list.setAdapter(new ProductAdapter(dataBean.orders_goods));
		 vh.lv_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//订单详情
				Intent intent = new Intent(ctx, OrderDetailActivity.class);
				// The goods line's own position is not used: any line of an order opens the same
				// detail, keyed "orderId".
				intent.putExtra("orderId",dataBean.Id);
				ctx.startActivity(intent);
			}
		 });
		return convertView;
	}

	/**
	 * Must be called before rows are shown, because getView copies the field into each view when
	 * it binds.
	 */
	public void setOnClickListener(View.OnClickListener onClickListenr) {
		this.onClickListener = onClickListenr;
	}

	private class ProductAdapter extends BaseAdapter{

		private List<OrderBean.DataBean.OrdersGoodsBean> goods;

		public ProductAdapter(List<OrderBean.DataBean.OrdersGoodsBean> goods) {
			this.goods = goods;
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OrderBean.DataBean.OrdersGoodsBean goodsBean = goods.get(position);
			// convertView is ignored and each goods line is inflated and looked up anew.
			convertView = View.inflate(ctx, R.layout.item_my_order_list_2,null);
			//商品图片
			RoundImageView1_1 iv_product_icon = (RoundImageView1_1) convertView.findViewById(R.id.iv_product_icon);
			//商品名称
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			//售价
			TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			//划线的原价
			TextView tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			//数量
			TextView tv_product_count = (TextView) convertView.findViewById(R.id.tv_product_count);
			//再次购买
			TextView tv_buy_again = (TextView) convertView.findViewById(R.id.tv_buy_again);
			TextView tv_assess = (TextView) convertView.findViewById(R.id.tv_assess);

			ImageLoader.getInstance().displayImage(goodsBean.img_url,iv_product_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			tv_title.setText(goodsBean.goods_title);
			// A price of 59 shows as "¥ 59".
			tv_price.setText("¥ " + goodsBean.real_price);
			tv_old_price.setText("¥ " + goodsBean.goods_price);
			tv_product_count.setText("x"+goodsBean.quantity);
			// Per-goods review and buy-again buttons stay hidden inside an order.
			tv_assess.setVisibility(View.GONE);
			tv_buy_again.setVisibility(View.GONE);

			// Draws the market price struck through.
			tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			return convertView;
		}

	}

	 private class ViewHolder {
		 private TextView tv_orderNumber;//订单号

		 private RelativeLayout rl_order_state;
		 private TextView tv_order_state;//订单状态
		 private NoScrollListView lv_product_list;//商品列表
		 private TextView tv_total_money;//商品总价

		 private TextView tv_go_to_pay;//去支付按钮
		 private TextView tv_wait_pay;
		 private TextView tv_buy_again;//再次购买
		 private TextView tv_look_evaluate;//查看评价按钮

		 public ViewHolder(View convertView) {
			 tv_orderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);

			 rl_order_state = (RelativeLayout) convertView.findViewById(R.id.rl_order_state);
			 tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
			 // The goods list is found under the lv_my_order id.
			 lv_product_list = (NoScrollListView) convertView.findViewById(R.id.lv_my_order);
			 tv_total_money = (TextView) convertView.findViewById(R.id.tv_order_total_money);

			 tv_go_to_pay = (TextView) convertView.findViewById(R.id.tv_go_pay);
			 tv_wait_pay = (TextView) convertView.findViewById(R.id.tv_wait_pay);
			 tv_buy_again = (TextView) convertView.findViewById(R.id.tv_buy_again);
			 tv_look_evaluate = (TextView) convertView.findViewById(R.id.tv_look_evaluate);
		 }

	 }
}
