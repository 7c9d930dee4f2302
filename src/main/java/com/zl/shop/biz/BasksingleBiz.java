/*
 * Fetches a page of share posts, parses each into a MyShoppingMySunListEntity, appends them to the
 * caller's list and hands that list to the Handler. The constructor picks the endpoint from the
 * who string. "SINGLE" queries one product's posts through getRequest, while "ME", "ALL" and
 * "HOME" go through getRequestMe against user-scoped or general endpoints. The two methods read
 * different JSON field names and report data with different codes (10 versus 50), but both send 20
 * for an empty page and 40 for errors. When who is "HOME", getRequestMe never touches the loading
 * dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.MyShoppingMySunListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申明：获取商品晒单
 * 
 */
public class BasksingleBiz {

    private Context context;
    /**
     * Never cleared here, so a later call with the next cpage and the same list appends after the
     * posts already in it.
     */
    private ArrayList<MyShoppingMySunListEntity> listEntity;
    private Handler handler;
    private String productId;
    /**
     * Sent unchanged as the cpage parameter, always alongside a fixed pagesize of 10.
     */
    private int cpage;
    private LoadFrame frame;
    private String url;
    /**
     * Kept beyond the constructor because the getRequestMe callbacks check it to skip closing the
     * dialog for "HOME".
     */
    private String who;

    public BasksingleBiz(Context context,
            ArrayList<MyShoppingMySunListEntity> listEntity, Handler handler,
            int cpage, String productId, LoadFrame frame, String who) {
        this.context = context;
        this.listEntity = listEntity;
        this.handler = handler;
        this.productId = productId;
        this.cpage = cpage;
        this.frame = frame;
        this.who = who;
        // who must be non-null, since equals is called on it directly. Any value other than the
        // four listed leaves url null and sends no request, though the log line below still runs.
        if (who.equals("SINGLE")) {
            url = "https://shop.example/api/showorder/getGShare.action";
            getRequest();
        } else if (who.equals("ME")) {
            url = "https://shop.example/api/showorder/getMShare.action";
            getRequestMe();
        } else if (who.equals("ALL") || who.equals("HOME")) {
            url = "https://shop.example/api/showorder/getNShare.action";
            getRequestMe();
        }
        Log.i("BasksingleBiz", "-----url-----" + url);
    }

