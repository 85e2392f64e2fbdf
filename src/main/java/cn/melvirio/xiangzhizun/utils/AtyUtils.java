package cn.melvirio.xiangzhizun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.LoginActivity;
import cn.melvirio.xiangzhizun.bean.ImageListBean;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.receiver.ExampleUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 界面常用的工具方法
 */
public class AtyUtils {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 短提示，center为true时显示在屏幕中间 */
	public static void showShort(Context context, String msg, boolean center) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		if (center) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	public static boolean isConn(Context context) {
		return ExampleUtil.isConnected(context);
	}

	/** 没有网络时提示打开网络设置 */
	public static void setNetworkMethod(final Context context) {
		new AlertDialog.Builder(context).setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 标题栏：返回键、标题，和一个文字菜单 */
	public static void initTitleBar(final Activity activity, boolean showBack, String title, String menu, boolean showMenu,
			final TitleBarInterface listener) {
		View back = activity.findViewById(R.id.iv_title_bar_back);
		back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		((TextView) activity.findViewById(R.id.tv_title_bar_title)).setText(title);
		TextView tvMenu = (TextView) activity.findViewById(R.id.tv_title_bar_menu);
		tvMenu.setText(menu);
		tvMenu.setVisibility(showMenu ? View.VISIBLE : View.GONE);
		if (listener != null) {
			tvMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.clickMenu();
				}
			});
		}
	}

	public static void nextActivity(Context context, Class<?> cls, boolean finish) {
		context.startActivity(new Intent(context, cls));
		if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public static String getText(TextView tv) {
		return tv.getText().toString().trim();
	}

	public static boolean isTextEmpty(TextView tv) {
		return TextUtils.isEmpty(getText(tv));
	}

	public static boolean checkMobilephone(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static void closeSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 软键盘弹出时把root上移，使scrollToView露出来 */
	public static void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				root.getWindowVisibleDisplayFrame(rect);
				int invisibleHeight = root.getRootView().getHeight() - rect.bottom;
				if (invisibleHeight > 100) {
					int[] location = new int[2];
					scrollToView.getLocationInWindow(location);
					int scrollHeight = location[1] + scrollToView.getHeight() - rect.bottom;
					if (scrollHeight > 0) {
						root.scrollTo(0, scrollHeight);
					}
				} else {
					root.scrollTo(0, 0);
				}
			}
		});
	}

	public static DisplayImageOptions getDisplayImageOptions(int resId) {
		return new DisplayImageOptions.Builder().showStubImage(resId).showImageForEmptyUri(resId).showImageOnFail(resId)
				.cacheInMemory().cacheOnDisc().build();
	}

	/** 没有登录时去登录页面 */
	public static void goToLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/** 图片轮播：每张图一页，points里一排圆点标出当前页 */
	public static void initAdvert(Activity activity, ViewPager pager, final LinearLayout points, List<ImageListBean> images) {
		final List<ImageView> pages = new ArrayList<ImageView>();
		points.removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			ImageView page = new ImageView(activity);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(images.get(i).getImg_url(), page,
					getDisplayImageOptions(R.drawable.default_img));
			pages.add(page);
			ImageView point = new ImageView(activity);
			point.setPadding(4, 0, 4, 0);
			point.setImageResource(i == 0 ? R.drawable.point_theme : R.drawable.point_normal);
			points.addView(point);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < points.getChildCount(); i++) {
					((ImageView) points.getChildAt(i))
							.setImageResource(i == position ? R.drawable.point_theme : R.drawable.point_normal);
				}
			}
		});
	}
}
