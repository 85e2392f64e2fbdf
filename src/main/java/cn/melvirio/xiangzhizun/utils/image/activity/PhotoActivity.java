/*
 * Full-screen pager previewing images held in the static Bimp class, in a mode chosen by the
 * "TYPE" extra. Type 0 shows the local bitmaps in Bimp.bmp, with a delete icon in the title bar
 * and a confirm button, both of which can return RESULT_OK. Type 1 loads the Bimp.url addresses
 * through ImageLoader without editing and sets Bimp.max to their count. The "PAGE" extra picks the
 * start page, and onPageSelected keeps the "n/max" label and the delete index in step. onDestroy
 * empties Bimp.url and resets Bimp.max, so callers must refill them before each type-1 launch.
 */
package cn.melvirio.xiangzhizun.utils.image.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.image.adapter.PhotoAdapter;
import cn.melvirio.xiangzhizun.utils.image.utils.Bimp;
import cn.melvirio.xiangzhizun.utils.image.weight.PhotoView;
import cn.melvirio.xiangzhizun.utils.image.weight.ViewPagerFixed;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity implements TitleBarInterface, View.OnClickListener, ViewPager.OnPageChangeListener
{
	private ViewPagerFixed vp_photo;
	private TextView tv_photo_ok, tv_photo_page;
	private PhotoAdapter imageAdapter;
	private List<PhotoView> photoList;
	private int type, page;
	private int currentPage;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_photo);
	}

	@Override
	public void initViews() {
		type = getIntent().getIntExtra("TYPE", -1);
		page = getIntent().getIntExtra("PAGE", 0);
		vp_photo = (ViewPagerFixed) findViewById(R.id.vp_photo);
		tv_photo_ok = (TextView) findViewById(R.id.tv_photo_ok);
		tv_photo_page = (TextView) findViewById(R.id.tv_photo_page);
	}

	@Override
	public void initData() {
		photoList = new ArrayList<PhotoView>();
		// Any other TYPE value builds no pages and leaves the pager empty.
		switch (type) {
		case 0:
			AtyUtils.initTitleBar(mActivity, true, "预览", 
					R.drawable.delete_black, this);
			tv_photo_ok.setVisibility(View.VISIBLE);
			tv_photo_ok.setOnClickListener(this);
			for (int i = 0; i < Bimp.bmp.size(); i++) {
				PhotoView photoView = new PhotoView(mActivity);
				photoView.setBackgroundColor(Color.BLACK);
				photoView.setImageBitmap(Bimp.bmp.get(i));
				photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				photoList.add(photoView);
			}
			break;
		case 1:
			AtyUtils.initTitleBar(mActivity, true, "预览", -1, this);
			tv_photo_ok.setVisibility(View.GONE);
			Bimp.max = Bimp.url.size();
			for (int i = 0; i < Bimp.url.size(); i++) {
				PhotoView photoView = new PhotoView(mActivity);
				photoView.setBackgroundColor(Color.BLACK);
				ImageLoader.getInstance().displayImage(Bimp.url.get(i), photoView,
						AtyUtils.getDisplayImageOptions(R.drawable.default_img));
				photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				photoList.add(photoView);
			}
			break;
		}
		imageAdapter = new PhotoAdapter(photoList);
		vp_photo.setAdapter(imageAdapter);
		vp_photo.setCurrentItem(page);
		// the page listener is attached afterwards, so track the initial page here
		currentPage = vp_photo.getCurrentItem();
		// The denominator is Bimp.max. It is set here only in type 1; in type 0 it is whatever
		// Bimp already holds.
		tv_photo_page.setText((page + 1) + "/" + Bimp.max);
		vp_photo.setOnPageChangeListener(this);
	}
	
	@Override
	public void clickMenu() {
		if (type == 0) {
			// Deleting the only remaining image clears all of Bimp and returns RESULT_OK at once.
			// Otherwise the current index is removed from both Bimp and photoList, keeping the
			// pages aligned with Bimp.bmp.
			if (photoList.size() == 1) {
				Bimp.clear();
				setResult(RESULT_OK, new Intent());
				finish();
			} else if (photoList.size() > 1) {
				Bimp.remove(currentPage);
				photoList.remove(currentPage);
				imageAdapter.setListViews(photoList);
				imageAdapter.notifyDataSetChanged();
				// The label rereads the pager position after the adapter refresh, since removing a
				// page can change the current item.
				tv_photo_page.setText((vp_photo.getCurrentItem() + 1) + "/" + Bimp.max);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_photo_ok:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// currentPage is the index clickMenu deletes, so it must follow every page change.
		currentPage = position;
		tv_photo_page.setText((currentPage + 1) + "/" + Bimp.max);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Bimp.url.clear();
		Bimp.max = 0;
	}
}
