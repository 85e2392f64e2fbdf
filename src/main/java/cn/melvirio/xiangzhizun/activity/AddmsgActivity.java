/*
 * Screen for posting a message with up to nine pictures. Picked and captured pictures live in the
 * static Bimp lists, which this screen reads and clears; the grid adapter shows them and is
 * refreshed on restart. The title-bar menu either posts the text directly through addMsg or first
 * uploads each queued picture through addImage. The replies to addImage collect picture ids, which
 * addMsg then sends with the text. Both paths share one progress dialog, which error responses and
 * the post's reply close.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.popwin.PopBottom;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.image.activity.AlbumActivity;
import cn.melvirio.xiangzhizun.utils.image.activity.PhotoActivity;
import cn.melvirio.xiangzhizun.utils.image.adapter.GridAdapter;
import cn.melvirio.xiangzhizun.utils.image.utils.Bimp;
import cn.melvirio.xiangzhizun.weight.NoScrollGridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class AddmsgActivity extends BaseActivity implements TitleBarInterface, View.OnClickListener {

	private EditText et_add_msg;
	private NoScrollGridView gv_add_picture;
	private GridAdapter adapter;
	private PopBottom imgPop;
	private File tempFile; // 拍照图片
	/**
	 * Picture limit, set to 9 in initViews. The add button refuses once Bimp.drr holds that many,
	 * and the album is told this number.
	 */
	private int count; // 上传几张图片
	/**
	 * Joined picture ids from addImage; stays empty for a text-only post.
	 */
	private String imageid = "";

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_add_msg);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "发布", "保存", true, this);
		et_add_msg = (EditText) findViewById(R.id.et_add_msg);
		findViewById(R.id.tv_add_picture).setOnClickListener(this);
		gv_add_picture = (NoScrollGridView) findViewById(R.id.gv_add_picture);
		gv_add_picture.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imgPop = new PopBottom(mActivity, "上传照片", "拍照", "从相册选择");
		count = 9;
	}

	@Override
	public void initData() {
		adapter = new GridAdapter(mActivity);
		gv_add_picture.setAdapter(adapter);
		gv_add_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While Bimp has no Base64 string yet, a wait toast is shown instead of opening
				// the preview.
				String base64 = Bimp.getBase64Str();
				if (TextUtils.isEmpty(base64)) {
					AtyUtils.showShort(mActivity, "正在加载图片，请稍后...", false);
				} else {
					Intent intent = new Intent(mActivity, PhotoActivity.class);
					intent.putExtra("TYPE", 0);
					intent.putExtra("PAGE", position);
					startActivityForResult(intent, 2);
				}
			}
		});

		imgPop.setOnClickPopListener(new PopBottom.OnClickPopListener() {

			@Override
			public void onClickPop(int position) {
				switch (position) {
				case 0:// 照相
					// Camera output goes to a randomly named file on external storage, and
					// tempFile keeps it so request code 0 can find it on return.
					tempFile = new File(Environment.getExternalStorageDirectory(), MyUtils.getRandomName());
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					startActivityForResult(cameraIntent, 0);
					break;
				case 1:// 从相册中选择
					Intent albumIntent = new Intent(mActivity, AlbumActivity.class);
					albumIntent.putExtra("COUNT", count);
					startActivityForResult(albumIntent, 1);
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera result, request 0, is handled here; the grid picks up changes to Bimp in
		// onRestart.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				try {
					Uri uri = Uri.fromFile(tempFile);
					// The bitmap itself is discarded. Opening it makes a missing or unreadable
					// capture throw, so that path is not added to Bimp.drr.
					MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					File file = new File(new URI(uri.toString()));
					Bimp.drr.add(file.getPath());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	public void clickMenu() {
		// Posting needs text or at least one picture queued in Bimp.upload.
		if (AtyUtils.isTextEmpty(et_add_msg) && Bimp.upload.size() == 0) {
			AtyUtils.showShort(mActivity, "请输入发布内容或添加图片", false);
		} else {
			ShowDialog("正在发布，请稍后...");
			// 有图片的情况下先添加图片
			if (Bimp.upload.size() > 0) {
				String base64 = Bimp.getBase64Str();
				// The pictures are not yet encoded, so the dialog shown just above is closed again
				// and nothing is sent.
				if (TextUtils.isEmpty(base64)) {
					AtyUtils.showShort(mActivity, "正在加载图片，请稍后...", false);
					dismissDialog();
				} else {
					addImage();
				}
			} else {
				addMsg();
			}
		}
	}

	/**
	 * 添加朋友圈图片
	 */
	private void addImage() {
		if (AtyUtils.isConn(mActivity)) {
			// Ids of an earlier, failed attempt would never let the count match the pictures.
			Bimp.uploadId.clear();
			// One request is sent per queued picture, all at once, so the replies may come back in
			// any order.
			for (int i = 0; i < Bimp.upload.size(); i++) {
				MyHttpUtils.request(API.community_addprice_URL, API.community_addprice(Bimp.upload.get(i)),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.i("添加朋友圈图片-->", response);
								Bean bean = JSON.parseObject(response, Bean.class);
								// Only code 200 adds an id; the message field of that reply
								// carries the new picture id.
								if (bean.getCode() == 200) {
									Bimp.uploadId.add(bean.getMessage());// 添加成功后返回的图片id
								}
								String ids = Bimp.getUploadIds();// 图片id拼接成字符串
								// The text post goes out from a reply only when Bimp returns a
								// non-empty id string at that point.
								if (!TextUtils.isEmpty(ids)) {
									imageid = ids;
									addMsg();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
								AtyUtils.showShort(mActivity, "发布失败，请稍后再试！", false);
							}
						});
			}
		} else {
			dismissDialog();
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	/**
	 * 添加朋友圈
	 */
	private void addMsg() {
		if (AtyUtils.isConn(mActivity)) {
			MyHttpUtils.request(API.Addcommunity_URL, API.Addcommunity(AtyUtils.getText(et_add_msg), imageid),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							Log.i("添加朋友圈-->", response);
							Bean bean = JSON.parseObject(response, Bean.class);
							// The server's message is shown whatever the code; only code 200
							// clears Bimp, hides the keyboard and returns RESULT_OK.
							AtyUtils.showShort(mActivity, bean.getMessage(), false);
							if (bean.getCode() == 200) {
								AtyUtils.closeSoftInput(mActivity);
								setResult(Activity.RESULT_OK, new Intent());
								Bimp.clear();
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "发布失败，请稍后再试！", false);
						}
					});
		} else {
			dismissDialog();
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_picture:
			// Reaching the limit blocks further picking; otherwise the popup offers the camera or
			// the album.
			if (Bimp.drr.size() == count) {
				AtyUtils.showShort(mActivity, "最多上传" + count + "张图片", false);
			} else {
				imgPop.showPop(gv_add_picture, false);
			}
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		adapter.update();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bimp is static, so the queued pictures are cleared here to keep them from carrying over
		// to the next time this screen opens.
		Bimp.clear();
	}

}