    /**
     * Shared by "ME", "ALL" and "HOME": the same parameters go to whichever url the constructor
     * chose, and parsing uses the winUserName, userId and winUserFace field set.
     */
    private void getRequestMe() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("atoken", YYGGApplication.Token);
        // UserList must hold at least one user, because get(0) is called unguarded here and again
        // in the log below. userId is left out when the uid is null or the literal text "null".
        if (YYGGApplication.UserList.get(0).getUid() != null
                && !"null".equals(YYGGApplication.UserList.get(0).getUid())) {
            params.put("userId", YYGGApplication.UserList.get(0).getUid());
        }
        params.put("pagesize", 10);
        params.put("cpage", cpage);
        String timer = MD5Utils.getUUIDstr();
        params.put("timer", timer);
        params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
        Log.i("BasksingleBiz",
                "-----userId-----" + YYGGApplication.UserList.get(0).getUid());
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                if (statusCode == 200) {
                    try {
                        String content = new String(responseBody);
                        Log.i("BasksingleBiz", "-----content-----" + content);
                        JSONObject json = new JSONObject(content);
                        if (json.getString("code").equals("1")) {
                            String data = json.getString("data");
                            // An empty page is detected by comparing the raw text with "[]". A
                            // spaced form such as "[ ]" instead goes to the parse branch, adds
                            // nothing and sends 50 with the list unchanged.
                            if (data.equals("[]")) {
                                // With who "HOME" the frame is never dereferenced anywhere in this
                                // method, in the empty, error or failure paths alike.
                                if (!who.equals("HOME")) {
                                    frame.clossDialog();
                                }
                                handler.sendEmptyMessage(20);
                            } else {
                                JSONArray arr = new JSONArray(data);
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject json1 = arr.getJSONObject(i);
                                    MyShoppingMySunListEntity entity = new MyShoppingMySunListEntity();
                                    entity.setUserName(json1
                                            .getString("winUserName"));
                                    entity.setUid(json1.getString("userId"));
                                    entity.setTitle(json1
                                            .getString("shareTitle"));
                                    entity.setContent(json1
                                            .getString("shareContent"));
                                    entity.setLike(json1.getString("upCount"));
                                    entity.setProductPeriod(json1
                                            .getString("productPeriod"));
                                    entity.setProductName(json1
                                            .getString("productName"));
                                    // replyCount and images are optional, and their setters are
                                    // skipped when the keys are absent. Every other key is
                                    // required: a missing one throws and sends the whole page to
                                    // the catch block, but entities added earlier in the loop stay
                                    // in listEntity.
                                    if (json1.has("replyCount")) {
                                        entity.setComments(json1
                                                .getString("replyCount"));
                                    }
                                    // The face path from the server is appended to the site root
                                    // to form a full image address.
                                    entity.setUserImage("https://shop.example"
                                            + json1.getString("winUserFace"));
                                    entity.setReleaseTime(json1
                                            .getString("shareDate"));
                                    entity.setShareId(json1.getString("shareId"));
                                    if (json1.has("images")) {
                                        entity.setImages(json1
                                                .getString("images"));
                                    }
                                    listEntity.add(entity);
                                }
                                // Message 50 carries the same list object the caller passed in,
                                // now with this page appended.
                                Message m = new Message();
                                m.obj = listEntity;
                                m.what = 50;
                                handler.sendMessage(m);
                            }
                        } else {
                            // Any code other than "1" shows the server message verbatim and
                            // reports 40.
                            String message = json.getString("message");
                            new ToastShow(context, message);
                            handler.sendEmptyMessage(40);
                            if (!who.equals("HOME")) {
                                frame.clossDialog();
                            }
                        }
                    } catch (Exception e) {
                        Log.i("BasksingleBiz", "-----error-----"
                                + e.getMessage());
                        if (!who.equals("HOME")) {
                            frame.clossDialog();
                        }
                        handler.sendEmptyMessage(40);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                new ToastShow(context, context.getString(R.string.error));
                if (!who.equals("HOME")) {
                    frame.clossDialog();
                }
                handler.sendEmptyMessage(40);
            }
        });
    }

    /**
     * Product-scoped query used only for "SINGLE". Unlike getRequestMe it sends productId instead
     * of userId, reads userName, uid and userFace, and builds the image string itself from a
     * nested list.
     */
    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("atoken", YYGGApplication.Token);
        params.put("productId", productId);
        params.put("pagesize", 10);
        params.put("cpage", cpage);
        String timer = MD5Utils.getUUIDstr();
        params.put("timer", timer);
        params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                try {
                    if (statusCode == 200) {
                        String content = new String(responseBody);
                        Log.i("BasksingleBiz", "-----content-----" + content);
                        JSONObject json = new JSONObject(content);
                        String code = json.getString("code");
                        if (code.equals("1")) {
                            String s = json.getString("data");
                            // Empty page: closes the dialog, shows the no-more-data toast and
                            // sends 20.
                            if (s.equals("[]")) {
                                frame.clossDialog();
                                new ToastShow(context, context.getResources()
                                        .getString(R.string.no_more_data));
                                handler.sendEmptyMessage(20);
                            } else {
                                JSONArray arr = new JSONArray(s);
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject json1 = arr.getJSONObject(i);
                                    MyShoppingMySunListEntity entity = new MyShoppingMySunListEntity();
                                    entity.setUserName(json1
                                            .getString("userName"));
                                    entity.setUid(json1.getString("uid"));
                                    entity.setShareId(json1.getString("uid"));
                                    entity.setTitle(json1
                                            .getString("shareTitle"));
                                    entity.setContent(json1
                                            .getString("shareContent"));
                                    entity.setLike(json1.getString("upCount"));
                                    if (json1.has("replyCount")) {
                                        entity.setComments(json1
                                                .getString("replyCount"));
                                    }
                                    entity.setUserImage("https://shop.example"
                                            + json1.getString("userFace"));
                                    entity.setReleaseTime(json1
                                            .getString("shareDate"));
                                    entity.setProductPeriod(json1
                                            .getString("productPeriod"));
                                    // shareimageList is required and must hold objects with an
                                    // "images" key. Each entry becomes a big-image path followed
                                    // by ";". For example, entries "a.jpg" and "b.jpg" give
                                    // ".../UserPost/Big/a.jpg;.../UserPost/Big/b.jpg;" with a
                                    // trailing separator, and an empty list gives "".
                                    JSONArray arr1 = new JSONArray(json1
                                            .getString("shareimageList"));
                                    String s1 = "";
                                    for (int i1 = 0; i1 < arr1.length(); i1++) {
                                        JSONObject json2 = new JSONObject(arr1
                                                .get(i1).toString());
                                        s1 += "https://shop.example/UserPost/Big/"
                                                + json2.getString("images")
                                                + ";";
                                    }
                                    entity.setImages(s1);
                                    listEntity.add(entity);
                                }
                                // Data from this endpoint is reported as 10, not the 50 used by
                                // getRequestMe, so the handler can tell which query answered.
                                Message m = new Message();
                                m.obj = listEntity;
                                m.what = 10;
                                handler.sendMessage(m);
                            }
                        } else {
                            String messsage = json.getString("message");
                            // The token-error text is replaced by the re-login prompt; every other
                            // message is shown as sent.
                            if (messsage.equals("用户令牌错误")) {
                                new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
                            } else {
                                new ToastShow(context, messsage);
                            }
                            frame.clossDialog();
                            handler.sendEmptyMessage(40);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a missing key in one post, closes the dialog and
                    // reports 40; posts parsed before the failure remain in listEntity.
                    frame.clossDialog();
                    handler.sendEmptyMessage(40);
                    Log.i("BasksingleBiz", "---------error---------"
                            + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                // This path serves only "SINGLE", so the dialog is closed without the "HOME" check
                // used in getRequestMe.
                new ToastShow(context, context.getString(R.string.error));
                frame.clossDialog();
                handler.sendEmptyMessage(40);
            }
        });
    }
}
