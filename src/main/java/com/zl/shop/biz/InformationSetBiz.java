/*
 * Sends profile changes for the logged-in user to the server and keeps the cached user in step.
 * Each constructor starts its own request at once. A field edit posts one named parameter and, on
 * success, updates the matching field of the first entry in YYGGApplication.UserList, persists the
 * list and messages the handler. The avatar path uploads an image on a background thread and
 * caches the returned face URL, while the context-only constructor submits a saved invite code.
 * Every request carries the same atoken, userId, utoken, timer and authSign fields, so UserList
 * must already hold the logged-in user before any constructor runs.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.savedata.UserData;
import com.zl.shop.util.HttpFileUpTool;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置基本信息
 */
public class InformationSetBiz {
    /**
     * url : 请求地址
     */
    private String url = "https://mall.example/api/user/uset.action";
    /**
     * Used for resources, toasts, preferences and persisting the user, and read again inside the
     * asynchronous callbacks after the constructor returns.
     */
    private Context context;
    /**
     * title : 修改项参数名
     */
    private String title;
    /**
     * value : 修改值
     */
    private String value;
    /**
     * Loading dialog that the response paths close when a request ends; the field-edit success,
     * JSON-error and non-200 paths check it for null first.
     */
    private LoadFrame frame;
    /**
     * handler :发送到消息处理
     */
    private Handler handler;
    /**
     * image : 上传图片文件
     */
    private File image;
    /**
     * filekey : 图片文件key
     */
    private String filekey;

    /**
     * 普通修改
     *
     * @param context 上下文
     * @param s       修改的值
     * @param title   修改的参数名称
     * @param frame
     * @param handler
     */
    public InformationSetBiz(Context context, String s, String title, LoadFrame frame, Handler handler) {
        // All fields are assigned before getRequest because its callbacks read title, value, frame
        // and handler later, on the response.
        this.context = context;
        this.frame = frame;
        this.handler = handler;
        this.value = s;
        this.title = title;
        // Building the object is the whole call: the request is already under way when the
        // constructor returns.
        getRequest();
    }

    /**
     * 修改头像
     *
     * @param context 上下文
     * @param file    要上传的图片文件
     * @param frame
     * @param handler
     */
    public InformationSetBiz(Context context, File file, LoadFrame frame, Handler handler) {
        this.context = context;
        this.image = file;
        this.frame = frame;
        this.handler = handler;
        // image must be set first because the upload thread reads the field; with a null file the
        // request is still sent, just without a file entry.
        upLoadImage();
    }

