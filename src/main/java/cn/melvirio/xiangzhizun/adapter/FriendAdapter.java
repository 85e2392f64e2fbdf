/*
 * Renders a feed of posts, each with an author avatar and name, expandable text, an image grid,
 * post time, the names of users who liked it and a nested comment list. Each init call binds one
 * post and connects it to the host through OnShowPingLunListener. In delete mode, the more button
 * reports a delete; otherwise it opens a PopMore popup and forwards the choice made there. The
 * same listener is handed to each nested PingAdapter. Click handlers read the listener when the
 * click happens, so with no listener set, taps on the more button and popup choices do nothing.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.XiangYou.DataBean;
import cn.melvirio.xiangzhizun.bean.XiangYou.DataBean.ClickListBean;
import cn.melvirio.xiangzhizun.bean.XiangYou.DataBean.EvaluationListBean;
import cn.melvirio.xiangzhizun.bean.XiangYou.DataBean.ImageListBean;
import cn.melvirio.xiangzhizun.popwin.PopMore;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.AllTextView;
import cn.melvirio.xiangzhizun.weight.LineBreakLayout;
import cn.melvirio.xiangzhizun.weight.NoScrollGridView;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;
import cn.melvirio.xiangzhizun.weight.RoundImageView1_1;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends ZmAdapter<DataBean> {
	/**
	 * This is fixed at construction. It decides whether the more button shows a delete label and
	 * reports a delete, or shows no text and opens the popup.
	 */
	private boolean isDelete;

	public FriendAdapter(Context mContext, List<DataBean> list, boolean isDelete) {
		super(mContext, list);
		this.isDelete = isDelete;
	}

	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public void init(final ZmHolder zmHolder, final DataBean t) {
		RoundImageView1_1 iv_friend_img = zmHolder.getView(R.id.iv_friend_img);
		ImageLoader.getInstance().displayImage(t.getUser_img(), iv_friend_img, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		TextView tv_friend_name = zmHolder.getView(R.id.tv_friend_name);
		tv_friend_name.setText(t.getUser_name());
		AllTextView tv_friend_content = zmHolder.getView(R.id.tv_friend_content);
		tv_friend_content.setContentText(t.getTcontent());
		NoScrollGridView gv_friend_img = zmHolder.getView(R.id.gv_friend_img);
		// A transparent selector removes the tap highlight from the image cells.
		gv_friend_img.setSelector(mContext.getResources().getDrawable(android.R.color.transparent));
		List<ImageListBean> imgs = t.getImage_list();
		// A null or empty image list hides the grid. Otherwise a new ImgAdapter is created on
		// every bind.
		if (imgs != null && imgs.size() > 0) {
			gv_friend_img.setVisibility(View.VISIBLE);
			gv_friend_img.setAdapter(new ImgAdapter(mContext, imgs));
		} else {
			gv_friend_img.setVisibility(View.GONE);
		}
		TextView tv_friend_time = zmHolder.getView(R.id.tv_friend_time);
		tv_friend_time.setText(AtyUtils.getStartTime(t.getAdd_time()));
		LinearLayout ll_friend_more = zmHolder.getView(R.id.ll_friend_more);
		LineBreakLayout ll_friend_zan = zmHolder.getView(R.id.ll_friend_zan);
		NoScrollListView lv_friend_ping = zmHolder.getView(R.id.lv_friend_ping);
		lv_friend_ping.setSelector(mContext.getResources().getDrawable(android.R.color.transparent));
		List<ClickListBean> zan = t.getClick_list();
		List<EvaluationListBean> ping = t.getEvaluation_list();
		// The whole likes-and-comments block is hidden unless at least one of the two lists has
		// entries. Inside the block, each part is then shown or hidden on its own.
		if ((zan != null && zan.size() > 0) || (ping != null && ping.size() > 0)) {
			ll_friend_more.setVisibility(View.VISIBLE);
			if (zan != null && zan.size() > 0) {
				ll_friend_zan.setVisibility(View.VISIBLE);
				// Each user name that liked the post becomes one tag in the wrapping
				// LineBreakLayout, built by AtyUtils.setLineBreakTag.
				List<String> zanStr = new ArrayList<String>();
				for (int i = 0; i < zan.size(); i++) {
					zanStr.add(zan.get(i).getUser_name());
				}
				AtyUtils.setLineBreakTag(mContext, zanStr, ll_friend_zan);
			} else {
				ll_friend_zan.setVisibility(View.GONE);
			}
			if (ping != null && ping.size() > 0) {
				lv_friend_ping.setVisibility(View.VISIBLE);
				// Each bind builds a new PingAdapter with the listener held at this moment, so
				// that adapter keeps its listener even if the field is replaced later.
				lv_friend_ping.setAdapter(new PingAdapter(mContext, ping, t, onShowPingLunListener));
				// A 1-pixel divider separates likes from comments only when both are shown. The
				// divider of an earlier bind of this recycled row, kept as the list's tag, is removed
				// first.
				lv_friend_ping.removeHeaderView((View) lv_friend_ping.getTag());
				if (zan != null && zan.size() > 0) {
					TextView topView = new TextView(mContext);
					topView.setWidth(LayoutParams.MATCH_PARENT);
					topView.setHeight(1);
					topView.setBackgroundColor(Color.parseColor("#dddddd"));
					lv_friend_ping.setTag(topView);
					lv_friend_ping.addHeaderView(topView);
				}
			} else {
				lv_friend_ping.setVisibility(View.GONE);
			}
		} else {
			ll_friend_more.setVisibility(View.GONE);
		}

		final FrameLayout fl_pop_more = zmHolder.getView(R.id.fl_pop_more);
		final TextView tv_friend_more = zmHolder.getView(R.id.tv_friend_more);
		// The label is set on every bind because the row may be recycled from a post bound in the
		// other mode.
		if (isDelete) {
			tv_friend_more.setText("删除");
		} else {
			tv_friend_more.setText("");
		}
		// A new popup is created on each bind with the row's position, so the index it reports
		// matches the row it was opened from.
		final PopMore pop_more = new PopMore(mContext, zmHolder.getPosition());
		tv_friend_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDelete) {
					if (onShowPingLunListener != null) {
						// -1 as the first argument marks a delete request, as distinct from a
						// popup choice, which passes its own type.
						onShowPingLunListener.onShowPingLun(-1, zmHolder.getPosition(), t);
					}
				} else {
					// The popup is anchored to the more button and sized using the width of the
					// surrounding frame.
					pop_more.showPop(tv_friend_more, fl_pop_more.getWidth());
				}
			}
		});
		pop_more.setOnClickPopListener(new PopMore.OnClickPopListener() {
			@Override
			public void onClickPop(int type, int itemIndex) {
				if (onShowPingLunListener != null) {
					onShowPingLunListener.onShowPingLun(type, itemIndex, t);
				}
			}
		});
	}

	@Override
	public int setLayout() {
		return R.layout.item_friends;
	}

	/**
	 * Callers must handle both the action callback (type, itemIndex) and the comment callback.
	 */
	public interface OnShowPingLunListener {
		/**
		 * type is -1 for a delete, or the popup's own type for a popup choice. itemIndex is the
		 * row's position.
		 */
		void onShowPingLun(int type, int itemIndex, DataBean dataBean);
		void onShowPingLun(EvaluationListBean e, DataBean t, int position);
	}

	/**
	 * The row click handlers read this field at click time, so setting it after binding still
	 * affects rows already shown.
	 */
	private OnShowPingLunListener onShowPingLunListener;

	public void setOnShowPingLunListener(OnShowPingLunListener onShowPingLunListener) {
		this.onShowPingLunListener = onShowPingLunListener;
	}

}
