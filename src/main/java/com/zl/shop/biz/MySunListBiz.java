/*
 * Submits a user's photo post (晒图) in one of two ways, chosen by isChange in the constructor. With
 * isChange set, it first posts the title and text with AsyncHttpClient, and only a reply code of
 * "1" chains into the image upload; otherwise it goes straight to the image upload. The image
 * upload runs on its own thread and posts every entity's file as multipart data through
 * HttpFileUpTool. It reports to the caller's Handler with what 10 (success), 20 (server message in
 * obj) or 30 (exception). The static shareId from the text step names the post the images attach
 * to, else sdId does; uploadFile is a separate blocking HttpURLConnection path that sends only the
 * first image.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.MySunListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.HttpFileUpTool;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

/*
 * 晒图提交的请求
 */
public class MySunListBiz {
	/**
	 * Images to send; the constructor reads index 0, so the list must hold at least one entry or
	 * construction throws IndexOutOfBoundsException.
	 */
	private ArrayList<MySunListEntity> entitylist;
	private String theme;
	private String content;
	private Context context;
	private Handler handler;
	private String sdId;
	private String urlImage = "https://api.shop.example/api/showorder/shareImage.action";
	private String urlText = "https://api.shop.example/api/showorder/shareOrder.action";
	/**
	 * Being static, the value is shared by all instances and survives until a later successful
	 * text submission that carries "data" replaces it.
	 */
	private static String shareId;//文字提交成功时会返回shareId,此时引用该值，如果值为空，则引用sdId的值
	private String productId;
	private Map<String, File> map;
	private LoadFrame frame;
	private boolean isChange;//为true时先提交文字，成功后再提交图片
	private String isSunImage = "0";//状态值，0,没有晒图，1一成功，2失败
	/**
	 * Generated once when the class loads, so every instance in the process sees the same
	 * boundary.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
	// 随机生成
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型

	private static final String CHARSET = "utf-8"; // 设置编码
	
	/**
	 * Network work starts inside the constructor, so the handler and frame must be ready before it
	 * is called; YYGGApplication.UserList must also hold a user, since both upload paths read
	 * entry 0.
	 */
	public MySunListBiz(Context context, Handler handler, ArrayList<MySunListEntity> entitylist,
			String theme, String content, String productId, LoadFrame frame, String sdId, boolean isChange) {
		this.content = content;
		this.context = context;
		this.handler = handler;
		this.theme = theme;
		this.productId = productId;
		this.frame = frame;
		this.sdId  = sdId;
		this.isChange = isChange;
		this.entitylist = entitylist;
		map = new HashMap<String, File>();
		map.put("one.jpg", entitylist.get(0).getImageFile());
		map.put("two.jpg", entitylist.get(0).getImageFile());
		map.put("thirth.jpg", entitylist.get(0).getImageFile());
		
		
		if (isChange) {// 文字提交
			uploadText();
		} else {// 直接图片提交
			upLoadImage();
		}
	}
	
