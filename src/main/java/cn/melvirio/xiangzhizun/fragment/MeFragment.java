/*
 * Shows the account tab: a logged-out prompt or the saved user's avatar, nickname and phone, a few
 * shortcut buttons, and a five-row menu built from the parallel arrays strs and res. Login state
 * and profile values are read from SpUtils each time the fragment starts. Every click handler
 * checks the stored "isLogin" flag first and sends logged-out users to login instead of the target
 * screen. The last menu row opens a share popup that sends the API.IP address through WeChat, QQ
 * or Weibo, using the share instances registered in onCreate. The static flag lets MyOrderFragment
 * ask this fragment to switch MainActivity back to its first page on the next resume.
 */
package cn.melvirio.xiangzhizun.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.CouponActivity;
import cn.melvirio.xiangzhizun.activity.LoginActivity;
import cn.melvirio.xiangzhizun.activity.ManageCollectionActivity;
import cn.melvirio.xiangzhizun.activity.ManagerAddressActivity;
import cn.melvirio.xiangzhizun.activity.MyAssessActivity;
import cn.melvirio.xiangzhizun.activity.MyIndianaActivity;
import cn.melvirio.xiangzhizun.activity.MyOrderActivity;
import cn.melvirio.xiangzhizun.activity.SettingActivity;
import cn.melvirio.xiangzhizun.activity.UserinfoActivity;
import cn.melvirio.xiangzhizun.activity.XiangCoinActivity;
import cn.melvirio.xiangzhizun.adapter.MeListAdapter;
import cn.melvirio.xiangzhizun.bean.MeList;
import cn.melvirio.xiangzhizun.popwin.PopShare;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.utils.share.MyIUiListener;
import cn.melvirio.xiangzhizun.utils.share.MyIWeiboHandler;
import cn.melvirio.xiangzhizun.utils.share.ShareQQ;
import cn.melvirio.xiangzhizun.utils.share.ShareUtils;
import cn.melvirio.xiangzhizun.utils.share.ShareWX;
import cn.melvirio.xiangzhizun.weight.CircleImageView;
import cn.melvirio.xiangzhizun.weight.NoScrollListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Row titles for the menu list; each entry pairs with the drawable at the same index in res,
	 * and onItemClick relies on this order, so adding or reordering rows means changing strs, res
	 * and the switch together.
	 */
	private String[] strs = { "我的评价", "我的香币", "我的夺宝", "收藏管理", "一键分享" };
	private int[] res = { R.drawable.me_list_0, R.drawable.me_list_1,
			R.drawable.me_list_2, R.drawable.me_list_3, R.drawable.me_list_4 };
	private List<MeList> listMe;
	private LinearLayout ll_me_login;
	private RelativeLayout rl_me_login;
	private CircleImageView iv_me_touxiang;
	private TextView tv_me_name;
	private TextView tv_me_tel;
	private NoScrollListView lv_me_list;
	private MeListAdapter meListAdapter;

	private String shareUrl;

	/**
	 * Static, so it is shared across instances and can be set from outside: MyOrderFragment writes
	 * 1 before finishing its activity, and onResume consumes it.
	 */
	public static int flag = -1;// 如果为-1,就什么也不干。 如果为1，在onResume（）方法中跳转到主页第一页

	/** 微博分享实例 */
	private IWeiboShareAPI mWeiboShareAPI;

	/** 微信分享实例 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 微博分享
		mWeiboShareAPI = ShareUtils.registerWeibo(getActivity());
		// A non-null state means the fragment is being recreated, so a pending Weibo share result
		// in the host activity's intent is handed to MyIWeiboHandler.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getActivity().getIntent(),
					new MyIWeiboHandler(getActivity()));
		}
		WXAPIFactory.createWXAPI(getActivity(), "");
		api = ShareUtils.registerChat(getActivity());
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_me, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is reset before the page switch, so each request causes exactly one jump to
		// page 0; the cast requires the host activity to be MainActivity.
		if (flag == 1) {
			flag = -1;
			((MainActivity) (getActivity())).changePage(0);
		}
	}

	@Override
	public void initViews(View view) {
		view.findViewById(R.id.iv_me_setting).setOnClickListener(this);// 设置
		ll_me_login = (LinearLayout) view.findViewById(R.id.ll_me_login);// 登录前的界面
		rl_me_login = (RelativeLayout) view.findViewById(R.id.rl_me_login);// 登录后的界面
		iv_me_touxiang = (CircleImageView) view
				.findViewById(R.id.iv_me_touxiang);
		tv_me_name = (TextView) view.findViewById(R.id.tv_me_name);
		tv_me_tel = (TextView) view.findViewById(R.id.tv_me_tel);
		view.findViewById(R.id.tv_me_order).setOnClickListener(this);// 我的订单
		view.findViewById(R.id.tv_me_coupon).setOnClickListener(this);// 我的优惠券
		view.findViewById(R.id.tv_me_address).setOnClickListener(this);// 地址管理
		lv_me_list = (NoScrollListView) view.findViewById(R.id.lv_me_list);
	}

	@Override
	public void initData() {
		// The shared link is the server address from API.IP; the share popup reads this field when
		// a target is chosen, so initData must run before sharing.
		shareUrl = API.IP;
		// 登录的点击事件
		ll_me_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转登录界面
				AtyUtils.nextActivity(context, LoginActivity.class, false);
			}
		});
		// Unlike the logged-out panel, the logged-in panel goes through onClick, which rechecks
		// the login flag before opening user info.
		rl_me_login.setOnClickListener(this);// 登录后的点击事件

		// 将数据放入集合中，供listview展示
		listMe = new ArrayList<MeList>();
		// Builds one MeList per title; res must be at least as long as strs, or res[i] throws for
		// the extra titles.
		for (int i = 0; i < strs.length; i++) {
			listMe.add(new MeList(strs[i], res[i]));
		}
		meListAdapter = new MeListAdapter(context, listMe, true, true);
		lv_me_list.setAdapter(meListAdapter);
		lv_me_list.setSelector(context.getResources().getDrawable(
				android.R.color.transparent));// 设置listview 选择器透明
		lv_me_list.setOnItemClickListener(this);// 添加点击监听
	}

	@Override
	public void onClick(View v) {
		// The flag defaults to false when absent, so a fresh install counts as logged out and
		// every button here, settings included, leads to login.
		if (!(boolean) SpUtils.getData(context, "isLogin", false)) {
			AtyUtils.goToLogin(context);
		} else {
			switch (v.getId()) {
			case R.id.iv_me_setting:// 设置
				AtyUtils.nextActivity(context, SettingActivity.class, false);
				break;
			case R.id.rl_me_login:// 个人信息界面
				AtyUtils.nextActivity(context, UserinfoActivity.class, false);
				break;
			case R.id.tv_me_order:// 我的订单
				AtyUtils.nextActivity(context, MyOrderActivity.class, false);
				break;
			case R.id.tv_me_coupon:// 我的优惠券
				AtyUtils.nextActivity(context, CouponActivity.class, false);
				break;
			case R.id.tv_me_address:// 地址管理
				AtyUtils.nextActivity(context, ManagerAddressActivity.class, false);
				break;
			default:
				break;
			}
		}
	}

	// 列表处理点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!(boolean) SpUtils.getData(context, "isLogin", false)) {
			AtyUtils.goToLogin(context);// 如果没有登陆就跳转登录界面
		} else {
			// Positions follow the order of strs, so position 4 is the share row.
			switch (position) {
			case 0:// 我的评价
				AtyUtils.nextActivity(context, MyAssessActivity.class, false);
				break;
			case 1:// 我的香币
				AtyUtils.nextActivity(context, XiangCoinActivity.class, false);
				break;
			case 2:// 我的夺宝
				AtyUtils.nextActivity(context, MyIndianaActivity.class, false);
				break;
			case 3:// 收藏管理
				AtyUtils.nextActivity(context,ManageCollectionActivity.class, false);
				break;
			case 4:// 一键分享
				// A new popup is created on each tap and anchored to the phone number view; its
				// click listener is attached right after it is shown.
				PopShare popShare = new PopShare(context);
				popShare.showPop(tv_me_tel);
				popShare.setOnPopClickListener(new PopShare.OnPopClickListener() {
					@Override
					public void onPopClick(int position) {
						String name = getString(R.string.app_name);
						// Popup positions map to WeChat (0), QQ (1), Weibo (2) and close (3);
						// every share uses the app name as its title and shareUrl as the link.
						switch (position) {
						case 0:
							ShareUtils.shareToChat(api, new ShareWX(shareUrl, name, "一键分享", "webpage"), true);
							break;
						case 1:
							ShareUtils.shareToQQ(getActivity(), new ShareQQ(name, "一键分享", shareUrl, null, name),
									new MyIUiListener(context), false);
							break;
						case 2:
							// Weibo gets a single text string: the app name, a space, then the
							// link.
							ShareUtils.shareToWeibo(getActivity(), mWeiboShareAPI, name + " " + shareUrl);
							break;
						case 3:
							popShare.dismissPop();
							break;
						}
					}
				});
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read on every start rather than once, so logging in or out on another screen is
		// reflected when the user comes back.
		boolean isLogin = (boolean) SpUtils.getData(context, "isLogin", false);// 是否登录
		boolean isRegiste = (boolean) SpUtils.getData(context, "isRegiste",false);

		if (isLogin) {// 判断是否登录
			// When logged in but isRegiste is true, neither panel's visibility is changed, so
			// whatever the layout or an earlier start left stays in place.
			if (!isRegiste) {
				ll_me_login.setVisibility(View.GONE);
				rl_me_login.setVisibility(View.VISIBLE);

				String ivUrl = (String) SpUtils.getData(context, "Avatar", "");// 头像地址
				String name = (String) SpUtils.getData(context, "NickName", "");// 用户名
				String tel = (String) SpUtils.getData(context, "Tel", "");// 手机号
				// Missing profile values come back as empty strings; me_touxiang is passed to the
				// display options used for the avatar.
				ImageLoader.getInstance().displayImage(ivUrl, iv_me_touxiang,
						AtyUtils.getDisplayImageOptions(R.drawable.me_touxiang));
				tv_me_name.setText(name);
				tv_me_tel.setText(tel);
			}
		} else {
			ll_me_login.setVisibility(View.VISIBLE);
			rl_me_login.setVisibility(View.GONE);
		}
	}
}
