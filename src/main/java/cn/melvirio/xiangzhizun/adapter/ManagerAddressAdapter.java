/*
 * Lists saved delivery addresses, each showing the name, the phone, the area joined with the
 * detailed address, and whether it is the default. getView reuses the row holder and fills it from
 * the bean at that position. The check, edit and delete containers all get the same click
 * listener, each tagged with the row position. That one listener, set from outside, receives all
 * three actions.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.AddressBean;

import java.util.List;

public class ManagerAddressAdapter extends BaseAdapter {
    private List<AddressBean.DataBean> datas;

    private Context ctx;
    private View.OnClickListener clickListener;

    public ManagerAddressAdapter(Context ctx, List<AddressBean.DataBean> datas) {
        this.ctx = ctx;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null, so row data is reached through the position tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_manage_address, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 填充具体的数据
        AddressBean.DataBean bean = datas.get(position);
        holder.tv_name.setText(bean.name);
        holder.tv_phone.setText(bean.modil);
        // 地址为省市区加详细地址
        holder.tv_address.setText(bean.area + bean.addres);
        // Only the exact string True marks the default address. Any other value, including
        // lowercase true or null, shows the unchecked image.
        if ("True".equals(bean.defaul)) {
            holder.iv_state.setImageResource(R.drawable.check_selected);
        } else {
            holder.iv_state.setImageResource(R.drawable.check_normal);
        }
        // All three containers share one listener, so the position tag and the clicked view are
        // all it receives about the row.
        holder.ll_delete.setTag(position);
        holder.ll_edit.setTag(position);
        holder.ll_delete.setOnClickListener(clickListener);
        holder.ll_edit.setOnClickListener(clickListener);
        holder.ll_state.setTag(position);
        holder.ll_state.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * Looked up once per inflated row and kept in its tag.
     */
    private class ViewHolder {
        private TextView tv_name, tv_phone, tv_address;
        private ImageView iv_state;
        private LinearLayout ll_edit, ll_delete, ll_state;

        public ViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_address_name);
            tv_phone = (TextView) convertView.findViewById(R.id.tv_address_phone);
            tv_address = (TextView) convertView.findViewById(R.id.tv_address_address);
            iv_state = (ImageView) convertView.findViewById(R.id.iv_select_state);
            ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_address_edit);
            ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_address_delete);
            ll_state = (LinearLayout) convertView.findViewById(R.id.ll_check_state);
        }
    }

    /**
     * Read on every bind, so set it before the list draws. Rows already bound keep the old
     * listener until they are bound again.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }
}
