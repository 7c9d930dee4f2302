/*
 * Clips the normal ImageView drawing to the largest circle centred in the view, then strokes a
 * ring over its edge when a border width is set. Width and colour are read from XML attributes
 * once, in the constructor. onDraw reuses one Path and one Paint on every frame.
 */
package com.zl.shop.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zl.shop.R;

/**
 * An ImageView that shows its picture cut to a circle, with an optional ring around it
 * (border_width, border_color).
 */
public class CircleImageView extends ImageView {

	private int mBorderColor = Color.BLACK;
	private int mBorderWidth = 0;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is half the shorter side; for example, a 100×60 view gives a circle of radius
		// 30 centred at (50,30).
		float radius = Math.min(cx, cy);
		canvas.save();
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// save and restore confine the clip to the picture, so the ring drawn below is not
		// clipped.
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so the path is pulled in by half the width to keep
			// the ring inside the circle; for example, radius 30 with width 4 draws at 28 and
			// covers 26 to 30.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
