/*
 * Robolectric tests of the home tab, plus helpers the other tab tests use: open waits until the
 * home tab's recommended goods are in, openTab clicks a tab, and next takes the next started
 * activity and checks its screen. The tests check each home section's contents and the screen each
 * entry opens. They also check that a failed refresh empties the goods grids, and that the
 * new-user popup shows once after registering.
 */
package cn.melvirio.xiangzhizun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.melvirio.xiangzhizun.AppTest;
import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.AllClassifyActivity;
import cn.melvirio.xiangzhizun.activity.GoodLifeActivity;
import cn.melvirio.xiangzhizun.activity.GoodsDetailsActivity;
import cn.melvirio.xiangzhizun.activity.JewelryActivity;
import cn.melvirio.xiangzhizun.activity.LoginActivity;
import cn.melvirio.xiangzhizun.activity.NewPresentActivity;
import cn.melvirio.xiangzhizun.activity.NoticeActivity;
import cn.melvirio.xiangzhizun.activity.NoticeDeatilsActivity;
import cn.melvirio.xiangzhizun.activity.QubuyActivity;
import cn.melvirio.xiangzhizun.activity.SearchActivity;
import cn.melvirio.xiangzhizun.activity.StreetGoodActivity;
import cn.melvirio.xiangzhizun.activity.StreetGuangActivity;
import cn.melvirio.xiangzhizun.activity.TimebuyActivity;
import cn.melvirio.xiangzhizun.activity.TreasureActivity;
import cn.melvirio.xiangzhizun.bean.Category;
import cn.melvirio.xiangzhizun.bean.GoodList;
import cn.melvirio.xiangzhizun.bean.UserMessage;
import cn.melvirio.xiangzhizun.utils.SpUtils;

public class MainFragmentTest extends AppTest {

	/** The main screen on its home tab, once the recommended goods (the last of its loads) are in. */
	static MainActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView tuijian = (GridView) main.findViewById(R.id.gv_main_tuijian);
		// Only the recommended goods are waited for, taken as the last of the home tab's loads.
		waitFor(() -> tuijian.getAdapter().getCount() > 0);
		return main;
	}

	/** The main screen with tab `index` (0 home ... 4 me) clicked. */
	static MainActivity openTab(int index) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
		// Running the main looper applies the tab switch before the caller looks for the tab's
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static Intent next(MainActivity main, Class<?> screen) {
		// Each call takes one started intent off the queue, so calls check screens in the order
		// they were opened; when nothing was started the intent is null and the next line throws,
		// failing the test.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Intent clickGrid(MainActivity main, int grid, int position, Class<?> screen) {
		((GridView) main.findViewById(grid)).performItemClick(null, position, 0);
		return next(main, screen);
	}

	private static Intent click(MainActivity main, int id, Class<?> screen) {
		main.findViewById(id).performClick();
		return next(main, screen);
	}

	@Test
	public void theHomeTabShowsItsSectionsAndEachEntryOpensItsScreen() {
		MainActivity main = open();
		// 2 banner pages and 8 category entries.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main_top)).getAdapter().getCount());
		assertEquals(8, ((GridView) main.findViewById(R.id.gv_main_fenlei)).getAdapter().getCount());
		assertEquals("端午活动", ((TextView) main.findViewById(R.id.tv_hotmsg1)).getText().toString());
		// the server's second round is on: its hour and its goods
		assertTrue(((TextView) main.findViewById(R.id.tv_mian_zhuanchang)).getText().toString().endsWith(":00专场"));
		GridView xianshi = (GridView) main.findViewById(R.id.gv_main_xianshi);
		assertEquals(1, xianshi.getAdapter().getCount());
		assertEquals("505", ((GoodList.DataBean) xianshi.getAdapter().getItem(0)).getId());
		// the hot goods
		assertEquals(4, ((GridView) main.findViewById(R.id.gv_main_tuijian)).getAdapter().getCount());

		assertTrue(click(main, R.id.tv_search, SearchActivity.class).getBooleanExtra("isSearch", false));
		click(main, R.id.iv_main_notice, NoticeActivity.class);
		Category.DataBean cate = (Category.DataBean) clickGrid(main, R.id.gv_main_fenlei, 0, JewelryActivity.class)
				.getSerializableExtra("Cate");
		assertEquals("431", cate.getId());
		assertEquals("沉香手串", cate.getTitle());
		clickGrid(main, R.id.gv_main_fenlei, 4, TreasureActivity.class);
		clickGrid(main, R.id.gv_main_fenlei, 5, QubuyActivity.class);
		// Index 6, points exchange, opens sign-in because no one is signed in.
		clickGrid(main, R.id.gv_main_fenlei, 6, LoginActivity.class); // points exchange needs sign-in
		clickGrid(main, R.id.gv_main_fenlei, 7, AllClassifyActivity.class);
		assertEquals("端午活动", ((UserMessage.DataBean) click(main, R.id.tv_hotmsg1, NoticeDeatilsActivity.class)
				.getSerializableExtra("UserMessage")).getTitle());
		main.findViewById(R.id.tv_hotmsg2).performClick(); // no second message
		// With only one message, the second one must start nothing.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertEquals(1, click(main, R.id.ll_xianshigou, TimebuyActivity.class).getIntExtra("PAGE", -1));
		Intent goods = clickGrid(main, R.id.gv_main_xianshi, 0, GoodsDetailsActivity.class);
		assertEquals("505", goods.getStringExtra("GoodsDetails"));
		// A QiangState of 0 is the state the round's product must be opened with; −2 would mean
		// the extra is missing.
		assertEquals(0, goods.getIntExtra("QiangState", -2));
		clickGrid(main, R.id.gv_main_tuijian, 0, GoodsDetailsActivity.class);
		click(main, R.id.iv_main_haoxiangjie, StreetGoodActivity.class);
		click(main, R.id.iv_main_guangxiangjie, StreetGuangActivity.class);
		click(main, R.id.iv_main_shenghuo, GoodLifeActivity.class);
	}

	@Test
	public void aRefreshEmptiesTheGridsFirst() {
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		GridView xianshi = ctl.get().findViewById(R.id.gv_main_xianshi);
		GridView tuijian = ctl.get().findViewById(R.id.gv_main_tuijian);
		waitFor(() -> tuijian.getCount() > 0);
		// Inside failing, the restart brings the home screen back and starts a refresh whose
		// failure must show the network toast.
		failing("pay_time", () -> {
			ctl.pause().stop().restart().start(); // back on the home screen: a refresh
			waitForToast("网络不稳定，请稍后再试！");
		});
		// no goods shown that the emptied lists cannot open
		assertEquals(0, xianshi.getCount());
		assertEquals(0, tuijian.getCount());
	}

	@Test
	public void afterRegisteringTheNewUserPopUpLeadsToTheNewUserPresentOnce() {
		// The registering flag is set directly, as the comment says RegisteActivity leaves it.
		SpUtils.putData(RuntimeEnvironment.getApplication(), "isRegiste", true); // as RegisteActivity leaves it
		MainActivity main = open();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.iv_xinshou).performClick();
		assertFalse(pop.isShowing());
		next(main, NewPresentActivity.class);
		// The default of true makes a missing key fail too: the flag must have been written back
		// as false.
		assertEquals(false, SpUtils.getData(main, "isRegiste", true));
	}
}
