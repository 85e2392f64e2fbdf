/*
 * Shows the user's saved goods in the search item layout, with each row's button relabeled to
 * cancel saving. getView reuses the row holder and loads the goods image through ImageLoader with
 * a placeholder. It prints the new and old prices with a yuan sign. The button's clicks, tagged
 * with the row position, go to one listener set from outside.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.CollectionBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.RoundImageView1_1;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ManageCollectionAdapter extends BaseAdapter {

    private List<CollectionBean.DataBean> datas;

    private Context ctx;
    private View.OnClickListener onClickListener;

    public ManageCollectionAdapter(Context ctx, List<CollectionBean.DataBean> datas) {
        this.ctx = ctx;
        this.datas = datas;
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Returns null, so row data is reached through datas and the position tag, not through
     * getItem.
     */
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


        CollectionBean.DataBean dataBean = datas.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_search, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //完成数据的设置
        ImageLoader.getInstance().displayImage(dataBean.goods_img, holder.iv_icon,
                AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        holder.tv_title.setText(dataBean.goods_name);
        holder.tv_price.setText("¥ " + dataBean.goods_price);
        holder.tv_old_price.setText("¥ " + dataBean.goods_oldprice);
        // The type label is hidden on every bind, so recycled rows never show it.
        holder.tv_type.setVisibility(View.GONE);
        // Sets the old price's paint flags to strike-through, so the old price shows crossed out.
        holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_state.setText("取消收藏");
        // The position tag tells the shared listener which row's button was tapped.
        holder.tv_state.setTag(position);
        holder.tv_state.setOnClickListener(onClickListener);

        return convertView;
    }

    private class ViewHolder {
        private RoundImageView1_1 iv_icon;
        private TextView tv_title, tv_type, tv_price, tv_old_price, tv_state;

        public ViewHolder(View convertView) {
            iv_icon = (RoundImageView1_1) convertView.findViewById(R.id.iv_search_image);
            tv_title = (TextView) convertView.findViewById(R.id.tv_search_title);
            tv_type = (TextView) convertView.findViewById(R.id.tv_search_type);
            tv_price = (TextView) convertView.findViewById(R.id.tv_search_price);
            tv_old_price = (TextView) convertView.findViewById(R.id.tv_search_oldprice);
            tv_state = (TextView) convertView.findViewById(R.id.tv_search_buy);
        }
    }

    /**
     * Must be set before rows bind, since getView reads the field each time it attaches the
     * listener.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        onClickListener = clickListener;
    }
}
