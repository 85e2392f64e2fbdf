/*
 * Binds exchange records to item_coins rows with the goods name, coin cost, order number, time and
 * a state label. The confirm button is shown only in state 2. It passes its row's record to the
 * OnConfirmCoinsListener, which XiangCoinDetailsActivity sets so it can post the receipt
 * confirmation.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.ChangePoint;

import java.util.List;

public class ChangePointAdapter extends ZmAdapter<ChangePoint.DataBean> {
	
	/**
	 * Null until setOnConfirmCoinsListener is called.
	 */
	private OnConfirmCoinsListener onConfirmCoinsListener;
	
	public ChangePointAdapter(Context mContext, List<ChangePoint.DataBean> list) {
		super(mContext, list);
	}

	@Override
	public void setList(List<ChangePoint.DataBean> list) {
		// ZmAdapter takes the list, and the redraw makes it show.
		super.setList(list);
		// 刷新界面
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final ChangePoint.DataBean t) {
		TextView tv_coins_title = (TextView) zmHolder.getView(R.id.tv_coins_title);
		TextView tv_coins_point = (TextView) zmHolder.getView(R.id.tv_coins_point);
		TextView tv_coins_no = (TextView) zmHolder.getView(R.id.tv_coins_no);
		TextView tv_coins_time = (TextView) zmHolder.getView(R.id.tv_coins_time);
		TextView tv_coins_state = (TextView) zmHolder.getView(R.id.tv_coins_state);
		TextView tv_coins_ok = (TextView) zmHolder.getView(R.id.tv_coins_ok);
		
		tv_coins_title.setText(t.getGoods_name());
		tv_coins_point.setText("消费 " + t.getInteg() + "香币");
		tv_coins_no.setText("兑换编号：" + t.getOrder_no());
		tv_coins_time.setText("兑换时间：" + t.getAdd_time());
		// states is parsed as an integer: 1 (unshipped) and 3 (done) hide the confirm button, and
		// 2 (awaiting receipt) shows it. An empty state or any other number leaves the label and
		// the button as the last bind of this row set them.
		if(!TextUtils.isEmpty(t.getStates())){
			switch (Integer.parseInt(t.getStates())) {
			case 1:
				tv_coins_state.setText("未发货");
				tv_coins_ok.setVisibility(View.GONE);
				break;
			case 2:
				tv_coins_state.setText("待收货");
				tv_coins_ok.setVisibility(View.VISIBLE);
				break;
			case 3:
				tv_coins_state.setText("已完成");
				tv_coins_ok.setVisibility(View.GONE);
				break;
			}
		}
		// The listener is set on every bind, so a recycled row's button acts on its current
		// record; taps do nothing until a listener is set.
		tv_coins_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onConfirmCoinsListener!=null){
					onConfirmCoinsListener.onConfirmCoins(t);
				}
			}
		});
	}

	@Override
	public int setLayout() {
		return R.layout.item_coins;
	}

	public void setOnConfirmCoinsListener(
			OnConfirmCoinsListener onConfirmCoinsListener) {
		this.onConfirmCoinsListener = onConfirmCoinsListener;
	}

	/**
	 * Callback for the confirm button; it gets the record of the row that was tapped.
	 */
	public interface OnConfirmCoinsListener{
		void onConfirmCoins(ChangePoint.DataBean data);
	}
}
