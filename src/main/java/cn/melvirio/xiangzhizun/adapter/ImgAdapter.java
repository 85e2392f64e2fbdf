/*
 * Shows one thumbnail per image bean and opens a photo viewer activity when a thumbnail is tapped.
 * Each row loads the bean's original path through the shared ImageLoader, with a default
 * placeholder image. A tap appends every path in the list to Bimp.url and passes the tapped
 * position to the viewer.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.XiangYou;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.image.activity.PhotoActivity;
import cn.melvirio.xiangzhizun.utils.image.utils.Bimp;
import cn.melvirio.xiangzhizun.weight.ImageView1_1;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImgAdapter extends ZmAdapter<XiangYou.DataBean.ImageListBean> {


    public ImgAdapter(Context mContext, List<XiangYou.DataBean.ImageListBean> list) {
        super(mContext, list);
    }

    /**
     * Hands the new list to the base class, then refreshes at once, so callers need not call
     * notifyDataSetChanged themselves.
     */
    @Override
    public void setList(List<XiangYou.DataBean.ImageListBean> list) {
        super.setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.item_img;
    }

    @Override
    public void init(final ZmHolder zmHolder, XiangYou.DataBean.ImageListBean t) {
        ImageView1_1 iv_img = zmHolder.getView(R.id.iv_img);
        ImageLoader.getInstance().displayImage(t.getOriginal_path(), iv_img, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("TYPE", 1);
                // PAGE carries the holder's position for the viewer. TYPE is always 1 from this
                // adapter.
                intent.putExtra("PAGE", zmHolder.getPosition());
                // 把所有图片地址交给图片浏览页
                for (int i = 0; i < list.size(); i++) {
                    Bimp.url.add(list.get(i).getOriginal_path());
                }

                mContext.startActivity(intent);
            }
        });


    }
}
