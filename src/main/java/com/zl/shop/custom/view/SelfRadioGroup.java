/*
 * Replaces RadioGroup's measure and layout with a flowing row layout: children go left to right
 * with their margins and start a new row when the next one would pass the right edge. onMeasure
 * and onLayout apply the same wrapping rule, so the measured height matches the rows that are laid
 * out. Both skip GONE children.
 */
package com.zl.shop.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup that lays its children out left to right and wraps to a new row when one is full
 * (specification choices, hot words).
 */
public class SelfRadioGroup extends RadioGroup {

	public SelfRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An unspecified width never wraps, so the children form a single row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		int lineWidth = getPaddingLeft() + getPaddingRight();
		int usedWidth = lineWidth;
		int lineHeight = 0;
		int height = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int horizontal = lp.leftMargin + lp.rightMargin;
			int vertical = lp.topMargin + lp.bottomMargin;
			// Width is limited by the group's own spec minus padding and margins; height is
			// measured unbounded so each child takes its natural height.
			child.measure(
					getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + horizontal, lp.width),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), vertical, lp.height));
			int childWidth = child.getMeasuredWidth() + horizontal;
			int childHeight = child.getMeasuredHeight() + vertical;
			// A row wraps only when it already holds a child, so an over-wide child takes a row of
			// its own instead of leaving an empty line; for example, with a maximum of 300 and no
			// padding, children of 120, 120 and 120 give rows of 240 and 120.
			if (lineWidth + childWidth > maxWidth && lineWidth > getPaddingLeft() + getPaddingRight()) {
				height += lineHeight;
				lineWidth = getPaddingLeft() + getPaddingRight();
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
			// usedWidth keeps the widest row, so a wrapped group reports that width rather than
			// the width of its last row.
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// Inside the loop a row's height is added only when it wraps, so the last row is added
		// here.
		height += lineHeight;
		setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// right is the inner right edge in the group's own coordinates, matching the maxWidth test
		// used in onMeasure.
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x + childWidth > right && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			// Margins are applied inside each slot: the child starts after its left and top
			// margins, and the slot's width includes both side margins.
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}
}
