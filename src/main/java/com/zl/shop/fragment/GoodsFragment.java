/*
 * Shows a grid of products for the "style" passed in the fragment's arguments, and opens one of
 * two screens when an item is tapped. setData asks CommodityBiz for the product list, and the
 * handler treats a message with what 100 as that list, rebuilding the grid adapter from it. A tap
 * asks LatestYunbiz about the tapped item's spell-buy id, and a what 400 reply chooses between the
 * details page and the result page. Both requests report back through the same handler field, so
 * allList, NewIdList and frame are shared between the two flows.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zl.shop.Entity.HomepageRecommendMyGridViewEntity;
import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.adapter.HomepageRecommendMyGridViewAdapter;
import com.zl.shop.biz.CommodityBiz;
import com.zl.shop.biz.LatestYunbiz;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.view.AnnouncedResultActivity;
import com.zl.shop.view.ConmmodityParticularsActivity;

import java.util.ArrayList;

public class GoodsFragment extends Fragment{
	private View view;
	private MyGridView gv_homegoods_listView;
	private ArrayList<HomepageRecommendMyGridViewEntity> allList;
	private HomepageRecommendMyGridViewAdapter allAdapter;
	private int screenWidth;
	/**
	 * typeId, price and type are fixed here and go unchanged into every CommodityBiz request; only
	 * style varies, taken from the arguments.
	 */
	private String typeId = "";
	public String style = "";
	private String price = "";
	private LoadFrame frame;
	private ArrayList<ShoppingNumberEntity> NewIdList;
	private String type = "0";
	/**
	 * Passed unchanged to each adapter the handler builds.
	 */
	private int TYPE = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.goods_fragment_item, null);
		// Read once when the view is created and passed into each adapter rebuild.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		Bundle bundle = new Bundle();
		// The fragment must be created with an arguments Bundle; a missing "style" key leaves
		// style null, and that null goes into the request.
		style = getArguments().getString("style");
		// Init must run first, because setOnClick and the handler both use the grid it looks up.
		Init();
		setData();
		setOnClick();
		return view;
	}

	/**
	 * 刷新数据的方法
	 */
	public void refresh() {
		setData();
	}
	
	private void setOnClick() {
		gv_homegoods_listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the grid still handle the touch itself, so item clicks keep
				// working.
				return false;
			}
		});
		
		gv_homegoods_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				frame = new LoadFrame(getActivity(), "");
				NewIdList = new ArrayList<ShoppingNumberEntity>();
				// The item is read from the adapter the grid shows, not allList, which a refresh
				// replaces with an empty list while it loads.
				new LatestYunbiz(getActivity(), allAdapter.getItem(position).getSpellbuyProductId(), handler, 1, frame, NewIdList);
			}
		});
	}

	private void setData() {
		// A fresh list is handed to the request; the handler then takes the list to show from
		// msg.obj.
		allList = new ArrayList<HomepageRecommendMyGridViewEntity>();
		FragmentActivity mContext = getActivity();
		frame = new LoadFrame(mContext, "");
		// The context is the static MainActivity.instance rather than this fragment's activity, so
		// that activity must exist when this runs.
		new CommodityBiz(MainActivity.instance, handler, frame,
				allList,typeId,style,price,1,"HomePageFragment",type,false);
	}

	
	private void Init() {
		gv_homegoods_listView = (MyGridView)view.findViewById(R.id.gv_homegoods_listView);
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				allList = (ArrayList<HomepageRecommendMyGridViewEntity>) msg.obj;
				// A new adapter is built on every reply instead of updating the old one, so the
				// grid always shows exactly the latest list.
				allAdapter = new HomepageRecommendMyGridViewAdapter(getActivity(), allList,TYPE,screenWidth,false);
				if(gv_homegoods_listView!=null && allAdapter!=null){
					gv_homegoods_listView.setAdapter(allAdapter);
				}
				break;
			case 400:
				// The user may have left the screen before the reply arrived.
				if (getActivity() == null) {
					break;
				}
				NewIdList = new ArrayList<ShoppingNumberEntity>();
				NewIdList = (ArrayList<ShoppingNumberEntity>) msg.obj;
				// Only the first entry is read, so the reply must hold at least one; status "0"
				// opens details with its PRODUCT_ID, and any other status opens the result page
				// with no extras.
				if (NewIdList.get(0).getSpStatus().equals("0")) {// 尚未揭晓
					Intent intent = new Intent(getActivity(), ConmmodityParticularsActivity.class);// 跳转到商品详情页
					String SpellbuyProductId = NewIdList.get(0).getSpellbuyProductId();
					intent.putExtra("PRODUCT_ID", SpellbuyProductId);
					startActivity(intent);
				} else {// 已揭晓
					Intent intent = new Intent(getActivity(), AnnouncedResultActivity.class);// 跳转到揭晓结果页面
					startActivity(intent);
				}
			default:
				break;
			}
		};
	};
}
