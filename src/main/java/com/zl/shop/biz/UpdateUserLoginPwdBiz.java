/*
 * Changes the current user's login password by POSTing the old and new passwords, using the first
 * user's mobile phone as the user name. Results go to the Handler: what = 15 with the server's
 * data string on success, 20 with the server's message on a rejected request, and an empty 30 on
 * parse or network errors. Each of these paths closes the LoadFrame dialog.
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

/**
 * Each instance sends exactly one request, from its constructor.
 */
public class UpdateUserLoginPwdBiz {
    private Context context;
    private LoadFrame frame;
    private String oldPwd;
    private String newPwd;
    private Handler handler;

    public UpdateUserLoginPwdBiz(Context context, LoadFrame frame, Handler handler, String oldPwd, String newPwd) {
        this.context = context;
        this.frame = frame;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.handler = handler;

        getRequest();
    }

    /**
     * Public and declared after the constructor, yet initialized before the constructor body runs,
     * so getRequest uses it.
     */
    public String url = "https://shop.example/api/user/changeOldPassword.action";

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // userName comes from the first UserList entry's mobile phone, so a logged-in user must be
        // present.
        params.put("userName", YYGGApplication.UserList.get(0).getMobilePhone());
        params.put("password", oldPwd);
        params.put("newPassword", newPwd);
        String uuid = MD5Utils.getUUIDstr();
        params.put("timer", uuid);
        params.put("authSign", MD5Utils.getMD5Str(uuid + "AUTH_SIGN_SALT"));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Other status codes reaching onSuccess send nothing and leave the dialog open.
                if (i == 200) {
                    try {
                        String content = new String(bytes);
                        Log.i("CommentBiz", "-------content------" + content);
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        if (code.equals("1")) {
                            String message = object.getString("data");
                            Message m = new Message();
                            m.obj = message;
                            m.what = 15;
                            handler.sendMessage(m);
                            frame.clossDialog();
                        } else {
                            String message = object.getString("message");
                            // A token error also shows a re-login toast, and the message is still
                            // sent as what = 20.
                            if (message.equals("用户令牌错误")) {
                                new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
                            }
                            Message m = new Message();
                            m.obj = message;
                            m.what = 20;
                            handler.sendMessage(m);
                            frame.clossDialog();
                        }

                    } catch (Exception e) {
                        Log.i("CommentBiz", "--------CommentBiz-------" + e.getMessage());
                        // Parse errors and network failures both end with empty message 30; only
                        // the network path also toasts the generic error string.
                        frame.clossDialog();
                        handler.sendEmptyMessage(30);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                new ToastShow(context, context.getString(R.string.error));
                frame.clossDialog();
                handler.sendEmptyMessage(30);
            }
        });
    }
}
