/*
 * Shows the participants of a detail page. Each row has an avatar, nickname, join time and the
 * number of times that person joined. getView inflates a fresh row on every call and never uses
 * convertView, so no row is recycled. Every value comes straight from the item at the row's
 * position.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.DuobaoDetailAssessBean.DataBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DuobaoDetailListAdapter extends BaseAdapter {
	
	private Context ctx;
	private List<DataBean> datas;

	public DuobaoDetailListAdapter(Context ctx, List<DataBean> datas) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = View.inflate(ctx, R.layout.item_duobaodetail_list, null);
		
		CircleImageView iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
		TextView tv_nick_name = (TextView) view.findViewById(R.id.tv_nick_name);
		TextView tv_join_times = (TextView) view.findViewById(R.id.tv_join_times);
		TextView tv_join_date = (TextView) view.findViewById(R.id.tv_join_date);
		
		tv_join_date.setText(datas.get(position).getAddTime());
		tv_nick_name.setText(datas.get(position).getPersonalName());
		// The join count is placed inside the label text, so 5 joins puts 5 between the fixed
		// words.
		tv_join_times.setText("本期参与了"+datas.get(position).getJoinTimes()+"人次");
		
		// The avatar is loaded through the shared ImageLoader instance, using display options
		// built from R.drawable.default_img.
		ImageLoader.getInstance().displayImage(datas.get(position).getPersonalImage(),
				iv_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		
		
		
		return view;
	}
	
	
}
