/*
 * Fetches the credit-purchase goods from the firstp2 endpoint as soon as it is constructed. Each
 * item becomes a HomepageGoodsEntity with id, name, image address and time, appended to the
 * caller's list. The constructor stores its arguments and calls getRequest, which sends a signed
 * asynchronous GET. The callback reports through Handler messages: 102 with the list when items
 * arrive, 30 when the page is empty, and 10 on errors unless the caller tag is HomePageFragment.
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
 * 首页效果信用购的货品业务逻辑代码层.
 * <p>
 *     通过访问firstp2接口，获取信用购的商品数据。
 * </p>
 */
public class HomeXinYongCommodityBiz {
	
	//请求总路径
	private String url = "https://api.shop.example/api/zl/pro/firstp2.action";
	
	//上下文
	private Context context;
	
	//handler对象
	private Handler handler;
	
	//请求加载框
	private LoadFrame frame;
	
	//信用购商品集合对象
	private ArrayList<HomepageGoodsEntity> xinyongList;
	
	// 当前页
	private int cpage;
	
	//是否叠加数据
	private boolean isAddMoreData;
	
	//tag标签
	private String tAG;
	
	/**
	 * <pre>
	 * 构造方法.
	 * </pre>
	 * @param context 上下文
	 * @param handler handler对象
	 * @param frame 加载框
	 * @param xinyongList 信用购商品集合对象
	 * @param taG 调用方标签
	 * @param isAddMoreData 是否叠加数据
	 */
	public HomeXinYongCommodityBiz(Context context, Handler handler,LoadFrame frame, ArrayList<HomepageGoodsEntity> xinyongList, String taG, boolean isAddMoreData) {
		this.context = context;
		this.xinyongList = xinyongList;
		this.isAddMoreData = isAddMoreData;
		this.handler = handler;
		this.frame = frame;
		this.tAG = taG;
		// The request fires from the constructor, so every field the callbacks read must be set
		// before this call.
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
		params.put("pagesize", "10");	// 每页条数

		String getUUIDstr = MD5Utils.getUUIDstr();//获取uuid
		String md5Str = MD5Utils.getMD5Str(getUUIDstr+"YOUR_AUTH_SALT");//获取md5的字符串
		params.put("timer", getUUIDstr);
		// The same uuid is both the timer value and the input to the sign, so both must come from
		// this one call.
		params.put("authSign", md5Str);
		
		// 发送请求:GET
		Log.e("HomeXianshiCommodityBiz","HomeXianshiCommodityBiz=="+params.toString());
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
						// The try block sits inside this check and covers only parsing. A status
						// other than 200 therefore skips everything, with no message sent.
						if (statusCode == 200) {// 请求成功
							// 解析json
							try {
								String content = new String(responseBody);
								Log.i("HomeXianshiCommodityBiz","------content------"+content);
								JSONObject json = new JSONObject(content);// 实例化json对象
								String code = json.getString("code");// 获取code
								if (code.equals("1")) {// 如果请求成功
									String jsonArr = json.getString("data");// 获取data
									if (jsonArr.equals("[]")) {// 如果没有更多数据了
										new ToastShow(context,context.getString(R.string.no_more_data));
										//传页数
										handler.sendEmptyMessage(30);
										//如果信用购商品刷新
										if (!isAddMoreData) {
											// 关闭下拉
											handler.sendEmptyMessage(10);
										}
										frame.clossDialog();
									} else {// 如果还有更多数据

										JSONArray jarr = new JSONArray(jsonArr);
										Log.i("HomeXianshiCommodityBiz","---------array--------"+jarr.length());
										for (int i = 0; i < jarr.length(); i++) {
											JSONObject job = jarr.getJSONObject(i);
											HomepageGoodsEntity tinentity = new HomepageGoodsEntity();
											tinentity.setProid(job.getString("proid"));//商品ID
											tinentity.setProname(job.getString("proname"));//商品名称
											tinentity.setPath("https://api.shop.example/api/zlygCommon/showPic.action?path="+job.getString("path"));//商品图片
											// Only the time is read; unlike flash-sale entries, no
											// quantity is set on these items.
											tinentity.setMin(job.getString("min"));//商品信用购时间
											// 将实体类填入到list中
											xinyongList.add(tinentity);
										}
										//开始填充解析的数据

										Message msg = new Message();
										// Refresh and load-more both use 102, and obj is the
										// caller's whole list including entries from earlier
										// calls.
										msg.what = 102;
										msg.obj = xinyongList;
										handler.sendMessage(msg);
										frame.clossDialog();
									}
								} else {//如果请求失败
									// With the HomePageFragment tag, a server error is ignored: no
									// toast, no message 10, and the message key is not read.
									if(!tAG.equals("HomePageFragment")){
										String message = json.getString("message");
										if (message.equals("用户令牌错误")) {
											new ToastShow(context,"该用户已在其它设备上登陆，请重新登录");
										} else {
											new ToastShow(context,message);
										}
										handler.sendEmptyMessage(10);
										frame.clossDialog();
									}

								}

							} catch (Exception e) {
								// Parse errors and missing keys land here and follow the same
								// caller-tag rule.
								if(!tAG.equals("HomePageFragment")){
									Log.i("HomeXianshiCommodityBiz","---------error--------"+e.getMessage());
									handler.sendEmptyMessage(10);
									frame.clossDialog();
								}
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										   Throwable error) {
						// Network or HTTP failures show the generic error string and send 10, but
						// only for callers other than HomePageFragment.
						if(!tAG.equals("HomePageFragment")){
							new ToastShow(context,context.getString(R.string.error));

							handler.sendEmptyMessage(10);
							frame.clossDialog();
						}

					}
					});
	}

}
