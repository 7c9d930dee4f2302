/*
 * Draws a ripple over the normal TextView that starts at the touch point on ACTION_DOWN and grows
 * while it fades over 300 ms. Touch handling only records the point, the start time and the
 * pressed state, then asks for a redraw. onDraw computes progress from the clock and keeps
 * invalidating itself until the ripple ends. Events still go to TextView, so click handling is
 * unchanged.
 */
package com.zl.shop.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zl.shop.R;

/**
 * A TextView that spreads a ripple (rippleColor_color, faded by alphaFactor) from the touch point,
 * and keeps a light cover on itself while pressed when hover is true.
 */
public class RippleView extends TextView {

	private static final int DURATION = 300;

	private int mRippleColor;
	private float mAlphaFactor;
	private boolean mHover;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDownX, mDownY;
	/**
	 * -1 means no ripple is running.
	 */
	private long mStartTime = -1;
	private boolean mPressedDown = false;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
		mRippleColor = a.getColor(R.styleable.RippleView_rippleColor_color, Color.GRAY);
		mAlphaFactor = a.getFloat(R.styleable.RippleView_alphaFactor, 0.2f);
		mHover = a.getBoolean(R.styleable.RippleView_hover, false);
		a.recycle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mStartTime = SystemClock.uptimeMillis();
			mPressedDown = true;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPressedDown = false;
			invalidate();
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ripple's strongest alpha is the colour's own alpha scaled by alphaFactor; for
		// example, opaque grey (255) with 0.2 gives 51.
		int alpha = (int) (Color.alpha(mRippleColor) * mAlphaFactor);
		if (mHover && mPressedDown) {
			mPaint.setColor(mRippleColor);
			// The pressed cover uses half of that alpha and stays while the finger is down,
			// independent of the ripple's timing.
			mPaint.setAlpha(alpha / 2);
			canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		}
		if (mStartTime < 0) {
			return;
		}
		// progress runs from 0 to 1 over DURATION; for example, it is 0.5 at 150 ms after the
		// touch.
		float progress = (SystemClock.uptimeMillis() - mStartTime) / (float) DURATION;
		if (progress >= 1f) {
			// Resetting to -1 ends the ripple and stops the self-invalidation below.
			mStartTime = -1;
			return;
		}
		// The diagonal is at least the distance from any touch point to the farthest corner, so at
		// the end the circle covers the whole view.
		float maxRadius = (float) Math.hypot(getWidth(), getHeight());
		mPaint.setColor(mRippleColor);
		mPaint.setAlpha((int) (alpha * (1f - progress)));
		canvas.drawCircle(mDownX, mDownY, maxRadius * progress, mPaint);
		// Invalidating inside onDraw requests the next frame while the ripple is still running.
		invalidate();
	}
}
