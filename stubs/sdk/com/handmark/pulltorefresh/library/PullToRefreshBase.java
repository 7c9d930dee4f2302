// Stand-in for the pull-to-refresh library's base view: a vertical LinearLayout holding the
// refreshable view with a header and a footer line; a pull past its start or end starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		/** Older name of PULL_FROM_END. */
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeaderText;
	private final TextView mFooterText;
	private final int mTouchSlop;
	private final int mPullDistance;
	private final boolean mBuilt;
	/**
	 * This stub never reads the layout's ptrMode attribute, unlike the library, so the mode stays
	 * PULL_FROM_START until setMode is called.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mHeaderShown;
	private boolean mFooterShown;
	private float mDownY;
	/** 1 while the start is pulled, -1 while the end is pulled, else 0. */
	private int mPull;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A refresh here needs 48dp of raw finger travel; the library instead damps the pull by a
		// friction factor and compares it with the size of its loading layout.
		mPullDistance = (int) (48 * getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context);
		mHeaderText = new TextView(context);
		mFooterText = new TextView(context);
		addHeader(wrap(mHeaderText));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(wrap(mFooterText), new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mBuilt = true;
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Puts the header line above the refreshable view. */
	protected void addHeader(View header) {
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	// The line sits in a frame, so that it takes no room while the text is gone.
	private static View wrap(TextView text) {
		text.setGravity(Gravity.CENTER);
		int pad = (int) (12 * text.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setVisibility(GONE);
		FrameLayout frame = new FrameLayout(text.getContext());
		frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return frame;
	}

	/** Children from the layout file go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mBuilt) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** True from a refresh started at the start until onRefreshComplete. */
	public final boolean isHeaderShown() {
		return mHeaderShown;
	}

	/** True from a refresh started at the end until onRefreshComplete. */
	public final boolean isFooterShown() {
		return mFooterShown;
	}

	public final void onRefreshComplete() {
		// The lines vanish at once here; the library scrolls its loading layout back out of sight
		// first.
		mHeaderShown = false;
		mFooterShown = false;
		mHeaderText.setVisibility(GONE);
		mFooterText.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPull == 0) {
				mPull = pullDirection(event.getY() - mDownY);
			}
			break;
		}
		return mPull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mPull = 0;
			return mMode != Mode.DISABLED;
		case MotionEvent.ACTION_MOVE:
			if (mPull == 0) {
				mPull = pullDirection(event.getY() - mDownY);
			}
			if (mPull != 0) {
				boolean far = (event.getY() - mDownY) * mPull >= mPullDistance;
				TextView text = mPull > 0 ? mHeaderText : mFooterText;
				if (mPull > 0) {
					text.setText(far ? "松开刷新" : "下拉刷新");
				} else {
					text.setText(far ? "松开加载更多" : "上拉加载更多");
				}
				text.setVisibility(VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPull != 0) {
				int pull = mPull;
				mPull = 0;
				if (event.getActionMasked() == MotionEvent.ACTION_UP
						&& (event.getY() - mDownY) * pull >= mPullDistance) {
					startRefresh(pull > 0);
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return false;
	}

	private int pullDirection(float dy) {
		if (mHeaderShown || mFooterShown) {
			return 0;
		}
		if (dy > mTouchSlop && mMode.canPullStart() && isReadyForPullStart()) {
			return 1;
		}
		if (-dy > mTouchSlop && mMode.canPullEnd() && isReadyForPullEnd()) {
			return -1;
		}
		return 0;
	}

	private void startRefresh(boolean fromStart) {
		mHeaderShown = fromStart;
		mFooterShown = !fromStart;
		// Only a text line appears in this stub and the refreshable view never moves, whereas the
		// library scrolls the whole view to bare an animated loading layout whose labels come from
		// string resources.
		TextView text = fromStart ? mHeaderText : mFooterText;
		text.setText(fromStart ? "正在刷新..." : "正在加载...");
		text.setVisibility(VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	static boolean isListAtStart(AbsListView list) {
		return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getListPaddingTop();
	}

	static boolean isListAtEnd(AbsListView list) {
		int n = list.getChildCount();
		return n == 0 || list.getLastVisiblePosition() >= list.getCount() - 1
				&& list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getListPaddingBottom();
	}
}
