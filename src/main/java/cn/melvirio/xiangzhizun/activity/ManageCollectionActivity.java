/*
 * Lists the user's collected goods in a pull-to-refresh list and lets the user remove one entry or
 * all of them. The user id is read from shared preferences in initData and is sent with its MD5 as
 * the token on each request this class makes: load list, delete one, and delete all. All three go
 * through NetUtils.request, and each ResultFilter does the UI work itself: it dismisses the
 * dialog, parses the JSON and updates datasList. datasList is the one list shared by the adapter,
 * the item click handler and the delete handlers. It is changed in place and followed by
 * notifyDataSetChanged. initViews has to run before requestData, because requestData uses listView
 * and adapter.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ManageCollectionAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.CollectionBean;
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

public class ManageCollectionActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    private ImageView iv_title_bar_back;
    private ImageView iv_delete;
    private PullToRefreshListView listView;
    private ManageCollectionAdapter adapter;

    /**
     * Backing list for the adapter. It is cleared on refresh, appended to by list replies, and
     * reduced by delete replies.
     */
    private List<CollectionBean.DataBean> datasList = new ArrayList<CollectionBean.DataBean>();
    /**
     * Read once in initData from the "userid" key that the login screen writes.
     */
    private String userId;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_manager_collection);
    }

    @Override
    public void initViews() {
        iv_title_bar_back = (ImageView) findViewById(R.id.iv_title_bar_back);
        // The title-bar menu view is used as the delete-all control and is matched by its id in
        // onClick.
        iv_delete = (ImageView) findViewById(R.id.tv_title_bar_menu);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        iv_title_bar_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        adapter = new ManageCollectionAdapter(mActivity, datasList);
        // Views that the adapter wires up report to this activity's onClick, where the
        // tv_search_buy case reads their tag as an index into datasList.
        adapter.setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request makes the appending reply replace the list instead
                // of duplicating it. If the request fails, the list stays empty.
                datasList.clear();
                adapter.notifyDataSetChanged();
                requestData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list position is offset by the pull-to-refresh header
                CollectionBean.DataBean data = datasList.get(position - 1);
                // The tapped entry's goods_id is passed under the key "GoodsDetails", and this
                // screen then closes.
                AtyUtils.goStrAty(mActivity, GoodsDetailsActivity.class, "GoodsDetails", data.goods_id);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        userId = (String) SpUtils.getData(mActivity, "userid", "");
        requestData();
    }

    /**
     * Loads the collection list. Without a connection it only stops the refresh indicator and
     * shows a toast.
     */
    private void requestData() {
        if (AtyUtils.isConn(mActivity)) {
            ShowDialog("加载中...");

            Map<String, String> params = new HashMap<String, String>();
            // The token is the MD5 of the user id. The same uID/token pair goes into every request
            // here.
            params.put("token", MD5.GetMD5Code(userId));
            params.put("uID", userId);

            NetUtils.request(API.colle_list_URL, params, CollectionBean.class, new ResultFilter() {
                @Override
                public String handle(String json) {
                    dismissDialog();
                    // The refresh indicator is stopped on every reply, not only after a pull, so
                    // the call also runs on the first load from initData.
                    listView.onRefreshComplete();
                    LogUtil.d("json ::: " + json, "");
                    if (TextUtils.isEmpty(json)) {
                        AtyUtils.showShort(mActivity, "获取数据失败,请重试", false);
                    } else {
                        CollectionBean bean = JSON.parseObject(json, CollectionBean.class);
                        // Any code other than 200 is reported as no data, and the list is left
                        // unchanged.
                        if (200 == bean.code) {
                            // Appends rather than replaces. A full list results because datasList
                            // starts empty and a refresh clears it first.
                            datasList.addAll(bean.data);
                            adapter.notifyDataSetChanged();
                        } else {
                            AtyUtils.showShort(mActivity, "暂无数据", false);
                        }
                    }
                    return null;
                }
            }, new ResultListener<CollectionBean>() {
                @Override
                public void onSuccess(List<CollectionBean> temp) {

                }

                @Override
                public void onError(VolleyError error) {
                    // On a transport error both the dialog and the refresh indicator are stopped,
                    // the same as in handle.
                    dismissDialog();
                    listView.onRefreshComplete();
                    AtyUtils.showShort(mActivity, "获取数据失败,请重试", false);
                }

                @Override
                public void onFilterError(String result) {
                    dismissDialog();
                    listView.onRefreshComplete();
                }
            });
        } else {
            // The indicator is stopped here as well, so an offline pull does not leave the spinner
            // running.
            listView.onRefreshComplete();
            AtyUtils.showShort(mActivity, "当前网络不可用", false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_back:
                finish();
                break;
            case R.id.tv_title_bar_menu:
                // Deletion runs only when the dialog calls back clickMenu on confirm.
                AtyUtils.showHintDialog(mActivity, "取消收藏", "点击确定取消全部收藏！", new TitleBarInterface() {
                    @Override
                    public void clickMenu() {
                        // Joins every Id with commas. For example, entries with Ids "a", "b" and
                        // "c" give "a,b,c", and a single entry gives just its Id.
                        String colleid = "";
                        for (int i = 0; i < datasList.size(); i++) {
                            if (i == 0) {
                                colleid = datasList.get(i).Id;
                            } else {
                                colleid = colleid + "," + datasList.get(i).Id;
                            }
                        }

                        deleteAllCollection(colleid);
                    }
                });
                break;
            case R.id.tv_search_buy:
                // The tag is captured as a final value at tap time, so the reply handler removes
                // that same index. For example, a tap on the view tagged 2 removes datasList index
                // 2 when the reply code is 200.
                final int tag = (Integer) v.getTag();
                final CollectionBean.DataBean dataBean = datasList.get(tag);
                final String deleteId = dataBean.Id;
                LogUtil.d("tag ::: " + tag, "");
                if (AtyUtils.isConn(mActivity)) {
                    ShowDialog("删除中...");

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", MD5.GetMD5Code(userId));
                    params.put("uID", userId);
                    // colleid carries a single Id here. deleteAllCollection fills the same key, on
                    // the same endpoint, with a comma-joined list.
                    params.put("colleid", deleteId);

                    NetUtils.request(API.dele_colle_URL, params, Bean.class, new ResultFilter() {
                        @Override
                        public String handle(String json) {
                            dismissDialog();
                            LogUtil.d("json ::: " + json, "");
                            if (TextUtils.isEmpty(json)) {
                                AtyUtils.showShort(mActivity, "网络出问题了", false);
                            } else {
                                Bean bean = JSON.parseObject(json, Bean.class);
                                // Code 200 removes the entry locally without reloading. Code 500
                                // and any other code leave the list as it is and show different
                                // toasts.
                                if (200 == bean.getCode()) {
                                    AtyUtils.showShort(mActivity, "删除成功", false);
                                    datasList.remove(tag);
                                    adapter.notifyDataSetChanged();
                                } else if (500 == bean.getCode()) {
                                    AtyUtils.showShort(mActivity, "删除失败,请重试", false);
                                } else {
                                    AtyUtils.showShort(mActivity, "网络出问题了", false);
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
                            AtyUtils.showShort(mActivity, "修改失败,请重试", false);
                        }

                        @Override
                        public void onFilterError(String result) {
                            dismissDialog();
                        }
                    });
                } else {
                    AtyUtils.showShort(mActivity, "当前网络不可用", false);
                }
                break;
        }
    }

    /**
     * Sends the comma-joined Ids to the delete endpoint. On code 200 it clears the whole local
     * list instead of fetching it again, and on any other code the list is kept.
     */
    private void deleteAllCollection(String colleids) {
        if (AtyUtils.isConn(mActivity)) {
            ShowDialog("删除中...");

            Map<String, String> params = new HashMap<String, String>();
            params.put("token", MD5.GetMD5Code(userId));
            params.put("uID", userId);
            params.put("colleid", colleids);

            NetUtils.request(API.dele_colle_URL, params, Bean.class, new ResultFilter() {
                @Override
                public String handle(String json) {
                    dismissDialog();
                    LogUtil.d("json ::: " + json, "");
                    if (TextUtils.isEmpty(json)) {
                        AtyUtils.showShort(mActivity, "网络出问题了", false);
                    } else {
                        Bean bean = JSON.parseObject(json, Bean.class);
                        if (200 == bean.getCode()) {
                            AtyUtils.showShort(mActivity, "删除成功", false);
                            // The local list is emptied only after the server confirms with code
                            // 200.
                            datasList.clear();
                            adapter.notifyDataSetChanged();
                        } else if (500 == bean.getCode()) {
                            AtyUtils.showShort(mActivity, "删除失败,请重试", false);
                        } else {
                            AtyUtils.showShort(mActivity, "网络出问题了", false);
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
                    AtyUtils.showShort(mActivity, "修改失败,请重试", false);
                }

                @Override
                public void onFilterError(String result) {
                    dismissDialog();
                }
            });
        } else {
            AtyUtils.showShort(mActivity, "当前网络不可用", false);
        }
    }

}
