/*
 * Static helpers shared by the screens: toasts and dialogs, title bars, starting activities with
 * one extra, keyboard handling, camera, gallery and crop intents, cache sizing and clearing,
 * pull-to-refresh wiring, image pagers with page dots, and time text for posts and flash sales.
 * The only static state is tempFile, which getCaptrueImage overwrites on every call and the caller
 * reads back once the camera returns. The refresh helpers work as a pair: setRefreshListView
 * installs an OnRefreshListener2, and startRefresh later finds that listener by reflection and
 * calls it.
 */
package cn.melvirio.xiangzhizun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.activity.LoginActivity;
import cn.melvirio.xiangzhizun.bean.Advert;
import cn.melvirio.xiangzhizun.bean.ImageListBean;
import cn.melvirio.xiangzhizun.bean.Qiang;
import cn.melvirio.xiangzhizun.inter.OnLastItemVisible;
import cn.melvirio.xiangzhizun.inter.RefreshInterface;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.receiver.ExampleUtil;
import cn.melvirio.xiangzhizun.weight.LineBreakLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 界面常用的工具方法
 */
public class AtyUtils {

	/**
	 * Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more; because
	 * ^ and $ anchor the whole string, any prefix, spaces or extra digits fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 短提示，center为true时显示在屏幕中间 */
	public static void showShort(Context context, String msg, boolean center) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Without center the toast keeps the system default position; with it the offsets are
		// zero, so it sits at the exact screen centre.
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
						// Opens the system wireless settings screen; no result comes back, so
						// connectivity has to be checked again when the user returns.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 标题栏：返回键、标题，和一个文字菜单 */
	public static void initTitleBar(Activity activity, boolean showBack, String title, String menu, boolean showMenu,
			TitleBarInterface listener) {
		// Views are found by fixed ids in the activity's current layout, so that layout must
		// contain tv_title_bar_menu, iv_title_bar_back and tv_title_bar_title, or findViewById
		// returns null and this throws.
		TextView tvMenu = (TextView) activity.findViewById(R.id.tv_title_bar_menu);
		tvMenu.setText(menu);
		tvMenu.setVisibility(showMenu ? View.VISIBLE : View.GONE);
		initTitleBar(activity, showBack, R.id.iv_title_bar_back, R.id.tv_title_bar_title, title, tvMenu, listener);
	}

	/** 标题栏：返回键、标题，和一个图片菜单（resId为-1时不显示），布局title_bar_img */
	public static void initTitleBar(Activity activity, boolean showBack, String title, int resId, TitleBarInterface listener) {
		ImageView ivMenu = (ImageView) activity.findViewById(R.id.iv_bar_menu);
		// -1 is the sentinel for no menu image; this overload reads the ids iv_bar_menu,
		// iv_bar_back and tv_bar_title, so it only fits layouts that use those ids.
		if (resId == -1) {
			ivMenu.setVisibility(View.GONE);
		} else {
			ivMenu.setImageResource(resId);
			ivMenu.setVisibility(View.VISIBLE);
		}
		initTitleBar(activity, showBack, R.id.iv_bar_back, R.id.tv_bar_title, title, ivMenu, listener);
	}

