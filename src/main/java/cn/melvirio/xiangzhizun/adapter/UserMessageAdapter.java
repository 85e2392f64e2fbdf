/*
 * Renders UserMessage.DataBean items into item_notice rows. The title prefix and the unread dot
 * are chosen from the item's numeric type string, and the content text is written for every item
 * whatever its type.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.UserMessage;

import java.util.List;

public class UserMessageAdapter extends ZmAdapter<UserMessage.DataBean> {

    public UserMessageAdapter(Context mContext, List<UserMessage.DataBean> list) {
        super(mContext, list);
    }

    @Override
    public void setList(List<UserMessage.DataBean> list) {
        super.setList(list);
        // Replacing the list alone does not redraw anything, so the view is notified to rebind its
        // rows.
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, UserMessage.DataBean t) {
        TextView tv_notice_title = zmHolder.getView(R.id.tv_notice_title);
        ImageView iv_notice_dot = zmHolder.getView(R.id.iv_notice_dot);
        TextView tv_notice_content = zmHolder.getView(R.id.tv_notice_content);

        // 解析类型
        if (!TextUtils.isEmpty(t.getType())) {
            // A type that is not a number makes parseInt throw NumberFormatException. A type other
            // than 1 or 2 sets neither the title nor the dot, so a recycled row keeps what the
            // previous item left there.
            switch (Integer.parseInt(t.getType())) {
                case 1:
                    tv_notice_title.setText("[消息]" + t.getTitle());
                    // redcon 为 0 时显示小圆点
                    if (Integer.parseInt(t.getRedcon()) == 0) {
                        iv_notice_dot.setVisibility(View.VISIBLE);
                    } else {
                        iv_notice_dot.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    tv_notice_title.setText("[公告]" + t.getTitle());
                    // Notices never show the dot. INVISIBLE keeps its space, so the title does not
                    // shift between message rows and notice rows.
                    iv_notice_dot.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        tv_notice_content.setText(t.getTcontent());
    }

    @Override
    public int setLayout() {
        return R.layout.item_notice;
    }
}
