/*
 * Fills item_xianshi rows from GoodList.DataBean items with an image loaded with a default
 * placeholder, the current price in whole yuan and the old price struck through.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.GoodList;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XianshiAdapter extends ZmAdapter<GoodList.DataBean> {
    public XianshiAdapter(Context mContext, List<GoodList.DataBean> list) {
        super(mContext, list);
    }

    @Override
    public void setList(List<GoodList.DataBean> list) {
        super.setList(list);
        // After the parent takes the new list, notifyDataSetChanged makes the rows redraw.
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, GoodList.DataBean t) {
        ImageView iv_xianshi_image = zmHolder.getView(R.id.iv_xianshi_image);
        TextView tv_xianshi_price = zmHolder.getView(R.id.tv_xianshi_price);
        TextView tv_xianshi_oldprice = zmHolder.getView(R.id.tv_xianshi_oldprice);
        ImageLoader.getInstance().displayImage(t.getImg_src(), iv_xianshi_image,
                AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        // Price strings are parsed as doubles and cast to int, which drops the fraction, so
        // "99.90" shows as "¥ 99". A null or non-numeric price makes parsing throw.
        tv_xianshi_price.setText("¥ " + (int) Double.parseDouble(t.getPrice()));
        // Strikes through the old price text so it reads as the former price.
        tv_xianshi_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_xianshi_oldprice.setText((int) Double.parseDouble(t.getOld_price()) + "元");

    }

    @Override
    public int setLayout() {
        return R.layout.item_xianshi;
    }
}
