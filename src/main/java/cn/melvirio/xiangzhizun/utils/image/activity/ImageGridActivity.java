/*
 * Lists one folder's images in a three-column grid for selection. ImageGridAdapter keeps the picks
 * in its map and is given mHandler, which shows a "max count" toast on message 0. Pressing the
 * title-bar menu ("完成") copies the picked paths into the static Bimp.drr list without exceeding
 * count, then returns RESULT_OK with an empty intent. The caller therefore reads the selection
 * from Bimp.drr, not from the result.
 */
package cn.melvirio.xiangzhizun.utils.image.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.image.adapter.ImageGridAdapter;
import cn.melvirio.xiangzhizun.utils.image.bean.ImageItem;
import cn.melvirio.xiangzhizun.utils.image.utils.AlbumHelper;
import cn.melvirio.xiangzhizun.utils.image.utils.Bimp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageGridActivity extends BaseActivity implements TitleBarInterface, AdapterView.OnItemClickListener
{
	private GridView gv_album;
	private ImageGridAdapter adapter;
	private AlbumHelper helper;
	private List<ImageItem> dataList;
	private int count;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_album);
	}

	@Override
	public void initViews() {
		count = this.getIntent().getIntExtra("COUNT", -1);// 能选择多少张图片
		// Unchecked cast of the list sent as "imagelist" by AlbumActivity.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		AtyUtils.initTitleBar(mActivity, true, "选择图片", "完成", true, this);
		gv_album = (GridView) findViewById(R.id.gv_album);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
	}

	@Override
	public void initData() {
		adapter = new ImageGridAdapter(mActivity, dataList, mHandler, count);
		gv_album.setAdapter(adapter);
		gv_album.setNumColumns(3);
		gv_album.setSelector(getResources().getDrawable(android.R.color.transparent));// 点击时不显示选中背景
		gv_album.setOnItemClickListener(this);
	}
	
	@Override
	public void clickMenu() {
		ArrayList<String> list = new ArrayList<String>();
		Iterator<String> it = adapter.map.values().iterator();
		for (; it.hasNext();) {
			list.add(it.next());
		}
		for (int i = 0; i < list.size(); i++) {
			// The limit counts paths already in Bimp.drr, e.g. count 9 with 7 held adds only the
			// first 2 picks, in the map's iteration order. With count -1 (no extra) nothing is
			// added.
			if (Bimp.drr.size() < count) {
				Bimp.drr.add(list.get(i));
			}
		}
		setResult(RESULT_OK, new Intent());
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Selection itself is handled inside the adapter; a tap here only forces a redraw.
		adapter.notifyDataSetChanged();
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AtyUtils.showShort(mActivity, "最多选择" + count + "张图片", false);
				break;
			}
		};
	};
}
