/*
 * Shows one quality-life topic passed in the intent, with a paged list of its comments, and lets a
 * logged-in user post a new comment. initViews reads the topic and links an empty comment list to
 * the adapter. initData hooks the scroll view's end callback and fills the page, which starts the
 * first comment request. Scrolling to the end appends the next page, and a successful post clears
 * the list and reloads it from page 1. pageIndex, isMore and listPing are shared by the fetch,
 * post and scroll paths and change as request callbacks arrive.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.PingLifeAdapter;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.GoodLife;
import cn.melvirio.xiangzhizun.bean.PingLife;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.OnLastItemVisible;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class GoodlifeDetailsActivity extends BaseActivity implements
		TitleBarInterface, View.OnClickListener, OnLastItemVisible {

	/**
	 * Topic read from the "GoodLife" serializable extra; when it is absent, setDetails shows
	 * nothing and no comments are ever requested.
	 */
	private GoodLife.DataBean data;
	private TextView tv_goodlife_title, tv_goodlife_time, tv_goodlife_content,
			tv_goodlife_from, tv_goodlife_pingcount;
	private ListView lv_goodlife_list;
	private EditText et_goodlife_ping;
	private ScrollView sv_goodlife;
	private PingLifeAdapter pingLifeAdapter;
	private List<PingLife.DataBean> listPing;
	/**
	 * Id of the shown topic, set in setDetails and sent with every comment list and post request;
	 * it stays null when no topic was passed.
	 */
	private String lifeid;
	/**
	 * Page of comments to request next; starts at 1, is reset to 1 after a successful post and
	 * lowered again when a request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Cleared once a non-200 reply arrives while comments are already shown; after that, scrolling
	 * to the end requests no more pages until a successful post lists them again.
	 */
	private boolean isMore = true;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_goodlife_details);
	}

	@Override
	public void initViews() {
		data = (GoodLife.DataBean) getIntent().getSerializableExtra("GoodLife");
		AtyUtils.initTitleBar(mActivity, true, "专题详情", R.drawable.main_notice, this);
		sv_goodlife = (ScrollView) findViewById(R.id.sv_goodlife);
		tv_goodlife_title = (TextView) findViewById(R.id.tv_goodlife_title);
		tv_goodlife_time = (TextView) findViewById(R.id.tv_goodlife_time);
		tv_goodlife_content = (TextView) findViewById(R.id.tv_goodlife_content);
		tv_goodlife_from = (TextView) findViewById(R.id.tv_goodlife_from);
		tv_goodlife_pingcount = (TextView) findViewById(R.id.tv_goodlife_pingcount);
		lv_goodlife_list = (ListView) findViewById(R.id.lv_goodlife_list);
		et_goodlife_ping = (EditText) findViewById(R.id.et_goodlife_ping);
		findViewById(R.id.iv_goodlife_send).setOnClickListener(this);

		listPing = new ArrayList<>();
		pingLifeAdapter = new PingLifeAdapter(mActivity, listPing);
		lv_goodlife_list.setAdapter(pingLifeAdapter);

	}

	@Override
	public void initData() {
		AtyUtils.setOnLastItemVisible(sv_goodlife, this);

		setDetails(data);
	}

	private void setDetails(GoodLife.DataBean data) {
		if (data != null) {
			lifeid = data.getId();
			tv_goodlife_title.setText(data.getTitle());
			tv_goodlife_time.setText(data.getAdd_time());
			tv_goodlife_content.setText(Html.fromHtml(data.getTcont()));
			tv_goodlife_from.setText(data.getSources());
			getPingList(lifeid);
		}
	}

	/**
	 * Requests page pageIndex with 10 comments per page. On code 200 the page is added to listPing
	 * and the count label shows how many comments are loaded: after pages 1 and 2 with 10 each it
	 * reads 20. A non-200 reply while comments are already listed is taken as the end, and paging
	 * stops. A failed or offline request steps pageIndex back by one, so the same page is asked
	 * for on the next scroll.
	 */
	private void getPingList(String lifeid) {
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.life_Eval_list_URL //
					, API.life_Eval_list(pageIndex, 10, lifeid) //
					, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.i("品质生活评价列表-->", response);
							PingLife pingLife = JSON.parseObject(response,
									PingLife.class);
							if (pingLife.getCode() == 200) {
								// When the list is empty, the reply's own list becomes listPing,
								// so later appends and the clear in ping() act on that list.
								if (listPing.size() == 0) {
									listPing = pingLife.getData();
								} else {
									listPing.addAll(pingLife.getData());
								}
								pingLifeAdapter.setList(listPing);
								tv_goodlife_pingcount.setText("评论 (共"
										+ listPing.size() + "条评论)");
							} else if (listPing.size() != 0) {
								isMore = false;
							}
						}
					} //
					, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							pageIndex--;
							AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
						}
					});
		} else {
			pageIndex--;
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void clickMenu() {
		AtyUtils.nextActivity(mActivity, NoticeActivity.class, false);
	}

	@Override
	public void onClick(View v) {
		// The login flag is read from shared preferences on each click; without it the user is
		// sent to login whatever view was tapped.
		boolean isLogin = (Boolean) SpUtils.getData(mActivity, "isLogin",
				false);
		if (!isLogin) {
			AtyUtils.goToLogin(mActivity);
		} else {
			switch (v.getId()) {
			case R.id.iv_goodlife_send:
				if (AtyUtils.isTextEmpty(et_goodlife_ping)) {
					AtyUtils.showShort(mActivity, "请输入评论!", false);
				} else {
					AtyUtils.closeSoftInput(mActivity);
					ping();
				}
				break;
			}
		}
	}

	/**
	 * Posts the typed comment for lifeid behind a progress dialog. The input is cleared and the
	 * server message shown for any parsed reply, whether or not it succeeded; on a network error
	 * only a toast appears and the typed text is kept.
	 */
	private void ping() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在发表评论，请稍后...");
			MyHttpUtils.request(
					API.life_Eval_add_URL //
					, API.life_Eval_add(lifeid, AtyUtils.getText(et_goodlife_ping)) //
					, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.i("品质生活评论-->", response);
							dismissDialog();
							et_goodlife_ping.setText("");
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.getMessage(),
									false);
							if (bean.getCode() == 200) {
								// After a successful post the list is rebuilt from page 1, so the
								// new comment shows in server order, and later pages load again.
								pageIndex = 1;
								isMore = true;
								listPing.clear();
								getPingList(lifeid);
							}
						}
					} //
					, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "评论失败，请稍后再试！",
									false);
						}
					});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onLastItem() {
		// Runs each time the scroll view reaches its end; once isMore is false no page is
		// requested.
		if (isMore) {
			// The page is advanced before the request and rolled back if the request fails.
			pageIndex++;
			getPingList(lifeid);
		}
	}
}
