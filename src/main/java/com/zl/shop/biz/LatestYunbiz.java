/*
 * Fetches the current lottery round for one product and hands it to the caller. The constructor
 * stores the product id, page, loading dialog and caller's list, then sends a GET at once. On code
 * "1" the single data object becomes one ShoppingNumberEntity, which is appended to the list and
 * sent as message 400. Success, server errors, parse errors and network failures each close the
 * dialog, but only success messages the handler.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class LatestYunbiz {
    private String url = "https://mall.example/api/goods/getGouStatus.action";
    private Context context;
    private Handler handler;
    private int cpage;
    private String id;
    private LoadFrame frame;
    /**
     * The caller's list, appended to in place and returned as the 400 message's obj.
     */
    private ArrayList<ShoppingNumberEntity> list;

    public LatestYunbiz(Context context, String id, Handler handler, int cpage, LoadFrame frame, ArrayList<ShoppingNumberEntity> list) {
        this.context = context;
        this.handler = handler;
        this.cpage = cpage;
        this.id = id;
        this.frame = frame;
        this.list = list;
        // The request starts as soon as the object is built.
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();//url参数
        params.put("atoken", YYGGApplication.Token);
        params.put("productId", id);
        // Page size is fixed at 60 whatever the caller's page.
        params.put("pagesize", 60);
        params.put("cpage", cpage);
        String tim = MD5Utils.getUUIDstr();
        params.put("timer", tim);
        params.put("authSign", MD5Utils.getMD5Str(tim + "<AUTH_SIGN_SALT>"));
        Log.i("LatestYunbiz", "---------url--------" + url + "?productId=" + id + "&pagesize=60&cpage=" + cpage);
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A status other than 200 skips all handling, including closing the dialog.
                    if (statusCode == 200) {
                        //入内存
                        String content = new String(responseBody);
                        //json 解析
                        JSONObject jsonObject = new JSONObject(content);
                        Log.i("LatestYunbiz", "---------LatestYunbiz--------" + content);
                        if (jsonObject.getString("code").equals("1")) {
                            // data is one object rather than an array, so each successful call
                            // adds exactly one entity with the round's period, id, status and gid.
                            JSONObject data = jsonObject.getJSONObject("data");
                            ShoppingNumberEntity entity = new ShoppingNumberEntity();
                            entity.setProductPeriod(data.getString("productPeriod"));
                            entity.setSpellbuyProductId(data.getString("spellbuyProductId"));
                            entity.setSpStatus(data.getString("spStatus"));
                            entity.setGid(data.getString("gid"));
                            Log.i("LatestYunbiz", "---------spellbuyProductId--------" + entity.getSpellbuyProductId());
                            list.add(entity);
                            Message message = new Message();
                            message.obj = list;
                            message.what = 400;
                            handler.sendMessage(message);
                            frame.clossDialog();
                        } else {
                            String message = jsonObject.getString("message");
                            // The server's token-error message becomes a fixed re-login toast;
                            // other messages are shown as is, and no handler message is sent.
                            if (message.equals("用户令牌错误")) {
                                //用户令牌不正确时提示用户重新登录
                                ToastShow toastShow = new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
                            } else {
                                ToastShow toastShow = new ToastShow(context, message);
                            }
                            frame.clossDialog();
                        }
                    }
                } catch (Exception e) {
                    // Parse errors show the generic error toast and close the dialog without
                    // messaging the handler.
                    Log.i("LAtestYunBiz", "-----------error-----------" + e.getMessage());
                    ToastShow t = new ToastShow(context, context.getString(R.string.error));
                    frame.clossDialog();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastShow t = new ToastShow(context, context.getString(R.string.error));
                frame.clossDialog();
            }

        });
    }
}
