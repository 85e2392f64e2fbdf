/*
 * Lists coupons the user can claim and lets them claim one by tapping it. On start the user id is
 * read from shared preferences, and requestData fetches the list, sending an MD5 of that id as the
 * token. Pull-to-refresh clears dataBeans and fetches again. Both requests parse the reply inside
 * the ResultFilter given to NetUtils, so their onSuccess bodies are empty. dataBeans is the list
 * the adapter was built on, so changing it and calling notifyDataSetChanged updates the rows.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.GetCouponAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.Coupon;
import cn.melvirio.xiangzhizun.bean.CouponBean;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCouponActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private GetCouponAdapter adapter;
    /**
     * Shared with the adapter and only changed in place, never reassigned, so the adapter keeps
     * seeing the current contents.
     */
    private List<Coupon.DataBean> dataBeans = new ArrayList<>();
    private String userId;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.refresh_layout);
    }

    @Override
    public void initViews() {

        AtyUtils.initTitleBar(mActivity, true, "领取优惠券", "使用规则", true, new TitleBarListener());

        listView = (PullToRefreshListView) findViewById(R.id.mRefreshListView);
        adapter = new GetCouponAdapter(mActivity, dataBeans);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied before the network check, so a pull while offline leaves an
                // empty list and only ends the refresh.
                dataBeans.clear();
                adapter.notifyDataSetChanged();
                if (AtyUtils.isConn(mActivity)) {
                    requestData();
                } else {
                    listView.onRefreshComplete();
                    AtyUtils.showShort(mActivity, "当前网络不可用", false);
                }
            }
        });

        listView.setOnItemClickListener(new OnLisViewItemClickListener());
    }

    @Override
    public void initData() {
        // Read once here and used by both requests, raw as uID and hashed as the token.
        userId = (String) SpUtils.getData(mActivity, "userid", "");
        requestData();
    }

    private void requestData() {
        if (AtyUtils.isConn(mActivity)) {
            ShowDialog("加载中...");
            Map<String, String> params = new HashMap<>();
            params.put("token", MD5.GetMD5Code(userId));
            params.put("typss", "1");
            NetUtils.request(API.Coup_list_URL, params, CouponBean.class, new ResultFilter() {
                @Override
                public String handle(String json) {
                    // The dialog and the refresh indicator are closed first, so they end whichever
                    // branch follows; onError and onFilterError close them the same way.
                    dismissDialog();
                    listView.onRefreshComplete();
                    LogUtil.d("josn :: " + json, "");
                    if (TextUtils.isEmpty(json)) {
                        AtyUtils.showShort(mActivity, "网络出问题了", false);
                    } else {
                        Coupon bean = JSON.parseObject(json, Coupon.class);
                        // On 200 the coupons are appended, relying on a refresh having cleared the
                        // list beforehand. Any other code shows a no-coupons message and leaves
                        // the list unchanged.
                        if (200 == bean.getCode()) {
                            dataBeans.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            AtyUtils.showShort(mActivity, "没有可以领的优惠券", false);
                        }
                    }
                    return null;
                }
            }, new ResultListener<CouponBean>() {
                @Override
                public void onSuccess(List<CouponBean> temp) {

                }

                @Override
                public void onError(VolleyError error) {
                    dismissDialog();
                    listView.onRefreshComplete();
                    AtyUtils.showShort(mActivity, "网络出问题了", false);
                    LogUtil.d("error : " + error.toString(), "");
                }

                @Override
                public void onFilterError(String result) {
                    dismissDialog();
                    listView.onRefreshComplete();
                }
            });
        } else {
            AtyUtils.showShort(mActivity, "当前网络状态不可用", false);
        }
    }

    private final class OnLisViewItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (AtyUtils.isConn(mActivity)) {
                // One is subtracted because the refresh list reports the first coupon at position
                // 1. For example, tapping the first coupon gives position 1 and reads dataBeans
                // index 0.
                getCoupon(position - 1);
            } else {
                AtyUtils.showShort(mActivity, "当前网络不可用", false);
            }
        }
    }

    /**
     * Expects a dataBeans index, not a list position. It sends that coupon's id, the raw user id
     * and the hashed token.
     */
    private void getCoupon(int position) {
        ShowDialog("领取中...");
        Map<String, String> params = new HashMap<>();
        params.put("token", MD5.GetMD5Code(userId));
        params.put("Coupid", dataBeans.get(position).getId());
        params.put("uID", userId);

        NetUtils.request(API.Coup_add_URL, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                LogUtil.d("json ::: " + json, "");
                if (TextUtils.isEmpty(json)) {
                    AtyUtils.showShort(mActivity, "网络出问题了", false);
                } else {
                    Bean bean = JSON.parseObject(json, Bean.class);
                    if (bean.getCode() == 200) {
                        AtyUtils.showShort(mActivity, "优惠券领取成功!", false);
                        // A successful claim restarts the list's refresh so the coupons are
                        // fetched anew; a failed claim leaves the list as it is.
                        AtyUtils.startRefresh(listView);
                    } else {
                        AtyUtils.showShort(mActivity, "优惠券领取失败,请重试", false);
                    }
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> temp) {

            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                AtyUtils.showShort(mActivity, "网络出问题了,请重试", false);
            }

            @Override
            public void onFilterError(String result) {
                dismissDialog();
            }
        });
    }

    private final class TitleBarListener implements TitleBarInterface {
        @Override
        public void clickMenu() {
            // The title-bar menu opens the usage rules with pageType 1.
            Intent intent = new Intent(mActivity, CouponUseRuleActivity.class);
            intent.putExtra("pageType", 1);
            startActivity(intent);
        }
    }
}
