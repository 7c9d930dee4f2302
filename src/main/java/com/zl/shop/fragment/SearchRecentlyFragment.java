/*
 * Lists recent searches stored by SearchData and lets the user rerun one or clear them all.
 * onResume finds the view, rereads the history into YYGGApplication.SearchList and attaches the
 * adapter and click listener. This runs on every resume, so the list reflects searches made
 * elsewhere. The last row clears the stored history, empties the shared list and hides the view.
 * Any other row opens SearchTwoActivity with that term and finishes SearchActivity.
 */
package com.zl.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.SearchRecentAdapter;
import com.zl.shop.savedata.SearchData;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.view.SearchActivity;
import com.zl.shop.view.SearchTwoActivity;

import java.util.ArrayList;

public class SearchRecentlyFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private View view;
	/** 最近搜索列表适配器*/
	private SearchRecentAdapter adapter;
	private ListView  listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.search_racently_fragment, null);
	
		return view;
	
	}

	

	/**
	 * 设置监听
	 */
	private void setOnClick() {
		listView.setOnItemClickListener(this);
	
	}

	


	/**
	 * 读取最近搜索记录
	 */
	private void setData() {
		new SearchData().readaUser(getActivity());
		// Expects at least one entry after reading. A first entry equal to the text "null" means
		// no history, so the list is hidden.
		if (YYGGApplication.SearchList.get(0).equals("null")) {
			listView.setVisibility(View.GONE);
		}else{
			// The shared list is cast to a raw ArrayList for the adapter.
			adapter = new SearchRecentAdapter(getActivity(), (ArrayList)YYGGApplication.SearchList);
			listView.setAdapter(adapter);
		}
	}

	private void Init() {
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new KeyboardManage().CloseKeyboard(listView, getActivity());
		// The row id is used as the index into SearchList.
		int a = (int) id;
		// 最后一项为清空记录
		if(a==YYGGApplication.SearchList.size()-1){
			new SearchData().clear(getActivity());
			YYGGApplication.SearchList.clear();
			listView.setVisibility(View.GONE);		
		}else {
			Intent intent = new Intent(getActivity(),SearchTwoActivity.class);
			intent.putExtra("content", YYGGApplication.SearchList.get(a));
			startActivity(intent);
			SearchActivity.instance.finish();
		}
		
	}


	@Override
	public void onResume() {
		// Setup runs on each resume rather than in onCreateView, so the list and listener are
		// rebuilt from freshly read data.
		Init();//初始化数据
		setData();
		setOnClick();
		super.onResume();
	}

	
	
}
