/*
 * Shows a full-screen guide popup. A tap on its root only dismisses it. A tap on iv_xinshou opens
 * NewPresentActivity and stores false under the "isRegiste" key before dismissing. showPop
 * rebuilds the window on each call and sizes it to the screen.
 */
package cn.melvirio.xiangzhizun.popwin;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.NewPresentActivity;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;

public class PopXinshou implements OnClickListener {

	private Context mContext;
	private PopupWindow pop;

	public PopXinshou(Context mContext) {
		this.mContext = mContext;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_xinshou, null);
		view.findViewById(R.id.pop_xinshou).setOnClickListener(this);
		view.findViewById(R.id.iv_xinshou).setOnClickListener(this);
		pop = MyUtils.getPopWindow(view);
		pop.setWidth(AtyUtils.getScreenWidth(mContext));
		pop.setHeight(AtyUtils.getScreenHeight(mContext));
	}

	public void showPop(View view) {
		init();
		if (pop != null) {
			pop.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_xinshou:
			// mContext is cast to Activity here, so the popup must be constructed with an
			// Activity. The flag is written only on this path, not when the root is tapped.
			AtyUtils.nextActivity((Activity) mContext, NewPresentActivity.class, false);
			SpUtils.putData(mContext, "isRegiste", false);
			break;
		}
		pop.dismiss();
	}
}
