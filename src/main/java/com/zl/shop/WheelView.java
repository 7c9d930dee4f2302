package com.zl.shop;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll past a middle row, with offset empty rows above and below
 * so the first and last item can reach it. When the scroll stops the nearest item snaps into the
 * middle row and is reported to the OnWheelViewListener.
 */
public class WheelView extends ScrollView {

	/** Told the item that stopped in the middle row, and its index in the list given to setItems. */
	public interface OnWheelViewListener {
		public void onSelected(int selectedIndex, String item);
	}

	private static final int SELECTED_COLOR = Color.parseColor("#333333");
	private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");

	private final LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int selectedIndex = 1;
	private int itemHeight = 0;
	private int initialY;
	private OnWheelViewListener onWheelViewListener;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newY = getScrollY();
			if (initialY != newY) {
				initialY = newY;
				postDelayed(this, 50);
				return;
			}
			if (itemHeight == 0) {
				return;
			}
			int remainder = initialY % itemHeight;
			int divided = initialY / itemHeight;
			if (remainder > itemHeight / 2) {
				divided++;
			}
			selectedIndex = divided + offset;
			smoothScrollTo(0, divided * itemHeight);
			onSelectedCallBack();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	/** The number of empty rows above and below the items (the wheel shows offset * 2 + 1 rows). */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		selectedIndex = offset;
		scrollTo(0, 0);
		refreshItemView(0);
		requestLayout();
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (views.getChildCount() > 0) {
			itemHeight = views.getChildAt(0).getMeasuredHeight();
			setMeasuredDimension(getMeasuredWidth(), itemHeight * (offset * 2 + 1));
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	/** Darkens the row in the middle, greys the others. */
	private void refreshItemView(int y) {
		int position = offset;
		if (itemHeight > 0) {
			position = (y + itemHeight / 2) / itemHeight + offset;
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			itemView.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	private void onSelectedCallBack() {
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(selectedIndex - offset, items.get(selectedIndex));
		}
	}
}