	private static void initTitleBar(final Activity activity, boolean showBack, int backId, int titleId, String title,
			View menu, final TitleBarInterface listener) {
		View back = activity.findViewById(backId);
		// INVISIBLE, unlike GONE, keeps the button's space, so the title sits in the same place
		// whether or not back is shown; a hidden view receives no clicks, so the finish handler
		// only matters when visible.
		back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		((TextView) activity.findViewById(titleId)).setText(title);
		// With a null listener the menu is still shown by the callers but gets no click handler
		// from here.
		if (listener != null) {
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.clickMenu();
				}
			});
		}
	}

	public static void nextActivity(Context context, Class<?> cls, boolean finish) {
		context.startActivity(new Intent(context, cls));
		// Finish runs after startActivity so the new screen is already launched; a non-Activity
		// context just starts the screen and ignores finish.
		if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public static String getText(TextView tv) {
		// Trimming means text of only spaces counts as empty in isTextEmpty.
		return tv.getText().toString().trim();
	}

	public static boolean isTextEmpty(TextView tv) {
		return TextUtils.isEmpty(getText(tv));
	}

	public static boolean checkMobilephone(String phone) {
		// The null check comes first because matcher cannot take null.
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static void closeSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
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
				// Height of the root view's window hidden below the visible frame, which is the
				// keyboard's height when it is open.
				int invisibleHeight = root.getRootView().getHeight() - rect.bottom;
				// A gap of more than 100 pixels is treated as the keyboard being open; smaller
				// gaps, such as a navigation bar, fall through to resetting the scroll.
				if (invisibleHeight > 100) {
					int[] location = new int[2];
					scrollToView.getLocationInWindow(location);
					// Distance the target's bottom edge reaches below the visible area: a view
					// whose top is at 1400 with height 100 and a visible bottom at 1000 gives 500,
					// so the root scrolls up by 500; zero or less means it is already visible.
					int scrollHeight = location[1] + scrollToView.getHeight() - rect.bottom;
					if (scrollHeight > 0) {
						root.scrollTo(0, scrollHeight);
					}
				} else {
					// Runs on every global layout and the listener is never removed, so calling
					// this twice on the same root stacks two listeners that both scroll it.
					root.scrollTo(0, 0);
				}
			}
		});
	}

	public static DisplayImageOptions getDisplayImageOptions(int resId) {
		// The one resource serves as placeholder, empty-URI image and failure image, and results
		// are cached both in memory and on disk.
		return new DisplayImageOptions.Builder().showStubImage(resId).showImageForEmptyUri(resId).showImageOnFail(resId)
				.cacheInMemory().cacheOnDisc().build();
	}

	/** 打开界面，带一个字符串参数 */
	public static void goStrAty(Context context, Class<?> cls, String key, String value) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}

	/** 拍照的图片存放的文件 */
	public static File tempFile;

	/** 拍照：相机把图片写到tempFile */
	public static void getCaptrueImage(Activity activity, int requestCode) {
		// The name comes from the current time in milliseconds, so each capture gets a new file;
		// it lives in the external cache dir, so clearAllCache removes old captures too.
		tempFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从相册选择图片，返回的data.getData()是图片的Uri */
	public static void getNativeImage(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The picked image's Uri comes back in the result Intent, and can be passed on to
		// startPhotoZoom.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 裁剪图片：按aspectX:aspectY裁剪，缩放到outputX*outputY，结果在返回data的"data"里 */
	public static void startPhotoZoom(Activity activity, int requestCode, Uri uri, int aspectX, int aspectY, int outputX,
			int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// return-data asks for the cropped bitmap inside the result extras under "data", which
		// sentPicToNext reads back.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 把裁剪的结果显示在imageView上，返回它的Base64 */
	public static String sentPicToNext(ImageView imageView, Intent data) {
		Bundle extras = data.getExtras();
		// data itself must be non-null; missing extras or a missing bitmap return null and leave
		// the ImageView unchanged.
		Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
		if (photo == null) {
			return null;
		}
		imageView.setImageBitmap(photo);
		return imgToBase64(photo);
	}

	/** 图片转成Base64字符串(PNG) */
	public static String imgToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// NO_WRAP keeps the output on one line with no inserted newlines.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 缓存大小：内部和外部缓存目录 */
	public static String getTotalCacheSize(Context context) throws Exception {
		// The external cache dir can be null, which getFolderSize counts as 0 bytes.
		return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
	}

	/** 清除内部和外部缓存目录里的全部文件 */
	public static void clearAllCache(Context context) {
		// Only the contents are removed; the two cache directories themselves remain.
		deleteContent(context.getCacheDir());
		deleteContent(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		// A plain file adds its own length; directories add up their children recursively.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles can return null, for instance on an I/O error, which then counts as 0.
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static void deleteContent(File dir) {
		// A null dir or a plain file yields no listing, so nothing happens here and the parent
		// loop deletes the file.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children go first so each directory is empty when delete is called on it, since
				// File.delete fails on a non-empty directory.
				deleteContent(f);
				f.delete();
			}
		}
	}

	/** 大小格式化：空的缓存是"0.0Byte" */
	private static String getFormatSize(double size) {
		// Each step divides by 1024 and stops at the first unit under 1: 500 gives "500.0Byte",
		// 1536 gives 1.5 KB, printed as "1.50KB" after rounding half up to two places.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}

	/** 下拉刷新列表：下拉或startRefresh时onRefresh，loadMore时可上拉onLoadMore，到底onLastItem */
	public static void setRefreshListView(boolean loadMore, PullToRefreshListView refreshView,
			final RefreshInterface refresh) {
		// BOTH enables the pull-up that calls onLoadMore; PULL_FROM_START allows only the
		// pull-down refresh.
		refreshView.setMode(loadMore ? Mode.BOTH : Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh.onRefresh(refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh.onLoadMore(refreshView);
			}
		});
		refreshView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				refresh.onLastItem();
			}
		});
		// Item clicks are forwarded unchanged, so the position is the one the list reports,
		// counting any header views.
		refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				refresh.onClickItem(parent, view, position, id);
			}
		});
	}

	/** 显示刷新头并刷新：这一版下拉刷新库的setRefreshing不调刷新监听，这里像手动下拉一样调用它（正在刷新时不再调） */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void startRefresh(PullToRefreshBase<?> refreshView) {
		// Returning early keeps a second call during a running refresh from calling the listener
		// again and loading twice.
		if (refreshView.isRefreshing()) {
			return;
		}
		refreshView.setRefreshing();
		try {
			// The names must match the library's private fields; if they do not,
			// NoSuchFieldException is rethrown as IllegalStateException.
			Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			field.setAccessible(true);
			OnRefreshListener listener = (OnRefreshListener) field.get(refreshView);
			field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			OnRefreshListener2 listener2 = (OnRefreshListener2) field.get(refreshView);
			// An OnRefreshListener is preferred when set; lists wired by setRefreshListView only
			// carry the OnRefreshListener2, so the call ends in onPullDownToRefresh and then
			// RefreshInterface.onRefresh.
			if (listener != null) {
				listener.onRefresh(refreshView);
			} else if (listener2 != null) {
				listener2.onPullDownToRefresh(refreshView);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void stopRefresh(PullToRefreshBase<?> refreshView) {
		// Hides the refresh header; each onRefresh or onLoadMore path has to end here, or the
		// header keeps showing.
		refreshView.onRefreshComplete();
	}

	/** 确认对话框，点确定时调listener.clickMenu() */
	public static void showHintDialog(Context context, String title, String msg, final TitleBarInterface listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// listener must not be null, because it is only called once OK is pressed.
						listener.clickMenu();
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void goToLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/** 轮播图：每张广告一页，下面的圆点标出当前页，布局advert_layout */
	public static View initAdvert(Context context, List<Advert.DataBean> list) {
		// Inflated with no parent, so the root's layout params are set by whatever container the
		// caller adds it to.
		View view = LayoutInflater.from(context).inflate(R.layout.advert_layout, null);
		initAdvert(context, (ViewPager) view.findViewById(R.id.vp_top), (LinearLayout) view.findViewById(R.id.ll_points), list);
		return view;
	}

	/** 广告轮播：每条广告一页 */
	public static void initAdvert(Context context, ViewPager pager, LinearLayout points, List<Advert.DataBean> list) {
		List<String> urls = new ArrayList<String>();
		// list must not be null; an empty list builds a pager with no pages and no dots.
		for (Advert.DataBean advert : list) {
			urls.add(advert.getImg());
		}
		setPager(context, pager, points, urls);
	}

	/** 图片轮播：每张图一页，points里一排圆点标出当前页 */
	public static void initAdvert(Activity activity, ViewPager pager, LinearLayout points, List<ImageListBean> images) {
		List<String> urls = new ArrayList<String>();
		for (ImageListBean image : images) {
			urls.add(image.getImg_url());
		}
		setPager(activity, pager, points, urls);
	}

	private static void setPager(Context context, ViewPager pager, final LinearLayout points, List<String> urls) {
		final List<ImageView> pages = new ArrayList<ImageView>();
		// Old dots are cleared because this can run again on the same views; the page list is
		// always built fresh.
		points.removeAllViews();
		for (int i = 0; i < urls.size(); i++) {
			ImageView page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(urls.get(i), page, getDisplayImageOptions(R.drawable.default_img));
			pages.add(page);
			ImageView point = new ImageView(context);
			point.setPadding(5, 0, 5, 0);
			// Only the first dot starts themed, because a new adapter shows page 0.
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
				// instantiateItem returns the page view itself, so identity is the right test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each position reuses one ImageView; destroyItem removes it from the container,
				// so it can be added again when the page comes back.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This replaces any page listener set before; the dots are looked up by index, so their
		// count must equal the number of pages.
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

	/** 点赞的人：每个名字一个标签，放进自动换行的布局 */
	public static void setLineBreakTag(Context context, List<String> tags, LineBreakLayout layout) {
		layout.removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			TextView tv = new TextView(context);
			// Every name but the last gets a full-width comma: ["A", "B"] becomes "A，" and "B".
			tv.setText(tags.get(i) + (i < tags.size() - 1 ? "，" : ""));
			tv.setTextColor(0xFFB27108);
			layout.addView(tv);
		}
	}

	public static void showSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so calling it while the keyboard is open can
		// close it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void closeSoftInput(Context context) {
		if (context instanceof Activity) {
			closeSoftInput((Activity) context);
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 发布时间（yyyy-MM-dd HH:mm:ss）显示为刚刚、几分钟前、几小时前，或日期 */
	public static String getStartTime(String time) {
		try {
			long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
			// Whole minutes since the post: 90 minutes gives 90 / 60 = 1, "1小时前"; a time in the
			// future gives a negative count, which shows as "刚刚".
			long minutes = (System.currentTimeMillis() - start) / 60000;
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			}
			// One day or more shows the first ten characters, the yyyy-MM-dd part of the input.
			return time.substring(0, 10);
		} catch (Exception e) {
			// A string that fails to parse, or null, is returned unchanged.
			return time;
		}
	}

	/** ScrollView滑到底部（松手时）调listener.onLastItem() */
	public static void setOnLastItemVisible(final ScrollView scrollView, final OnLastItemVisible listener) {
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View child = scrollView.getChildAt(0);
				if (event.getAction() == MotionEvent.ACTION_UP && child != null
						&& child.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
					listener.onLastItem();
				}
				// Returning false leaves the touch to the ScrollView, so scrolling works as usual.
				return false;
			}
		});
	}

	/** 打开界面，带一个Serializable参数 */
	public static void goIntentAty(Context context, Class<?> cls, String key, Serializable value) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}

	/**
	 * 一场抢购的状态（时间yyyy-MM-dd HH:mm:ss，按服务器时间systime算）：未到开始为1即将开始，
	 * 开始后到结束前为0抢购中，到结束及以后为-1已结束
	 */
	public static Qiang getQiangState(String bentime, String endtime, String systime) {
		Qiang qiang = new Qiang();
		qiang.setBentime(bentime);
		qiang.setEndtime(endtime);
		qiang.setSystime(systime);
		// Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are HH:mm, so a start at 10:00:00 gives
		// "10:00"; a shorter string is used whole.
		String hour = bentime.length() >= 16 ? bentime.substring(11, 16) : bentime;
		qiang.setHour(hour);
		// Plain string comparison matches time order only while all three strings share this
		// zero-padded format; the end is tested first, so a sale that has ended is never shown as
		// running, and a systime equal to endtime already counts as ended.
		if (systime.compareTo(endtime) >= 0) {
			qiang.setState(-1);
			qiang.setBtnStr(hour + "\n已结束");
			qiang.setMsg("本场抢购已结束");
			qiang.setText("已结束");
		} else if (systime.compareTo(bentime) >= 0) {
			qiang.setState(0);
			qiang.setBtnStr(hour + "\n抢购中");
			qiang.setMsg("抢购中，先下单先得哦");
			qiang.setText("距结束");
		} else {
			qiang.setState(1);
			qiang.setBtnStr(hour + "\n即将开始");
			qiang.setMsg("即将开始，敬请期待");
			qiang.setText("距开始");
		}
		return qiang;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
