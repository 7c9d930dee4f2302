/*
 * Checks the server for client version information. The constructor starts a GET to a URL built by
 * getUrl, which carries the app token, a fixed client code, the installed versionCode and a
 * millisecond timestamp signed with getMD5Str. Only a reply with status 200 and code "1" produces
 * a Handler message: what = 200 with the "data" JSONObject. Every other outcome sends nothing.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新app
 */
public class UpdateBiz {

    private Context context;
    private Handler handler;

    public UpdateBiz(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        // The request begins as soon as the object is built, after context is set, because getUrl
        // needs it to read the version.
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        String uuid = MD5Utils.getUUIDstr();
        params.put("timer", uuid);
        params.put("authSign", MD5Utils.getMD5Str(uuid + "AUTH_SIGN_SALT"));



        client.get(context, getUrl(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    try {
                        String content = new String(bytes);
                        // getUrl is called again here for logging, so the logged URL can carry a
                        // newer timestamp and signature than the one actually requested.
                        Log.i("UpdateBiz", "--------getRequest: url = " + getUrl());
                        Log.i("UpdateBiz", "--------onSuccess: " + content);
                        JSONObject obj = new JSONObject(content);
                        String code = obj.getString("code");
                        if (code.equals("1")) {
                            // obtainMessage takes a Message from the Handler's pool with its
                            // target already set.
                            Message msg = handler.obtainMessage();
                            JSONObject data = obj.getJSONObject("data");
                            msg.what = 200;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed, and the caller gets no message.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

        });
    }

    private String getUrl(){
        // The timestamp is sent as timer and also hashed with the fixed suffix into sign, so both
        // must come from this one value.
        Long timer = System.currentTimeMillis();// 时间戳
        return "https://shop.example/api/clientVersion/getClientVersionInfo.action?" + "atoken=" + YYGGApplication.Token + "&c_code=" + "10190"
                + "&type=" + "00"
                + "&edition=" + getVersion() // 参数版本号
                + "&timer=" + timer// #参数时间戳
                + "&sign=" + MD5Utils.getMD5Str(timer + "AUTH_SIGN_SALT");
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public int getVersion() {
        // Stays 0 if the package lookup fails, and that 0 is then sent as edition.
        int version = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
