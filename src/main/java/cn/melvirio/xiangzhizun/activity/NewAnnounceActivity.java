/*
 * Lists recently announced results in a grid inside a pull-to-refresh scroll view, loading ten
 * entries per page from the server. Pulling down reloads from page 1 and pulling up asks for the
 * next page. requestData turns each reply into changes to the shared dataBeans list, which the
 * adapter shows and the click handler reads. pageIndex is the only paging state: it moves before a
 * request and moves back when a later page fails or returns a code other than 200. Tapping an
 * entry opens its product detail page.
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

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.NewAnnounceAdapter;
import cn.melvirio.xiangzhizun.bean.NewAnnouncedBean;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.MD5;
import cn.melvirio.xiangzhizun.weight.NoScrollGridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新揭晓
 */
public class NewAnnounceActivity extends BaseActivity {
    /**
     * Backing list shared with NewAnnounceAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the same object.
     */
    private List<NewAnnouncedBean.DataBean> dataBeans=new ArrayList<>();
    private PullToRefreshScrollView scrollView;
    private NoScrollGridView gridView;
    private NewAnnounceAdapter newAnnounceAdapter;
    /**
     * Page number sent to the server, starting at 1. A page-1 reply replaces the list instead of
     * being appended to it.
     */
    private int pageIndex=1;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_new_announce);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "最新揭晓", null, false, null);
        gridView = (NoScrollGridView)findViewById(R.id.noScrollrefreshgridview);
        scrollView = (PullToRefreshScrollView)findViewById(R.id.pullrefreshScrollView);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageIndex=1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request and stepped back on failure or an empty
                // page, so the next pull-up asks for it again.
                pageIndex++;
                requestData();
            }
        });
    }

    @Override
    public void initData() {
        newAnnounceAdapter = new NewAnnounceAdapter(mActivity,dataBeans);
        gridView.setAdapter(newAnnounceAdapter);
        gridView.setOnItemClickListener(new OnGridViewItemClickListener());
        requestData();
    }

    private void requestData() {
        if (AtyUtils.isConn(mActivity)) {
            ShowDialog("加载中...");
            Map<String, String> params = new HashMap<String, String>();
            // The token is the MD5 of the page number as text, so page 2 sends the MD5 of "2".
            params.put("token", MD5.GetMD5Code(pageIndex+""));
            params.put("pageIndex", pageIndex+"");
            params.put("pageSize", "10");
            NetUtils.request(API.Index04NewOpenList,params,NewAnnouncedBean.class,new ResultFilter(){
                @Override
                public String handle(String result) {
                    // The filter handles the raw reply itself, parsing the JSON and updating the
                    // list. The parsed result that reaches onSuccess is only logged.
                    dismissDialog();
                    LogUtil.d("json :: " + result, "");
                    if (TextUtils.isEmpty(result)) {
                        AtyUtils.showShort(mActivity, "网络出问题了", false);
                    } else {
                        NewAnnouncedBean bean = JSON.parseObject(result, NewAnnouncedBean.class);
                        if (200 == bean.getCode()) {
                            // A 200 reply on page 1 replaces the list, and later pages append to
                            // it. After pages 1 to 3 the grid holds up to 30 entries.
                            if(pageIndex==1){
                                dataBeans.clear();
                            }
                            dataBeans.addAll(bean.getData());
                            newAnnounceAdapter.notifyDataSetChanged();
                        } else {
                            // A reply without code 200 on page 1 only reports that there is no
                            // data. On a later page it also undoes the pull-up's increment.
                            if (pageIndex == 1) {
                                AtyUtils.showShort(mActivity, "暂无数据", false);
                            } else {
                                pageIndex--;
                                AtyUtils.showShort(mActivity, "没有更多数据了", false);
                            }
                        }
                    }
                    return null;
                }
            }, new ResultListener<NewAnnouncedBean>() {
                @Override
                public void onError(VolleyError volleyError) {
                    // Undo the pull-up's increment so the failed page is requested again. Page 1
                    // is never lowered.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    dismissDialog();
                    scrollView.onRefreshComplete();
                    LogUtil.d("error :: " + volleyError.toString(), "");
                }

                @Override
                public void onFilterError(String s) {
                    dismissDialog();
                    scrollView.onRefreshComplete();
                }

                @Override
                public void onSuccess(List<NewAnnouncedBean> list) {
                    LogUtil.d("date :::: " + list.get(0).getData().get(0).getTitle(), "");
                }
            });
        } else {
            // Offline: the same step-back as on error. The refresh indicator is stopped here
            // because no request was sent.
            if (pageIndex > 1) {
                pageIndex--;
            }
            scrollView.onRefreshComplete();
            AtyUtils.showShort(mActivity, "当前网络不可用", false);
        }
    }

    private final class OnGridViewItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent(mActivity,DuobaoProductDetailActivity.class);
            // position indexes dataBeans directly, the same list the adapter draws from, so the
            // tapped cell and the product id match.
            intent.putExtra("productId",dataBeans.get(position).getId());
            startActivity(intent);

        }

    }
}
