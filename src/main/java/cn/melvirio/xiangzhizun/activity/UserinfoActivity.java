/*
 * Shows and edits the current user's profile: initData loads it with getUserInfo(0), which fills
 * the avatar, nickname, sex and mobile views. Saving from the title bar goes through clickMenu,
 * which uploads base64Photo first when it is non-empty and then calls editUser to send the name
 * and sex. On success, getUserInfo(1) fetches the profile again, caches it in SpUtils and closes
 * the screen. base64Photo is shared state, set either from the loaded avatar bitmap or from a
 * cropped image in onActivityResult. Choosing a new photo runs the camera or the gallery, then a
 * crop request, and the crop result refreshes base64Photo.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Avatar;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.bean.UserInfo;
import cn.melvirio.xiangzhizun.http.MyHttpUtils;
import cn.melvirio.xiangzhizun.inter.TitleBarInterface;
import cn.melvirio.xiangzhizun.popwin.PopBottom;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.weight.CircleImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class UserinfoActivity extends BaseActivity implements TitleBarInterface,View.OnClickListener {
	private CircleImageView iv_userinfo_touxiang;
	private EditText et_userinfo_name;
	private TextView tv_userinfo_sex;
	private EditText et_userinfo_phone;
	/** 上传图片 */
	private PopBottom imgPop;
	/** 性别修改 */
	private PopBottom sexPop;
	/** 更换手机 */
	private TextView tv_userinfo_changetel;
	/**
	 * Base64 avatar sent on save; it is set when the server avatar finishes loading or when a crop
	 * returns, so clickMenu uploads it in either case.
	 */
	private String base64Photo;
	/** 相册请求返回码 */
	private final int IMAGE_REQUEST_CODE = 0x10;
	/** 拍照请求返回码 */
	private final int CAPTURE_REQUEST_CODE = 0x20;
	/** 剪切图片结果返回码 */
	private final int CUT_IMAGE_REQUEST_CODE = 0x7;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_userinfo);
	}

	@Override
	public void initViews() {
		// Passing this as the TitleBarInterface routes the title bar's "保存" action to clickMenu.
		AtyUtils.initTitleBar(mActivity, true, "个人资料", "保存", true, this);
		iv_userinfo_touxiang = (CircleImageView) findViewById(R.id.iv_userinfo_touxiang);
		et_userinfo_name = (EditText) findViewById(R.id.et_userinfo_name);
		findViewById(R.id.ll_userinfo_sex).setOnClickListener(this);
		findViewById(R.id.ll_update_pwd).setOnClickListener(this);
		tv_userinfo_sex = (TextView) findViewById(R.id.tv_userinfo_sex);
		tv_userinfo_changetel = (TextView) findViewById(R.id.tv_userinfo_changetel);
		et_userinfo_phone = (EditText) findViewById(R.id.et_userinfo_phone);
		// The listeners in initData treat position 0 as the first option label and position 1 as
		// the second.
		imgPop = new PopBottom(mActivity,"上传照片","拍照","从相册选择");
		sexPop = new PopBottom(mActivity, "性别修改", "男", "女");
	}

	@Override
	public void initData() {
		iv_userinfo_touxiang.setOnClickListener(this);
		tv_userinfo_changetel.setOnClickListener(this);
		imgPop.setOnClickPopListener(new PopBottom.OnClickPopListener() {
			@Override
			public void onClickPop(int position) {
				switch (position) {
					case 0://拍照
						// The camera result comes back under CAPTURE_REQUEST_CODE, where
						// onActivityResult reads the image from AtyUtils.tempFile.
						AtyUtils.getCaptrueImage(mActivity, CAPTURE_REQUEST_CODE);
						break;
					case 1://从相册选择
						AtyUtils.getNativeImage(mActivity, IMAGE_REQUEST_CODE);
						break;
				}
			}
		});

		sexPop.setOnClickPopListener(new PopBottom.OnClickPopListener() {
			@Override
			public void onClickPop(int position) {
				switch (position) {
					case 0://男
						// This only changes the label; editUser later reads the label text as the
						// sex to send.
						tv_userinfo_sex.setText("男");
						break;
					case 1://女
						tv_userinfo_sex.setText("女");
						break;
				}
			}
		});

		// Mode 0 only fills the views and leaves the cached data and the screen as they are.
		getUserInfo(0);
	}

	// 获取个人信息
	// type-----------》0是加载用户信息    1是修改用户信息
	private void getUserInfo(final int type) {
		// With no connection no request is made and setNetworkMethod is called instead; clickMenu
		// and editUser use the same guard.
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在加载个人资料，请稍后...");
			MyHttpUtils.request(API.GetUserInfo_URL,
					API.getUseridMap(), new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							Log.i("得到用户基本信息-->", response);
							// Only code 200 is acted on, and only the first element of data is
							// used; any other code just dismisses the dialog.
							UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
							if (userInfo.getCode() == 200) {
								UserInfo.DataBean user = userInfo.getData().get(0);
								switch (type) {
									case 0:
										setUserInfo(user);
										break;
									case 1:
										// Mode 1 follows a successful edit: the refreshed profile
										// is cached under these keys, the login flags are set, and
										// the activity finishes.
										SpUtils.putData(mActivity, "userid", user.getId());
										SpUtils.putData(mActivity, "Avatar", user.getAvatar());
										SpUtils.putData(mActivity, "NickName", user.getNick_name());
										SpUtils.putData(mActivity, "Tel", user.getMobile());
										SpUtils.putData(mActivity, "isLogin", true);
										SpUtils.putData(mActivity, "isRegiste", false);
										finish();
										break;
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "网络不稳定，请稍后再试！", false);
						}

					});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	private void setUserInfo(UserInfo.DataBean user) {
		// When the bitmap loads it is converted to Base64, so a later save re-uploads the current
		// avatar even if no new image was picked.
		ImageLoader.getInstance().displayImage(user.getAvatar(),
				iv_userinfo_touxiang, AtyUtils.getDisplayImageOptions(R.drawable.me_touxiang),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						base64Photo = AtyUtils.imgToBase64(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		et_userinfo_name.setText(user.getNick_name());
		String sex = user.getSex();
		// A sex value other than 男 or 女 leaves the label as the layout set it.
		if (TextUtils.equals(sex, "男")) {
			tv_userinfo_sex.setText("男");
		} else if (TextUtils.equals(sex, "女")) {
			tv_userinfo_sex.setText("女");
		}
		String mobile = user.getMobile();
		// With no mobile the phone field stays editable and the change-phone link is hidden; with
		// one, the field is locked and the link is shown.
		if(TextUtils.isEmpty(mobile)){
			et_userinfo_phone.setEnabled(true);
			et_userinfo_phone.setGravity(Gravity.RIGHT
					| Gravity.CENTER_VERTICAL);
			tv_userinfo_changetel.setVisibility(View.GONE);
		}else{
			et_userinfo_phone.setText(mobile);
			et_userinfo_phone.setEnabled(false);
			et_userinfo_phone.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
			tv_userinfo_changetel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void clickMenu() {
		// Without a photo the edit is sent directly; otherwise the upload must return "200" first,
		// and its image info is cached as Avatar before editUser runs.
		if (TextUtils.isEmpty(base64Photo)) {
			editUser();
		}else {
			if (AtyUtils.isConn(mActivity)) {
				MyHttpUtils.request(API.UPHeadPic_URL,API.UPHeadPic(base64Photo),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("头像上传成功", response);
						Avatar avatar = JSON.parseObject(response,
								Avatar.class);
						// The Avatar code is compared as the string "200", while UserInfo and Bean
						// codes are compared as the int 200.
						if (TextUtils.equals(avatar.getCode(), "200")) {
							SpUtils.putData(mActivity, "Avatar", avatar.getData().get(0).getImgInfo());
							editUser();
						} else {
							AtyUtils.showShort(mActivity, avatar.getMessage(), false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AtyUtils.showShort(mActivity, "修改失败，请稍后再试！", false);
					}
				});
		}else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}
	}

	private void editUser() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("正在修改资料，请稍后...");
			MyHttpUtils.request(API.EditUser_URL,
					API.EditUser(AtyUtils.getText(et_userinfo_name), AtyUtils.getText(tv_userinfo_sex)),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							Bean bean = JSON.parseObject(response, Bean.class);
							AtyUtils.showShort(mActivity, bean.getMessage(),
									false);
							if (bean.getCode() == 200) {
								// Fetching again in mode 1 caches the saved profile and closes
								// this screen.
								getUserInfo(1);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.showShort(mActivity, "修改失败，请稍后再试！",
									false);
						}

					});
		} else {
			AtyUtils.setNetworkMethod(mActivity);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_userinfo_touxiang:
			imgPop.showPop(iv_userinfo_touxiang, false);
			break;
		case R.id.ll_userinfo_sex:
			// The sex popup is anchored to the avatar view, like the photo popup.
			sexPop.showPop(iv_userinfo_touxiang, true);
			break;
		case R.id.tv_userinfo_changetel:
			// The current phone text is passed under the key "PHONE", and this screen finishes.
			AtyUtils.goStrAty(mActivity, ChangePhoneActivity.class, "PHONE",
					AtyUtils.getText(et_userinfo_phone));
			finish();
			break;
		case R.id.ll_update_pwd:
			AtyUtils.nextActivity(mActivity,ModifyPasswordActivity.class,true);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled camera, gallery or crop, is
		// ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CUT_IMAGE_REQUEST_CODE:
					if (data != null) {
						// The crop Intent and the avatar view go to sentPicToNext, and its return
						// value replaces base64Photo for the next save.
						base64Photo = AtyUtils.sentPicToNext(iv_userinfo_touxiang, data);
					}
					break;
				case IMAGE_REQUEST_CODE:
					if (data != null) {
						// The gallery Uri is sent to the same crop call as the camera branch, and
						// the result returns under CUT_IMAGE_REQUEST_CODE.
						AtyUtils.startPhotoZoom(mActivity,CUT_IMAGE_REQUEST_CODE, data.getData(),1,1,300,300);
					}
					break;

				case CAPTURE_REQUEST_CODE:
					// The Uri comes from AtyUtils.tempFile rather than from the Intent, so this
					// branch runs even when data is null.
					AtyUtils.startPhotoZoom(mActivity,CUT_IMAGE_REQUEST_CODE, Uri.fromFile(AtyUtils.tempFile),1,1,300,300);
					break;

			}
		}
		}
}
