/*
 * Fetches one page of comments for the item id and appends them to the caller's list while a
 * LoadFrame dialog shows. The constructor sends the request with page number cpage. Success sends
 * what=40 with the list. A server error, a parse exception or a network failure each send empty
 * message 50. All four of these outcomes close the dialog. Nothing here clears the list, so
 * passing the same list for later pages makes the entries build up.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.CommentsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetCommentsBiz {
	private Context context;
	private String url = "https://shop.example/api/showorder/getComments.action";
	private LoadFrame frame;
	private ArrayList<CommentsEntity> commentEntity;
	private String id;
	private Handler handler;
	private int cpage;

	public GetCommentsBiz(Context context, LoadFrame frame, String id,
			ArrayList<CommentsEntity> list, Handler handler, int cpage) {
		this.context = context;
		this.frame = frame;
		this.commentEntity = list;
		this.id = id;
		this.cpage = cpage;
		this.handler = handler;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("id",id);
		// The page size is fixed at 20, and cpage picks which page the server returns.
		params.put("pagesize", 20);
		params.put("cpage", cpage);

		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = "";
		authSign = MD5Utils.getMD5Str(timer + "YOUR_AUTH_SALT");
		params.put("authSign", authSign);

		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i("GetCommentsBiz", "-----content-----" + content);
						JSONObject json = new JSONObject(content);
						if (json.getString("code").equals("1")) {
							String data = json.getString("data");
							// data is parsed as a JSON array; an empty or non-array value throws
							// and ends in the catch, which sends 50.
							JSONArray array = new JSONArray(data);
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								CommentsEntity entity = new CommentsEntity();
								// Only content is optional; if any of the other fields is missing,
								// a JSONException stops the loop, and the comments already added
								// stay in the list.
								if (obj.has("content")) {
									entity.setContent(obj.getString("content"));
								}
								entity.setUserFace(obj.getString("userFace"));
								entity.setReCount(obj.getString("reCount"));
								entity.setCreateDate(obj.getString("createDate"));
								entity.setUserId(obj.getString("userId"));
								entity.setUserName(obj.getString("userName"));

								commentEntity.add(entity);
							}

							// The handler is told before the dialog is closed.
							Message msg = new Message();
							msg.obj = commentEntity;
							msg.what = 40;
							handler.sendMessage(msg);
							frame.clossDialog();

						} else {
							String msg = json.getString("message");
							// A token error gets a fixed re-login message; any other server
							// message is shown as it is.
							if (msg.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}else {
								new ToastShow(context,msg);
							}
							frame.clossDialog();
							handler.sendEmptyMessage(50);
						}
					}
				} catch (Exception e) {
					// A parse failure closes the dialog and sends 50, the same as a server error.
					frame.clossDialog();
					Log.i("GetCommentsBiz", "-----GetCommentsBiz-----" + e.getMessage());
					handler.sendEmptyMessage(50);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure shows a toast, closes the dialog and sends 50.
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
				handler.sendEmptyMessage(50);
			}
		});
	}
}
