/*
 * Shows one item's detail page inside a pager hosted by XianshiConmmodityParticularsActivity.
 * setData and refresh start XianshiGoodsDetailBiz and GoodsDetailsComentListBiz, which are given
 * this fragment's handler; the handler's message codes then fill the views and copy price, stock
 * and category values into the activity's static instance. Init must bind the views and setOnClick
 * must attach listeners in onCreateView before any handler message arrives, because every case
 * touches those views. Pull-to-refresh completion is coordinated through two volatile flags that
 * the handler sets and small polling threads read, ending with FinishRefresh on the UI thread.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zl.shop.Entity.ADInfo;
import com.zl.shop.Entity.GoodsDetailsCommentEntity;
import com.zl.shop.Entity.GoodsDetailsPeriodsListEntity;
import com.zl.shop.Entity.XianshiGoodsDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.GoodsComentListViewAdapter;
import com.zl.shop.biz.GoodsDetailsComentListBiz;
import com.zl.shop.biz.GoodsDetailsPeriodListBiz;
import com.zl.shop.biz.XianshiGoodsDetailBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.custom.view.ImageCycleView;
import com.zl.shop.custom.view.ImageCycleView.ImageCycleViewListener;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.custom.view.ZongHeBottomAlertDialog;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;
import com.zl.shop.view.ZHMerchantAllGoodActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class XianshiGoodsDetailsFragment extends Fragment implements
		OnScrollListener, OnClickListener {


	private static final String TAG = "XianshiGoodsDetailsFragment";
	private View view;
	public static XianshiGoodsDetailsFragment instance = null;
	private PullToRefreshScrollView goodsdetailsScrollView;
	private ScrollView scrollView;
	private RelativeLayout rl_merchant;
	private RelativeLayout rl_merchant_info;
	private MyGridView coment_gridview;
	private TextView tv_product_class;
	private TextView tv_not_coment_hint;
	private LinearLayout ll_coment;
	private ImageCycleView icv_goods_deatils;
	private TextView tv_product_name;
	private TextView tv_product_desc;
	private TextView tv_goods_desc;
	private TextView tv_product_worth;
	private TextView tv_product_oldworth;
	private ImageView iv_class_img;
	private ImageView iv_merchant_logo0;
	private TextView tv_merchant_name0;
	private TextView tv_saled_nums0;
	private TextView tv_merchant_name;
	private TextView tv_goods_total_nums;
	private LoadFrame frame;
	private LinearLayout ll_service;
	private LinearLayout ll_goods_size;
	private LinearLayout ll_coment_view;
	private LinearLayout ll_title_time;
	
	/**
	 * Read in loops by the refresh polling threads and written on the UI thread, hence volatile;
	 * false means a header refresh is still waiting for its comment reply or a failure.
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * Keeps the header-refresh polling thread looping while true; that thread clears it once
	 * refreshableFailure turns true, and refresh sets it back to true.
	 */
	private volatile boolean refreshable = true;
	/**
	 * Holds the first visible index last reported to onScroll.
	 */
	private int tag = 0;
	/**
	 * Used only to compute the comment list scroll position after a refresh; it is not changed
	 * anywhere in this class, so that position stays 0.
	 */
	private int page = 1;
	private String categryId;
	/**
	 * Lets the first visible call of setUserVisibleHint skip loading, since onResume already loads
	 * the data.
	 */
	private boolean isFist = true;
	private ArrayList<GoodsDetailsPeriodsListEntity> periodList;
	/**
	 * Carousel entries built from the item's image path list; initFragmentData fills it only while
	 * it is empty, so later reloads do not add duplicate images.
	 */
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Static so other classes can read the id of the last loaded item without holding this
	 * fragment.
	 */
	public static String gtbId = null;
	
	private XianshiGoodsDetailsEntity goodsDetails = null;
	private BottomAlertDialog bottomDiaolog = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the screen has closed finds no activity. It only releases
			// a waiting refresh thread.
			if (getActivity() == null) {
				refreshableFailure = true;
				return;
			}
			switch (msg.what) {
			// Item details arrived; when the activity's request type is "zonghe", the default
			// spec's amount, mark, id and stock are copied into the activity before the views are
			// filled. Integer.valueOf throws if the stock text is not a whole number.
			case 10:
				goodsDetails = (XianshiGoodsDetailsEntity) msg.obj;
				if (goodsDetails != null && XianshiConmmodityParticularsActivity.instance.requestType.equals("zonghe")) {
					XianshiConmmodityParticularsActivity.instance.goodsDetails = goodsDetails;
					XianshiConmmodityParticularsActivity.instance.goodsSignPrice = goodsDetails.
							getDefaultSp().getGsiAmount();
					XianshiConmmodityParticularsActivity.instance.categrydesc = goodsDetails.
							getDefaultSp().getMark();
					categryId = goodsDetails.getDefaultSp().getGsiId();
					XianshiConmmodityParticularsActivity.instance.categryId = categryId;
					XianshiConmmodityParticularsActivity.instance.proAmount0 = goodsDetails.getDefaultSp().getGsiAmount();
					XianshiConmmodityParticularsActivity.instance.kunCunNum = Integer.valueOf(goodsDetails.getDefaultSp().getGsiStock());
				}
				if (goodsDetails != null) {
					initFragmentData();
				}
				break;
			case 20:
				// Failure text is shown through MainUserfailure, and refreshableFailure is set so
				// a waiting polling thread can stop.
				String message = (String) msg.obj;
				new MainUserfailure(getActivity(), message,
						getActivity());
				refreshableFailure = true;
				break;
			case 30:
				// A null or empty comment list hides the grid and its entry row and shows the
				// no-comment hint instead.
				if (commentList == null || commentList.size() == 0) {
					tv_not_coment_hint.setVisibility(View.VISIBLE);
					coment_gridview.setVisibility(View.GONE);
					ll_coment_view.setVisibility(View.GONE);
				}
				goodsdetailsScrollView.onRefreshComplete();
				break;
			case 40:
				refresh();
				break;
			case 100:
				// Three paths. On a normal load both flags are true, and a non-null list gets a
				// new adapter. During a header refresh refreshableFailure is false: setting it
				// true releases the polling thread, and the list scrolls to (page - 1) * 6, which
				// is 0 with page 1 and would be 12 with page 3. If the polling thread has already
				// cleared refreshable, the flag is restored and the list rebound.
				if (refreshable) {
					if (refreshableFailure) {
						commentList = (ArrayList<GoodsDetailsCommentEntity>) msg.obj;
						if (commentList != null) {
							comentListAdapter = new GoodsComentListViewAdapter(
									getActivity(), commentList, 1);
							coment_gridview.setAdapter(comentListAdapter);
							coment_gridview.setEnabled(true);
						}
					} else {
						refreshableFailure = true;
						commentList = (ArrayList<GoodsDetailsCommentEntity>) msg.obj;
						comentListAdapter = new GoodsComentListViewAdapter(
								getActivity(), commentList, 1);
						coment_gridview.setAdapter(comentListAdapter);
						coment_gridview.setSelection((page - 1) * 6);
					}
				} else {
					refreshable = true;
					commentList = (ArrayList<GoodsDetailsCommentEntity>) msg.obj;
					comentListAdapter = new GoodsComentListViewAdapter(
							getActivity(), commentList, 1);
					coment_gridview.setAdapter(comentListAdapter);
				}
				goodsdetailsScrollView.onRefreshComplete();
				 
				break;
			case 200:
				// A category id carried in obj becomes the current one; the activity's description
				// is shown and the period list for that id is requested with this handler.
				categryId = msg.obj.toString();
				XianshiConmmodityParticularsActivity.instance.categryId = categryId;
				tv_goods_desc.setText(XianshiConmmodityParticularsActivity.instance.categrydesc);
				periodList = new ArrayList<GoodsDetailsPeriodsListEntity>();
				frame = new LoadFrame(getActivity(), "");
				new GoodsDetailsPeriodListBiz(getActivity(), this, frame,
						"XianshiGoodsDetailsFragment",
						XianshiConmmodityParticularsActivity.instance.proId,
						"", "", "", categryId);
				break;
			case 301:
				// The received period list is passed to a bottom dialog built from the period
				// layout.
				periodList = (ArrayList<GoodsDetailsPeriodsListEntity>) msg.obj;
				bottomDiaolog = new BottomAlertDialog(getActivity(),
						"goods_details_yuegong",
						R.layout.xianshi_goods_details_yuegong,XianshiConmmodityParticularsActivity.instance.requestType);
				bottomDiaolog.showDialog(periodList);
				break;
			}
		};
	};
	
	 /**
	  * Carousel callback: each image is loaded through ImageLoaderUtil into the given view, and
	  * clicks do nothing.
	  */
	 private  ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
         @Override
         public void onImageClick(ADInfo info, int position, View imageView) {
        	 
         }
         
         @Override
         public void displayImage(String imageURL, ImageView imageView) {
        	 ImageLoaderUtil util = new ImageLoaderUtil();
        	 util.ImageLoader(getActivity(),imageURL, imageView);
        	 
         }
     };

	private ArrayList<GoodsDetailsCommentEntity> commentList = null;
	private GoodsComentListViewAdapter comentListAdapter = null;
	public int all;
	public boolean onTouch = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Publishing instance here lets other classes reach this fragment once its view exists;
		// binding views and listeners must happen before the view is returned.
		view = View.inflate(getActivity(),
				R.layout.xianshi_goods_details_fragment1, null);
		instance = this;
		Init();
		setOnClick();
		return view;
	}

	/**
	 * 初始化fragment数据
	 */
	protected void initFragmentData() {
		// Layout depends on the buy type. With "00" the title bar and merchant blocks are hidden
		// and the price row shows price and crossed-out market price. With "03" the merchant
		// blocks are shown and the spec amount, supplier name and counts are used. Any other value
		// skips both type-specific blocks.
		gtbId = goodsDetails.getGtbid();
		String buyType = goodsDetails.getBuytype();
		if(buyType.equals("00")){
			ll_title_time.setVisibility(View.GONE);
			rl_merchant.setVisibility(View.GONE);
			rl_merchant_info.setVisibility(View.GONE);
			tv_product_class.setText("特惠购");
			tv_product_class.setTextColor(getActivity().getResources().getColor(R.color.white));
			tv_product_class.setBackground(getActivity().getResources().getDrawable(R.drawable.xianshi_goods_details_kuang));
			ll_title_time.setBackgroundColor(getActivity().getResources().getColor(R.color.xianshi_kuang_bg));
			iv_class_img.setImageResource(R.drawable.tehui2x);
			ll_goods_size.setVisibility(View.GONE);
		}else if(buyType.equals("03")){
			ll_goods_size.setVisibility(View.VISIBLE);
			ll_title_time.setVisibility(View.GONE);
			rl_merchant_info.setVisibility(View.VISIBLE);
			rl_merchant.setVisibility(View.VISIBLE);
			// The class image is shown only when the auth value differs from "00".
			if(goodsDetails.getGiAuthEgo().equals("00")){
				iv_class_img.setImageResource(R.drawable.quane_img);
				iv_class_img.setVisibility(View.GONE);
			}else{
				iv_class_img.setVisibility(View.VISIBLE);
				iv_class_img.setImageResource(R.drawable.shouxin_details2x);
			}
			
			ImageLoaderUtil utils = new ImageLoaderUtil();
			utils.ImageLoader(getActivity(), "https://shop.example/api/common/showPic.action?type=02&path="+ goodsDetails.getSupplierLogo(), iv_merchant_logo0);
		}
		if(buyType.equals("00")){
			goodsDetails.getStatus();
			// The buy button is disabled and relabelled when the count is zero, and re-enabled
			// otherwise; Integer.valueOf throws on a non-numeric count.
			int proNum = Integer.valueOf(goodsDetails.getNum().toString());
			Button btn_buynow = XianshiConmmodityParticularsActivity.instance.btn_buynow;
			if(proNum == 0){
				btn_buynow.setText(getActivity().getResources()
						.getString(R.string.xianshi_text_hint13));
				btn_buynow.setBackgroundResource(R.color.little_gray);
				btn_buynow.setEnabled(false);
			}else{
				btn_buynow.setBackgroundResource(R.color.home_title);
				btn_buynow.setEnabled(true);
				btn_buynow.setText(getActivity().getResources().getString(
						R.string.goods_details_text_hint8));
			} 
		}
		String imagePaths = goodsDetails.getPaths();
		// The path string is parsed as a JSON array, and each element becomes a carousel URL whose
		// query differs for buy type "03". A parse failure is only printed, which leaves infos
		// empty so the carousel is not set.
		if (infos.size() == 0) {
			try {
				JSONArray jsonArray = new JSONArray(imagePaths);
				for (int i = 0; i < jsonArray.length(); i++) {
					ADInfo info = new ADInfo();
					if (goodsDetails.getBuytype().equals("03")) {
						info.setImageUrl("https://shop.example/api/common/showPic.action?"
								+ "type=02&path="
								+ jsonArray.get(i).toString());
					} else {
						info.setImageUrl("https://shop.example/api/common/showPic.action?"
								+ "path=" + jsonArray.get(i).toString());
					}
					infos.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(infos.size()!=0){
			icv_goods_deatils.setImageResources(infos, mAdCycleViewListener,"XianshiGoodsDetailsFragment");
		}
		tv_product_name.setText(goodsDetails.getName());
		tv_product_desc.setText(goodsDetails.getMark());
		if (buyType.equals("00") ) {
			tv_product_worth.setText(getActivity().getResources().getString(
					R.string.goods_details_text_hint0)
					+ goodsDetails.getPrice());
			tv_product_oldworth.setText(getActivity().getResources()
					.getString(R.string.goods_details_text_hint0)
					+ goodsDetails.getMarketprice());
			// Paint flags are replaced rather than combined, so the crossed-out line is the only
			// flag kept on that text's paint.
			tv_product_oldworth.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			tv_product_oldworth.setVisibility(View.VISIBLE);
			
		} else if (buyType.equals("03")) {
			tv_goods_desc.setText(goodsDetails.getDefaultSp().getMark());
			tv_product_worth.setText(getActivity().getResources().getString(
					R.string.goods_details_text_hint0)
					+ goodsDetails.getDefaultSp().getGsiAmount());
			tv_product_oldworth.setText(
					getActivity().getResources().getString(R.string.goods_details_text_hint0)
					+ goodsDetails.getMarketprice());
			tv_product_oldworth.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			tv_product_oldworth.setVisibility(View.GONE);
			tv_merchant_name.setText(goodsDetails.getSupplierName());
			tv_merchant_name0.setText(goodsDetails.getSupplierName());
			tv_goods_total_nums.setText(getActivity().getResources().getString(R.string.total)
					+ goodsDetails.getSupplierProductNum() + getResources().getString(R.string.goods_nums));
			// Supplier sales below 100 hide the sales label; for example "99" hides it and "250"
			// shows the label followed by 250. A non-numeric value throws here.
			if (Integer.parseInt(goodsDetails.getSupplierSalesNum()) < 100) {
				tv_saled_nums0.setVisibility(View.GONE);
			} else {
				tv_saled_nums0.setVisibility(View.VISIBLE);
				tv_saled_nums0.setText(getResources().getString(R.string.sale_nums)
						+ goodsDetails.getSupplierSalesNum());
			}

		}
		// These rows live in the activity and are filled from the default spec, so they show its
		// amount even for buy type "00".
		XianshiConmmodityParticularsActivity.instance.tv_yuegong_min.setText(
				goodsDetails.getMin() + getActivity().getResources().getString(
				R.string.goods_details_text_hint13));
		XianshiConmmodityParticularsActivity.instance.tv_total_price.setText(getActivity().getResources().getString
				(R.string.total_price) + goodsDetails.getDefaultSp().getGsiAmount());
	}


	@Override
	public void onResume() {
			// Data is reloaded each time the fragment resumes, before the superclass runs.
			setData();
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Reloads when the page becomes visible again; the first visible call is skipped because
		// onResume also loads.
		if (isVisibleToUser) {
			if (isFist) {
				isFist = false;
			} else {
				setData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void setData() {
		// Without a connection nothing is requested and the views keep their current content.
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			frame = new LoadFrame(getActivity(), "");
			new XianshiGoodsDetailBiz(handler, getActivity(), frame,
					XianshiConmmodityParticularsActivity.instance.proId);
			commentList = new ArrayList<GoodsDetailsCommentEntity>();
			// The list is reset before the comment request so the handler's empty check sees fresh
			// data; the page and size arguments are fixed at 1 and 2.
			new GoodsDetailsComentListBiz(getActivity(), handler, frame, 1, 2,
					"XianshiGoodsDetailsFragment",
					XianshiConmmodityParticularsActivity.instance.proId, false);
		}
	}

	/**
	 * Same requests as setData but with no connectivity check; refreshable is set first so the
	 * polling thread started by the header branch keeps looping until the reply arrives.
	 */
	public void refresh() {
		refreshable = true;
		frame = new LoadFrame(getActivity(), "");
		new XianshiGoodsDetailBiz(handler, getActivity(), frame,
				XianshiConmmodityParticularsActivity.instance.proId);
		commentList = new ArrayList<GoodsDetailsCommentEntity>();
		new GoodsDetailsComentListBiz(getActivity(), handler, frame, 1, 2,
				"XianshiGoodsDetailsFragment",
				XianshiConmmodityParticularsActivity.instance.proId, false);
	}

	private void setOnClick() {
		ll_service.setOnClickListener(this);
		ll_coment_view.setOnClickListener(this);
		ll_goods_size.setOnClickListener(this);
		rl_merchant.setOnClickListener(this);

		// When onTouch is true the event is also passed to onInterceptTouchEvent; returning false
		// lets the scroll view still handle the touch.
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (onTouch) {
					scrollView.onInterceptTouchEvent(event);
				}
				return false;
			}
		});
		goodsdetailsScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						// Header branch: refreshableFailure is cleared before reloading, and a
						// thread polls every 200 ms until the handler sets it again. The thread
						// then ends its loop by clearing refreshable and completes the refresh
						// through FinishRefresh.
						if(refreshView.isHeaderShown()){
							refreshableFailure = false;
							refresh();
							new Thread() {
								@Override
								public void run() {
									while (refreshable) {
										try {
											if (refreshableFailure) {
												refreshable = false;
											}
											sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
		
									new FinishRefresh().execute();
								}
							}.start();
						}
						// Footer branch switches the host activity to the second page, then waits
						// in 200 ms steps while refreshableFailure is false before completing the
						// refresh.
						if(refreshView.isFooterShown()){
							XianshiConmmodityParticularsActivity.instance.selectButton(XianshiConmmodityParticularsActivity.instance.radio0);
							XianshiConmmodityParticularsActivity.instance.ViewPager.setCurrentItem(1,false);
							new Thread() {
								@Override
								public void run() {
									while (!refreshableFailure) {
										try {
											sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
		
									new FinishRefresh().execute();
								}
							}.start();
						}
						
					}
				});
	}

	/**
	 * Does no background work; its only role is that onPostExecute runs on the UI thread, so the
	 * polling threads can end the pull-to-refresh there.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			goodsdetailsScrollView.onRefreshComplete();
		}
	}

	private void Init() {
		goodsdetailsScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.GoodsdetailsScrollView);
		// Only a pull past the bottom is enabled, which is what reaches the footer branch of the
		// refresh listener.
		goodsdetailsScrollView.setMode(Mode.PULL_FROM_END);
		scrollView = goodsdetailsScrollView.getRefreshableView();
		// Turning off overscroll keeps the inner scroll view's edge effect out of the pull
		// gesture.
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		coment_gridview = (MyGridView) view.findViewById(R.id.coment_gridview);
		// Keeping the grid unfocusable stops it from taking focus and scrolling the page when its
		// adapter is set.
		coment_gridview.setFocusable(false);
		ll_coment = (LinearLayout) view.findViewById(R.id.ll_coment);
		ll_goods_size = (LinearLayout) view.findViewById(R.id.ll_goods_size);
		ll_goods_size = (LinearLayout) view.findViewById(R.id.ll_goods_size);
		rl_merchant = (RelativeLayout) view.findViewById(R.id.rl_merchant);
		iv_merchant_logo0 = (ImageView) view.findViewById(R.id.iv_merchant_logo0);
		tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
		tv_product_desc = (TextView) view.findViewById(R.id.tv_product_desc);
		tv_merchant_name = (TextView) view.findViewById(R.id.tv_merchant_name);
		tv_merchant_name0 = (TextView) view.findViewById(R.id.tv_merchant_name0);
		tv_saled_nums0 = (TextView) view.findViewById(R.id.tv_saled_nums0);
		tv_goods_total_nums = (TextView) view.findViewById(R.id.tv_goods_total_nums);
		tv_product_worth = (TextView) view.findViewById(R.id.tv_product_worth);
		tv_goods_desc = (TextView) view.findViewById(R.id.tv_goods_desc);
		tv_product_oldworth = (TextView) view.findViewById(R.id.tv_product_oldworth);
		tv_product_class = (TextView) view.findViewById(R.id.tv_product_class);
		tv_not_coment_hint = (TextView) view
				.findViewById(R.id.tv_not_coment_hint);
		iv_class_img = (ImageView) view.findViewById(R.id.iv_class_img);
		icv_goods_deatils = (ImageCycleView) view.findViewById(R.id.icv_goods_deatils);
		rl_merchant_info = (RelativeLayout) view.findViewById(R.id.rl_merchant_info);
		ll_service = (LinearLayout) view.findViewById(R.id.ll_service);
		ll_coment_view = (LinearLayout) view.findViewById(R.id.ll_coment_view);
		ll_title_time = (LinearLayout) view.findViewById(R.id.ll_title_time);
		
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Records the first visible position into tag; scroll state changes are ignored.
		tag = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the parameter dialog, which is given the handler and the loaded details; it needs
		// goodsDetails, which stays null until the first details reply.
		case R.id.ll_goods_size:
			ZongHeBottomAlertDialog zongHeBottomAlertDialog = new ZongHeBottomAlertDialog(getActivity(), getActivity(), handler,"XianshiGoodsDetailsFragment",
					R.layout.xianshi_goods_details_canshu,goodsDetails);
			zongHeBottomAlertDialog.showDialog();
			break;
		case R.id.ll_service:
			bottomDiaolog = new BottomAlertDialog(getActivity(),
					"goods_details_service",
					R.layout.xianshi_goods_details_service,XianshiConmmodityParticularsActivity.instance.requestType);
			bottomDiaolog.showDialog();
			break;
		// Jumps the host activity to its third page and selects the matching button.
		case R.id.ll_coment_view:
			XianshiConmmodityParticularsActivity.instance.selectButton(XianshiConmmodityParticularsActivity.instance.radio2);
			XianshiConmmodityParticularsActivity.instance.ViewPager.setCurrentItem(2,false);
			break;
		case R.id.rl_merchant:
			// Opens the merchant's goods screen with supplier fields from the loaded details; with
			// no connection only an error toast is shown.
			if (YYGGApplication.isNetworkConnected(getActivity())) {
				Intent intent = new Intent(getActivity(),
						ZHMerchantAllGoodActivity.class);
				intent.putExtra("merName", goodsDetails.getSupplierName());
				intent.putExtra("goodsTotalNum",
						goodsDetails.getSupplierProductNum());
				intent.putExtra("goodsSaleNum",
						goodsDetails.getSupplierSalesNum());
				intent.putExtra("merLogo", goodsDetails.getSupplierLogo());
				intent.putExtra("merId", goodsDetails.getSiId());
				startActivity(intent);
			} else {
				new ToastShow(getActivity(), getActivity().getResources().getString(
						R.string.error));
			}
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Calls pushImageCycle on the carousel before the view hierarchy is torn down.
		icv_goods_deatils.pushImageCycle();
		super.onDestroyView();
	}
	
}
