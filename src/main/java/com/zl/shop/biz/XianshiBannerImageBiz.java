/*
 * Requests the banners for one position and appends each returned banner to the list the caller
 * passed in, with proImg prefixed by the API host. That same list is sent to the Handler as
 * message 2003. Server errors, parse errors and network failures all send 30. Each path except a
 * non-200 success closes the LoadFrame. The request starts from the constructor.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.TitleImage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * banner图数据请求
 */
public class XianshiBannerImageBiz {
	private Context context;
	private ArrayList<TitleImage> imageList;
	private LoadFrame frame;
	private Handler handler;
	private String url = "https://api.shop.example/api/common/getBanners.action";
	private String bannerType;

	public XianshiBannerImageBiz(Context context,
								 ArrayList<TitleImage> imageList, Handler handler, LoadFrame frame,String bannerType) {
		this.context = context;
		// The caller's list is kept by reference and appended to without clearing, so any entries
		// already in it stay in front of the new banners.
		this.imageList = imageList;
		this.frame = frame;
		this.handler = handler;
		this.bannerType=bannerType;
		// Every field is assigned before the request starts, because the callbacks read handler,
		// frame and imageList.
		getRequest();
	}

	/**
	 * get请求发送数据
	 */
	@SuppressWarnings("rawtypes")
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		// 要传递的数据
		params.put("position", bannerType);
		// 获取时间的uuid字符串，作为签名的密钥，同时也作为参数，传递给服务器
		String str = MD5Utils.getUUIDstr();
		// 得到md5加密后的字符串
		params.put("timer", str);
		// The signature pairs with timer: the MD5 of the timer followed by the salt.
		String md5 = MD5Utils.getMD5Str(str + "YOUR_AUTH_SALT");
		params.put("authSign", md5);
		client.get(url, params, new AsyncHttpResponseHandler() {// 连接服务器

					@Override
					public void onSuccess(int statusCode, Header[] header, byte[] rb) {
						if (statusCode == 200) {
							try {
								String result = new String(rb);
								JSONObject jsondata = new JSONObject(result);

									String code = jsondata.getString("code");
									if (code.equals("1")) {
										// data must be a JSON array; if it is an object or
										// missing, the code throws into the catch, which sends 30.
										JSONArray jsonObject = jsondata
												.getJSONArray("data");

										for (int i = 0; i < jsonObject
												.length(); i++) {
											JSONObject obj = jsonObject
													.getJSONObject(i);
											TitleImage titleImage = new TitleImage();
											// All eight keys are required for each banner; one
											// missing key aborts the loop, and the banners added
											// so far stay in imageList without being sent.
											titleImage.setId(obj
													.getString("id"));
											titleImage.setTitle(obj
													.getString("title"));
											titleImage.setPosition(obj
													.getString("position"));
											// proImg is joined directly to the host, so the server
											// must return a path that starts with a slash.
											titleImage.setProImg("https://api.shop.example"
													+ obj.getString("proImg"));
											titleImage.setStatus(obj
													.getString("status"));
											titleImage.setType(obj
													.getString("type"));
											titleImage.setProUrl(obj
													.getString("proUrl"));
											titleImage.setContent(obj
													.getString("content"));
											imageList.add(titleImage);
										}
										Message msg = new Message();
										// The message carries the caller's own list, now
										// containing the appended banners.
										msg.obj = imageList;
										msg.what = 2003;
										handler.sendMessage(msg);
										frame.clossDialog();
									} else {
										String message = jsondata
												.getString("message");
										// A code other than "1" shows the server's message text
										// and is reported as 30, the same as a failure.
										new ToastShow(context, message);
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(30);
							frame.clossDialog();
						}
					}
						}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// A network failure gives the handler the same 30 as a server error, with
						// no toast.
						handler.sendEmptyMessage(30);
						frame.clossDialog();
					}
				});
	}
}
