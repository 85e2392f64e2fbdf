/*
 * Lists point records, each row showing a remark, a time and, only for typs 1, the amount gained.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Point;

import java.util.List;

public class PointAdapter extends ZmAdapter<Point.DataBean> {

	public PointAdapter(Context mContext, List<Point.DataBean> list) {
		super(mContext, list);
	}

	@Override
	public void setList(List<Point.DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, Point.DataBean t) {
		// tv_coin_point is cleared before the type check, so a reused row does not keep the amount
		// set for an earlier item.
		zmHolder.setText(R.id.tv_coin_title, t.getRemark());
		zmHolder.setText(R.id.tv_coin_time, t.getAdd_time());
		// Integer.parseInt throws on non-numeric typs. Other types leave tv_coin_point empty.
		zmHolder.setText(R.id.tv_coin_point, "");
		if (!TextUtils.isEmpty(t.getTyps())) {
			// With typs "1" and value 10, the row reads 获得, two spaces, then 10香币.
			switch (Integer.parseInt(t.getTyps())) {
			case 1:
				zmHolder.setText(R.id.tv_coin_point, "获得  " + t.getValue()
						+ "香币");
				break;
			}
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_xiangicon;
	}

}
