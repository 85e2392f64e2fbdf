/*
 * Turns a Weibo share response into a short toast chosen by error code: 0 success, 1 cancelled, 2
 * failed with the SDK's errMsg appended. A null response, or any other code, shows nothing.
 */
package cn.melvirio.xiangzhizun.utils.share;

import android.content.Context;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class MyIWeiboHandler implements IWeiboHandler.Response {
	
	private Context mContext;

	public MyIWeiboHandler(Context mContext) {
		this.mContext = mContext;
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {  
            switch (baseResp.errCode) {  
            case 0: // 成功
            	Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                break;  
            case 1: // 取消
            	Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
                break;  
            case 2: // 失败
            	Toast.makeText(mContext, "分享失败，原因：" + baseResp.errMsg, Toast.LENGTH_SHORT).show();
                break;  
            }  
        }
	}

}
