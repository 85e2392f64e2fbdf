/*
 * Shows a grid of images with a check mark per cell and lets the user toggle selections up to
 * count, with images already held in Bimp.drr counted against that limit. Each click keeps three
 * records in step: the item's isSelected flag, selectTotal and the path map. A click that would
 * pass the limit changes nothing and sends an empty message with what 0 to the handler given at
 * construction, which leaves the reaction to the caller.
 */
package cn.melvirio.xiangzhizun.utils.image.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ZmAdapter;
import cn.melvirio.xiangzhizun.adapter.ZmHolder;
import cn.melvirio.xiangzhizun.utils.image.bean.ImageItem;
import cn.melvirio.xiangzhizun.utils.image.utils.Bimp;
import cn.melvirio.xiangzhizun.utils.image.utils.BitmapCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends ZmAdapter<ImageItem> {

	/**
	 * Counts only selections made in this adapter; it is added to Bimp.drr.size() to test the
	 * limit.
	 */
	public int selectTotal = 0;// 已选择数量
	/**
	 * Selected paths mapped to themselves, so the map acts as a set of chosen image paths.
	 */
	public Map<String, String> map = new HashMap<String, String>();

	private Handler mHandler;
	private int count; // 最多选择数量
	private BitmapCache cache;
	private MyImageCallback callback;

	public ImageGridAdapter(Context mContext, List<ImageItem> list,
			Handler mHandler, int count) {
		super(mContext, list);
		this.mHandler = mHandler;
		this.count = count;
		this.cache = new BitmapCache();
		this.callback = new MyImageCallback();
	}

	@Override
	public int setLayout() {
		return R.layout.item_image_grid;
	}

	@Override
	public void init(ZmHolder zmHolder, final ImageItem item) {
		ImageView image = (ImageView) zmHolder.getView(R.id.image);
		final ImageView isselected = (ImageView) zmHolder
				.getView(R.id.isselected);

		// The check mark is redrawn from the item on every bind because the view may be reused for
		// another item.
		if (item.isSelected) {
			isselected.setImageResource(R.drawable.check_selected);
		} else {
			isselected.setImageResource(R.drawable.check_normal);
		}

		image.setTag(item.imagePath);
		cache.displayBmp(image, item.thumbnailPath, item.imagePath, callback);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String path = item.imagePath;
				// Example: count 9, drr holding 5 and selectTotal 3 gives 8 < 9, so the cell
				// toggles; once it is selected the sum is 9, and later clicks take the branch
				// below.
				if (Bimp.drr.size() + selectTotal < count) {
					item.isSelected = !item.isSelected;
					if (item.isSelected) {
						isselected.setImageResource(R.drawable.check_selected);
						selectTotal++;
						map.put(path, path);
					} else if (!item.isSelected) {
						isselected.setImageResource(R.drawable.check_normal);
						selectTotal--;
						map.remove(path);
					}
				} else if ((Bimp.drr.size() + selectTotal) >= count) {
					if (item.isSelected) {
						item.isSelected = !item.isSelected;
						isselected.setImageResource(R.drawable.check_normal);
						selectTotal--;
						map.remove(path);
					} else {
						Message message = Message.obtain(mHandler, 0);
						message.sendToTarget();
					}
				}

			}
		});
	}

}
