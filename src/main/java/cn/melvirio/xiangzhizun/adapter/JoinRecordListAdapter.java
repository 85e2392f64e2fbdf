/*
 * Lists participation records in two row layouts: type 1 rows are finished rounds and type 2 rows
 * are rounds still in progress. getView picks or reuses a holder by type, then fills it. Finished
 * rows compare the open time with the server time, and the participant id with the winner id, to
 * choose which winner or delivery panels to show. In-progress rows build a progress bar from the
 * total and remaining counts. Clickable views get the one listener set through setOnClickListener,
 * with the row position as their tag.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.JoinRecordBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class JoinRecordListAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getView read it directly, so list changes show only after
     * the adapter is notified.
     */
    private List<JoinRecordBean.DataBean> datas;
    private Context ctx;
    /**
     * Shared by every clickable view in every row. It is read while binding, so rows bound before
     * setOnClickListener keep a null listener until they are bound again.
     */
    private View.OnClickListener onClicklistener;

    public JoinRecordListAdapter(Context ctx, List<JoinRecordBean.DataBean> datas) {
        this.datas = datas;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Android requires getItemViewType to return values from 0 to this count minus one, so bean
     * types must stay within 0 to 2. Only 1 and 2 have a layout below.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type field picks the layout, so a recycled view is matched to a row of
        // the same kind.
        return datas.get(position).type;
    }

    @Override
    public JoinRecordBean.DataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolderComplete holderCom = null;
        ViewHolderIng holderIng = null;

        JoinRecordBean.DataBean bean = getItem(position);
        // 获取布局
        int type = getItemViewType(position);
        // A fresh view is inflated and its holder stored in the tag. The list recycles views only
        // within a view type, so a recycled view already fits this type, and its tag is cast to
        // the matching holder.
        if (convertView == null) {
            switch (type) {
                case 1:
                    // 已完成
                    convertView = View.inflate(ctx,
                            R.layout.item_indiana_record_complete, null);
                    holderCom = new ViewHolderComplete(convertView);
                    convertView.setTag(holderCom);
                    break;
                case 2:
                    // 正在进行
                    convertView = View.inflate(ctx, R.layout.item_indiana_record_ing,
                            null);
                    holderIng = new ViewHolderIng(convertView);
                    convertView.setTag(holderIng);
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    holderCom = (ViewHolderComplete) convertView.getTag();
                    break;
                case 2:
                    holderIng = (ViewHolderIng) convertView.getTag();
                    break;
            }
        }

        // Binding runs on every call, for new and recycled views alike, so every field that
        // differs between rows must be set here or a recycled row shows stale data.
        switch (type) {
            case 1:
                // 参与记录------------->完成状态
                holderCom.tv_title.setText(bean.getTitle());
                holderCom.tv_total_count.setText("本次总需" + bean.getPersonalTimes() + "人次");
                holderCom.tv_product_per.setText("商品期数: " + bean.getPeriodNum());
                holderCom.tv_personalJoin.setText("本次参与: " + bean.getJoinTimes() + "人次");
                holderCom.tv_look_order.setOnClickListener(onClicklistener);
                // The tag carries the row position to the shared listener, which gets no other row
                // data from this adapter.
                holderCom.tv_look_order.setTag(position);
                ImageLoader.getInstance().displayImage(bean.getImageUrl(), holderCom.iv_icon,
                        AtyUtils.getDisplayImageOptions(R.drawable.default_img));
                // 根据 joinPernalId和 winPersonalId比较 来对winner这块进行处理
                String joinPernalId = bean.getJoinPersonalId();
                String winPersonalId = bean.getWinPersonalId();

                String openTimeStr = bean.getOpenTime();
                String serverTimeStr = bean.getServerTime();

                Calendar calendar = Calendar.getInstance();
                // Both times are parsed as yyyy-MM-dd HH:mm:ss into milliseconds, and a
                // ParseException leaves a value at 0. If the server time fails, both stay 0, and 0
                // > 0 is false, so the round counts as drawn. If only the open time fails, openMis
                // is 0, below any parsed server time after the epoch, so the round also counts as
                // drawn.
                long openMis = 0, serMis = 0;
                try {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverTimeStr));
                    serMis = calendar.getTimeInMillis();
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(openTimeStr));
                    openMis = calendar.getTimeInMillis();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // When the two ids are equal, this user won. The winner panel stays hidden, and
                // the delivery panel shows only once the open time is not later than the server
                // time.
                if (joinPernalId.equals(winPersonalId)) {
                    //表示 代表是自己获奖啦
                    if (openMis > serMis) {
                        LogUtil.d("执行了 大于......", "");
                        // 尚未开奖, 隐藏获奖者信息和填写收货信息
                        holderCom.rl_winner_message.setVisibility(View.GONE);
                        holderCom.rl_write_receive_address.setVisibility(View.GONE);
                    } else {
                        // 已开奖, 显示填写收货信息
                        LogUtil.d("执行了 小于......", "");
                        holderCom.rl_winner_message.setVisibility(View.GONE);
                        holderCom.rl_write_receive_address.setVisibility(View.VISIBLE);
                    }
                    // 根据 winStatus
                    String state = bean.getWinStatus();
                    // winStatus 5 locks the button with a finished label. Statuses 1 to 4 keep it
                    // clickable and tagged with the position, each with its own label.
                    if ("5".equals(state)) {
                        holderCom.tv_address.setEnabled(false);
                        holderCom.tv_address.setText("已完成");
                    } else {
                        // Re-enabling here matters because a recycled row may have been disabled
                        // by a status 5 record.
                        holderCom.tv_address.setEnabled(true);
                        holderCom.tv_address.setOnClickListener(onClicklistener);
                        holderCom.tv_address.setTag(position);
                        if ("1".equals(state)) {
                            holderCom.tv_address.setText("填写收货信息");
                        } else if ("2".equals(state)) {
                            holderCom.tv_address.setText("等待发货");

                        } else if ("3".equals(state)) {
                            holderCom.tv_address.setText("待收货");

                        } else if ("4".equals(state)) {
                            holderCom.tv_address.setText("立即晒单");

                        }

                    }


                } else {
                    // Someone else won: the winner panel appears only after the draw, using the
                    // same time comparison as above, and the delivery panel stays hidden.
                    if (openMis > serMis) {
                        holderCom.rl_winner_message.setVisibility(View.GONE);
                        holderCom.rl_write_receive_address.setVisibility(View.GONE);
                    } else {
                        holderCom.rl_winner_message.setVisibility(View.VISIBLE);
                        holderCom.rl_write_receive_address.setVisibility(View.GONE);
                    }
                    // Html.fromHtml turns the font tag into a blue span around the winner's name.
                    holderCom.tv_winner.setText(Html.fromHtml("获奖者:" + "<font color=blue>" + bean.getPersonalName() + "</font>"));
                    holderCom.tv_winner_nums.setText("本期参与:" + bean.getAllJoinTimes() + "人次");
                }


                break;
            case 2:
                //参与记录-------------->正在进行
                int totalCount = 0;
                // Empty counts fall back to 0. Non-empty values must be plain integers, or
                // Integer.parseInt throws NumberFormatException out of getView.
                if (!TextUtils.isEmpty(bean.getPersonalTimes())) {
                    totalCount = Integer.parseInt(bean.getPersonalTimes());
                }
                int remainCount = 0;
                if (!TextUtils.isEmpty(bean.getRemainTimes())) {
                    remainCount = Integer.parseInt(bean.getRemainTimes());
                }

                holderIng.tv_title.setText(bean.getTitle());
                // The bar fills with the taken count: with 100 total and 30 remaining, max is 100
                // and progress is 70.
                holderIng.pb.setMax(totalCount);
                holderIng.pb.setProgress(totalCount - remainCount);
                ImageLoader.getInstance().displayImage(bean.getImageUrl(), holderIng.iv_icon,
                        AtyUtils.getDisplayImageOptions(R.drawable.default_img));

                holderIng.tv_total.setText("本次总需" + totalCount + "人次");
                holderIng.tv_how_many.setText("剩余" + remainCount + "人次");
                holderIng.tv_product_per.setText("商品期数: " + bean.getPeriodNum());
                holderIng.tv_person_join.setText("本次参与: " + bean.getJoinTimes() + "人次");
                holderIng.tv_look_order.setOnClickListener(onClicklistener);
                holderIng.tv_look_order.setTag(position);
                break;
        }
        return convertView;
    }

    /**
     * Caches the views of the finished-round layout, looked up once per inflated view.
     */
    private class ViewHolderComplete {
        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_total_count;
        private TextView tv_product_per;
        private TextView tv_personalJoin, tv_look_order, tv_winner, tv_winner_nums, tv_address;
        private RelativeLayout rl_winner_message, rl_write_receive_address;

        public ViewHolderComplete(View convertView) {
            iv_icon = (ImageView) convertView
                    .findViewById(R.id.iv_winning_unreceived_icon);
            tv_title = (TextView) convertView
                    .findViewById(R.id.tv_winning_unreceived_title);
            tv_total_count = (TextView) convertView
                    .findViewById(R.id.tv_winning_unrecieved_total);
            tv_product_per = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_time);
            tv_personalJoin = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_count);
            tv_look_order = (TextView) convertView.findViewById(R.id.tv_winning_unreceived_getorder);
            tv_winner = (TextView) convertView.findViewById(R.id.tv_winner);
            tv_winner_nums = (TextView) convertView.findViewById(R.id.tv_winner_join_nums);
            rl_winner_message = (RelativeLayout) convertView.findViewById(R.id.rl_winner_message);
            tv_address = (TextView) convertView.findViewById(R.id.tv_write_address);
            rl_write_receive_address = (RelativeLayout) convertView.findViewById(R.id.rl_write_receive_address);

        }
    }

    ;

    /**
     * Caches the views of the in-progress layout. Its ids match the finished layout's where both
     * rows share the title, counts, icon and order button.
     */
    private class ViewHolderIng {

        private TextView tv_title;
        private ProgressBar pb;
        private TextView tv_total;
        private TextView tv_how_many;
        private TextView tv_product_per;
        private TextView tv_person_join;
        private TextView tv_look_order;
        private ImageView iv_icon;

        public ViewHolderIng(View convertView) {

            tv_title = (TextView) convertView
                    .findViewById(R.id.tv_winning_unreceived_title);
            pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
            tv_total = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_total);
            tv_how_many = (TextView) convertView.findViewById(R.id.tv_how_many);
            tv_product_per = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_time);
            tv_person_join = (TextView) convertView.findViewById(R.id.tv_winning_unrecieved_count);
            tv_look_order = (TextView) convertView.findViewById(R.id.tv_winning_unreceived_getorder);
            iv_icon = (ImageView) convertView
                    .findViewById(R.id.iv_winning_unreceived_icon);
        }
    }

    ;

    /**
     * 获得点击事件
     */
    public View.OnClickListener getOnClickListener() {
        return onClicklistener;
    }

    /**
     * Stores the listener shared by the order and address buttons; set it before rows bind.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClicklistener = onClickListener;
    }

}
