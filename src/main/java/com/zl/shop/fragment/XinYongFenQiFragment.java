/*
 * Builds a shop screen with a banner carousel, a row of category radio buttons, two sort tabs and
 * a two-column product grid inside a scroll view that can be pulled from both ends. When the
 * fragment first becomes visible, setData starts the banner and category loads. Their results come
 * back on handler, keyed by msg.what: a category list (210) builds the buttons, which then loads
 * page 1 of products. Product pages arrive as 100 (replace the grid) or 200 (append), and 10 or 30
 * signal failure or completion. Pull gestures, tab clicks and category changes update cpage,
 * requestType or categoryid before requesting, and background threads poll the two volatile flags
 * until a reply resets them, then run FinishRefresh.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zl.shop.Entity.ADInfo;
import com.zl.shop.Entity.TitleImage;
import com.zl.shop.Entity.XianshiFragmentClasstiyEntity;
import com.zl.shop.Entity.XianshiFragmentListViewEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.XianshiFragmentListViewAdapter;
import com.zl.shop.biz.XinYongBannerImageBiz;
import com.zl.shop.biz.XinYongFragmentClassityBiz;
import com.zl.shop.biz.XinYongFragmentCommodityBiz;
import com.zl.shop.custom.view.ImageCycleView;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.view.PublicWebActivity;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

public class XinYongFenQiFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private PullToRefreshScrollView xinyongFragmentScrollView;
	private MyGridView XinyongGridView;
	private View view;
	private int screenWidth;
	private ImageCycleView icv_xinyong_banner;
	private RadioButton whoButton;
	private RadioGroup rg_xinyonggoods_classity;
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
	private ArrayList<TitleImage> bannerImageList;
	private ArrayList<XianshiFragmentListViewEntity> xinyongList;
	private XianshiFragmentListViewAdapter xianshiAdapter;
	
	private RadioButton rb_rm_goods;
	private RadioButton rb_xp_goods;
	private AnimationSet mAnimationSet;
	private TextView select;
	private int[] start_location1;
	private int[] end_location1;
	private String categoryid;
	public int[] start_location;
	private ArrayList<XianshiFragmentClasstiyEntity> xinyongClassityList = new ArrayList<XianshiFragmentClasstiyEntity>();
	/**
	 * Set to the latest created view owner in onCreateView.
	 */
	public static XinYongFenQiFragment instance = null;
	private int TYPE = 2;
	/**
	 * One-based page number sent with every product request; raised before a load-more and reset
	 * to 1 by every other reload.
	 */
	private int cpage = 1;
	private String requestType = "0";
	private int pagesize = 10;
	/**
	 * False only while a load-more request is outstanding; the footer polling thread waits for the
	 * handler to set it back to true.
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * False only while a pull-down reload is outstanding; the header polling thread waits on it
	 * the same way.
	 */
	private volatile boolean refreshable = true;
	/**
	 * Lets the first visibility always load banner and categories; later visibility loads them
	 * only if no categories arrived.
	 */
	private boolean isFist =true;
	private LoadFrame frame;
	private String TAG = "XinYongFenQiFragment";
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){

		// Every reply closes the current loading dialog first, whatever its code, so one LoadFrame
		// shared by several requests is closed by whichever answers first.
		public void handleMessage(Message msg) {
			if (frame != null) {
				frame.clossDialog();
			}
			switch (msg.what) {
			
			// A category list replaces the field, then one radio button is built per entry.
			case 210:
				if (xinyongClassityList != null) {
					xinyongClassityList = (ArrayList<XianshiFragmentClasstiyEntity>) msg.obj;
					initRadioButton(xinyongClassityList);
				}
				break;
			// An appended page releases the load-more poller by restoring refreshableFailure, then
			// adds the rows to the existing adapter; nothing is added if no adapter exists yet.
			case 200:
				refreshableFailure = true;
				if(xianshiAdapter!=null){
					ArrayList<XianshiFragmentListViewEntity> moreList  = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
						
					xianshiAdapter.addMoreData(moreList);
							
					xinyongFragmentScrollView.onRefreshComplete();
					
					handler.postDelayed(new Runnable() {
						@TargetApi(9)
						public void run() {
							if (Build.VERSION.SDK_INT >= 19) {	
							}
						}
					}, 200L);
				}
				break;
			
			case 14:
				setData();
				break;
			// On failure, a pending load-more gives back its page number so the next pull asks for
			// the same page again, e.g. cpage went 2 to 3 on the pull, the request failed, and it
			// returns to 2. Both flags are then restored so any polling thread stops, and the
			// adapter is cleared with null.
			case 10:
				xinyongFragmentScrollView.setEnabled(true);
				if(!refreshableFailure){
					cpage--;
				}
				refreshableFailure = true;
				refreshable = true;
				
				if(xianshiAdapter != null){
					xianshiAdapter.refreshData(null);
				}
				break;
			// Restores the load-more flag and ends the pull animation if either end of the scroll
			// view is showing.
			case 30:
				refreshableFailure = true;
				if (xinyongFragmentScrollView != null && xinyongFragmentScrollView.isHeaderShown()||xinyongFragmentScrollView.isFooterShown()) {
					xinyongFragmentScrollView.onRefreshComplete();
				}
				break;
			// A full list always gets a fresh adapter, but the branch depends on which gesture is
			// pending. In the normal case, both flags are true. If a load-more is pending, the
			// flag is released and the grid scrolls to (cpage - 1) * 6, e.g. cpage 3 gives
			// position 12. If a pull-down is pending, refreshable is released so its poller ends.
			case 100:
				if(refreshable){
					if(refreshableFailure){
						xinyongList  = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
						
						if(xinyongList.size()<cpage*10){
						}
						
						xianshiAdapter = new XianshiFragmentListViewAdapter(getActivity(), xinyongList, TYPE, screenWidth,true);
						XinyongGridView.setAdapter(xianshiAdapter);
						
						XinyongGridView.setEnabled(true);
					}else{
						refreshableFailure = true;
						xinyongList  = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
						
						xianshiAdapter = new XianshiFragmentListViewAdapter(getActivity(), xinyongList, TYPE, screenWidth,true);
						XinyongGridView.setAdapter(xianshiAdapter);
						XinyongGridView.setSelection((cpage - 1) * 6);
					}
				}else{
					refreshable = true;
					xinyongList  = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
					xianshiAdapter = new XianshiFragmentListViewAdapter(getActivity(), xinyongList, TYPE, screenWidth,true);
					XinyongGridView.setAdapter(xianshiAdapter);
				}
				
				xinyongFragmentScrollView.onRefreshComplete();
				break;
			case 102:
				Refresh();
				break;
			// Runs the indicator animation built by setAnim, so the animation always starts from
			// the handler's thread.
			case 3000:
				select.startAnimation(mAnimationSet);
				break;
			// Each banner entry is copied into an ADInfo carrying image, type, title, content and
			// link. If the list is empty, a single placeholder drawable is used so the carousel
			// always has at least one item.
			case 2003:
				bannerImageList = (ArrayList<TitleImage>) msg.obj;
				infos.clear();
				for (int i = 0; i < bannerImageList.size(); i++) {
					ADInfo info = new ADInfo();
					info.setImageUrl(bannerImageList.get(i).getProImg());
					info.setType(bannerImageList.get(i).getType());
					info.setTitle(bannerImageList.get(i).getTitle());
					info.setContent(bannerImageList.get(i).getContent());
					// infos is emptied at the start of each banner message and refilled here.
					infos.add(info);
					info.setSingleUrl(bannerImageList.get(i).getProUrl());
				}
				if (infos.size() == 0) {
					ADInfo defaultAd = new ADInfo();
					defaultAd.setImageUrl("drawable://2130837803");
					infos.add(defaultAd);
				}
				icv_xinyong_banner.setImageResources(infos, mAdCycleViewListener,TAG);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * The tag stores the category index, which the checked-change listener uses to look up
	 * categoryid. The first button starts highlighted at size 15 and is remembered as whoButton,
	 * so a later selection knows which button to dim. Buttons are added to the group without
	 * removing earlier ones. Page 1 is then requested with the current categoryid.
	 */
	protected void initRadioButton(ArrayList<XianshiFragmentClasstiyEntity> xinyongClassityList) {
		RadioButton tempButtons = null;
		for (int i = 0; i < xinyongClassityList.size(); i++) {
			tempButtons = new RadioButton(getActivity());		       	
			tempButtons.setPadding(0, 0, 54, 0);						
	        tempButtons.setButtonDrawable(null);						
	        //设置显示文本
	        tempButtons.setText(xinyongClassityList.get(i).getName());  
	        tempButtons.setTextSize(14);
	        tempButtons.setTag(i);
	        if(i==0){
	        	tempButtons.setTextColor(getActivity().getResources().getColor(R.color.home_title));
	        	tempButtons.setTextSize(15);
	        	whoButton = tempButtons;
	        }else{
	        	tempButtons.setTextColor(getActivity().getResources().getColor(R.color.xianshi_hint1));
	        }
			rg_xinyonggoods_classity.addView(tempButtons, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
		}
		requestGoods();
	}

	/**
	 * Restarts at page 1 with an empty list. The final false matches Refresh, while addMoreData
	 * passes true.
	 */
	protected void requestGoods() {
			cpage = 1;
			frame = new LoadFrame(getActivity(), "");
			xinyongList = new ArrayList<XianshiFragmentListViewEntity>();
			new XinYongFragmentCommodityBiz(getActivity(), handler, frame,cpage, pagesize,TAG,requestType,categoryid,false);
	}

	/**
	 * Type "00" opens a web page with the banner's link, title, content and image. Type "01" opens
	 * product details, passing the link field as proId. Any other type does nothing.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		private Intent intent;

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if(info.getType().equals("00")){
				intent = new Intent(getActivity(),PublicWebActivity.class);
				intent.putExtra("url", info.getSingleUrl());
				intent.putExtra("requestType", "banner");
				intent.putExtra("title", info.getTitle());
				intent.putExtra("content", info.getContent());
				intent.putExtra("iamgeUrl", info.getImageUrl());
				startActivity(intent);
			}else if(info.getType().equals("01")){
				intent = new Intent(getActivity(), XianshiConmmodityParticularsActivity.class);
				intent.putExtra("requestType", "xinyong");
				intent.putExtra("proId", info.getSingleUrl());
				startActivity(intent);
			}else if(info.getType().equals("02")){
			}
			
			
		}
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// A new ImageLoaderUtil is created for every image the carousel shows.
			ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
			imageLoaderUtil.ImageLoader(getActivity(), imageURL, imageView);
		}
	};

	/*******  更多数据 *******/
	private void addMoreData() {
		// Requests the page cpage already holds, because onRefresh increments it before calling
		// here.
		Log.i("AllCommadity","-------------more-------------");
		frame = new LoadFrame(getActivity(), "");
		new XinYongFragmentCommodityBiz(getActivity(), handler, frame, cpage, pagesize, TAG,requestType,categoryid,true);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = View.inflate(getActivity(), R.layout.xinyongfenqi_fragment, null);
		// The screen width is passed to every adapter and halved for the tab indicator in Init.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

		instance = this;
		Init();//初始化控件
		setOnClick();
		// Resets paging when the main activity's who value is 2.
		if(MainActivity.instance.who == 2){
			cpage = 1;
		}
		return view;
	}
	private void setOnClick(){
		rb_xp_goods.setOnClickListener(this);
		rb_rm_goods.setOnClickListener(this);
		XinyongGridView.setOnItemClickListener(this);
		// Pulling the footer moves to the next page, marks a load-more pending and requests it.
		// Pulling the header restarts at page 1, clears the list, marks a reload pending and calls
		// Refresh. In both cases a thread checks the matching flag every 200 ms until a handler
		// reply restores it, then FinishRefresh ends the pull animation.
		xinyongFragmentScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (refreshView.isFooterShown()){
					cpage++;
					refreshableFailure = false;
					addMoreData();
					new Thread()
					{
						@Override
						public void run()
						{
							while (!refreshableFailure)
							{
								try
								{
									Thread.sleep(200);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
							new FinishRefresh().execute();
						}
					}.start();
					
				}
				if (refreshView.isHeaderShown())
				{
					cpage = 1; 
					if (xinyongList != null)
					{
						xinyongList.clear();
					}
					
					refreshable = false;
					Refresh();
					
					new Thread()
					{
						@Override
						public void run()
						{
							while (!refreshable)
							{
								try
								{
									Thread.sleep(200);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
							new FinishRefresh().execute();
							
						}
					}.start();
			
				}
			}
			
		});
		// Finds the checked button by id and reads its index tag to get categoryid. It highlights
		// that button and dims the previous one only when they differ, then reloads page 1 of that
		// category.
		rg_xinyonggoods_classity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton tempButton = (RadioButton) view.findViewById(checkedId);
				int position = (Integer)tempButton.getTag();
				tempButton.setTextColor(getActivity().getResources().getColor(R.color.home_title));
				tempButton.setTextSize(15);
				categoryid = xinyongClassityList.get(position).getCategoryid();
				if(whoButton!=tempButton){
					whoButton.setTextColor(getActivity().getResources().getColor(R.color.xianshi_hint1));
					whoButton.setTextSize(14);
					whoButton = tempButton;
				}
				requestGoods();
			}
		});
		
	}
	 /***
	 * 设置数据
	 * 
	 */
	private void setData() {
		// Banner ("05") and category ("1") loads share one LoadFrame, which the first handler
		// reply closes.
		frame = new LoadFrame(getActivity(), "");
		/*******************广告图片**********************/ 
		bannerImageList = new ArrayList<TitleImage>();
		new XinYongBannerImageBiz(getActivity(), bannerImageList, handler, frame, "05");
		/*******************商品类别**********************/ 
		new XinYongFragmentClassityBiz(getActivity(), frame, handler,"1",xinyongClassityList);
		
	}

	private void Refresh() {
		frame = new LoadFrame(getActivity(),"");
		// Reloads with the current page, sort and category, using the application-level context
		// rather than getActivity.
		new XinYongFragmentCommodityBiz(YYGGApplication.mainInstance, handler, frame,cpage, pagesize, TAG,requestType,categoryid,false);
	}
	
	@TargetApi(9)
	private void Init() {
		xinyongFragmentScrollView = (PullToRefreshScrollView) view.findViewById(R.id.XinyongFragmentScrollView);
		xinyongFragmentScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		ScrollView scrollView = xinyongFragmentScrollView.getRefreshableView();
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		//拿到GridView
		XinyongGridView = (MyGridView) view.findViewById(R.id.XinyongGridView);
		XinyongGridView.setNumColumns(2);

		XinyongGridView.setFocusable(false);
		     
		/****************轮播广告*******************/ 
    	icv_xinyong_banner = (ImageCycleView)view.findViewById(R.id.icv_xinyong_banner);
    	/***************商品类别*******************/
    	rg_xinyonggoods_classity = (RadioGroup)view.findViewById(R.id.rg_xinyonggoods_classity);
    	/**************选中效果********************/
		select = (TextView)view.findViewById(R.id.xinyong_select);
		rb_xp_goods = (RadioButton)view.findViewById(R.id.rb_xp_goods);
		rb_rm_goods = (RadioButton)view.findViewById(R.id.rb_rm_goods);
		
		RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) select.getLayoutParams();
		linearParams1.width = screenWidth/2;
		select.setLayoutParams(linearParams1);
		start_location1 = new int[2];
		rb_xp_goods.getLocationInWindow(start_location1);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		
	}

	/**
	 * After the first visibility, banner and categories are reloaded only while the category list
	 * is empty, so a failed first load is retried on the next visit.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		if (isVisibleToUser)
		{
			if(isFist){
				  isFist =false;
				  setData();
			   }else {	
						if(xinyongClassityList.isEmpty()||xinyongClassityList ==null){
							setData();
						}
				}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	
	@Override
	public void onClick(View v) {
		// Each tab compares its current window x with the stored indicator position. If they
		// differ, it animates the indicator over, stores the new position and sets the sort ("0"
		// for rb_xp_goods, "1" for rb_rm_goods). Either way it resets to page 1 and posts 102
		// after 300 ms, the same as the animation's duration, which calls Refresh.
		switch (v.getId()) {
		case R.id.rb_xp_goods:
				//判断要不要移动点的位置
				int[] start_location = new int[2];
				rb_xp_goods.getLocationInWindow(start_location);
				if(start_location1[0]!=start_location[0]){
					end_location1 = new int[2];
					rb_xp_goods.getLocationInWindow(end_location1);
					setAnim(start_location1, end_location1);
					start_location1 = start_location;
					requestType="0";
				}
				cpage =1;
				handler.sendEmptyMessageDelayed(102, 300);
			break;
		case R.id.rb_rm_goods:
			//判断要不要移动点的位置
			   int[] start_location3 = new int[2];
			   rb_rm_goods.getLocationInWindow(start_location3);
			   if(start_location1[0]!=start_location3[0]){
				   end_location1 = new int[2];
				   rb_rm_goods.getLocationInWindow(end_location1);
				   setAnim(start_location1, end_location1);
				   start_location1 = start_location3;
				   requestType="1";	
			   }
			   cpage =1;
				handler.sendEmptyMessageDelayed(102, 300);
			break;
		default:
			break;
		}
	}
	/**
	 * The X offsets come straight from the two window positions, and fillAfter keeps the indicator
	 * at the end point after the 300 ms move. The animation is started through message 3000.
	 */
	private void setAnim(int[] start_location,int[] end_location) {
		mAnimationSet = new AnimationSet(true);
		TranslateAnimation mTranslateAnimation = null;
		mTranslateAnimation = new TranslateAnimation(start_location[0], end_location[0], 0, 0);
		mTranslateAnimation.setDuration(300);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mTranslateAnimation);
		handler.sendEmptyMessage(3000);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The carousel starts only when who is 1, but onPause and onDestroyView call
		// pushImageCycle unconditionally.
		if(MainActivity.instance.who == 1){
			icv_xinyong_banner.startImageCycle();
		}
	}
	@Override
	public void onPause() {
		if(MainActivity.instance.who == 1){
		}
		icv_xinyong_banner.pushImageCycle();
		super.onPause();
	}
	@Override
	public void onDestroyView() {
		icv_xinyong_banner.pushImageCycle();
		super.onDestroyView();
	}
	/**
	 * The background step does nothing. onPostExecute runs on the UI thread, which lets the
	 * polling threads end the pull animation without touching views themselves.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params)
		{

			return null;
		}

		protected void onPostExecute(Void result)
		{
			xinyongFragmentScrollView.onRefreshComplete();
		}
	}	
	
}
