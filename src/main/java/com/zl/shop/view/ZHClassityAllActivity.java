/*
 * Shows the goods of one category in a two-column grid inside a pull-to-refresh scroll view, with
 * a row of category buttons built from the first response that carries categories. onCreate finds
 * the views, wires the listeners, then setData sends the first request. Replies arrive as handler
 * messages: 100 replaces the grid, 200 appends a page, 211 builds the category buttons, 10 and 30
 * end a failed or unfinished load, 505 applies a popup choice and 102 reloads page 1. Pull-down
 * and pull-up clear the volatile flags refreshable and refreshableFailure, and a background thread
 * polls them until the handler sets them back, then closes the refresh indicator.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zl.shop.Entity.ZongHeClassEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.ZHeAllGoodsListViewAdapter;
import com.zl.shop.biz.ZongHeSecondCalssBiz;
import com.zl.shop.biz.ZongHeThirdthCalssBiz;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.custom.view.PopupWindowInit;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class ZHClassityAllActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity, so
	 * destroying an older instance never clears a newer one.
	 */
	public static ZHClassityAllActivity instance = null;
	private ImageView iv_returnButton;
	private ImageView iv_xiala;
	private MyGridView ZongHeGridView;
	private ZHeAllGoodsListViewAdapter zhLvAdapter;
	//布局中的组件
	private TextView tv_goods_class_name;
	private LinearLayout ll_goods_classity;
	private PopupWindowInit popupWindowInit;
	private RelativeLayout rl_top_layout;
	private ArrayList<ZongHeClassEntity.ZongHeTypeClassEntity> typeList=null;
	private ArrayList<ZongHeClassEntity.ZongHeGoodsEntity> goodsList=null;
	private View layoutType;
	private int TYPE=1;
	/**
	 * Page number, starting at 1; requestGoods, pull-down and message 102 reset it to 1, and each
	 * pull-up adds one.
	 */
	private int cpage=1;
	private ZongHeClassEntity classEntity;
	private PullToRefreshScrollView ZHeAllGoodsScrollView;

	private LoadFrame frame;
    private String requestType="0";
	private int pagesize=10;
	private RadioButton whoButton;
	/**
	 * refreshableFailure is false while a pull-up load waits, and refreshable is false while a
	 * pull-down reload waits; they are volatile because the main thread writes them and polling
	 * threads read them.
	 */
	private volatile boolean refreshableFailure = true, refreshable = true;
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(frame!=null){
				frame.clossDialog();
			}
			switch(msg.what){
			case 100:
				if(refreshable){
					if(refreshableFailure){
					   classEntity=(ZongHeClassEntity) msg.obj;
	    			   goodsList=classEntity.getGoods();
	    			   // The category list is taken only from the first response that carries one,
	    			   // and only this path posts 211 to build the button row.
	    			   if(typeList==null){
	    				   typeList=classEntity.getGoodCategory();
	    				   handler.sendEmptyMessage(211);
	    			   }
	    			   if(goodsList!=null){
	    				  	// With a page size of 10, fewer items than cpage * 10 means the last
	    				  	// page has arrived, so pull-up loading is switched off. For example,
	    				  	// cpage 1 returning 7 goods switches it off. requestGoods turns it back on.
	    				  	if(goodsList.size() < cpage * 10){
		            		   ZHeAllGoodsScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		            	   }
	    				   zhLvAdapter = new ZHeAllGoodsListViewAdapter(ZHClassityAllActivity.this, goodsList, TYPE, true);
	    				   ZongHeGridView.setAdapter(zhLvAdapter);
	    				   ZongHeGridView.setEnabled(true);
	    			   }
					}else{
						refreshableFailure=true;
						classEntity=(ZongHeClassEntity) msg.obj;
			    		goodsList=classEntity.getGoods();
			    		if(typeList==null){
		    				   typeList=classEntity.getGoodCategory();
		    			   }
		    			zhLvAdapter = new ZHeAllGoodsListViewAdapter(ZHClassityAllActivity.this, goodsList, TYPE, true);
		        		ZongHeGridView.setAdapter(zhLvAdapter);
		    		    ZongHeGridView.setSelection((cpage-1)*6);
					}
				}else{
					refreshable = true;
		    		classEntity=(ZongHeClassEntity) msg.obj;
		    		goodsList = classEntity.getGoods();
					if(typeList==null){
						typeList=classEntity.getGoodCategory();
					}
					zhLvAdapter = new ZHeAllGoodsListViewAdapter(ZHClassityAllActivity.this, goodsList, TYPE, true);
		    		ZongHeGridView.setAdapter(zhLvAdapter);
				}
				ZHeAllGoodsScrollView.onRefreshComplete();
								
				break;
			case 200://加载更多
				// Set before the adapter check, so the pull-up polling thread is released even
				// when no grid has been built yet.
				refreshableFailure = true;
				// The new page is appended to the existing adapter, if an earlier 100 message
				// created one.
				if(zhLvAdapter!=null){
					classEntity=(ZongHeClassEntity)msg.obj;
	                goodsList=classEntity.getGoods();
					zhLvAdapter.addMoreDataList(goodsList);
					ZHeAllGoodsScrollView.onRefreshComplete();
					handler.postDelayed(new Runnable() {
						@TargetApi(9)
						@Override
						public void run() {
							if (Build.VERSION.SDK_INT >= 19) {
							}
						}
					}, 200L);
				}
				break;
			case 14:
				// Repeats the initial request for the category passed in the intent.
				setData();
				break;
			case 211:
				if(typeList!=null){
					initRadioButton();
				}
				break;
			case 30:
				refreshableFailure = true;
				if (ZHeAllGoodsScrollView != null
						&& ZHeAllGoodsScrollView.isHeaderShown()
						|| ZHeAllGoodsScrollView.isFooterShown()) {
					ZHeAllGoodsScrollView.onRefreshComplete();
				}
				break;
			case 10:
				// Failed request: both flags are restored so any polling thread stops, and the
				// adapter is given null data.
				ZHeAllGoodsScrollView.setEnabled(true);
				refreshableFailure = true;
				refreshable = true;
				// 请求失败显示重新连接的错误界面
				if (zhLvAdapter != null) {
					zhLvAdapter.refreshData(null);
				}
				break;		
				case 505://下拉框条目点击事件
                    // The popup sends the chosen category id, level and name in the message
                    // bundle; goods reload from page 1 and the button whose text equals gcName is
                    // highlighted.
                    categoryid=msg.getData().getString("categoryid");
					gcLevel=msg.getData().getString("gcLevel");
					gcName=msg.getData().getString("gcName");
					requestGoods();
					selectTitleButton(gcName);
					break;
			case 102://回到初始界面
				// Reloads the current category from its first page.
				cpage=1;
				Refresh();
				break;
			default:
				break;
			}
		}


	};
	private RadioButton[] radioButtons;
	private TextView[] textViews;
	private String categoryid="";
	private int screenWidth;
	private String searcKeyhWord="";
	private String gcName;
	private String TAG="ZHClassityAllActivity";
	private String gcLevel="2";
	/**
	 * Needs initRadioButton to have run and a non-null gcName, otherwise the array access or
	 * equals call throws NullPointerException; the matching button becomes checked, size 15, with
	 * its indicator shown, and every other button is unchecked at size 14.
	 */
	private void selectTitleButton(String gcName) {
		for (int i = 0; i < radioButtons.length; i++) {
			if (gcName.equals(radioButtons[i].getText().toString())) {
				radioButtons[i].setChecked(true);
				textViews[i].setVisibility(View.VISIBLE);
				radioButtons[i].setTextColor(getResources().getColor(
						R.color.home_title));
				radioButtons[i].setTextSize(15);

			} else {
				radioButtons[i].setChecked(false);
				textViews[i].setVisibility(View.INVISIBLE);
				radioButtons[i].setTextColor(getResources().getColor(
						R.color.xianshi_hint1));
				radioButtons[i].setTextSize(14);
			}
		}
	}
	
	
	/**
	 * Builds one inflated custom_radiobutton per category and appends it to ll_goods_classity, so
	 * a second call would add a second row; each button stores its index as a tag so the click
	 * handler can map back into typeList.
	 */
	protected void initRadioButton() {
		radioButtons=new RadioButton[typeList.size()];
		textViews=new TextView[typeList.size()];
		for(int i=0;i<typeList.size();i++){
			View custome_radioview=View.inflate(this, R.layout.custom_radiobutton, null);
			radioButtons[i] = (RadioButton) custome_radioview.findViewById(R.id.rb_classity);
			textViews[i] = (TextView) custome_radioview.findViewById(R.id.xianshi_select);
			radioButtons[i].setText(typeList.get(i).getGcName());
			radioButtons[i].setTextSize(14);
			radioButtons[i].setTag(i);
			if(i==0){
				radioButtons[i].setTextColor(getResources().getColor(R.color.home_title));
				radioButtons[i].setTextSize(15);
				textViews[i].setVisibility(View.VISIBLE);	
				radioButtons[i].setChecked(true);
				whoButton=radioButtons[i];
			}else{
				radioButtons[i].setTextColor(getResources().getColor(R.color.xianshi_hint1));
				textViews[i].setVisibility(View.INVISIBLE);
			}
			radioButtons[i].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				 // The tag gives the typeList index; the click sets categoryid and gcLevel,
				 // highlights this button, dims all others, clears the search word and reloads
				 // page 1.
				 int position=(Integer) v.getTag();
				 categoryid=typeList.get(position).getGcId();
				 gcLevel=typeList.get(position).getGcLevel();
				 textViews[position].setVisibility(View.VISIBLE);
				 radioButtons[position].setTextColor(getResources().getColor(R.color.home_title));
				 radioButtons[position].setTextSize(15);
				 for(int j=0;j<typeList.size();j++){
						if(j!=position){
							textViews[j].setVisibility(View.INVISIBLE);
							radioButtons[j].setTextColor(getResources().getColor(R.color.xianshi_hint1));
							radioButtons[j].setTextSize(14);
						}
					}
				 searcKeyhWord="";
				 requestGoods();	
				}
			});
			// -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height.
			ll_goods_classity.addView(custome_radioview, -1,-2);
		   
		}
	}
	
	
	/**
	 * With no network only a toast is shown and the current data stays. Otherwise cpage returns to
	 * 1 and the mode returns to BOTH, since message 100 may have switched pull-up off on a short
	 * last page.
	 */
	protected void requestGoods() {
		if (YYGGApplication.isNetworkConnected(ZHClassityAllActivity.this)) {
            cpage=1;
			ZHeAllGoodsScrollView.setMode(PullToRefreshBase.Mode.BOTH);
			frame=new LoadFrame(ZHClassityAllActivity.this, "");
			goodsList=new ArrayList<ZongHeClassEntity.ZongHeGoodsEntity>();
			new ZongHeThirdthCalssBiz(ZHClassityAllActivity.this, handler, goodsList, categoryid, "03", gcLevel, pagesize, cpage, frame, TAG, false);
		} else {
			new ToastShow(ZHClassityAllActivity.this, this.getResources().getString(R.string.error));
		}		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Init must come before setOnClick and setData, because both use the views it finds.
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.zonghe_class_alllist_goods);
		instance = this;
		Init();
		setOnClick();
		setData();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	private void setOnClick() {
		iv_xiala.setOnClickListener(this);
		iv_returnButton.setOnClickListener(this);
		ZongHeGridView.setOnItemClickListener(this);
		ZHeAllGoodsScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        		//判断是否滚到底部
                if (refreshView.isFooterShown()) {
                	refreshableFailure = false;
                	cpage++;
					addMoreData();
					new Thread() {
						@Override
						public void run() {
							while (!refreshableFailure) {
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							new FinishRefresh().execute();
						}
						
					}.start();
        		}
                //是否滚到顶部
                if(refreshView.isHeaderShown()){
                	cpage=1;
					// 此处在异步任务请求数据前需要清空数据
					if(goodsList!=null){
						goodsList.clear();
					}
				
					refreshable = false;
					Refresh();
					new Thread() {
						@Override
						public void run() {
							while (!refreshable) {
								try {
									Thread.sleep(200);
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
    /**更多数据**/
	private void addMoreData(){
		   Log.i("AllCommadity", "-------------more-------------");
		   frame=new LoadFrame(this, "");
		   goodsList=new ArrayList<ZongHeClassEntity.ZongHeGoodsEntity>();
		   new ZongHeThirdthCalssBiz(this, handler, goodsList, categoryid, "03", gcLevel, pagesize,cpage,frame, TAG, true);
		
	}
	private void setData() {
		// The title and starting category come from the goodsName and gcId intent extras; this
		// first load uses ZongHeSecondCalssBiz, while later loads use ZongHeThirdthCalssBiz.
		String title=getIntent().getStringExtra("goodsName");
	    categoryid=getIntent().getStringExtra("gcId");
	    tv_goods_class_name.setText(title);
	    frame=new LoadFrame(this, "");
	    // This local value shadows the field and is the request type sent.
	    String requestType="03";
		new ZongHeSecondCalssBiz(this, handler, categoryid, requestType, pagesize, cpage, frame, TAG,false);
	}
	//刷新数据
		private void Refresh(){
			goodsList=new ArrayList<ZongHeClassEntity.ZongHeGoodsEntity>();
		    frame=new LoadFrame(this, "");
			new ZongHeThirdthCalssBiz(this, handler, goodsList, categoryid, "03", gcLevel, pagesize, cpage,frame,TAG,false);
			
		}
		
	@TargetApi(9)
	private void Init() {
		ZHeAllGoodsScrollView=(PullToRefreshScrollView) findViewById(R.id.ZHeAllGoodsScrollView);
		ZHeAllGoodsScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// The scroll view starts with both pull directions enabled; message 100 can later limit it
		// to pull-down.
		ZHeAllGoodsScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		iv_returnButton = (ImageView) findViewById(R.id.iv_ReturnButton);
		ZongHeGridView = (MyGridView) findViewById(R.id.ZongHeGridView);
		// The grid shows two goods per row.
		ZongHeGridView.setNumColumns(2);
		ZongHeGridView.setFocusable(false);
		tv_goods_class_name = (TextView) findViewById(R.id.tv_goods_class_name);
		ll_goods_classity = (LinearLayout) findViewById(R.id.ll_goods_classity);
		iv_xiala = (ImageView) findViewById(R.id.iv_xiala);
		rl_top_layout = (RelativeLayout) findViewById(R.id.rl_top_layout);
	}
	// 异步收起刷新列表
		private class FinishRefresh extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				ZHeAllGoodsScrollView.onRefreshComplete();
			}
		}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_ReturnButton:
			finish();
			break;
		case R.id.iv_xiala:
			layoutType = getLayoutInflater().inflate(R.layout.xiala_liebie, null);
			// The popup is built once the category list has come, and keeps the handler, layout
			// and typeList it received then.
			if (typeList==null) {
				// Before any category list has arrived, the drop-down does nothing.
				break;
			}
			if (popupWindowInit==null) {
				popupWindowInit= new PopupWindowInit(ZHClassityAllActivity.this,ZHClassityAllActivity.this,handler,layoutType,typeList,rl_top_layout);
			}
			popupWindowInit.showDiolog();
			break;
		}
	}
	
}
