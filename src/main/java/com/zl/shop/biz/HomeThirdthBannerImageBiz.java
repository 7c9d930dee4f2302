/*
 * Loads the banner images for one position from the getBanners endpoint as soon as it is
 * constructed, appending one TitleImage per item to the caller's list. The constructor stores its
 * arguments and calls getRequest, which sends a signed asynchronous GET. On success the callback
 * posts 2002 with the filled list. A server error, a parse error or a network failure posts 30
 * instead. The LoadFrame is closed in each of those cases.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.TitleImage;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页底部图片业务逻辑层.
 * <p>
 *     通过访问getBanners接口，获取首页底部图片
 * </p>
 */
public class HomeThirdthBannerImageBiz {

	//请求总路径
	private String url = "https://api.shop.example/api/common/getBanners.action";
	
	//上下文
	private Context context;
	
	//存放图片集合对象
	private ArrayList<TitleImage> imageList;
	
	//handler对象
	private Handler handler;
	
	//请求加载框
	private LoadFrame frame;
	
	//banner类型
	private String bannerType;

	public HomeThirdthBannerImageBiz(Context context, ArrayList<TitleImage> imageList, Handler handler,LoadFrame frame,String bannerType) {
		super();
		this.context = context;
		this.frame = frame;
		this.imageList = imageList;
		this.handler = handler;
		this.bannerType = bannerType;
		// The request fires here, so all fields must be set first; the callbacks read context,
		// handler, frame and imageList later.
		getRequest();
	}
	
	/**
	 * <pre>
	 * 请求数据.
	 * </pre>
	 */
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();// 实例化AsyncHttpClient对象
		RequestParams params = new RequestParams();

		// 请求参数
		params.put("position", bannerType);
		
		String getUUIDstr = MD5Utils.getUUIDstr();//获取uuid
		// The sign is derived from the same uuid that is sent as timer, so both params must come
		// from this one value.
		String md5Str = MD5Utils.getMD5Str(getUUIDstr+"YOUR_AUTH_SALT");//获取md5的字符串
		params.put("timer", getUUIDstr);
		params.put("authSign", md5Str);
				
		// 发送请求:GET
		client.get(url, params,
				new AsyncHttpResponseHandler() {
					/**
					 * <pre>
					 * 当Get请求成功响应的时候.
					 * </pre>
					 * @param statusCode 状态码
					 * @param headers 响应头
					 * @param responseBody 返回的json
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							if (statusCode == 200) {// 请求成功
								//解析json
								String content = new String(responseBody);
								JSONObject json = new JSONObject(content);// 实例化json对象
								String code = json.getString("code");// 获取code
								if (code.equals("1")) {// 如果请求成功
									// data must be a JSON array. A missing or non-array value
									// throws into the catch block and becomes message 30, while an
									// empty array still sends 2002 with the list unchanged.
									JSONArray jarr = json.getJSONArray("data");
									for (int i = 0; i < jarr.length(); i++) {
										JSONObject job = jarr.getJSONObject(i);
										TitleImage entity = new TitleImage();
										entity.setId(job.getString("id"));			//ID
										entity.setTitle(job.getString("title"));	//标题
										entity.setPosition(job.getString("position"));//位置（1、首页焦点；2、首页底部;3、首页首张焦点大图；4、我的；5、收货地址）
										// proImg holds a path that gets the server host prepended,
										// so the stored value is a full image address.
										entity.setProImg("https://api.shop.example"+job.getString("proImg"));	//图片Url
										entity.setStatus(job.getString("status"));	//状态
										entity.setType(job.getString("type"));		//类型（1、无链接；2、文章；3、商品；4、外链）
										entity.setProUrl(job.getString("proUrl"));	//URL
										entity.setContent(job.getString("content"));//内容
										// 将实体类填入到list中
										imageList.add(entity);
									}

									// 开始填充解析的数据
									Message msg = new Message();
									// obj is the caller's own list instance, and it keeps earlier
									// entries because nothing here clears it.
									msg.obj = imageList;
									msg.what = 2002;
									handler.sendMessage(msg);
									frame.clossDialog();
								} else {//如果请求失败
									String message = json.getString("message");
									new ToastShow(context, message);
									handler.sendEmptyMessage(30);
									frame.clossDialog();
								}

							}
						}catch (Exception e){
							frame.clossDialog();
							handler.sendEmptyMessage(30);
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										   Throwable error) {
						new ToastShow(context,context.getString(R.string.error));

						handler.sendEmptyMessage(30);
						frame.clossDialog();
					}
		});
	}
}
