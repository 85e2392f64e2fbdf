package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.NewAnnouncedBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.weight.MyCountDownTimer;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 概述: 最新揭晓adapter
 */
public class TreasureNewAnnounceAdapter extends ZmAdapter<NewAnnouncedBean.DataBean> {

    /**
     * Holds only the last timer made; each row keeps its own timer in the time view's tag.
     */
    private MyCountDownTimer myCountDownTimer;
    /** When the list and its server times arrived; a row bound later counts on from there. */
    private long listTime = SystemClock.elapsedRealtime();

    /**
     * listTime starts at construction, so the list passed here counts from then.
     */
    public TreasureNewAnnounceAdapter(Context mContext, List<NewAnnouncedBean.DataBean> list) {
        super(mContext, list);
    }

    /**
     * Notify right after replacing the list so the view redraws with the new data.
     */
    @Override
    public void setList(List<NewAnnouncedBean.DataBean> list) {
        super.setList(list);
        // Reset before notifying, so rebound rows subtract only the time since this list arrived.
        listTime = SystemClock.elapsedRealtime();
        notifyDataSetChanged();
    }

    /**
     * Runs on every bind, including reused rows, so both branches set the visibility of both
     * views.
     */
    @Override
    public void init(ZmHolder zmHolder, NewAnnouncedBean.DataBean t) {
        ImageView iv_jiexiao_img = (ImageView) zmHolder.getView(R.id.iv_jiexiao_img);
        TextView tv_jiexiao_title = (TextView) zmHolder.getView(R.id.tv_jiexiao_title);
        final TextView tv_jiexiao_time = (TextView) zmHolder.getView(R.id.tv_jiexiao_time);
        final LinearLayout ll_jiexiao_zhong = (LinearLayout) zmHolder.getView(R.id.ll_jiexiao_zhong);
        TextView tv_jiexiao_name = (TextView) zmHolder.getView(R.id.tv_jiexiao_name);

        ImageLoader.getInstance().displayImage(t.getImageUrl(), iv_jiexiao_img, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        tv_jiexiao_title.setText(t.getTitle());
        tv_jiexiao_name.setText(t.getPersonalName());

        String OpenTime = t.getOpenTime();
        String ServerTime = t.getServerTime();
        // The timer of the item this row showed before stops, so it can't change this row.
        if (tv_jiexiao_time.getTag() != null) {
            ((MyCountDownTimer) tv_jiexiao_time.getTag()).cancel();
        }
        // Positive means the draw is still ahead (less the time since the list arrived); zero or
        // a parse failure shows the winner block at once.
        long timeLeft = getLongTime(OpenTime, ServerTime) - (SystemClock.elapsedRealtime() - listTime);
        // Example: 30000 ms left when the list arrived and 5000 ms since then start the timer at
        // 25000 ms.
        if (timeLeft > 0){
            //倒计时揭晓时间
            tv_jiexiao_time.setVisibility(View.VISIBLE);
            ll_jiexiao_zhong.setVisibility(View.GONE);

            //倒计时
            myCountDownTimer = new MyCountDownTimer(timeLeft, 10, tv_jiexiao_time);
            // The tag is set before start, so a rebind can always find and cancel this timer.
            tv_jiexiao_time.setTag(myCountDownTimer);
            myCountDownTimer.start();
            //倒计时结束回调
            myCountDownTimer.setOnTimeDownListener(new MyCountDownTimer.OnTimeDownToDo() {
                @Override
                public void onTimeDown() {
                    // Cancelled when this row is bound again, so it only changes its own item.
                    tv_jiexiao_time.setVisibility(View.GONE);
                    ll_jiexiao_zhong.setVisibility(View.VISIBLE);
                }
            });

        }else {
            tv_jiexiao_time.setVisibility(View.GONE);
            ll_jiexiao_zhong.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_jiexiao;
    }

    /**
     * 获取 时间差值
     * @param OpenTime 开奖时间
     * @param ServerTime 服务器时间
     * @return 开奖时间减服务器时间的毫秒数
     */
    private long getLongTime(String OpenTime, String ServerTime) {
        // Stays 0 when either string fails to parse, which callers read as already drawn.
        long diff = 0;
        try {
            // Both strings are read in the same default time zone, so the zone cancels out in the
            // difference.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//24小时
            Date openDate = sdf.parse(OpenTime);
            Date serverDate = sdf.parse(ServerTime);
            long openLong = openDate.getTime();
            long serverLong = serverDate.getTime();
            // Example: draw at 12:00:30 and server at 12:00:00 gives 30000 ms.
            diff = openLong - serverLong;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }
}
