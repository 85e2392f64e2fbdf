/*
 * Shows the numbers a user holds in one period of a product, together with the product and, when
 * the period is drawn and someone else won, the winner's details. initData reads the user and
 * period ids from the intent and starts one request; the ResultFilter handles the raw JSON, fills
 * data and calls updateUI. updateUI reads only the first record, sets the header views and splits
 * its comma-separated numbers into splits. MyAdapter then draws one grid cell per entry of splits.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import cn.melvirio.xiangzhizun.utils.MD5;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.JoinNumberBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.weight.NoScrollGridView;
import cn.melvirio.xiangzhizun.weight.RoundImageView1_1;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinNumberActivity extends BaseActivity {

    private NoScrollGridView gridView;      //参与号码列表
    private LinearLayout ll_winner_message;     //获奖消息
    private TextView tv_title;      //商品标题
    private TextView tv_goods_periods;      //商品期数
    private TextView tv_person_join;        //本次参与：参与人次
    private TextView tv_lucky_number;       //幸运号码
    private TextView tv_winner_name;       //获奖者

    /**
     * User id from the "Id" extra; it is sent as uId and also hashed into the token.
     */
    private String id;
    private String productPeriodId;     //某一期的商品
    /**
     * Records from the reply; only the first element is shown.
     */
    private List<JoinNumberBean.DataBean> data = new ArrayList<>();
    /**
     * Join numbers of the shown record, one grid cell each; set in updateUI before the adapter is
     * created.
     */
    private String[] splits;

    private ScrollView scrollView;
    private RoundImageView1_1 iv_icon;
    private TextView tv_join_count;
    private TextView tv_time;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_my_indiana_number);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "查看号码", null, false, null);
        iv_icon = (RoundImageView1_1) findViewById(R.id.iv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_winner_name = (TextView) findViewById(R.id.tv_winner_name);
        tv_join_count = (TextView) findViewById(R.id.tv_join_count);
        tv_lucky_number = (TextView) findViewById(R.id.tv_lucky_number);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_goods_periods = (TextView) findViewById(R.id.tv_goods_periods);
        tv_person_join = (TextView) findViewById(R.id.tv_person_join);
        gridView = (NoScrollGridView) findViewById(R.id.noscrollGridview);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_winner_message = (LinearLayout) findViewById(R.id.ll_winner_message);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Missing extras leave id and productPeriodId null, and requestNumberData uses them
        // anyway.
        if (intent != null) {
            id = intent.getStringExtra("Id");
            productPeriodId = intent.getStringExtra("productPeriodId");
            LogUtil.d("id :: " + id + "   per :: " + productPeriodId, "");
        }
        // The dialog is opened only when a request is actually sent; each callback path dismisses
        // it.
        if (AtyUtils.isConn(mActivity)) {
            ShowDialog("加载中...");
            requestNumberData();
        } else {
            AtyUtils.setNetworkMethod(mActivity);
        }
    }

    private void requestNumberData() {
        Map<String, String> params = new HashMap<>();
        // Token is the MD5 digest of the user id, sent next to the plain id.
        params.put("token", MD5.GetMD5Code(id));
        params.put("uId", id);
        params.put("ProductPeriodId", productPeriodId);
        NetUtils.request(API.Personal08JoinRecord_URL, params, JoinNumberBean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                // Parsing and UI updates happen in this filter, so onSuccess below has nothing
                // left to do and stays empty.
                dismissDialog();
                LogUtil.d("json :: " + json, "");
                // An empty body is treated as a network failure and nothing is parsed.
                if (TextUtils.isEmpty(json)) {
                    AtyUtils.showShort(mActivity, "网络出问题了", false);
                    return null;
                }
                JoinNumberBean joinNumberBean = JSON.parseObject(json, JoinNumberBean.class);
                if (joinNumberBean.getCode() == 200) {
                    // Records are appended, so updateUI still shows the first record received if
                    // this runs again.
                    data.addAll(joinNumberBean.getData());
                    updateUI();
                } else {
                    AtyUtils.showShort(mActivity, "获取数据失败,请重试", false);
                }
                return null;
            }
        }, new ResultListener<JoinNumberBean>() {
            @Override
            public void onSuccess(List<JoinNumberBean> jsonBeanList) {
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                LogUtil.d("error " + error.toString(), "");
                AtyUtils.showShort(mActivity, "网络出问题了", false);
            }

            @Override
            public void onFilterError(String result) {
                dismissDialog();
            }
        });
    }

    protected void updateUI() {
        // Requires at least one record; the reply's first element drives every view below.
        JoinNumberBean.DataBean dataBean = data.get(0);

        //显示获奖消息
        if ("0".equals(dataBean.getRemainTimes())) {    //剩余次数为0，表示本期已开奖
            // Both ids are compared as strings; getWinPersonalId must be non-null here.
            boolean isWinner = dataBean.getWinPersonalId().equals(dataBean.getJoinPersonalId());
            if (isWinner) {     //表示本次商品的获奖者是我
                ll_winner_message.setVisibility(View.GONE);
            } else {
                ll_winner_message.setVisibility(View.VISIBLE);
                tv_winner_name.setText("获奖者: " + dataBean.getPersonalName());
                tv_join_count.setText("本期参与: " + dataBean.getAllJoinTimes());
                tv_lucky_number.setText("幸运号码: " + dataBean.getWinNum());
                tv_time.setText("揭晓时间: " + dataBean.getOpenTime());
            }
        } else {
            ll_winner_message.setVisibility(View.GONE);
        }

        //商品信息和参与记录
        ImageLoader.getInstance().displayImage(dataBean.getImageUrl(), iv_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        tv_title.setText(dataBean.getTitle());
        // Html.fromHtml colours only the value part, leaving the label in the view's own colour.
        tv_goods_periods.setText(Html.fromHtml("商品期数: <font color='#636363'>" + dataBean.getPeriodNum() + "</font>"));
        tv_person_join.setText(Html.fromHtml("本次参与: <font color='#636363'>" + dataBean.getJoinTimes() + "人次" + "</font>"));
        // For example "10000012,10000035,10000041" becomes three entries and so three grid cells.
        splits = dataBean.getJoinNums().split(",");
        // A fresh adapter is set on each update so the grid picks up the new splits array.
        MyAdapter adapter = new MyAdapter();
        gridView.setAdapter(adapter);
        scrollView.scrollBy(0, 0);
    }


    @Override
    protected void onResume() {
        // Brings the scroll view back to its top each time the screen resumes.
        scrollView.smoothScrollTo(0, 0);
        super.onResume();
    }

    /**
     * Grid adapter over splits; the count comes straight from its length, so splits must be set
     * before the adapter is attached.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return splits.length;
        }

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
            TextView tv = null;
            // Recycled cells are reused as TextViews; the style is reapplied on every bind, so
            // reuse keeps the look.
            if (convertView == null) {
                tv = new TextView(mActivity);
            } else {
                tv = (TextView) convertView;
            }
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.darkGrays));
            tv.setText(splits[position]);
            return tv;
        }
    }
}
