/*
 * Shows hot search terms in a grid and starts a search when one is tapped. onCreateView builds the
 * grid and starts SearchHotBiz with an empty list and this fragment's handler. On message 10 the
 * handler takes the term list and attaches a new adapter. A tap hides the keyboard, opens
 * SearchTwoActivity with the term as "content" and finishes SearchActivity.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zl.shop.R;
import com.zl.shop.adapter.SearchHotAdapter;
import com.zl.shop.biz.SearchHotBiz;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.view.SearchActivity;
import com.zl.shop.view.SearchTwoActivity;

import java.util.ArrayList;

public class SearchHotFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private View view;
	/** 所有的数据*/
	private ArrayList<String> list;
	private SearchHotAdapter adapter;
	private GridView HotGridView;
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 10 carries the term list; it replaces the field so onItemClick indexes the
			// same data the grid shows.
			case 10:
				list = (ArrayList<String>) msg.obj;
				adapter = new SearchHotAdapter(getActivity(), list);
				HotGridView.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.search_hot_fragment, null);
		Init();
		setData();
		setOnClick();
		return view;
	
	}

	

	/**
	 * 设置监听
	 */
	private void setOnClick() {
		HotGridView.setOnItemClickListener(this);
	
	}

	


	/**
	 * 获取热门数据
	 */
	private void setData() {
		// Placeholder list until message 10 replaces it.
		list = new ArrayList<String>();
		new SearchHotBiz(getActivity(), list, handler);
	}

	private void Init() {
		HotGridView = (GridView) view.findViewById(R.id.HotGridView);
		HotGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new KeyboardManage().CloseKeyboard(HotGridView, getActivity());
		Intent intent = new Intent(getActivity(),SearchTwoActivity.class);
		// Tap position maps directly to the list index, since the adapter is built from this list.
		intent.putExtra("content", list.get(position));
		startActivity(intent);
		// SearchActivity.instance must be set, or finishing it throws.
		SearchActivity.instance.finish();
		
	}

	
	
}
