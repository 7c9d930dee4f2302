/*
 * Lists saved shortcut apps that are still installed, plus entries from the software center whose
 * state is "已下载". setData first drops saved shortcuts whose package is no longer installed, then
 * asks SoftwareCenterBiz for page cpage, and the handler receives the result as message 10. The
 * handler then adds the matching entries to the same list and binds a new adapter to the list.
 */
package com.zl.shop.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.SoftwareEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.SignInAdpter;
import com.zl.shop.biz.SoftwareCenterBiz;
import com.zl.shop.savedata.ShortcutData;

import java.util.ArrayList;
import java.util.List;

public class SignInFragment extends Fragment {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	private SignInAdpter adapter;
	private boolean refreshableFailure = true;

	private View view;

	/**
	 * Page requested from SoftwareCenterBiz; the handler uses it to judge whether more pages
	 * exist.
	 */
	private int cpage = 1;

	/**
	 * Public static, and replaced by the list the handler receives as message 10.
	 */
	public static ArrayList<SoftwareEntity> entityList;
	private ArrayList<SoftwareEntity> List;

	/**
	 * Data is loaded at once on view creation, not when the fragment becomes visible.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.sign_in_fragment, null);
		Init();
		setData();
		setOnClick();
		return view;
	}

	private void setOnClick() {
		
	}

	public void setData() {
		List = new ArrayList<SoftwareEntity>();
		// The empty list made on the previous line is replaced by the saved shortcuts.
		List = ShortcutData.readaShortcut(getActivity());
		if (!List.isEmpty()) {
			for (int i = 0; i < List.size(); i++) {
				boolean is = isAvilible(getActivity(), List.get(i).getPack());
				if (!is) {
					// After a removal the index steps back so that the next entry, now at the same
					// index, is still checked.
					List.remove(i);
					i--;
				}
			}
		}
		entityList = new ArrayList<SoftwareEntity>();
		// The handler is passed along so that the result returns as message 10.
		new SoftwareCenterBiz(getActivity(), handler, entityList, cpage);
	}

	private void Init() {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		// Pull-to-refresh starts off; the handler only ever disables it again.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listview = pullToRefreshListView.getRefreshableView();
		listview.setDivider(null);
		listview.setDividerHeight(10);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);// 去掉阴影

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// The received list replaces the one passed to SoftwareCenterBiz in setData.
				entityList = (ArrayList<SoftwareEntity>) msg.obj;
				// Pages are assumed to hold 15 entries; on page 1, 12 entries are fewer than 15,
				// so the pull mode stays disabled.
				if (entityList.size() < cpage * 15) {
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				// Matching entries are appended after the installed shortcuts, so an app that is
				// both saved and listed as "已下载" can appear twice.
				for (int i = 0; i < entityList.size(); i++) {
					if (entityList.get(i).getState().equals("已下载")) {
						List.add(entityList.get(i));
					}
				}
				adapter = new SignInAdpter(getActivity(), List, handler);
				listview.setAdapter(adapter);
				break;
			}
		}

	};

	/**
	 * Collects the package names of all installed packages and reports whether packageName is
	 * among them.
	 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> pName = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
		return pName.contains(packageName);
	}

}
