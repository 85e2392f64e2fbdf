/*
 * Renders one comment row per evaluation entry, formatting the commenter, an optional replied-to
 * name and the text as colored HTML in a single TextView. Clicking the text hands the entry, the
 * parent post given to the constructor and the row position to the listener. Every row shares that
 * same parent post and listener.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.XiangYou;

import java.util.List;

public class PingAdapter extends ZmAdapter<XiangYou.DataBean.EvaluationListBean> {
	private FriendAdapter.OnShowPingLunListener onShowPingLunListener;
	/**
	 * Parent post these comments belong to; it is passed back unchanged on every click.
	 */
	private XiangYou.DataBean xiangYou;

	public PingAdapter(Context mContext, List<XiangYou.DataBean.EvaluationListBean> list,
			XiangYou.DataBean xiangYou, FriendAdapter.OnShowPingLunListener onShowPingLunListener) {
		super(mContext, list);
		this.xiangYou = xiangYou;
		this.onShowPingLunListener = onShowPingLunListener;
	}

	@Override
	public void setList(List<XiangYou.DataBean.EvaluationListBean> list) {
		super.setList(list);
		// Runs after the base class takes the new list, so the visible rows are rebuilt from it.
		notifyDataSetChanged();
	}

	@Override
	public void init(final ZmHolder zmHolder, final XiangYou.DataBean.EvaluationListBean t) {
		TextView tv_ping = zmHolder.getView(R.id.tv_ping);
		String original_name = t.getOriginal_name();
		String user_name = t.getUser_name();
		String tcont = t.getTcont();
		// An empty original_name gives a plain comment, rendered as user name, colon, text.
		// Otherwise the row renders as user name, the 回复 marker, original_name, colon, text. A
		// null original_name does not equal "" here, so it takes the reply branch.
		if(TextUtils.equals(original_name, "")){
			tv_ping.setText(Html.fromHtml("<font color=#b27108>" + user_name+"：</font>"+"<font color=#636363>" + tcont+"</font>"));
		}else{
			tv_ping.setText(Html.fromHtml("<font color=#b27108>" + user_name+"</font><font color=#636363>回复</font><font color=#b27108>"+original_name+"：</font>"+"<font color=#636363>" + tcont+"</font>"));
		}
		tv_ping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is optional; with none set, clicks do nothing.
				if (onShowPingLunListener != null) {
					onShowPingLunListener.onShowPingLun(t, xiangYou,
							zmHolder.getPosition());
				}
			}
		});
	}

	@Override
	public int setLayout() {
		return R.layout.item_ping;
	}

}
