package com.zl.shops.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The requests of the WeChat pay service to its server.
 */
public class URLManage {

	private static AsyncHttpClient client = new AsyncHttpClient();

	/** GETs url; the reply goes to responseHandler on the main thread. */
	public static void showInfos(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}
}
