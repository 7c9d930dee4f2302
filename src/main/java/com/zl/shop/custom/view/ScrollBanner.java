/*
 * Vertical ticker that alternates between two stacked containers, each showing a phone and a prize
 * name from the list, sliding one out and the other in every three seconds. setList must supply a
 * non-empty list before startScroll posts the shared runnable. stopScroll removes the pending
 * repost, and calling startScroll again resumes from the current position.
 */
package com.zl.shop.custom.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.zl.shop.Entity.HomeInfoScrollText;
import com.zl.shop.R;

import java.util.List;

public class ScrollBanner extends LinearLayout{

	private TextView mBannerTV3;
	private TextView mBannerTV4;
	private TextView mBannerTV7;
	private TextView mBannerTV8;
	private RelativeLayout rl_content,rl_content2;


	private int offsetY = 100; // 偏移量
	private boolean isShow; // 表示当前正显示着第一个文本

	private List<HomeInfoScrollText> list;
	private int position = 0;
	private ImageView ivTitle;
	private Context contexts;
	private Handler handler;
	private ImageView ivTitles;

	public ScrollBanner(Context context) {
		this(context, null);
	}

	public ScrollBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_scroll_banner, this);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_content2 = (RelativeLayout) findViewById(R.id.rl_content2);
		ivTitle = (ImageView) rootView.findViewById(R.id.iv_title);
		ivTitles = (ImageView) rootView.findViewById(R.id.iv_titles);
		mBannerTV3 = (TextView) rootView.findViewById(R.id.tv_banner3);
		mBannerTV4 = (TextView) rootView.findViewById(R.id.tv_banner4);
		mBannerTV7 = (TextView) rootView.findViewById(R.id.tv_banner7);
		mBannerTV8 = (TextView) rootView.findViewById(R.id.tv_banner8);
		handler = new Handler();
	}

	public List<HomeInfoScrollText> getList() {
		return list;
	}

	/**
	 * Must be called before startScroll, because the runnable reads list.size() on its first run.
	 */
	public void setList(List<HomeInfoScrollText> list,Context context) {
		this.list = list;
		this.contexts = context;
	}

	private int startY1;
	private int endY1;
	private int startY2;
	private int endY2;
	/**
	 * 开始滚动
	 */
	public void startScroll() {
		handler.post(runnable);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// isShow flips on each tick, so the text goes alternately to the first pair of views
			// and the second pair.
			isShow = !isShow;
			// Wraps to the first item after the last one; an empty list still reaches list.get(0)
			// and throws.
			if (position==list.size()){
				position = 0;
			}
			if (isShow){
				// The increment, decrement and increment read both fields from the same item and
				// advance position by one overall; for example, position 2 fills both views from
				// item 2 and leaves 3.
				mBannerTV3.setText(list.get(position++).getPhone());
				position--;
				mBannerTV7.setText(list.get(position++).getWrPrizeName());
			}else{
				rl_content2.setVisibility(VISIBLE);
				mBannerTV4.setText(list.get(position++).getPhone());
				position--;
				mBannerTV8.setText(list.get(position++).getWrPrizeName());
			}
			// When isShow is true the first container slides from 0 to -100 and the second from
			// 100 to 0; when it is false the first comes back from 100 to 0 while the second
			// leaves from 0 to -100.
			startY1 = isShow ? 0 : offsetY;
			endY1 = isShow ? -offsetY : 0;
			ObjectAnimator.ofFloat(rl_content, "translationY", startY1, endY1).setDuration(300).start();


			startY2 = isShow ? offsetY : 0;
			endY2 = isShow ? 0 : -offsetY;
			ObjectAnimator.ofFloat(rl_content2, "translationY", startY2, endY2).setDuration(300).start();
			// The runnable reposts itself, so calling startScroll twice runs two chains at once;
			// stopScroll removes every pending post of it.
			handler.postDelayed(runnable, 3000);
		}
	};

	/**
	 * 停止滚动
	 */
	public void stopScroll() {
		handler.removeCallbacks(runnable);
	}

}
