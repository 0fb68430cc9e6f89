/*
 * Draws the image clipped to the largest circle centred in the view. For a 100×60 view the centre
 * is (50, 30) and the radius is 30.
 */
package com.example.xykjsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成圆形显示
 */
public class XinyouImageView extends ImageView {

	private final Path path = new Path();

	public XinyouImageView(Context context) {
		super(context);
	}

	public XinyouImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XinyouImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is reused and reset on each draw, so it follows size changes without a new
		// allocation.
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn after this view's content.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
