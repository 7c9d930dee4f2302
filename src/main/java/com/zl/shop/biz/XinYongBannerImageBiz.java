/*
 * Fetches banner images for one banner position. The constructor stores the caller's list, handler
 * and loading dialog, then immediately sends a signed GET request. On a successful reply each
 * banner entry is turned into a TitleImage and appended to the caller's list, and the handler gets
 * message 2003 carrying that list. Any error reply, parse failure or network failure sends 30
 * instead. The dialog is closed on each of these paths.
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
 * 图片轮播
 *
 */
public class XinYongBannerImageBiz {

	/**
	 * The caller's list is filled in place and is also the object sent as msg.obj, so entries from
	 * this request are added after anything the list already held.
	 */
	private ArrayList<TitleImage> imageList;
	private Handler handler;
	private LoadFrame frame;
	private Context context;
	private String url = "https://shop.example/api/common/getBanners.action";
	/**
	 * Sent as the "position" query parameter.
	 */
	private String bannerType;

	public XinYongBannerImageBiz(Context context, ArrayList<TitleImage> imageList,
			Handler handler, LoadFrame frame,String bannerType) {
		super();
		this.context = context;
		this.imageList = imageList;
		this.frame = frame;
		this.handler = handler;
		this.bannerType = bannerType;
		// The request starts inside the constructor, so handler and frame must be ready before the
		// object is created.
		getRequest();
	}

	private void getRequest() {
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("position", bannerType);
		// A fresh random timer goes with each request, and authSign is the MD5 of that timer
		// followed by a constant salt, so the two values always travel as a matched pair.
		String timer = MD5Utils.getUUIDstr();

		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER"));

		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");

						if (code.equals("1")) {
							JSONArray array = object.getJSONArray("data");
							// Every entry must have all eight keys read below. A missing key
							// throws, which ends the loop, keeps the entries already appended and
							// sends 30 from the catch block.
							for (int i = 0; i < array.length(); i++) {
								JSONObject object2 = array.getJSONObject(i);

								TitleImage titleImageEntity = new TitleImage();
								titleImageEntity.setId(object2.getString("id"));
								titleImageEntity.setTitle(object2
										.getString("title"));
								titleImageEntity.setPosition(object2
										.getString("position"));
								// The returned proImg is a path that is appended to the host
								// prefix, so "/img/a.jpg" becomes a full image URL.
								titleImageEntity.setProImg("https://shop.example"
										+ object2.getString("proImg"));

								titleImageEntity.setStatus(object2
										.getString("status"));
								titleImageEntity.setType(object2
										.getString("type"));
								titleImageEntity.setProUrl(object2
										.getString("proUrl"));
								titleImageEntity.setContent(object2
										.getString("content"));
								imageList.add(titleImageEntity);
							}
							Message msg = new Message();
							msg.obj = imageList;
							msg.what = 2003;
							handler.sendMessage(msg);
							frame.clossDialog();
						} else {
							String message = object.getString("message");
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
				handler.sendEmptyMessage(30);
				frame.clossDialog();
			}
		});
	}

}
