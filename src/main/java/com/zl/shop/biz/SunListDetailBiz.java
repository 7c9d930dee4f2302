/*
 * Loads one shared-order detail by id and delivers it as a SunListDetailsEntity appended to the
 * caller's list, sent to a Handler as what = 10. The constructor sends a signed GET at once. A
 * code "1" reply whose body mentions winUserName is copied field by field from its "data" object,
 * including an optional comma-separated image list and up to ten comments. A code "1" reply
 * without it, a non-"1" code, a parse error or a transport failure closes the loading dialog, and
 * all but the parse error also show a toast.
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
import com.zl.shop.Entity.SunListDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

// 晒单详情
public class SunListDetailBiz {
	private String url = "https://shop.example/api/showorder/showDetail.action";
	private Context context;
	private String id;
	private LoadFrame frame;
	private ArrayList<SunListDetailsEntity> list;
	private Handler handler;

	public SunListDetailBiz(Context context, String id, LoadFrame frame,
			ArrayList<SunListDetailsEntity> list, Handler handler) {
		this.context = context;
		this.id = id;
		this.frame = frame;
		this.list = list;
		// The list belongs to the caller and is appended to, not cleared, so repeated loads add
		// further entries.
		this.handler = handler;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("id", id);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign",
				MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("SunListDetailBiz", "-------content--------"
								+ content);
						Log.i("SunListDetailBiz", "-------id--------" + id);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						if (code.equals("1")) {
							// The whole response text is searched, not the data object, to decide
							// whether a detail is present.
							if (content.contains("winUserName")) {
								JSONObject data = object.getJSONObject("data");
								SunListDetailsEntity entity = new SunListDetailsEntity();
								entity.setShareId(data.getString("shareId"));
								entity.setWinUserFace(data
										.getString("winUserFace"));
								entity.setWinUserName(data
										.getString("winUserName"));
								entity.setReplyCount(data
										.getString("replyCount"));
								entity.setUpCount(data.getString("upCount"));
								entity.setProductPeriod(data
										.getString("productPeriod"));
								entity.setBuyNumberCount(data
										.getString("buyNumberCount"));
								entity.setShareTitle(data
										.getString("shareTitle"));
								entity.setShareDate(data
										.getString("shareDate"));
								entity.setProductName(data
										.getString("productName"));
								entity.setSpellbuyProductId(data
										.getString("spellbuyProductId"));
								entity.setUserId(data.getString("userId"));
								entity.setShareContent(data
										.getString("shareContent"));

								ArrayList<CommentsEntity> commentList = new ArrayList<CommentsEntity>();

								if (content.contains("images")) {
									String imageIrr = data.getString("images");
									// The images value is split on commas: "a.jpg,b.jpg" gives two
									// entries.
									String[] image = imageIrr.split(",");
									entity.setImages(image);
								}

								String string = data.getString("commments");
								JSONArray array = new JSONArray(string);
								// At most ten comments are read: 25 in the array gives j = 10, 4
								// gives j = 4.
								int j = 10;
								if (array.length() < 10) {
									j = array.length();
								}

								for (int i = 0; i < j; i++) {
									JSONObject o = array.getJSONObject(i);
									CommentsEntity entity2 = new CommentsEntity();
									entity2.setContent(o.getString("content"));
									entity2.setUid(o.getString("uid"));
									entity2.setUserFace(o
											.getString("userFace"));
									entity2.setUserName(o
											.getString("userName"));
									// reCommentId and reCount are optional, and absent keys leave
									// those fields unset; every other key is required, and a
									// missing one throws.
									if (o.has("reCommentId")) {
										entity2.setReCommentId(o
												.getString("reCommentId"));
									}
									entity2.setUserId(o.getString("userId"));
									entity2.setShareInfoId(o
											.getString("shareInfoId"));
									if (o.has("reCount")) {
										entity2.setReCount(o
												.getString("reCount"));
									}
									entity2.setCreateDate(o
											.getString("createDate"));
									commentList.add(entity2);
								}

								// The success path leaves the dialog open; only the other outcomes
								// close it here.
								list.add(entity);

								Message m = new Message();
								m.obj = list;
								m.what = 10;
								handler.sendMessage(m);
							} else {
								frame.clossDialog();
								new ToastShow(context, "没有数据");
							}
						} else {
							// With a code other than "1", the server's own message is shown
							// instead of the generic error.
							String message = object.getString("message");
							new ToastShow(context, message);
							frame.clossDialog();

						}
					} catch (Exception e) {
						Log.i("SunListDetailBiz",
								"-------SunListDetailBiz--------"
										+ e.getMessage());
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
	}
}
