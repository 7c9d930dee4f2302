/*
 * Replaces EditText's own drawing with a row of six boxes and draws one mark per typed character.
 * The constructor limits input to six numeric password characters and turns off the cursor and
 * long-press. onDraw reads getText on every frame and, depending on mDisplayPasswords, either
 * centres the digit in its box or draws a dot there.
 */
package com.zl.shop.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-box pay-password field: an EditText of at most 6 digits that draws one box per digit,
 * with a dot in each filled box (or the digit itself when setDisplayPasswords(true)).
 */
public class PwdInputView extends EditText {

	private static final int PWD_LENGTH = 6;

	private boolean mDisplayPasswords = false;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PwdInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PWD_LENGTH) });
		// The boxes show input progress instead of the caret; with long-click turned off, the text
		// selection menu is not offered.
		setCursorVisible(false);
		setLongClickable(false);
		float density = context.getResources().getDisplayMetrics().density;
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(density);
		mBorderPaint.setColor(Color.LTGRAY);
		mDotPaint.setColor(Color.BLACK);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(18 * density);
	}

	/**
	 * true shows the digits as typed, false shows a dot for each.
	 */
	public void setDisplayPasswords(boolean displayPasswords) {
		mDisplayPasswords = displayPasswords;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a view 300 pixels wide gives 50-pixel boxes, with dividers drawn at 50,
		// 100, …, 250: five lines between six boxes.
		float boxWidth = getWidth() / (float) PWD_LENGTH;
		float height = getHeight();
		// super.onDraw is never called, so the EditText's own text is not drawn; the white fill
		// covers the background.
		canvas.drawColor(Color.WHITE);
		canvas.drawRect(0, 0, getWidth(), height, mBorderPaint);
		for (int i = 1; i < PWD_LENGTH; i++) {
			canvas.drawLine(boxWidth * i, 0, boxWidth * i, height, mBorderPaint);
		}
		CharSequence text = getText();
		// Capped at six so drawing never goes past the last box.
		int length = text == null ? 0 : Math.min(text.length(), PWD_LENGTH);
		// Dots have a radius of one eighth of the shorter box side; for example, a 50×48 box gives
		// 6.
		float radius = Math.min(boxWidth, height) / 8f;
		for (int i = 0; i < length; i++) {
			float cx = boxWidth * i + boxWidth / 2f;
			if (mDisplayPasswords) {
				// ascent is negative, so this shifts the baseline to centre the glyph's height on
				// the box's middle.
				float baseline = height / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
				canvas.drawText(String.valueOf(text.charAt(i)), cx, baseline, mTextPaint);
			} else {
				canvas.drawCircle(cx, height / 2f, radius, mDotPaint);
			}
		}
	}
}
