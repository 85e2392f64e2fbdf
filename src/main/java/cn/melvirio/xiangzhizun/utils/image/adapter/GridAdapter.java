/*
 * Shows the chosen images as a grid backed by the shared Bimp.bmp list and loads new picks on at
 * most one background thread at a time. Bimp.max is the index of the next unloaded path in
 * Bimp.drr. Each loaded path is shrunk and saved as a JPEG named by that index, and its bytes are
 * Base64-encoded into Bimp.upload, so bmp, upload and the first max paths stay in step. The grid
 * is refreshed on the main thread after each image.
 */
package cn.melvirio.xiangzhizun.utils.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.adapter.ZmAdapter;
import cn.melvirio.xiangzhizun.adapter.ZmHolder;
import cn.melvirio.xiangzhizun.utils.image.utils.Bimp;
import cn.melvirio.xiangzhizun.utils.image.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 发布页已选图片的网格。update()在后台把Bimp.drr中还没加载的图片依次缩小、压缩，
 * 加入Bimp.bmp和Bimp.upload（Base64），Bimp.max记已加载的张数
 */
public class GridAdapter extends ZmAdapter<Bitmap> {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean loading;

	public GridAdapter(Context mContext) {
		super(mContext, Bimp.bmp);
	}

	@Override
	public int setLayout() {
		return R.layout.item_img;
	}

	@Override
	public void init(ZmHolder zmHolder, Bitmap bitmap) {
		zmHolder.setImageBitmap(R.id.iv_img, bitmap);
	}

	public void update() {
		notifyDataSetChanged();
		// The loading flag stops a second call from starting another thread. The running loop
		// rechecks drr.size(), so paths added meanwhile are still picked up.
		if (loading) {
			return;
		}
		loading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (Bimp.max < Bimp.drr.size()) {
					String path = Bimp.drr.get(Bimp.max);
					try {
						Bitmap bm = Bimp.revitionImageSize(path);
						File f = FileUtils.saveBitmap(bm, String.valueOf(Bimp.max));
						byte[] bytes = new byte[(int) f.length()];
						FileInputStream in = new FileInputStream(f);
						in.read(bytes);
						in.close();
						Bimp.bmp.add(bm);
						Bimp.upload.add(Base64.encodeToString(bytes, Base64.DEFAULT));
						Bimp.max++;
					} catch (IOException e) {
						e.printStackTrace();
						// On failure the path is dropped instead of advancing max, so the next
						// path shifts into the same index and is tried next.
						Bimp.drr.remove(path);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}
				loading = false;
			}
		}).start();
	}
}
