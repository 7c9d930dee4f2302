/*
 * Loads one page of products for a category and request type. The constructor sends a signed GET
 * with the page number and page size. The parsed items go into a list created fresh for this
 * object and are sent with 100 for a first load or 200 for a "load more". Empty pages and errors
 * send 30 and/or 10. When tAG is "HomePageFragment", server errors, exceptions and network
 * failures send nothing and do not close the dialog.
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
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class XinYongFragmentCommodityBiz {

	private Context context;
	private Handler handler;
	private LoadFrame frame;
	/**
	 * Sent unchanged as the "cpage" and "pagesize" parameters.
	 */
	private  int cpage, pagesize;
	/**
	 * Compared with the literal "HomePageFragment" on every error path to decide whether to report
	 * the error at all.
	 */
	private String tAG;
	/**
	 * Chooses between 200 and 100 on success, and whether an empty page also sends 10.
	 */
	private boolean isAddMoreData = false;
	private String categoryid,requestType;

	/**
	 * A new list is created per instance, so each message carries only this page's items. The
	 * caller has to merge pages itself.
	 */
	private final ArrayList<XianshiFragmentListViewEntity> newList;
	private String url = "https://shop.example/api/zl/pro/listpf3.action";

	public XinYongFragmentCommodityBiz(Context context, Handler handler,
			LoadFrame frame, int cpage, int pagesize, String tAG,String requestType,
			String categoryid, boolean isAddMoreData) {
		this.context = context;
		this.handler = handler;
		this.requestType=requestType;
		this.pagesize = pagesize;
		this.categoryid = categoryid;
		this.frame = frame;
		this.cpage = cpage;
		this.tAG = tAG;
		this.isAddMoreData = isAddMoreData;
		newList = new ArrayList<XianshiFragmentListViewEntity>();
		getRequest();
	}

	private void getRequest() {
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("cpage", cpage);
		params.put("type", requestType);
		params.put("pagesize", pagesize);
		params.put("categoryid", categoryid);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER"));
		// Logs every parameter, including timer and authSign.
		Log.e("XinYongCommodityBiz",params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i("XinYongCommodityBiz", "------content------"
								+ content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");

						if (code.equals("1")) {

							String data = object.getString("data");
							// An empty page always sends 30. A first load (isAddMoreData false)
							// also sends 10, so the handler gets both messages in that order.
							if (data.equals("[]")) {
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								if (!isAddMoreData)
									handler.sendEmptyMessage(10);
								frame.clossDialog();
							} else {
								JSONArray array = new JSONArray(data);
								Log.i("XinYongFragmentCommodityBiz",
										"---------array--------"
												+ array.length());
								for (int i = 0; i < array.length(); i++) {
									JSONObject object2 = array.getJSONObject(i);
									XianshiFragmentListViewEntity sxListViewEntity = new XianshiFragmentListViewEntity();
									sxListViewEntity.setMin(object2.getString("min"));
									sxListViewEntity.setProid(object2.getString("proid"));
									sxListViewEntity.setName(object2.getString("name"));
									sxListViewEntity.setPrice(object2.getString("price"));
									// The returned path is concatenated unchanged onto the picture
									// endpoint as its "path" query value.
									sxListViewEntity.setPath("https://shop.example/api/zlygCommon/showPic.action?path="
													+ object2.getString("path"));

									newList.add(sxListViewEntity);
								}
								Message msg = new Message();
								// For example, a pull-to-load-more request built with
								// isAddMoreData true is sent as 200, and an initial load as 100.
								int succes = isAddMoreData?200:100;
								msg.what = succes;// 区分数据是初始化还是拉到更多
								msg.obj = newList;
								handler.sendMessage(msg);
								frame.clossDialog();
							}
						} else {
							// For the home page caller a server error code shows no toast and
							// sends no message. The dialog is also not closed here.
							boolean isclass = tAG.equals("HomePageFragment");
							if (!isclass) {
								String message = object.getString("message");
								if (message.equals("用户令牌错误")) {
									String content2 = "该用户已在其它设备上登陆，请重新登录";
									new ToastShow(context, content2);
								} else
									new ToastShow(context, message);
								handler.sendEmptyMessage(10);
								frame.clossDialog();
							}
						}
					}

				} catch (Exception e) {
					// Any exception, including a missing key in an item, is handled under the same
					// home page rule: other callers get 10 and the dialog is closed.
					boolean isclass = tAG.equals("HomePageFragment");
					if (!isclass) {
						Log.i("XinYongFragmentCommodityBiz",
								"---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network failure follows the same rule. Only callers other than the home page get
				// 10.
				boolean isclass = tAG.equals("HomePageFragment");
				if (!isclass) {
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}

}