	/*
	 * 图片提交
	 */
	private void upLoadImage() {
		// Blocking HTTP cannot run on the main thread, so the upload runs on a new Thread; the
		// Handler queues results back onto its own looper thread.
		new Thread() {
			public void run() {
				Map<String, File> files = new HashMap<String, File>();
				try {
					// Keys are SunList0.jpg, SunList1.jpg and so on, so three entities give three
					// files; each File is rebuilt from the stored file's string path.
					for (int i = 0; i < entitylist.size(); i++) {
						File Image1 = new File(entitylist.get(i).getImageFile().toString());
						files.put("SunList"+ i + ".jpg", Image1);
					}
					
					Map<String, String> params = new HashMap<String, String>();
					// shareId is static and only uploadText sets it, so the direct image path uses
					// sdId; after a text submission the returned shareId is used when present.
					params.put("showId", isChange && !TextUtils.isEmpty(shareId) ? shareId : sdId);
					params.put("atoken", YYGGApplication.Token);
					params.put("userId", YYGGApplication.UserList.get(0).getUid());
					params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
					// A fresh random timer is drawn per request and authSign is the MD5 of it plus
					// a fixed suffix, so every call sends a new timer/signature pair.
					String timer = MD5Utils.getUUIDstr();
					params.put("timer", timer);
					String authkey = MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER");

					params.put("authSign", authkey);
					params.put(" start", "");
					
					// Blocking post that sends params as form fields and the files under the field
					// name "pic", returning the body as a string.
					String RESPONSE = HttpFileUpTool.post(urlImage, params, files, "pic");
					// A non-JSON body or a missing "code" throws here and lands in the catch,
					// which reports what 30.
					JSONObject object = new JSONObject(RESPONSE);
					String code = object.getString("code");
					Log.i("MuSunListBiz", "-----------content_image------------"+ RESPONSE);
					if (code.equals("1")) {
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					} else {
						// The server's rejection text travels in obj with what 20 so the caller
						// can display it.
						String message = object.getString("message");
						Message m = new Message();
						m.obj = message;
						m.what = 20;
						handler.sendMessage(m);
						frame.clossDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(30);
					frame.clossDialog();
					Log.i("MuSunListBiz", "-----------error------------"
							+ e.getMessage() + e.getLocalizedMessage());
				}
			};
		}.start();
	}

	/*
	 * 文字提交
	 */
	private void uploadText() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		params.put("productId", productId);
		params.put("shareTitle", theme);
		params.put("shareContent", content);
		// The text step always sends the original sdId; the uid in the reply becomes shareId for
		// the image step.
		params.put("showId", sdId);

		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authkey = MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER");

		params.put("authSign", authkey);
		client.post(urlText, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only status 200 is parsed; any other status reaching onSuccess takes no branch,
				// so no message is sent and the dialog is not closed here.
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("MuSunListBiz", "-----------content_text------------"+ content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						if (code.equals("1")) {
							isSunImage = "1";
							// When "data" is absent, shareId keeps whatever value it already held,
							// and upLoadImage uses that if non-empty, else sdId.
							if(object.has("data")){
								// "data" is read as a string and parsed again, so this works when
								// the server sends it either as an object or as a JSON string.
								JSONObject jsonObject = new JSONObject(object.getString("data"));
								shareId = jsonObject.getString("uid");
							}
		
							// The images go only after the text is accepted; isChange is true on
							// this path, so upLoadImage takes shareId when it is set.
							upLoadImage();
							
						} else {

							// On rejection the user gets a toast, but no Handler message is sent
							// on this path.
							String message = object.getString("message");
							new ToastShow(context, message);
							isSunImage = "2";
							frame.clossDialog();
						}
					} catch (Exception e) {
						Log.i("MuSunListBiz", "-----------error_text------------"+ e.getMessage());
						isSunImage = "2";
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Transport or HTTP-level failure: a generic error toast, no Handler message, and
				// the dialog closes.
				new ToastShow(context, context.getString(R.string.error));
				isSunImage = "2";
				frame.clossDialog();
			}
		});
	}
	
	/**
	 * Blocking, so callers must run it off the main thread; it builds a multipart body by hand
	 * with the fixed boundary "*****", sends only the first entity's image, and returns the raw
	 * response text.
	 */
	public String uploadFile() throws IOException {
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary =  "*****";
             
        URL url = new URL(urlImage);
        HttpURLConnection conn =(HttpURLConnection) url.openConnection();
        DataOutputStream dos = null;
        FileInputStream fis = null;
        InputStream is = null;
        try {
        //写入参数
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        // Use a post method.
        conn.setRequestMethod("POST");
       	conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
        dos = new DataOutputStream( conn.getOutputStream());
        StringBuilder sb = new StringBuilder();
		// Each text part follows the same shape, e.g. "--*****\r\nContent-Disposition: form-data;
		// name=\"userId\"\r\n\r\n" then the value and "\r\n".
		sb.append(twoHyphens + boundary + end);
		sb.append("Content-Disposition: form-data; name=\"userId\"" + "\r\n\r\n");
		sb.append(YYGGApplication.UserList.get(0).getUid());
		sb.append("\r\n");
		sb.append(twoHyphens + boundary + end);
		sb.append("Content-Disposition: form-data; name=\"atoken\"" + "\r\n\r\n");
		sb.append(YYGGApplication.Token);
		sb.append("\r\n");
		sb.append(twoHyphens + boundary + end);
		sb.append("Content-Disposition: form-data; name=\"utoken\"" + "\r\n\r\n");
		sb.append(YYGGApplication.UserList.get(0).getUtoken());
		sb.append("\r\n");
		sb.append(twoHyphens + boundary + end);
		sb.append("Content-Disposition: form-data; name=\"showId\"" + "\r\n\r\n");
		if (TextUtils.isEmpty(shareId)) {// 直接图片提交时，shareId为null，此时引用sdID,否则用的是文字提交时的shareID
			sb.append(sdId);
		} else {
			sb.append(shareId);//文字提交时的shareId
		}
		sb.append("\r\n");
		// The text parts go through getBytes with the platform default charset, while the file
		// headers below use writeBytes, which writes only the low byte of each char.
		dos.write(sb.toString().getBytes());
        dos.writeBytes(twoHyphens + boundary + end);            
        dos.writeBytes("Content-Type:image/png"+end);//这里要注意，必须加入文件类型
        dos.writeBytes("Content-Disposition: form-data; name=\"pic\";filename=\""+entitylist.get(0).getImageFile()+"\""+end);
        dos.writeBytes(end);
        fis = new FileInputStream(entitylist.get(0).getImageFile());     
        // Reads 30720 bytes (30 KiB) at a time; a 100,000-byte image takes four reads: three full
        // ones of 92,160 bytes in total, then 7,840.
        int bufferSize = 30720;
        byte[] buffer =new byte[bufferSize];                
        int length =0;
        while((length = fis.read(buffer)) != -1)
        {
            dos.write(buffer, 0, length);
        }
        dos.writeBytes(end);
        // The closing boundary carries a trailing "--" ("--*****--\r\n"), which marks the end of
        // the multipart body.
        dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
        fis.close();
        dos.flush();
        //请求结束
         is = conn.getInputStream();
         BufferedReader in = new BufferedReader(new InputStreamReader(is,"utf-8"));
         StringBuffer b = new StringBuffer();
         int ch;
         // Reads one char at a time until end of stream and gathers the whole body into the
         // buffer.
         while ((ch = in.read()) != -1) {
        	 b.append((char) ch);}
         is.close();
         dos.close();
         return b.toString();
        } finally {
         closeQuietly(fis);
         closeQuietly(is);
         closeQuietly(dos);
         conn.disconnect();
        }
	}

	/**
	 * Skips null references and swallows IOException, so cleanup never hides the original
	 * exception or the return value.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
	
	
}
