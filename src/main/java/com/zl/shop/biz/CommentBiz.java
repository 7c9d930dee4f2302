/*
 * Posts comment text for an id, together with a reCommentId, as soon as the object is built, then
 * reports the outcome to the caller's Handler and closes the loading dialog. The constructor
 * stores its arguments and calls getRequest, and the async callback runs later. Message 10 means
 * the post succeeded, 20 carries the server's message in obj, and 30 means a parse error or
 * network failure.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class CommentBiz {
	// 提交评论URL
	public String url = "https://shop.example/api/showorder/comment.action";

	private LoadFrame frame;
	private Context context;
	private Handler handler;
	private String id;
	private String reCommentId;
	private String text;

	public CommentBiz(Context context, LoadFrame frame, Handler handler, String id, String text, String reCommentId) {
		this.context = context;
		this.frame = frame;
		this.id = id;
		this.reCommentId = reCommentId;
		this.text = text;
		this.handler = handler;
		// The request starts here, so each submission needs a new instance; the result reaches the
		// caller only through the handler, never through this object.
		getRequest();
	}

	private void getRequest() {

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
        params.put("id",id);
		params.put("shareContent",text);
		params.put("reCommentId",reCommentId);
		// Needs a logged-in user at index 0 of UserList; that user's id and user token are sent
		// along with the app token.
		params.put("userId",YYGGApplication.UserList.get(0).getUid());
		params.put("utoken",YYGGApplication.UserList.get(0).getUtoken());
		String uuid = MD5Utils.getUUIDstr();
		params.put("timer", uuid);
		// timer is a fresh UUID string and authSign is its MD5 taken with a fixed suffix appended,
		// so every request carries a new pair.
		params.put("authSign", MD5Utils.getMD5Str(uuid + "<AUTH_SIGN_SALT>"));

		// 利用client访问服务器
		client.post(url,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Any other status code in this callback sends nothing to the handler.
				if (statusCode == 200){
					try {
						String content=new String(responseBody);
						Log.i("CommentBiz", "-------content------"+content);
						JSONObject object=new JSONObject(content);
						String code=object.getString("code");//请求状态码
						if (code.equals("1")){
							String message = object.getString("message");
							new ToastShow(context, message);
							handler.sendEmptyMessage(10);
							frame.clossDialog();
						}else {
							String message = object.getString("message");
							// The token-error message also shows a log-in-again toast, but the
							// handler still receives 20 carrying the original server message.
							if (message.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							Message m=new Message();
							m.obj=message;
							m.what=20;
							handler.sendMessage(m);
							frame.clossDialog();
						}
					} catch (Exception e) {
						Log.i("CommentBiz", "--------CommentBiz-------"+e.getMessage());
						frame.clossDialog();
						handler.sendEmptyMessage(30);
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 告诉用户，访问服务器出错
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
				handler.sendEmptyMessage(30);
			}
		});
	}
}
