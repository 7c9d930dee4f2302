/*
 * Posts an evaluation-add request for one order on behalf of the first stored user and reports the
 * result. Construction sends the request immediately. On code "1" a success toast is shown and
 * message 100 is sent. A server error shows a toast and closes the loading dialog. Parse and
 * transport failures show a generic error toast and close the dialog. The raw response text is
 * also shown as a toast before it is parsed.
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
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class TestUploadBiz {
	private String url =  "https://shop.example/api/zl/eva/add.action";
	private LoadFrame frame;
	private String proid1;
	private Context context;
	private Handler handler;
	private String orderid;
	
	public TestUploadBiz(LoadFrame frame,Handler handler, Context context,String proid,String orderid){
		this.frame = frame;
		this.proid1 = proid;
		this.context = context;
		this.handler = handler;
		this.orderid = orderid;
		getRequest();
		
	}

	

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Requires at least one user in YYGGApplication.UserList. With an empty list, get(0)
		// throws out of the constructor before any request is sent.
		params.put("userid", YYGGApplication.UserList.get(0).getUid());
		params.put("orderid", orderid);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if(statusCode == 200){

						String content = new String(responseBody);
						new ToastShow(context, content);
						JSONObject object  = new JSONObject(content);
						// Only the code field decides success. The token-error message gets a
						// re-login notice, and any other message is shown as it stands.
						if(object.getString("code").equals("1")){
							new ToastShow(context,context.getResources().getString(R.string.set_up_the_success));
							Message msg = new Message();
							msg.what = 100;
							handler.sendMessage(msg);
						}else{
							String message = object.getString("message");
							if(message.equals("用户令牌错误")){
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}else{
								new ToastShow(context, message);
							}
							frame.clossDialog();
						}
					}
				} catch (Exception e) {
					Log.i("FindPassword", "----------error-----------"+e.getMessage());
					new ToastShow(context, context.getString(R.string.error));
					frame.clossDialog();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
		
	}
}
