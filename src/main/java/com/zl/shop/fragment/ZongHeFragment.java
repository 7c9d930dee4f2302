/*
 * Shows a two-pane goods browser: a left list of group titles beside a right list of goods groups,
 * both filled once the fragment first becomes visible. initDatas hands the handler to
 * ZongHeFragmentCommodityBiz, and message 100 delivers the item list to initListView. initListView
 * builds the goods adapter and derives one left title per item, so left row i and right row i
 * always describe the same group. Click and scroll listeners keep the two lists' selections in
 * step, and the search bar opens the all-goods search screen.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zl.shop.Entity.ZongHeFragmentItemEntity;
import com.zl.shop.Entity.ZongHeFragmentLeftItemEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.ZongHeGoodsAdapter;
import com.zl.shop.adapter.ZongHeLeftAdapter;
import com.zl.shop.biz.ZongHeFragmentCommodityBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.ZHMerchantSearchAllGoodActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 综合
 */
public class ZongHeFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "ZongHeFragment";
	/**
	 * Set in onCreateView, so it points at whichever instance last created its view.
	 */
	public static ZongHeFragment instance;

	/**
	 * 全部展示的listview
	 */
	private ListView mListView;
	/**
	 * 左侧的listview
	 */
	private ListView mLeftListView;
	private ZongHeGoodsAdapter adapter;
	private ZongHeLeftAdapter adapters;

	/**
	 * Replaced wholesale by the list carried in message 100; it is never mutated in place.
	 */
	private List<ZongHeFragmentItemEntity> mListDatas = new ArrayList<ZongHeFragmentItemEntity>();
	/**
	 * Rebuilt by initListView on every load, and its emptiness is what makes a later visibility
	 * retry the load.
	 */
	private List<ZongHeFragmentLeftItemEntity> mLeftDatas = new ArrayList<ZongHeFragmentLeftItemEntity>();

	private View view;
	private LinearLayout ll_search_all;

	private LoadFrame frame;

	/** 顶部图片 */
	private int[] imgIds = { R.drawable.xiezi, R.drawable.xiezi, R.drawable.xiezi, R.drawable.xiezi, R.drawable.xiezi, R.drawable.xiezi };

	private int poss = 0;

	/**
	 * True until the first time the fragment becomes visible, which triggers the initial load.
	 */
	private boolean isFist = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view =  View.inflate(getActivity(), R.layout.zonghe_fragment, null);
		instance = this;
		initViews();
		return view;
	}

	/**
	 * Loads only when a network connection is present; the result arrives asynchronously as
	 * message 100 on handler, otherwise the error string is toasted.
	 */
	private void initDatas() {
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			frame = new LoadFrame(getActivity(), "");
			new ZongHeFragmentCommodityBiz(YYGGApplication.mainInstance, handler, frame, "ZongHeFragment");
		} else {
			new ToastShow(getActivity(), getActivity().getResources().getString(R.string.error));
		}
	}

	private void initViews() {
		mListView = (ListView) view.findViewById(R.id.listview);
		mLeftListView = (ListView) view.findViewById(R.id.left_listview);
		ll_search_all = (LinearLayout) view.findViewById(R.id.ll_search_all);
		
		// The footer is added here, before initListView calls setAdapter, because older Android
		// versions only accept footers added before the adapter is set.
		View listFootView = View. inflate(getActivity(), R.layout.emtity_layout, null);
		mListView.addFooterView(listFootView);

		setLister();

	}

	private void setLister() {
		ll_search_all.setOnClickListener(this);
		
		// Clicking a left title highlights it and jumps the goods list to the same index, relying
		// on the one-title-per-item mapping built in initListView.
		mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapters.setSelectItem(position);
				adapters.notifyDataSetInvalidated();
				mListView.setSelection(position);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int pos;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Reacts only when the top visible goods row changes. For example, scrolling so
				// row 9 is on top highlights title 9 and scrolls the left list to it, while rows 0
				// to 7 keep the left list at its top.
				if (pos != firstVisibleItem) {
					adapters.setSelectItem(firstVisibleItem);
					adapters.notifyDataSetInvalidated();
					pos = firstVisibleItem;
					if (firstVisibleItem <= 7) {
						mLeftListView.setSelection(0);
					} else if (firstVisibleItem > 7
							&& firstVisibleItem <= mLeftDatas.size()) {
						mLeftListView.setSelection(firstVisibleItem);
					}
				}

			}
		});
	}

	private void initListView() {
		// Titles are rebuilt from scratch in item order, so repeated loads never append
		// duplicates.
		mLeftDatas = new ArrayList<ZongHeFragmentLeftItemEntity>();
		adapter = new ZongHeGoodsAdapter(getActivity(), mListDatas, 1);
		mListView.setAdapter(adapter);

		for(int i = 0; i<mListDatas.size(); i++){
			ZongHeFragmentLeftItemEntity entity = new ZongHeFragmentLeftItemEntity();
			entity.setTitle(mListDatas.get(i).getGcName());
			mLeftDatas.add(entity);
		}
		
		adapters = new ZongHeLeftAdapter(getActivity(), mLeftDatas);
		mLeftListView.setAdapter(adapters);
		adapters.setSelectItem(0);
		adapters.notifyDataSetInvalidated();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The first visibility always loads. Later visibility loads again only if no titles were
		// built, for example after an offline attempt or an empty result.
		if (isVisibleToUser) {
			if(isFist){
				isFist = false;
				initDatas();
			}else if(mLeftDatas.isEmpty() || mListDatas == null){
				initDatas();
			}
			
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 100:
				// msg.obj is expected to be the ArrayList of goods items produced by the biz
				// object.
				mListDatas = (ArrayList<ZongHeFragmentItemEntity>) msg.obj;
				initListView();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search_all:
			Intent intent = new Intent(getActivity(), ZHMerchantSearchAllGoodActivity.class);
			// An empty merId together with requestType "allMerchant" asks the search screen to
			// cover all merchants.
			intent.putExtra("merId", "");
			intent.putExtra("requestType", "allMerchant");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns the default display's width in pixels.
	 */
	public int mGetScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
