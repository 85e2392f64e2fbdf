/*
 * Shows a menu of titled rows from MeList items, optionally with a leading icon and a trailing
 * next marker. The two flags are fixed at construction and are false with the two-argument
 * constructor. init applies them to each row it binds.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.MeList;

import java.util.List;

public class MeListAdapter extends ZmAdapter<MeList> {

    private boolean isShowImg;
    private boolean isShowNext;

    public MeListAdapter(Context mContext, List<MeList> list) {
        super(mContext, list);
    }

    public MeListAdapter(Context mContext, List<MeList> list, boolean isShowImg, boolean isShowNext) {
        super(mContext, list);
        this.isShowImg = isShowImg;
        this.isShowNext = isShowNext;
    }

    @Override
    public void setList(List<MeList> list) {
        super.setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.item_me_list;
    }

    @Override
    public void init(ZmHolder zmHolder, MeList t) {
        // Only ever sets the marker visible; with the flag false, the layout's own visibility
        // stands.
        if (isShowNext) {
            zmHolder.getView(R.id.tv_me_item_next).setVisibility(View.VISIBLE);
        }
        TextView tv_me_item_title = zmHolder.getView(R.id.tv_me_item_title);
        tv_me_item_title.setText(t.getTitle());
        if (isShowImg) {
            Drawable image = mContext.getResources().getDrawable(t.getImgResId());
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first.
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            tv_me_item_title.setCompoundDrawables(image, null, null, null);
        }
    }
}
