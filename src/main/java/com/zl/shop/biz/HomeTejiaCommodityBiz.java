/*
 * Fetches one page of bargain goods from the firstp3 endpoint as soon as it is constructed. Each
 * returned item becomes a HomepageGoodsEntity appended to the caller's list. Results go back only
 * through Handler messages and the caller's LoadFrame. The constructor stores its arguments and
 * then calls getRequest, which sends a signed asynchronous GET whose callbacks later read the same
 * fields. The list belongs to the caller and is never cleared here, so a refresh must empty it
 * first.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.HomepageGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页效果精品特价货品业务逻辑代码层.
 * <p>
 *     通过访问firstp3接口，获取特价商品数据。
 * </p>
 */
public class HomeTejiaCommodityBiz {
	
	//请求总路径
	private String url = "https://api.shop.example/api/zl/pro/firstp3.action";
	
	//上下文
	private Context context;
	
	//handler对象
	private Handler handler;
	
	//特价的商品集合
	private ArrayList<HomepageGoodsEntity> tejiaList;
	
	// 当前页
	private int cpage;

	// 每页条数
	private int pagesize;
	
	//是否叠加数据
	private boolean isAddMoreData;
	
	//tag标签
	private String tAG;
	//类型
	private String type;
	//请求加载框
	private LoadFrame frame;

	/**
	 * <pre>
	 * 构造方法.
	 * </pre>
	 * @param context 上下文
	 * @param handler handler对象
	 * @param frame 加载框
	 * @param tejiaList 商品集合
	 * @param taG 调用方标签
	 * @param cpage 当前页
	 * @param pageSize 每页条数
	 * @param type 类型
	 * @param isAddMoreData 是否叠加数据
	 */
	public HomeTejiaCommodityBiz(Context context, Handler handler, LoadFrame frame,ArrayList<HomepageGoodsEntity> tejiaList, String taG, int cpage, int pageSize, String type,boolean isAddMoreData) {
		this.context = context;
		this.tejiaList = tejiaList;
		this.isAddMoreData = isAddMoreData;
		this.handler = handler;
		this.pagesize = pageSize;
		this.frame = frame;
		this.type = type;
		this.cpage = cpage;
		this.tAG = taG;
		// The request fires from the constructor, so every field that getRequest and its callbacks
		// read must be assigned before this call; creating the object is the only way to use it.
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
		params.put("pagesize", pagesize);
		params.put("cpage", cpage);
		params.put("type", type);

		String getUUIDstr = MD5Utils.getUUIDstr();// 获取uuid
		String md5Str = MD5Utils.getMD5Str(getUUIDstr+"YOUR_AUTH_SALT");// 获取md5的字符串
		// authSign is the MD5 of this same uuid plus a fixed suffix, so timer and authSign must
		// both come from the one value fetched above.
		params.put("timer", getUUIDstr);
		params.put("authSign", md5Str);

		Log.e("HomeTejiaCommodityBiz", "HomeTejiaCommodityBiz=="+params.toString());
		// 发送请求:GET
		client.get(url, params, new AsyncHttpResponseHandler() {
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
						// 解析json
						String content = new String(responseBody);
						Log.i("HomeTejiaCommodityBiz","------content------"+content);
						JSONObject json = new JSONObject(content);// 实例化json对象
						// The code is compared as text, and any value other than "1" takes the
						// error branch. A missing code key throws into the catch block instead.
						String code = json.getString("code");// 获取code
						if (code.equals("1")) {// 如果请求成功
							String jsonArr = json.getString("data");// 获取data
							if (jsonArr.equals("[]")) {// 如果没有更多数据了
								new ToastShow(context,
										context.getString(R.string.no_more_data));
								//传页数
								handler.sendEmptyMessage(30);
								
								//如果特价商品刷新
								if (!isAddMoreData) {
									// 关闭下拉
									handler.sendEmptyMessage(10);
								}
								frame.clossDialog();
							} else {// 如果还有更多数据

								JSONArray jarr = new JSONArray(jsonArr);
								Log.i("HomeTejiaCommodityBiz","---------array--------"+jarr.length());
								for (int i = 0; i < jarr.length(); i++) {
									JSONObject job = jarr.getJSONObject(i);
									HomepageGoodsEntity tinentity = new HomepageGoodsEntity();
									tinentity.setProid(job.getString("proid"));//商品ID
									tinentity.setProname(job.getString("proname"));//商品名称
									tinentity.setPath("https://api.shop.example/api/zlygCommon/showPic.action?type=02&path="+job.getString("path"));//商品图片
									tinentity.setBuytype(job.getString("buytype"));//商品购买类型
									tinentity.setMarketprice(job.getString("marketprice"));//商品市场价
									tinentity.setGiAuthEgo(job.getString("giAuthEgo"));//商品页面出口
									tinentity.setPrice(job.getString("price"));//商品零售价
									// 将实体类填入到list中
									tejiaList.add(tinentity);
								}
								
								//开始填充解析的数据
								Message msg = new Message();
								// Refreshes and appended pages get different codes so the receiver
								// can tell them apart. For example, isAddMoreData true with 4 new
								// items sends 105, and obj is the caller's whole accumulated list,
								// not just those 4 entries.
								msg.what = isAddMoreData ? 105 : 103;
								msg.obj = tejiaList;
								handler.sendMessage(msg);
							}
						} else {//如果请求失败
							// When the caller tag is HomePageFragment, a server error stays
							// silent: no toast and no message 10, only the dialog is closed below.
							if(!tAG.equals("HomePageFragment")){
								String message = json.getString("message");
								// A token error is replaced by a prompt to log in again, since the
								// account is in use on another device; any other server message is
								// shown unchanged.
								if (message.equals("用户令牌错误")) {
									new ToastShow(context,"该用户已在其它设备上登陆，请重新登录");
								} else {
									new ToastShow(context, message);
								}
								handler.sendEmptyMessage(10);
							}

						}
						frame.clossDialog();
					}
				} catch (Exception e) {
					// JSON parse errors and missing keys land here. The same caller-tag rule
					// decides whether message 10 is sent.
					if(!tAG.equals("HomePageFragment")){
						Log.i("HomeTejiaCommodityBiz","---------error--------"+e.getMessage());
						handler.sendEmptyMessage(10);
					}
					frame.clossDialog();

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network or HTTP failures show the generic error string and send 10, except for
				// the HomePageFragment caller, which only gets the dialog closed.
				if(!tAG.equals("HomePageFragment")){
					new ToastShow(context,context.getString(R.string.error));
					handler.sendEmptyMessage(10);
				}

				frame.clossDialog();
			}
		});
	}

}
