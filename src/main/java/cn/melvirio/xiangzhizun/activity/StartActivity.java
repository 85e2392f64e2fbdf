/*
 * Splash screen: initViews builds a centre-cropped image as the whole content view, and initData
 * plays the start_alpha animation on it. When the animation ends, onAnimationEnd moves to
 * MainActivity, passing true to nextActivity.
 */
package cn.melvirio.xiangzhizun.activity;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.melvirio.xiangzhizun.MainActivity;
import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.utils.AtyUtils;

/**
 * 启动图
 * 
 */
public class StartActivity extends BaseActivity implements Animation.AnimationListener {
	private ImageView ivStart;
	private Animation animation;

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AtyUtils.nextActivity(mActivity, MainActivity.class, true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onCreateThisActivity() {
	}

	@Override
	public void initViews() {
		ivStart = new ImageView(mActivity);
		ivStart.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivStart.setImageResource(R.drawable.start);
		setContentView(ivStart);
	}

	@Override
	public void initData() {
		animation = AnimationUtils.loadAnimation(mActivity, R.anim.start_alpha);
		ivStart.startAnimation(animation);
		// The end callback is the only thing that advances past the splash, so without this
		// listener the screen would stay on the image.
		animation.setAnimationListener(this);
	}
}
