/*
 * QQ SDK share callback that shows a short toast on completion or on error, using the Context
 * given at construction; cancelling shows nothing.
 */
package cn.melvirio.xiangzhizun.utils.share;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class MyIUiListener implements IUiListener {
	
	private Context mContext;
	
	public MyIUiListener(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void onComplete(Object obj) {
		Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(UiError uiError) {
		Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		
	}

}
