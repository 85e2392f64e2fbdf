/*
 * Fills rows of the item_tuijian layout from GoodList.DataBean items. init looks up four views
 * through the ZmHolder cache and loads the item image with a default placeholder. It then writes
 * the title, the price prefixed with the yuan sign, and the sales count followed by a fixed label.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.GoodList;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TuijianAdapter extends ZmAdapter<GoodList.DataBean> {

    public TuijianAdapter(Context mContext, List<GoodList.DataBean> list) {
        super(mContext, list);
    }

    @Override
    public void setList(List<GoodList.DataBean> list) {
        super.setList(list);
        // After the parent takes the new list, notifyDataSetChanged makes the attached list view
        // rebuild its rows from that list.
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, GoodList.DataBean t) {
        ImageView iv_tuijian_image = zmHolder.getView(R.id.iv_tuijian_image);
        TextView tv_tuijian_title = zmHolder.getView(R.id.tv_tuijian_title);
        TextView tv_tuijian_price = zmHolder.getView(R.id.tv_tuijian_price);
        TextView tv_tuijian_count = zmHolder.getView(R.id.tv_tuijian_count);
        ImageLoader.getInstance().displayImage(t.getImg_src(), iv_tuijian_image,
                AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        tv_tuijian_title.setText(t.getTitle());
        tv_tuijian_price.setText("¥ " + t.getPrice());
        tv_tuijian_count.setText(t.getSales_num() + "付账");
    }

    @Override
    public int setLayout() {
        // The layout resource used for every row.
        return R.layout.item_tuijian;
    }
}
