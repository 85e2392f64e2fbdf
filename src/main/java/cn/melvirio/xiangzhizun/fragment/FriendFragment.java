/*
 * Shows a paged, pull-to-refresh feed of community posts under an advert header, and lets a
 * logged-in user like posts, comment on them and reply to comments. initViews builds the list
 * adapter and the PopEdit popup; initData wires the adapter and popup callbacks and starts the
 * first refresh. onRefresh resets paging and reloads the adverts and page 1, and onLastItem
 * fetches the next page while isMore holds. An adapter callback stores the target post and comment
 * in fields (talkid, evalid, Original_name, selectedPost, huifuPosi). The popup's text callback
 * and the server's answer then read those fields back and patch the in-memory lists, so the lists
 * change without a reload.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.AddmsgActivity;
import cn.melvirio.xiangzhizun.activity.TieActivity;
import cn.melvirio.xiangzhizun.adapter.FriendAdapter;
import cn.melvirio.xiangzhizun.bean.Advert;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.XiangYou;
import cn.melvirio.xiangzhizun.bean.Zan;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.RefreshInterface;
import cn.melvirio.xiangzhizun.popwin.PopEdit;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.CircleImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends BaseFragment implements View.OnClickListener,
        RefreshInterface {
    /**
     * Re-read from SpUtils in every onStart and checked before each click, like, comment or reply.
     */
    private boolean isLogin;
    private String userid, user_name, talkid;
    private CircleImageView iv_friend_touxiang;

    private PullToRefreshListView fRefreshListView;
    private View headView;
    private int itemIndex;
    /**
     * 1-based page number: set to 1 by onRefresh and raised by one in onLastItem before each
     * further fetch.
     */
    private int pageindex;
    /**
     * Set true on refresh; cleared when a later page answers with a non-200 code, which stops
     * onLastItem from paging.
     */
    private boolean isMore;
    private FriendAdapter friendAdapter;
    private PopEdit pop_edit;
    private String hint;
    /**
     * Posts shown so far; getCommunityList may replace this reference with the server's list on
     * the first page.
     */
    private List<XiangYou.DataBean> listXiangYou;
    private List<Advert.DataBean> listPhoto;
    /**
     * Post targeted by the last like, comment or reply; the server callbacks change its click and
     * evaluation lists in place.
     */
    private XiangYou.DataBean selectedPost;
    /**
     * Id and user name of the comment being replied to; an evalid of "0" is sent for a top-level
     * comment instead.
     */
    private String evalid, Original_name;
    /**
     * Index of the comment being replied to inside the post's evaluation list, or -1 if none has
     * been chosen yet.
     */
    private int huifuPosi = -1;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_friend, null);
    }

    @Override
    public void initViews(View view) {
        iv_friend_touxiang = (CircleImageView) view
                .findViewById(R.id.iv_friend_touxiang);
        view.findViewById(R.id.tv_friend_add).setOnClickListener(this);
        this.fRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.fRefreshListView);
        this.listXiangYou = new ArrayList<>();
        this.listPhoto = new ArrayList<>();
        // The adapter starts on the same list object; when getCommunityList swaps in a new list it
        // passes it again through setList.
        this.friendAdapter = new FriendAdapter(context, listXiangYou, false);
        this.fRefreshListView.setAdapter(friendAdapter);
        pop_edit = new PopEdit(context);
    }

    @Override
    public void initData() {
        this.iv_friend_touxiang.setOnClickListener(this);
        // Passes this fragment as the RefreshInterface callback for the list, so refresh and
        // last-item events reach onRefresh and onLastItem.
        AtyUtils.setRefreshListView(false, this.fRefreshListView, this);
        friendAdapter
                .setOnShowPingLunListener(new FriendAdapter.OnShowPingLunListener() {

                    @Override
                    public void onShowPingLun(int type, int index,
                                              XiangYou.DataBean xiangYou) {
                        // Not logged in: send the user to login and keep no target state.
                        if (!isLogin) {
                            AtyUtils.goToLogin(context);
                            return;
                        }
                        talkid = xiangYou.getId();
                        selectedPost = xiangYou;
                        itemIndex = index;
                        // Type 0 likes the post at once; type 1 opens the popup in mode 0, so the
                        // entered text is later sent as a top-level comment.
                        switch (type) {
                            case 0:// 点赞
                                zan(xiangYou.getId());
                                break;
                            case 1:// 评论
                                hint = "评论" + xiangYou.getUser_name() + "：";
                                pop_edit.showPop(fRefreshListView, hint, 0);
                                break;
                        }
                    }

                    @Override
                    public void onShowPingLun(XiangYou.DataBean.EvaluationListBean huifu, XiangYou.DataBean xiangYou, int position) {
                        if (!isLogin) {
                            AtyUtils.goToLogin(context);
                            return;
                        }
                        selectedPost = xiangYou;
                        huifuPosi = position;
                        // Tapping one's own comment opens no popup, though selectedPost and
                        // huifuPosi are still updated.
                        if (!TextUtils.equals(huifu.getUserid(), userid)) {
                            evalid=huifu.getId();
                            talkid = xiangYou.getId();
                            Original_name=huifu.getUser_name();
                            hint = "回复" + huifu.getUser_name() + "：";
                            pop_edit.showPop(fRefreshListView, hint, 1);
                        }
                    }
                });
        pop_edit.setOnGetEditListener(new PopEdit.OnGetEditListener() {

            @Override
            public void onGetEdit(String msg, int type) {
                // The popup hands back the mode it was opened with: 0 sends evalid "0" (comment on
                // the post), 1 sends the stored evalid (reply to a comment).
                switch (type) {
                    case 0:
                        ping("0",talkid,msg);
                        break;
                    case 1:
                        ping(evalid,talkid,msg);
                        break;
                }
            }
        });
        // Begins a list refresh so the first page and adverts load; onActivityResult uses the same
        // call to show a newly added post.
        AtyUtils.startRefresh(fRefreshListView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the login screen picks up the new login state,
        // avatar, userid and nickname.
        this.isLogin = (boolean) SpUtils.getData(context, "isLogin", false);
        if (isLogin) {
            String Avatar = (String) SpUtils.getData(context, "Avatar", "");
            ImageLoader.getInstance().displayImage(
                    Avatar,
                    iv_friend_touxiang,
                    AtyUtils.getDisplayImageOptions(R.drawable.friend_touxiang));
            // Falls back to "0" when no userid is stored.
            userid = (String) SpUtils.getData(MyUtils.getContext(), "userid", "0");
            user_name = (String) SpUtils.getData(context, "NickName", "");
        }
    }

    @Override
    public void onClick(View v) {
        // Both the avatar and the add button require login.
        if (!isLogin) {
            AtyUtils.goToLogin(context);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_friend_touxiang:// 跳转到个人详情
                AtyUtils.nextActivity(context, TieActivity.class, false);
                break;
            case R.id.tv_friend_add:
                // Request code 0 is matched in onActivityResult, which reloads the feed only on
                // RESULT_OK.
                startActivityForResult(
                        new Intent(context, AddmsgActivity.class), 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    AtyUtils.startRefresh(this.fRefreshListView);
                    break;
            }
        }
    }

    /**
     * 微博轮播图列表
     **/
    @SuppressWarnings("deprecation")
    private void getPhoto() {
        // Fetches the adverts and adds them as the list header; onRefresh removes the previous
        // header first, so repeated refreshes do not stack headers.
        if (AtyUtils.isConn(context)) {
            MyHttpUtils.request(API.Advert_list_URL,
                    API.Advert_list("9"),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.i("轮播列表-->", response);
                            Advert advert = JSON.parseObject(response, Advert.class);
                            // On a non-200 code no header is added and nothing is shown to the
                            // user.
                            if (advert.getCode() == 200) {
                                listPhoto = advert.getData();
                                headView = AtyUtils.initAdvert(context, listPhoto);
                                fRefreshListView.getRefreshableView()
                                        .addHeaderView(headView);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AtyUtils.showShort(context, "网络不稳定，请稍后再试！",
                                    false);
                        }
                    });
        } else {
            AtyUtils.setNetworkMethod(context);
        }
    }

    /**
     * 朋友圈列表
     **/
    private void getCommunityList() {
        if (AtyUtils.isConn(context)) {
            ShowDialog("正在加载，请稍后...");
            // Requests page pageindex with 5 posts per page.
            MyHttpUtils.request(API.community_list_URL,
                    API.community_list("0", pageindex, 5),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            fRefreshListView.onRefreshComplete();
                            Log.i("朋友圈列表-->", response);
                            XiangYou xiangYou = JSON.parseObject(response,
                                    XiangYou.class);
                            if (xiangYou.getCode() == 200) {
                                List<XiangYou.DataBean> data = xiangYou
                                        .getData();
                                // First page: take the server's list object as the feed; later
                                // pages append to it.
                                if (listXiangYou.size() == 0) {
                                    listXiangYou = data;
                                } else {
                                    listXiangYou.addAll(data);
                                }
                                friendAdapter.setList(listXiangYou);
                            } else if (listXiangYou.size() != 0) {
                                isMore = false;
                                AtyUtils.showShort(context, "已加载全部信息！",
                                        false);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            fRefreshListView.onRefreshComplete();
                            AtyUtils.showShort(context, "网络不稳定，请稍后再试！",
                                    false);
                        }
                    });
        } else {
            // Ends the refresh animation even without a connection, so the list does not stay in
            // its loading state.
            fRefreshListView.onRefreshComplete();
            AtyUtils.setNetworkMethod(context);
        }
    }

    /**
     * 点赞
     **/
    private void zan(String talkid) {
        if (AtyUtils.isConn(context)) {
            ShowDialog("正在点赞，请稍后...");
            MyHttpUtils.request(API.community_clik_URL,
                    API.community_clik(talkid),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            Log.i("点赞-->", response);
                            Zan zan = JSON.parseObject(response, Zan.class);
                            AtyUtils.showShort(context, zan.getMessage(), false);

                            // This reply's code is a String, so it is compared as text with "200".
                            if (TextUtils.equals(zan.getCode(), "200")) {
                                // clic comes from the first data entry: 0 adds the current user to
                                // the click list, 1 removes the user's entry. For example, with
                                // likers [A, me, B], clic 1 finds "me" at index 1 and leaves [A,
                                // B]. Any other value leaves the list unchanged but still notifies
                                // the adapter.
                                int clic = Integer.parseInt(zan.getData().get(0).getClic());
                                List<XiangYou.DataBean.ClickListBean> Click_list = selectedPost.getClick_list();
                                switch (clic) {
                                    case 0:
                                        XiangYou.DataBean.ClickListBean bean = new XiangYou.DataBean.ClickListBean();
                                        bean.setUser_name((String) SpUtils.getData(context, "NickName", ""));
                                        bean.setUserid((String) SpUtils.getData(MyUtils.getContext(), "userid", "0"));
                                        Click_list.add(bean);
                                        break;
                                    case 1:
                                        int likeIndex = -1;
                                        // Linear scan for the first entry whose userid equals the
                                        // stored userid; if there is none, likeIndex stays -1 and
                                        // nothing is removed.
                                        for (int i = 0; i < Click_list.size(); i++) {
                                            XiangYou.DataBean.ClickListBean c = Click_list.get(i);
                                            if (TextUtils.equals(c.getUserid(),(String) SpUtils.getData(context, "userid", "0"))) {
                                                likeIndex = i;
                                                break;
                                            }
                                        }
                                        if (likeIndex != -1) {
                                            Click_list.remove(likeIndex);
                                        }
                                        break;
                                }
                                friendAdapter.notifyDataSetChanged();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            AtyUtils.showShort(context, "点赞失败，请稍后再试！",
                                    false);
                        }
                    });
        } else {
            AtyUtils.setNetworkMethod(context);
        }
    }

    /**
     * 评论
     **/
    private void ping(String evalid,String talkid, final String tcont) {
        // Sends the text to the server, and on success adds the new entry to selectedPost locally
        // instead of reloading the page.
        if (AtyUtils.isConn(context)) {
            ShowDialog("正在提交，请稍后...");
            MyHttpUtils.request(API.Evaluation_community_URL,
                    API.Evaluation_community(evalid,talkid, tcont),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            Log.i("回复-->", response);
                            Bean bean=JSON.parseObject(response,Bean.class);
                            AtyUtils.showShort(context, bean.getMessage(), false);
                            // Only a 200 code changes the local list; the server's message is
                            // shown either way.
                            if(bean.getCode()==200){
                                List<XiangYou.DataBean.EvaluationListBean> evaluation_list = selectedPost.getEvaluation_list();
                                XiangYou.DataBean.EvaluationListBean comment=new XiangYou.DataBean.EvaluationListBean();
                                comment.setUser_name((String)SpUtils.getData(context,"NickName",""));
                                // The user's own id, so a tap on this entry is a self-reply and is
                                // ignored: the answer gives no id for it, only a refresh does.
                                comment.setUserid(userid);
                                comment.setTcont(tcont);
                                // evalid must be numeric here, or parseInt throws. "0" appends a
                                // top-level comment at the end of the list.
                                if(Integer.parseInt(evalid)==0){
                                    comment.setOriginal_name("");
                                    evaluation_list.add(comment);
                                }else{
                                    comment.setOriginal_name(Original_name);
                                    // A reply goes right after the comment it answers: with
                                    // huifuPosi 2 it is inserted at index 3. With huifuPosi -1 it
                                    // is not shown until the next refresh.
                                    if(huifuPosi!=-1){
                                        evaluation_list.add(huifuPosi+1,comment);
                                    }
                                }
                                friendAdapter.notifyDataSetChanged();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            AtyUtils.showShort(context, "提交失败，请稍后再试！",
                                    false);
                        }
                    });
        } else {
            AtyUtils.setNetworkMethod(context);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Order matters: reset paging, clear both lists and drop the old header before refetching.
        // Otherwise old posts would stay and a second header would be added.
        this.isMore = true;
        this.pageindex = 1;
        this.listPhoto.clear();
        this.listXiangYou.clear();
        fRefreshListView.getRefreshableView().removeHeaderView(headView);
        getPhoto();
        getCommunityList();
    }

    /**
     * Paging is driven by onLastItem instead.
     */
    @Override
    public void onLoadMore(PullToRefreshBase loadMoreView) {

    }

    @Override
    public void onLastItem() {
        // Stops asking for pages once a page has come back non-200.
        if (this.isMore) {
            this.pageindex++;
            getCommunityList();
        }
    }

    @Override
    public void onClickItem(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
