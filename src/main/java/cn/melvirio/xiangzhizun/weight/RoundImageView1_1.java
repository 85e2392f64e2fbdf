/*
 * Square image, measured by ImageView1_1, clipped to a rounded rectangle whose corner radius is a
 * tenth of the width, for example 20 px for a 200 px view.
 */
package cn.melvirio.xiangzhizun.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 宽高1:1的圆角ImageView
 */
public class RoundImageView1_1 extends ImageView1_1 {

	private final Path path = new Path();

	public RoundImageView1_1(Context context) {
		super(context);
	}

	public RoundImageView1_1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getWidth() / 10f;
		// The one Path is reused on every draw, and reset clears the previous frame's shape.
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// The clip comes before super.onDraw so the image itself is drawn inside the rounded
		// shape.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
