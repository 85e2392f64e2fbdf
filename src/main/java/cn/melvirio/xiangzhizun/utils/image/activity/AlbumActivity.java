/*
 * Shows the device's image folders in a two-column grid, loaded through AlbumHelper after it is
 * initialised with the application context. Tapping a folder opens ImageGridActivity with that
 * folder's images and the selection limit from the "COUNT" extra. When that screen returns
 * RESULT_OK, its result intent is passed back unchanged and this screen finishes, so the caller
 * gets the outcome in one step.
 */
package cn.melvirio.xiangzhizun.utils.image.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.image.adapter.ImageBucketAdapter;
import cn.melvirio.xiangzhizun.utils.image.bean.ImageBucket;
import cn.melvirio.xiangzhizun.utils.image.utils.AlbumHelper;

import java.io.Serializable;
import java.util.List;

public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private GridView gv_album;
	private ImageBucketAdapter adapter;
	private List<ImageBucket> dataList;
	private AlbumHelper helper;
	/**
	 * Public static field, reassigned with the decoded default image each time initViews runs.
	 */
	public static Bitmap bimap;
	private int count;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_album);
	}

	@Override
	public void initViews() {
		// -1 when the caller passes no limit; the value is only forwarded to ImageGridActivity.
		count = this.getIntent().getIntExtra("COUNT", -1);// 能选择多少张图片
		AtyUtils.initTitleBar(mActivity, true, "相册 ", "", false, null);
		gv_album = (GridView) findViewById(R.id.gv_album);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.default_img);
	}

	@Override
	public void initData() {
		dataList = helper.getImagesBucketList(false);
		adapter = new ImageBucketAdapter(mActivity, dataList);
		gv_album.setAdapter(adapter);
		gv_album.setNumColumns(2);
		gv_album.setSelector(getResources().getDrawable(android.R.color.transparent));// 点击时不显示选中背景
		gv_album.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mActivity, ImageGridActivity.class);
		intent.putExtra("COUNT", count);// 能选择多少张图片
		// The bucket's image list travels as an intent extra, so its runtime type must be
		// serializable for the cast and put to succeed.
		intent.putExtra("imagelist", (Serializable) dataList.get(position).imageList);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the album open so the user can pick another folder.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				setResult(RESULT_OK, data);
				finish();
				break;
			}
		}
	}
}
