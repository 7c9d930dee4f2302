package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zl.shop.R;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

/**
 * 商品详情第二页：图文详情。详情接口返回的detailpath由XianshiGoodsDetailBiz写到详情页的
 * goodsDetailsHtml，本页在创建和切换可见时载入它。
 */
public class XianshiGoodsDetailsFragment2 extends Fragment {

	private View view;
	private WebView webView;
	/** 已载入的详情地址，同一地址不重复载入 */
	private String loadedPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(),
				R.layout.xianshi_goods_details_fragment2, null);
		Init();
		setData();
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void Init() {
		webView = (WebView) view.findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 详情里的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 本页随详情页一起创建，那时详情数据可能还没返回，所以可见时再载入
		if (isVisibleToUser && view != null) {
			setData();
		}
	}

	private void setData() {
		String path = XianshiConmmodityParticularsActivity.instance.goodsDetailsHtml;
		if (path != null && !path.equals(loadedPath)) {
			loadedPath = path;
			webView.loadUrl(path);
		}
	}
}