    /**
     * 提交邀请码
     *
     * @param context
     */
    public InformationSetBiz(final Context context) {
        // Takes no frame or handler, so the outcome is silent: success only clears the stored code
        // and failures are ignored.
        this.context = context;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();//url参数
        params.put("atoken", YYGGApplication.Token);
        params.put("userId", YYGGApplication.UserList.get(0).getUid());
        params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
        String tim = MD5Utils.getUUIDstr();
        params.put("timer", tim);
        // authSign is the MD5 of the fresh timer UUID string joined with a fixed suffix, so each
        // request gets a new timer and a signature matching it.
        params.put("authSign", MD5Utils.getMD5Str(tim + "<AUTH_SIGN_SALT>"));
        SharedPreferences preferences = context.getSharedPreferences("identifyingcode", Context.MODE_PRIVATE);
        // Gives null when no invite code was saved under this key.
        String code = preferences.getString("identifyingcode", null);
        params.put("invite", code);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //入内存
                String content = new String(responseBody);
                //json 解析
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    // Code "1" means the server accepted the invite; clear() empties the whole
                    // identifyingcode preferences file, not just this key, so the same code is not
                    // sent again.
                    if (code.equals("1")) {
                        //提交成功清掉邀请码
                        context.getSharedPreferences("identifyingcode", Context.MODE_PRIVATE).edit().clear().commit();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Network failures are ignored, leaving the stored code in place for a later attempt.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


    /**
     * Runs the multipart post on a plain Thread because HttpFileUpTool.post returns only when the
     * response arrives; results reach the caller solely through handler messages 200 on success
     * and 100 with the error text in obj.
     */
    private void upLoadImage() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Map<String, File> map = new HashMap<String, File>();
                    if (image != null) {
                        // When image is null, filekey stays null and the file map stays empty.
                        filekey = "face";
                        map.put("userImage.jpg", image);
                    }
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("atoken", YYGGApplication.Token);
                    param.put("userId", YYGGApplication.UserList.get(0).getUid());
                    param.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
                    String tim = MD5Utils.getUUIDstr();
                    param.put("timer", tim);
                    param.put("authSign", MD5Utils.getMD5Str(tim + "<AUTH_SIGN_SALT>"));
                    String post = HttpFileUpTool.post(url, param, map, filekey);
                    JSONObject object = new JSONObject(post);
                    if (object.getString("code").equals("1")) {
                        JSONObject data = object.getJSONObject("data");
                        // The server returns a path for faceImg, which is prefixed with the site
                        // root before caching; the full list is then written out and the shopping
                        // fragment reloads through its static instance.
                        YYGGApplication.UserList.get(0).setFaceImg("https://mall.example" + data.getString("faceImg"));
                        //持久化保存
                        UserData userData = new UserData();
                        userData.writeaUser(context, YYGGApplication.UserList);
                        MyShoppingFragment.instance.initData();
                        // The handler is told of success before the dialog is closed.
                        handler.sendEmptyMessage(200);
                        frame.clossDialog();
                    } else {
                        String message = object.getString("message");
                        Message messageg = new Message();
                        messageg.what = 100;
                        messageg.obj = message;
                        frame.clossDialog();
                        handler.sendMessage(messageg);
                    }
                } catch (Exception e) {
                    // Any failure here, including a network error or a reply that is not JSON, is
                    // reported as message 100 carrying the generic error string.
                    e.printStackTrace();
                    frame.clossDialog();
                    Message messageg = new Message();
                    messageg.what = 100;
                    messageg.obj = context.getResources().getString(R.string.error);
                    handler.sendMessage(messageg);
                }
            }
        }.start();
    }

    /**
     * Posts title=value together with the auth fields; the cached user changes only after the
     * server answers with code "1", so a rejected edit never reaches local storage.
     */
    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();//url参数
        params.put("atoken", YYGGApplication.Token);
        params.put("userId", YYGGApplication.UserList.get(0).getUid());
        params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
        String tim = MD5Utils.getUUIDstr();
        params.put("timer", tim);
        params.put("authSign", MD5Utils.getMD5Str(tim + "<AUTH_SIGN_SALT>"));
        // title is the server's parameter name and value its new content, for example title sex
        // with value "1".
        params.put(title, value);//封装传递的参数
        Log.i("information", "--------title--------" + title + "---------s-------" + value + "    userId=" +
                YYGGApplication.UserList.get(0).getUid());
        Log.i("information", "--------url--------" + url);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // URL地址正确的话
                if (statusCode == 200) {
                    String content = new String(responseBody);
                    Log.i("information", "--------content--------" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("1")) {
                            if (frame != null) {
                                frame.clossDialog();
                            }
                            //修改成功后更改UserList中缓存的值
                            ToastShow t = new ToastShow(context, context.getResources().getString(R.string.modify_the_success));
                            // Maps the edited parameter onto the cached field. A title not listed
                            // here changes nothing in the cache, but the list is still persisted
                            // and message 11 still sent.
                            if (title.equals("rname")) {
                                YYGGApplication.UserList.get(0).setrName(value);
                            } else if (title.equals("sex")) {
                                // sex arrives as a code and is cached as display text: "0" becomes
                                // the man string, "1" woman, "2" secrecy; any other value leaves
                                // the cached sex unchanged.
                                if (value.equals("0")) {
                                    YYGGApplication.UserList.get(0).setSex(context.getResources().getString(R.string.man));
                                }
                                if (value.equals("1")) {
                                    YYGGApplication.UserList.get(0).setSex(context.getResources().getString(R.string.woman));
                                }
                                if (value.equals("2")) {
                                    YYGGApplication.UserList.get(0).setSex(context.getResources().getString(R.string.secrecy));
                                }
                            } else if (title.equals("birthday")) {
                                YYGGApplication.UserList.get(0).setBirthday(value);
                            } else if (title.equals("qq")) {
                                YYGGApplication.UserList.get(0).setQq(value);
                            } else if (title.equals("location")) {
                                YYGGApplication.UserList.get(0).setLocation(value);
                            } else if (title.equals("signature")) {
                                YYGGApplication.UserList.get(0).setSignature(value);
                            } else if (title.equals("mail")) {
                                YYGGApplication.UserList.get(0).setMail(value);
                            } else if (title.equals("mobile")) {
                                YYGGApplication.UserList.get(0).setMobilePhone(value);
                            }
                            //持久化保存
                            UserData userData = new UserData();
                            // Writes the entire UserList so the edited field survives a restart.
                            userData.writeaUser(context, YYGGApplication.UserList);
                            if (handler != null) {
                                handler.sendEmptyMessage(11);
                            }

                        } else {
                            String message = object.getString("message");
                            // The server's token-error message adds a fixed toast asking the user
                            // to log in again; the raw message is still forwarded below as message
                            // 100.
                            if (message.equals("用户令牌错误")) {
                                //用户令牌不正确时提示用户重新登录
                                ToastShow toastShow = new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
                            }
                            // The error text reaches the caller only when a handler was supplied.
                            if (handler != null) {
                                Message messageg = new Message();
                                messageg.what = 100;
                                messageg.obj = message;
                                handler.sendMessage(messageg);
                                frame.clossDialog();
                            }
                        }
                    } catch (JSONException e) {
                        Log.i("InformationBiz", "-----------error------------" + e.getMessage());
                        e.printStackTrace();
                        if (frame != null) {
                            frame.clossDialog();
                        }
                    }

                } else {
                    //其余情况都获取登陆网络接口失败
                    Log.i("------", "获取token失败");
                    // A status other than 200 only closes the dialog; no message reaches the
                    // handler.
                    if (frame != null) {
                        frame.clossDialog();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures show the generic error toast and send nothing to the handler.
                ToastShow toastShow = new ToastShow(context, context.getResources().getString(R.string.error));
                frame.clossDialog();
            }

        });
    }

    /**
     * 上传文件到server的方法  UserImg
     *
     * @param file
     * @return
     * @throws IOException
     */
    public static String uploadFile(File file, String RequestURL) throws IOException {
        // Builds a multipart/form-data body by hand: three text parts (userId, atoken, utoken)
        // from the cached session, then a file part named faceImg, then the closing boundary. It
        // blocks on the connection, so it cannot run on Android's main thread, and it returns the
        // raw response text.
        String BOUNDARY = "*****";
        String result = null;
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; //内容类型
        URL url = new URL(RequestURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false); // post请求不能缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        // The boundary named in this header must match the one written between parts, or the
        // server cannot split the body into fields.
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        StringBuffer sb = new StringBuffer();
        sb.append(PREFIX);
        sb.append(BOUNDARY);
        sb.append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"userId\"\r\n\r\n");//上传参数的key值
        sb.append(YYGGApplication.UserList.get(0).getUid());
        sb.append("\r\n");

        sb.append(PREFIX);
        sb.append(BOUNDARY);
        sb.append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"atoken\"\r\n\r\n");//上传参数的key值
        sb.append(YYGGApplication.Token);
        sb.append("\r\n");


        //用户令牌
        sb.append(PREFIX);
        sb.append(BOUNDARY);
        sb.append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"utoken\"\r\n\r\n");//上传参数的key值
        sb.append(YYGGApplication.UserList.get(0).getUtoken());
        sb.append("\r\n");

        // The text parts go out in one write before the file headers, so the form fields precede
        // the file in the body.
        dos.write(sb.toString().getBytes());
        //文件传输

        dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
        /**
         * 这里重点注意：
         * name里面的值为服务器端需要key   只有这个key 才可以得到对应的文件
         * filename是文件的名字，包含后缀名的    比如:abc.png
         */

        dos.writeBytes("Content-Type:image/png" + LINE_END);
        // filename is taken from the File's own name, e.g. a.png gives filename="a.png"; the empty
        // line written next separates the part headers from the raw bytes.
        dos.writeBytes("Content-Disposition: form-data; name=\"faceImg\";filename=\""
                + file.getName() + "\"" + LINE_END);
        dos.writeBytes(LINE_END);

        FileInputStream fis = new FileInputStream(file);
        try {
            // Streams the file in 30 KB chunks so a large image is never held whole in memory; the
            // inner finally closes the file even if a write fails.
            byte[] buffer = new byte[30 * 1024];

            int count = 0;
            while ((count = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
        } finally {
            fis.close();
        }
        dos.writeBytes(LINE_END);
        // Closing delimiter: the boundary wrapped as --*****-- and ended with CRLF.
        dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);

        dos.flush();

        // Reading the input stream completes the request and waits for the reply, which is decoded
        // as UTF-8 one character at a time.
        InputStream is = conn.getInputStream();
        BufferedReader in = new BufferedReader(
                new InputStreamReader(is, "utf-8"));
        StringBuffer buffer1 = new StringBuffer();


        int ch;
        while ((ch = in.read()) != -1) {
            buffer1.append((char) ch);
        }

        is.close();
        dos.close();
        result = buffer1.toString();
        return result;
        } finally {
            // disconnect runs on both the normal return and an IOException, releasing the
            // connection.
            conn.disconnect();
        }
    }


}
