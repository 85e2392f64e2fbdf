/*
 * Shows the user's 香币 balance, consecutive sign-in days and a sign-in button above a paged grid of
 * goods that can be exchanged. A pull-to-refresh resets paging to page 1, clears the list, and
 * fires the sign-in status request and the first goods page together. Reaching the last item loads
 * the next page while isMore is true. initData and a successful sign-in both call
 * AtyUtils.startRefresh on the scroll view. The title bar menu opens XiangCoinDetailsActivity, and
 * a grid tap opens CoinsDetailsActivity with the tapped item.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ChangeGoodAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.ChangeGood;
import cn.melvirio.xiangzhizun.bean.SignCount;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.OnLastItemVisible;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.CircleImageView;
import cn.melvirio.xiangzhizun.weight.NoScrollGridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XiangCoinActivity extends BaseActivity implements TitleBarInterface, View.OnClickListener,PullToRefreshBase.OnRefreshListener<ScrollView>,OnLastItemVisible{

    private LinearLayout ll_top_coins;
    private CircleImageView iv_coin_touxiang;
    private TextView tv_icon_account;
    private TextView tv_icon_day;
    private TextView tv_icon_click;
    private NoScrollGridView gv_xiangcoin;
    private PullToRefreshScrollView jxRefreshScrollView;
    private ChangeGoodAdapter changeGoodAdapter;
    /**
     * Backing list for changeGoodAdapter. On the first page it is replaced by the server's list,
     * so it is handed back to the adapter through setList after every load.
     */
    private List<ChangeGood.DataBean> listCoinPro;
    /**
     * One-based page number. onLastItem increments it before loading, and a failed or offline load
     * decrements it so that page is requested again.
     */
    private int pageindex;
    private String point;
    /**
     * Set true on each refresh. It becomes false once a non-200 reply arrives while items are
     * already loaded, and that stops onLastItem.
     */
    private boolean isMore;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_xiangcoin);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "香币兑换", "记录", true, this);
        ll_top_coins = (LinearLayout) findViewById(R.id.ll_top_coins);
        iv_coin_touxiang = (CircleImageView) findViewById(R.id.iv_coin_touxiang);
        tv_icon_account = (TextView) findViewById(R.id.tv_icon_account);
        tv_icon_day = (TextView) findViewById(R.id.tv_icon_day);
        tv_icon_click = (TextView) findViewById(R.id.tv_icon_click);
        tv_icon_click.setOnClickListener(this);
        gv_xiangcoin = (NoScrollGridView) findViewById(R.id.gv_xiangcoin);
        jxRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.jxRefreshScrollView);
        jxRefreshScrollView.setOnRefreshListener(this);
        // The last-item callback is attached to the inner ScrollView, because the grid itself does
        // not scroll.
        AtyUtils.setOnLastItemVisible(jxRefreshScrollView.getRefreshableView(), XiangCoinActivity.this);
        listCoinPro = new ArrayList<>();
        changeGoodAdapter = new ChangeGoodAdapter(mActivity, listCoinPro);
        gv_xiangcoin.setAdapter(changeGoodAdapter);
        // A transparent selector removes the grid's press highlight.
        gv_xiangcoin.setSelector(getResources().getDrawable(android.R.color.transparent));
        setFocus();
    }

    @Override
    public void initData() {
        gv_xiangcoin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped ChangeGood.DataBean is passed under the key "CoinsGood".
                AtyUtils.goIntentAty(mActivity,CoinsDetailsActivity.class, "CoinsGood",listCoinPro.get(position));
            }
        });
        AtyUtils.startRefresh(jxRefreshScrollView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_icon_click:
                clickPoint();
                break;
        }
    }
    /**
     * Gives focus to the top header layout so it, not the grid, holds focus when the screen opens.
     */
    private void setFocus() {
        ll_top_coins.requestFocus();
        ll_top_coins.setFocusable(true);
        ll_top_coins.setFocusableInTouchMode(true);
    }
    /**
     * 签到积分
     */
    private void getSignCont() {
        if (AtyUtils.isConn(mActivity)) {
            MyHttpUtils.request(API.Sign_cont_URL, API.getUseridMap2(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // SignCount's code is compared as the string "200", while Bean and ChangeGood
                    // replies compare the int 200.
                    SignCount signCount = JSON.parseObject(response, SignCount.class);
                   if (TextUtils.equals(signCount.getCode(),"200")) {
                        //  成功

                       SignCount.DataBean data = signCount.getData().get(0);
                       // The avatar URL comes from the "Avatar" preference key, and
                       // R.drawable.xiang_touxiang is passed to the display options.
                       String Avatar = (String) SpUtils.getData(mActivity, "Avatar","");

                       ImageLoader.getInstance().displayImage(Avatar, iv_coin_touxiang, AtyUtils.getDisplayImageOptions(R.drawable.xiang_touxiang));
                       tv_icon_account.setText(data.getPoint()+"香币");
                       tv_icon_day.setText("已连续签到"+data.getNumber()+"天");
                       if (!TextUtils.isEmpty(data.getIs_sign())) {
                           // "0" enables the button with the sign-in reward in its label, and "1"
                           // disables it as already signed today. Any other number leaves the
                           // button unchanged, and an empty value skips the switch.
                           switch (Integer.parseInt(data.getIs_sign())) {
                               case 0:
                                   // 可签到 就签到
                                   tv_icon_click.setText("签到+" + data.getSign() + "香币");
                                   tv_icon_click.setBackground(getResources().getDrawable(R.drawable.xiang_btn));
                                   tv_icon_click.setEnabled(true);
                                   break;
                               case 1:
                                   tv_icon_click.setText("今日已签到");
                                   tv_icon_click.setBackground(getResources().getDrawable(R.drawable.xiang_btn2));
                                   tv_icon_click.setEnabled(false);
                                   break;
                           }
                       }
                   }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
                }
            });
        } else {
            AtyUtils.setNetworkMethod(mActivity);
        }
    }

    /**
     * 点击签到
     */

    private void clickPoint() {
        if (AtyUtils.isConn(mActivity)) {
            ShowDialog("正在签到，请稍后...");
            MyHttpUtils.request(API.point_log_ckick_URL, API.getUseridMap2(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    Bean bean = JSON.parseObject(response, Bean.class);
                    // The server's message is shown whatever the code is; only code 200 triggers a
                    // full refresh to show the new balance.
                    AtyUtils.showShort(mActivity, bean.getMessage(), false);
                    if (bean.getCode() == 200) {
                        // 签到成功 刷新该页面
                        AtyUtils.startRefresh(jxRefreshScrollView);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    AtyUtils.showShort(mActivity, "签到失败，请稍后再试！", false);
                }
            });
        } else {
            AtyUtils.setNetworkMethod(mActivity);
        }
    }


    @Override
    public void clickMenu() {
        AtyUtils.nextActivity(mActivity, XiangCoinDetailsActivity.class, false);
    }

    /**
     * 兑换列表
     */
    private void getCoinList() {
        if (AtyUtils.isConn(mActivity)) {
            ShowDialog("正在加载，请稍后...");
            // Requests nine goods per page for the current pageindex.
            MyHttpUtils.request(API.change_good_list_URL, API.getPageindexList2(pageindex, 9), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("兑换列表-->", response);

                    dismissDialog();
                    // The refresh indicator is stopped on every outcome; the error and offline
                    // branches stop it too.
                    jxRefreshScrollView.onRefreshComplete();
                    ChangeGood changeGood = JSON.parseObject(response, ChangeGood.class);
                    if (changeGood.getCode() == 200) {

                        //  加载数据成功
                        if (listCoinPro.size() == 0) {
                            listCoinPro = changeGood.getData();
                        } else {
                            listCoinPro.addAll(changeGood.getData());
                        }
                        changeGoodAdapter.setList(listCoinPro);
                    } else {
                        // 加载不出来数据
                        if (listCoinPro.size() != 0) {
                            isMore = false;
                            AtyUtils.showShort(mActivity, "已加载全部商品！", false);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    jxRefreshScrollView.onRefreshComplete();
                    // Undoes the increment from onLastItem, so if page 3 fails, the next scroll
                    // asks for page 3 again.
                    pageindex--;
                    AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
                }
            });
        } else {
            pageindex--;
            AtyUtils.setNetworkMethod(mActivity);
            jxRefreshScrollView.onRefreshComplete();
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resets paging and the list before both requests run, so the first page takes the replace
        // branch in getCoinList.
        isMore = true;
        pageindex = 1;
        listCoinPro.clear();
        getSignCont();
        getCoinList();
    }

    @Override
    public void onLastItem() {
        // Pages only while isMore holds; a refresh sets it true again.
        if (isMore) {
            pageindex++;
            getCoinList();
        }
    }


}
