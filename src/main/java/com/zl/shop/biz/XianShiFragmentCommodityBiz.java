/*
 * Loads one page of commodity listings for a category, page number and page size as soon as the
 * object is constructed. Each array element becomes a XianshiFragmentListViewEntity whose image
 * path is wrapped in a showPic URL. The whole page goes to the caller's Handler as 200 when
 * isAddMoreData is true and as 100 otherwise, so the receiver can tell appending from replacing.
 * An empty page sends 30, plus 10 on a first load. Error paths send 10 unless the tag matches the
 * home page fragment, or the Xianshi fragment on network failure.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.XianshiFragmentListViewEntity;
import com.zl.shop.R;
import com.zl.shop.fragment.HomePageFragment;
import com.zl.shop.fragment.XianshiFragment;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class XianShiFragmentCommodityBiz {
	private Context context;
	private Handler handler;
	private int cpage;
	private String url = "https://api.shop.example/api/zl/pro/listpf2.action";
	private String tAG, categoryid;
	private LoadFrame frame;
	private int pagesize;
	/**
	 * A fresh list for each request; it holds only the page this instance fetched.
	 */
	private final ArrayList<XianshiFragmentListViewEntity> newList;

	public XianShiFragmentCommodityBiz(Context context, Handler handler,
			LoadFrame frame, int cpage, int pagesize, String tAG, String categoryid,boolean isAddMoreData) {
		this.context = context;
		this.handler = handler;
		this.cpage = cpage;
		this.tAG = tAG;
		this.frame = frame;
		this.categoryid = categoryid;
		this.pagesize = pagesize;
		// isAddMoreData is declared at the end of the class. Its false initializer runs before the
		// constructor body, so this assignment is the value that counts.
		this.isAddMoreData = isAddMoreData;
		newList = new ArrayList<>();



		// The request starts here, after every field, isAddMoreData included, has been set.
		getRequest();
	}

	/**
	 * get请求发送数据
	 */
	@SuppressWarnings({ "deprecation", "rawtypes" })
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		// cpage and pagesize go out as numbers; categoryid goes out as given.
		params.put("cpage", cpage);
		params.put("categoryid", categoryid);
		params.put("pagesize", pagesize);
		// 获取时间的uuid字符串，作为签名的密钥，同时也作为参数，传递给服务器
		String str = MD5Utils.getUUIDstr();
		params.put("timer", str);
		String md5 = MD5Utils.getMD5Str(str + "YOUR_AUTH_SALT");
		params.put("authSign", md5);

		Log.e(tAG, params.toString());

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] rb) {

				try {
					if (statusCode == 200) {

						String result = new String(rb);
						JSONObject jsondata = new JSONObject(result);
						String code = jsondata.getString("code");

						if (code.equals("1")) {
							String data = jsondata.getString("data");
							if (data.equals("[]")) {
								new ToastShow(context,
										context.getString(R.string.no_more_data));
								// With isAddMoreData false, the receiver gets 30 and then 10, in
								// that order; a load-more request gets only 30.
								handler.sendEmptyMessage(30); // 无更多数据
								if (!isAddMoreData) {
									handler.sendEmptyMessage(10);
								}
								frame.clossDialog();
							} else {

								JSONArray array = new JSONArray(data);
								Log.i(tAG, "---------array--------"
										+ array.length());
								for (int i = 0; i < array.length(); i++) {

									JSONObject obj = array.getJSONObject(i);
									XianshiFragmentListViewEntity listEntity = new XianshiFragmentListViewEntity();
									listEntity.setProid(obj.getString("proid"));
									listEntity.setMarketprice(obj
											.getString("marketprice"));
									listEntity.setName(obj.getString("name"));
									listEntity.setNum(obj.getString("num"));
									listEntity.setPrice(obj.getString("price"));

									listEntity.setStatus(obj
											.getString("status"));
									// The server's path value is appended to the query string as
									// it is, with no encoding.
									listEntity.setPath("https://api.shop.example/api/zlygCommon/showPic.action?path="
											+ obj.getString("path"));
									newList.add(listEntity);
								}

								Message m = new Message();
								// For example, a load-more request for page 2 returns its entries
								// as message 200; the first page returns them as message 100.
								m.what =isAddMoreData?200:100;
								m.obj = newList;
								handler.sendMessage(m);
								frame.clossDialog();
							}
						} else {
							// Server error replies are silent for the home page tag, including
							// leaving the frame open; any other tag gets a toast, message 10 and a
							// frame close.
							if (!tAG.equals(HomePageFragment.instance.tAG)) {
								String message = jsondata.getString("message");
								if (message.equals("用户令牌错误")) {

									new ToastShow(context,
											"该用户已在其它设备上登陆，请重新登录");
								} else
									new ToastShow(context, message);
								handler.sendEmptyMessage(10);
								frame.clossDialog();

							}
						}
					}

				} catch (Exception e) {

					// A missing key in any element, such as proid or path, throws here and drops
					// the whole page.
					if (!tAG.equals(HomePageFragment.instance.tAG)) {
						Log.i(tAG, "---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {

				// Unlike the other error paths, this one always closes the frame and shows a
				// toast. Message 10 goes only when tAG differs from XianshiFragment.instance.tAG.
				frame.clossDialog();
				new ToastShow(context, "网络连接失败，请稍后重试");
				if (!tAG.equals(XianshiFragment.instance.tAG))
					handler.sendEmptyMessage(10);
			}

		});

	}

	/** 是否为加载更多的请求 true 加载更多 false 不是加载更多 */
	private boolean isAddMoreData = false;

}
