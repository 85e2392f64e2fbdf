/*
 * Lets the user write a share post (a title, a description and up to three photos) for the item
 * whose id arrives in the "ProductPeriodId" extra, then posts it to the server. Photos come from
 * the camera or the album through a bottom popup. Selections live in the static lists of Bimp: the
 * camera branch adds file paths to Bimp.drr, the grid adapter shows them and is refreshed in
 * onRestart, and submission reads the encoded strings from Bimp.upload. Submitting needs both
 * texts, at least one upload entry and a non-empty Bimp.getBase64Str(); addImage then sends
 * everything in one request. Bimp is cleared in onDestroy.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import cn.melvirio.xiangzhizun.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.Bean;
import cn.melvirio.xiangzhizun.popwin.PopBottom;
import cn.melvirio.xiangzhizun.utils.API;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;
import cn.melvirio.xiangzhizun.utils.SpUtils;
import cn.melvirio.xiangzhizun.utils.image.activity.AlbumActivity;
import cn.melvirio.xiangzhizun.utils.image.activity.PhotoActivity;
import cn.melvirio.xiangzhizun.utils.image.adapter.GridAdapter;
import cn.melvirio.xiangzhizun.utils.image.utils.Bimp;
import cn.melvirio.xiangzhizun.weight.NoScrollGridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteShareOrderActivity extends BaseActivity implements View.OnClickListener{

	private EditText tv_title, tv_description;
	private NoScrollGridView gridView;
	private Button  btn_write_show_oreder_commit;
	private GridAdapter adapter;
	/**
	 * Filled from the "ProductPeriodId" extra in initData and sent unchanged as the "winId"
	 * request parameter.
	 */
	private String winId;
	private ImageView iv_choose;
	/**
	 * Maximum number of photos, set to 3 in initViews; it is passed to AlbumActivity as "COUNT"
	 * and compared with Bimp.drr before the picker opens.
	 */
	private int count;
	private PopBottom imgPop;
	/**
	 * Target for the camera picture; it is created just before request code 0 starts and read back
	 * in onActivityResult.
	 */
	private File tempFile;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_write_show_order_message);
	}

	@Override
	public void initViews() {
		
		AtyUtils.initTitleBar(mActivity, true, "晒单", null, false, null);
		tv_title = (EditText) findViewById(R.id.et_write_show_order_feel);
		tv_description = (EditText) findViewById(R.id.et_write_show_order_content);
		iv_choose = (ImageView) findViewById(R.id.iv_choose);
		
		gridView = (NoScrollGridView) findViewById(R.id.gb_noscroll);
		btn_write_show_oreder_commit = (Button) findViewById(R.id.btn_write_show_oreder_commit);
		
		btn_write_show_oreder_commit.setOnClickListener(this);
		iv_choose.setOnClickListener(this);
		
		// Popup positions follow the label order: 0 is the camera and 1 is the album, matching the
		// switch in initData.
		imgPop = new PopBottom(mActivity, "上传照片", "拍照", "从相册选择");
		count = 3;
	}

	@Override
	public void initData() {
		
		winId = getIntent().getStringExtra("ProductPeriodId");
		
		adapter = new GridAdapter(mActivity);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
        		// Preview is refused while Bimp.getBase64Str() is still empty, the same guard the
        		// submit button uses.
        		String base64 = Bimp.getBase64Str();
        		if(TextUtils.isEmpty(base64)){
        			AtyUtils.showShort(mActivity, "正在加载图片，请稍后...", false);
        			return;
        		}
				
				Intent intent = new Intent(mActivity, PhotoActivity.class);
				// Opens PhotoActivity at the tapped grid position under request code 2.
				intent.putExtra("TYPE", 0);
				intent.putExtra("PAGE", position);
				startActivityForResult(intent, 2);
			}
		});
		
		imgPop.setOnClickPopListener(new PopBottom.OnClickPopListener() {

			@Override
			public void onClickPop(int position) {

				switch (position) {
				case 0:
					// The camera writes the full image to this random-named file under the
					// external storage root because EXTRA_OUTPUT points at it.
					tempFile = new File(Environment.getExternalStorageDirectory(), MyUtils.getRandomName());
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					startActivityForResult(camera, 0);
					break;
				case 1:
					Intent intent = new Intent(mActivity, AlbumActivity.class);
					intent.putExtra("COUNT", count);
					startActivityForResult(intent, 1);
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
		// Only successful results are handled, and only request code 0 does any work here; album
		// and preview changes reach the grid when onRestart calls adapter.update().
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 0:	//拍照
				try {
					
					Uri uri = Uri.fromFile(tempFile);
					// The returned bitmap is unused; the call opens the captured file, so a
					// missing or unreadable file throws and its path is never added to Bimp.drr.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_write_show_oreder_commit:
			// Description, title and at least one entry in Bimp.upload are all required; if any is
			// missing, the one combined prompt is shown.
			if(!AtyUtils.isTextEmpty(tv_description) && Bimp.upload.size() != 0 && !AtyUtils.isTextEmpty(tv_title)  ){
        		//提交
        		//发布中
        		ShowDialog("正在发布，请稍后...");
        		String base64 = Bimp.getBase64Str();
        		if(TextUtils.isEmpty(base64)){
        			AtyUtils.showShort(mActivity, "正在加载图片，请稍后...", false);
        			dismissDialog();
        			return;
        		}
        		addImage();
			}else {
				AtyUtils.showShort(mActivity, "请输入晒单内容或添加图片", false);
			}
			break;

		case R.id.iv_choose:
        	// Exact equality with count: three selected photos block the popup, and fewer let it
        	// open.
        	if(Bimp.drr.size() == count){
        		AtyUtils.showShort(mActivity, "最多上传" + count + "张图片", false);
        		return;
        	}
			imgPop.showPop(gridView, false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Joins every Bimp.upload string with commas, so ["a","b","c"] becomes "a,b,c", and submits it
	 * with the texts. When offline it dismisses the dialog and calls AtyUtils.setNetworkMethod
	 * instead.
	 */
	private void addImage(){
        if (AtyUtils.isConn(mActivity)) {
            String userId = (String) SpUtils.getData(mActivity, "userid", "");
        	String title = tv_title.getText().toString().trim();
        	String description = tv_description.getText().toString().trim();
        	String bas64img = "";
        	
        	for (int i = 0; i < Bimp.upload.size(); i++) {
				if(i == 0){
					bas64img = Bimp.upload.get(i);
				}else {
					bas64img += "," + Bimp.upload.get(i);
				}
			}
        	
        	LogUtil.d("base 64 " + bas64img, "");
        	ShowDialog("提交中...");
        	Map<String, String> params = new HashMap<String, String>();
            // The token is the MD5 of the user id stored under the "userid" preference key.
            params.put("token", MD5.GetMD5Code(userId));
            params.put("uId", userId);
            params.put("winId", winId);
            params.put("title", title);
            params.put("description", description);
            params.put("base64Strs", bas64img);
            NetUtils.request(API.Personal12ShareOrder_URL, params, Bean.class, new ResultFilter() {

                @Override
                public String handle(String json) {
                	dismissDialog();
                    if (TextUtils.isEmpty(json)) {
                        AtyUtils.showShort(mActivity, "网络出问题了", false);
    				} else {
    					Bean bean = JSON.parseObject(json, Bean.class);
    					int code = bean.getCode();
    					if (200 == code) {
                			AtyUtils.showShort(mActivity, "晒单成功!", false);
                			//回到上级页面
                			finish();
    					} else {
    						AtyUtils.showShort(mActivity, "晒单失败,请重试", false);
    					}
    				}
                    return null;
                }
            }, new ResultListener< Bean>() {

                @Override
                public void onSuccess(List< Bean> temp) {
                }

                @Override
                public void onError(VolleyError error) {
                	// Each failure path dismisses the "提交中..." dialog so it never stays on screen.
                	dismissDialog();
                    AtyUtils.showShort(mActivity, "网络出问题了,请重试", false);
                }

                @Override
                public void onFilterError(String result) {
                	dismissDialog();
                }
            });
        } else {
            dismissDialog();
            AtyUtils.setNetworkMethod(mActivity);
        }
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the grid with selections made in AlbumActivity or PhotoActivity while this
		// screen was stopped.
		adapter.update();
	}
	
	/**
	 * 清除已选图片
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bimp holds static selections, so clearing them here keeps the next share screen from
		// starting with old photos.
		Bimp.clear();
	}
}
