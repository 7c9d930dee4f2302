/*
 * Shows a full-screen popup, built around a caller-supplied view, as a drop-down below a given
 * layout, and fills a grid inside it from the type list. showDiolog acts as a toggle: it creates
 * and shows a new popup when none is showing, or else dismisses the current one. In both cases it
 * then calls initView, which binds the grid adapter and the cancel button to whichever popup is
 * current.
 */
package com.zl.shop.custom.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zl.shop.Entity.ZongHeClassEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.ZongHeGoodsTypeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowInit {
	private Context context;
	private PopupWindow popView;
	private RadioGroup ll_list_type;
	private RelativeLayout rl_order_list;
	private RadioButton rb_selected;
	private RelativeLayout rl_close_dialog;
	private Activity activity;

	private View showView;
	private RadioButton[] radioButtons;
	private String hcId = "";
	private String relativeType;
	private String timeId = "";
	private Handler handler;
	private ArrayList<ZongHeClassEntity.ZongHeTypeClassEntity> typeList;
	private RelativeLayout ll_order_list;
	private List<String> stringList;

	/**
	 * Only stores references; nothing is built or shown until showDiolog is called.
	 */
	public PopupWindowInit(Activity activities, Context contextIn,
						   Handler handlers, View convertView, ArrayList<ZongHeClassEntity.ZongHeTypeClassEntity> typeListIn, RelativeLayout ll_order_listin) {
		this.context = contextIn;
		this.activity = activities;
		this.showView = convertView;
		this.handler = handlers;
		this.typeList = typeListIn;
		this.ll_order_list=ll_order_listin;
		this.stringList = stringList;
	}

	public void showDiolog() {

		// A new PopupWindow is built on every open rather than reused, so all the settings below
		// are applied again each time; when one is already showing, this call closes it instead.
		if (popView == null || !popView.isShowing()) {
			// 载入popupwindow布局界面
			popView = new PopupWindow(showView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// 背景及动画和焦点设置
			popView.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
			popView.setAnimationStyle(R.style.PopupAnimationSex);
			popView.update();
			popView.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popView.setTouchable(true);
			popView.setOutsideTouchable(true);
			// Focusable plus outside-touchable lets touches outside the popup reach the
			// interceptor below as ACTION_OUTSIDE.
			popView.setFocusable(true);
			popView.showAsDropDown(ll_order_list);
			// 添加监听
			popView.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});

			// 背景点击监听
			popView.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					// Outside touches dismiss the popup and are consumed; any other touch returns
					// false, so the popup's own views still receive it.
					if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popView.dismiss();
						return true;
					}
					return false;
				}
			});
		} else {
			popView.dismiss();
		}
		// Runs after the branch so the adapter and the cancel button get the popup just created;
		// after a dismiss it still rebinds them to the closed popup.
		initView();

	}

	private void initView() {
		AutoGridView ag_item_gv_imgs = (AutoGridView) showView.findViewById(R.id.ag_item_gv_imgs);
		// The adapter is handed the current popup and the caller's handler along with the type
		// list.
		ZongHeGoodsTypeListAdapter griviewAdapter = new ZongHeGoodsTypeListAdapter(context, handler,typeList, popView,1);
		ag_item_gv_imgs.setAdapter(griviewAdapter);

		ImageView iv_cancel = (ImageView) showView.findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popView.dismiss();
			}
		});

		ag_item_gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

}
