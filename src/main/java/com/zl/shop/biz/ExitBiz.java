/*
 * Logs the user out locally. The constructor shows the success toast, closes the dialog, clears
 * the login flag in memory and in saved configuration, wipes the saved user data, refreshes
 * MyShoppingFragment and finishes MyShoppingSetActivity. The constructor makes no network call.
 * getRequest builds a signed logout POST that, on a 200 reply, runs the same steps and also
 * refreshes ShoppingCartFragment.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.savedata.Configuration;
import com.zl.shop.savedata.UserData;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.MyShoppingSetActivity;

import org.apache.http.Header;

public class ExitBiz {

	private String url = "https://shop.example/User/User/logout";//退出登录地址
	private Context context;
	private LoadFrame frame;
	
	public ExitBiz(Context context, LoadFrame frame){
		this.context = context;
		this.frame = frame;
		
		// The toast and the dialog close come first, so they run even if a later step throws. A
		// null static instance of either screen lands in the catch, which only closes the dialog
		// again.
		try {
			new ToastShow(context, context.getResources().getString(R.string.exit_the_success));
			frame.clossDialog();
			
			// The in-memory flag is reset before it is persisted, so Configuration stores false.
			YYGGApplication.IsLogin = false;
			new Configuration().writeaIsLogin(context, YYGGApplication.IsLogin);
			new UserData().clear(context);
			MyShoppingFragment.instance.initData();
			MyShoppingSetActivity.instance.finish();
			
		} catch (Exception e) {
			frame.clossDialog();
		}
	}
	
	private void getRequest(){
		AsyncHttpClient ahc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		Log.i("ExitBiz", "------userId------" + YYGGApplication.UserList.get(0).getUid());
		
		ahc.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
					String content = new String(body);
					Log.i("ExitBiz","------content------" + content);
					
					// Only a 200 status runs the local logout; the response body is logged but
					// never parsed.
					if (statusCode == 200) {
						try {
								new ToastShow(context, context.getResources().getString(R.string.exit_the_success));
								frame.clossDialog();
								
								YYGGApplication.IsLogin = false;
								new Configuration().writeaIsLogin(context, YYGGApplication.IsLogin);
								new UserData().clear(context);
								ShoppingCartFragment.instance.setData();
								MyShoppingFragment.instance.initData();
								MyShoppingSetActivity.instance.finish();
						} catch (Exception e) {
							frame.clossDialog();
						}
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
