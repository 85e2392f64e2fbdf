/*
 * Lists goods filtered by keyword, category, area and sort order, with paging and a search-history
 * popup. The "isSearch" extra picks the mode: a search bar that either starts from a passed
 * category or shows history, or an area title bar that loads that area's goods at once. Picking
 * history, the keyboard search key, a category from PopListTwo and toggling the sort boxes set the
 * filter fields and call AtyUtils.startRefresh on the list. onRefresh resets to page 1 and calls
 * getGoodsList, and onLastItem fetches the next page while isMore holds. History lives in SpUtils
 * as one semicolon-joined string, mirrored in History and listHistory.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.GoodsAdapter;
import cn.melvirio.xiangzhizun.adapter.ZmAdapter;
import cn.melvirio.xiangzhizun.adapter.ZmHolder;
import cn.melvirio.xiangzhizun.bean.Areas;
import cn.melvirio.xiangzhizun.bean.Cate;
import cn.melvirio.xiangzhizun.bean.GoodList;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.RefreshInterface;
import cn.melvirio.xiangzhizun.popwin.PopListTwo;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.ShoppingManager;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, RefreshInterface, CompoundButton.OnCheckedChangeListener {

    private View ll_search_title_bar;
    private View search_title_bar;
    private EditText et_search;
    private PullToRefreshListView searchRefreshListView;
    private View pop_search;
    private ListView lv_search_list;
    private View view_line;
    private CheckBox cb_search_all;
    private CheckBox cb_search_sales;
    private CheckBox cb_search_price;
    /**
     * Stored history string with entries separated by ";"; kept in step with listHistory after
     * every change.
     */
    private String History;
    private List<String> listHistory;
    private PopListTwo popListTwo;
    private StringAdapter stringAdapter;

    /**
     * Whether onLastItem may fetch another page; set true by onRefresh and false once a non-200
     * reply arrives while goods are already listed.
     */
    private boolean isMore;
    /**
     * Page number sent to good_list, starting at 1 after each refresh.
     */
    private int pageindex;
    private GoodsAdapter goodsAdapter;
    private List<GoodList.DataBean> listGoods;

    /**
     * Area id filter; stays "0" unless the activity opens in area mode.
     */
    private String area = "0";
    //商品分类Id
    private String cateid = "0";
    //是销量还是价格
    private String dec = "0";
    //模糊查询
    private String key = "";
    /**
     * When false, the next tap on the search box only sets it back to true instead of clearing the
     * text and showing history; set false after a keyboard search.
     */
    private boolean isClear = true;
    /**
     * Mode from the "isSearch" extra; true when the extra is absent.
     */
    private boolean isSearch;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initViews() {
        isSearch = getIntent().getBooleanExtra("isSearch", true);
        ll_search_title_bar = findViewById(R.id.ll_search_title_bar);
        search_title_bar = findViewById(R.id.search_title_bar);
        view_line = findViewById(R.id.view_line);
        et_search = (EditText) findViewById(R.id.et_search);
        searchRefreshListView = (PullToRefreshListView) findViewById(R.id.searchRefreshListView);
        pop_search = findViewById(R.id.pop_search);
        lv_search_list = (ListView) pop_search.findViewById(R.id.lv_search_list);
        pop_search.findViewById(R.id.btn_clear_history).setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);

        cb_search_all = (CheckBox) findViewById(R.id.cb_search_all);
        cb_search_sales = (CheckBox) findViewById(R.id.cb_search_sales);
        cb_search_price = (CheckBox) findViewById(R.id.cb_search_price);
        cb_search_all.setOnCheckedChangeListener(this);
        cb_search_sales.setOnCheckedChangeListener(this);
        cb_search_price.setOnCheckedChangeListener(this);

        popListTwo = new PopListTwo(mActivity, cb_search_all);
        listGoods = new ArrayList<GoodList.DataBean>();

        // The adapter is handed listGoods; getGoodsList may replace listGoods with a new list and
        // passes it back through setList, keeping both on the same list.
        goodsAdapter = new GoodsAdapter(mActivity, listGoods, "+购物车");
        searchRefreshListView.setAdapter(goodsAdapter);
        searchRefreshListView.getRefreshableView().setSelector(getResources().getDrawable(android.R.color.transparent));
    }

    @Override
    public void initData() {

        // Hands this activity, as RefreshInterface, to the pull-to-refresh list setup.
        AtyUtils.setRefreshListView(false, searchRefreshListView, this);

        et_search.setOnClickListener(this);

        History = (String) SpUtils.getData(mActivity, "History", "");
        listHistory = new ArrayList<String>();
        // An empty stored value leaves the list empty instead of one blank entry; "a;b" loads as
        // two entries.
        if (!TextUtils.isEmpty(History)) {
            Collections.addAll(listHistory, History.split(";"));
        }
        stringAdapter = new StringAdapter(mActivity, listHistory);
        lv_search_list.setAdapter(stringAdapter);
        lv_search_list.setSelector(mActivity.getResources().getDrawable(android.R.color.transparent));
        lv_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry searches it at once; unlike the keyboard path it adds nothing
                // to history.
                key = listHistory.get(position);
                AtyUtils.closeSoftInput(mActivity);
                et_search.setText(key);
                pop_search.setVisibility(View.GONE);
                AtyUtils.startRefresh(searchRefreshListView);

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = AtyUtils.getText(et_search);
                    if (!TextUtils.isEmpty(key)) {
                        // Each search appends even a key already present, so duplicates stay; e.g.
                        // History "shoes" plus key "hat" stores "shoes;hat", which is read back
                        // and split into the list.
                        if (TextUtils.isEmpty(History)) {
                            SpUtils.putData(mActivity, "History", key);
                        } else {
                            SpUtils.putData(mActivity, "History", History + ";" + key);
                        }
                        History = (String) SpUtils.getData(mActivity, "History", "");
                        // removeAll on itself empties the list but keeps the same instance the
                        // adapter holds.
                        listHistory.removeAll(listHistory);
                        Collections.addAll(listHistory, History.split(";"));
                        stringAdapter.setList(listHistory);
                    }
                    AtyUtils.closeSoftInput(mActivity);
                    // An empty key still refreshes, requesting goods under the current filters
                    // with key "".
                    isClear = false;
                    pop_search.setVisibility(View.GONE);
                    AtyUtils.startRefresh(searchRefreshListView);

                }
                // Returning false leaves the event unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });

        popListTwo.setGetCateidListener(new PopListTwo.GetCateidListener() {
            @Override
            public void getCateid(String id) {
                cateid = id;
                AtyUtils.startRefresh(searchRefreshListView);
            }
        });

        goodsAdapter.setOnClickToBuyListener(new GoodsAdapter.OnClickToBuyListener() {
            @Override
            public void onClickToBuy(TextView clickView, GoodList.DataBean data) {
                boolean isLogin = (boolean) SpUtils.getData(mActivity, "isLogin", false);
                if (isLogin) {
                    ShoppingManager.addShopping(mActivity, data.getId());
                } else {
                    AtyUtils.goToLogin(mActivity);
                }
            }
        });

        if (isSearch) {
            ll_search_title_bar.setVisibility(View.VISIBLE);
            search_title_bar.setVisibility(View.GONE);
            // With isCate, the serializable "Cate" extra supplies the category id and goods load
            // at once; otherwise the history popup shows and nothing loads until the user
            // searches.
            boolean isCate = getIntent().getBooleanExtra("isCate", false);
            if (isCate) {
                Cate.DataBean fenlei = (Cate.DataBean) getIntent().getSerializableExtra("Cate");
                cateid = fenlei.getId() + "";
                AtyUtils.startRefresh(searchRefreshListView);
            } else {
                pop_search.setVisibility(View.VISIBLE);
            }
        } else {
            ll_search_title_bar.setVisibility(View.GONE);
            search_title_bar.setVisibility(View.VISIBLE);
            // Area mode filters by the "Areas" extra's id and shows its title in the title bar.
            Areas.DataBean data = (Areas.DataBean) getIntent().getSerializableExtra("Areas");
            area = data.getId();

            AtyUtils.initTitleBar(mActivity, true, data.getTitle(), "", false, null);

            AtyUtils.startRefresh(searchRefreshListView);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                // After a keyboard search the first tap only re-arms isClear, keeping the searched
                // text; later taps clear the box and reopen history.
                if (isClear) {
                    et_search.setText("");
                    pop_search.setVisibility(View.VISIBLE);
                } else {
                    isClear = true;
                }


                break;

            case R.id.tv_search_cancel:
                finish();
                break;

            case R.id.btn_clear_history:
                // Clears the stored value and both in-memory copies, so the next search starts a
                // new string.
                SpUtils.removeValue(mActivity, "History");
                History = "";
                listHistory.removeAll(listHistory);
                stringAdapter.setList(listHistory);

                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_search_all:
                // The all box returns without refreshing; the reload comes from the category
                // listener once an item is picked in PopListTwo.
                if (isChecked) {
                    popListTwo.showPop(view_line);
                }
                return;
            case R.id.cb_search_sales:
                // Sales and price sorting exclude each other: checking one unchecks the other.
                if (isChecked && cb_search_price.isChecked()) {
                    cb_search_price.setChecked(false);
                }
                break;
            case R.id.cb_search_price:
                if (isChecked && cb_search_sales.isChecked()) {
                    cb_search_sales.setChecked(false);
                }
                break;
        }

        // Reached on every sales or price toggle, checked or not, so clearing a sort reloads with
        // dec "0".
        AtyUtils.startRefresh(searchRefreshListView);
    }

    /**
     * Maps the boxes to the sort code sent to the server and stores it in dec: sales "1", price
     * "2", neither "0"; sales wins if both are checked.
     */
    private String getDec() {

        if (cb_search_sales.isChecked()) {//销量
            dec = "1";
        } else if (cb_search_price.isChecked()) {//价格
            dec = "2";
        } else if (!cb_search_sales.isChecked() && !cb_search_price.isChecked()) {
            dec = "0";
        }

        return dec;
    }

    private void getGoodsList() {
        if (AtyUtils.isConn(mActivity)) {

            ShowDialog("正在加载商品，请稍后...");
            // Page size is fixed at 10; the keyword goes last, after fixed "0" and "" arguments.
            MyHttpUtils.request(API.good_list_URL,

                    API.good_list(pageindex,
                            10,
                            area,
                            cateid,
                            getDec(),
                            "0",
                            "0",
                            "0",
                            "",
                            "",
                            key
                    ),

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("商品列表-->", response);
                            dismissDialog();
                            searchRefreshListView.onRefreshComplete();

                            GoodList goodList = JSON.parseObject(response, GoodList.class);
                            if (goodList.getCode() == 200) {
                                List<GoodList.DataBean> data = goodList.getData();
                                // After onRefresh empties the list, the first page replaces
                                // listGoods with the response list; later pages are appended to
                                // it.
                                if (listGoods.size() == 0) {
                                    listGoods = data;
                                } else {
                                    listGoods.addAll(data);
                                }
                                goodsAdapter.setList(listGoods);
                            } else {
                                // A non-200 reply on the first page shows nothing; once goods are
                                // listed it is taken as the end of data and stops paging.
                                if (listGoods.size() != 0) {
                                    isMore = false;
                                    AtyUtils.showShort(mActivity, "已加载全部商品！", false);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            searchRefreshListView.onRefreshComplete();
                            AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
                        }
                    });
        } else {
            // Offline, the refresh indicator is stopped and AtyUtils takes the user toward network
            // settings.
            searchRefreshListView.onRefreshComplete();
            AtyUtils.setNetworkMethod(mActivity);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        isMore = true;
        // Emptying the list first makes the response take the replace path for page 1.
        listGoods.clear();

        pageindex = 1;
        getGoodsList();
    }

    @Override
    public void onLoadMore(PullToRefreshBase loadMoreView) {
    }

    @Override
    public void onClickItem(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one: position 1 maps to listGoods index 0.
        GoodList.DataBean data = listGoods.get(position - 1);
        AtyUtils.goStrAty(mActivity, GoodsDetailsActivity.class, "GoodsDetails", data.getId());
    }

    @Override
    public void onLastItem() {

        // Fetches the next page only while isMore holds; e.g. after page 1 this requests page 2.
        if (isMore) {
            pageindex++;
            getGoodsList();
        }
    }

    /**
     * History adapter; setList also notifies so the popup redraws after listHistory is changed in
     * place.
     */
    private class StringAdapter extends ZmAdapter<String> {


        public StringAdapter(Context mContext, List<String> list) {
            super(mContext, list);
        }

        @Override
        public void setList(List<String> list) {
            super.setList(list);
            notifyDataSetChanged();
        }

        @Override
        public void init(ZmHolder holder, String t) {
            holder.setText(R.id.tv_search_history, t);
        }

        @Override
        public int setLayout() {
            return R.layout.item_search_history;
        }
    }
}
