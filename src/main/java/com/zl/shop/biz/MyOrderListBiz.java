/*
 * Fetches one page of the current user's orders filtered by an order status and delivers them to a
 * UI Handler. The constructor records the page number, page size, status, caller tag and append
 * flag and immediately starts an asynchronous signed GET. The callback turns each element of the
 * data array into an OrderEntity with a full image URL and posts the list as 100 on a first load
 * or 200 when appending. Empty pages post 30, plus 10 on a first load; refusals, exceptions and
 * network failures post 10 with a toast unless the caller tag is HomePageFragment, in which case
 * nothing is posted.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.OrderEntity;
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
			*	userId：用户ID goStatus：订单状态 pagesize：页面大小 cpage：页号
			*	{
			*			"code": "成功失败标志（1为成功）",
			*			"message":"描述消息（失败时描述失败消息）",
			*			"data": [
			*					{
			*						"goId": "商品订单ID",
			*						"goNo": "商品订单编码",
			*						"giId": "商品编码ID",
			*						"giName": "商品名称",
			*						"giDescription": "商品描述",
			*						"giPath": "商品图片路径",
			*						"giMarketPrice": "商品拍卖价格",
			*						"goCount": "商品购买数量",
			*						"monthlyPayment": "月供期限",
			*						"goLimitAmount": "订单受限制金额基数",
			*						"goRealAmount": "订单真实基数金额",
			*						"goTotalAmount": "订单总额",
			*						"goOrderTime": "订单处理时间",
			*						"goPayWay": "支付方式",
			*					 	"goStatus": "订单状态码"
			*					}
			*			]
	 * */
public class MyOrderListBiz {

	private Context context;
	private Handler			handler;
	private LoadFrame 	frame;
	private int 				cpage;
	private int 				pageSize;
	/**
	 * Caller tag; it must not be null, since every error path calls equals on it, and the value
	 * HomePageFragment silences those paths entirely, leaving the dialog open.
	 */
	private String			tAG;
	private String			status;
	private String			url					="https://mall.example/api/goodsOrder/getGoodsOrderList.action";
	private boolean 		isAddMoreData	=false;
	/**
	 * Collects the parsed orders and is passed to the Handler as Message.obj; each request object
	 * builds its own list.
	 */
	private final ArrayList<OrderEntity> newList;
	
	public MyOrderListBiz(Context context, Handler handler, LoadFrame frame,
			int cpage, int pageSize,String tAG,String status,boolean isAddMoreData) {
		this.context 	= context;
		this.handler 	= handler;
		this.cpage 		= cpage;
		this.pageSize	= pageSize;
		this.tAG 			= tAG;
		this.frame 		= frame;
		this.status 	= status;
		this.isAddMoreData = isAddMoreData;
		newList 				= new ArrayList<OrderEntity>();
		// The request is sent from the constructor, so the object needs no further call after
		// construction.
		getRequest();
	}
	
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The parameter names are cpage and pagesize, unlike the pageNo and pageSize used by the
		// message list request.
		params.put("cpage", cpage);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("pagesize", pageSize);
		params.put("goStatus", status);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer",timer);
		// signature: MD5 of the timer plus the shared salt
		params.put("authSign",MD5Utils.getMD5Str(timer+"<auth-sign-salt>"));
		Log.e("MyOrderListBiz", params.toString());
		client.get(url, params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Only a 200 body is processed; another status reaching onSuccess posts
					// nothing.
					if (statusCode== 200) {
						String content = new String(responseBody);
						Log.i("MyOrderListBiz","------content------"+content);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("1")) {
							String data = object.getString("data");
							// An empty string or an array of length zero both count as no data; a
							// data value that is not an array throws here and lands in the catch.
							if(data.equals("") || new JSONArray(data).length() == 0){
								if(isAddMoreData){
									new ToastShow(context,context.getString(R.string.no_more_data));
								}
								// 30 goes out in both modes, and a first load also gets 10, so one
								// empty response can produce two Handler messages.
								handler.sendEmptyMessage(30);
								if(!isAddMoreData){
									handler.sendEmptyMessage(10);
								}
								frame.clossDialog();
							}else{
								JSONArray array = new JSONArray(data);
								Log.i("MyOrderListBiz","---------array--------"+array.length());
								for (int i = 0; i < array.length(); i++) {
									JSONObject o = array.getJSONObject(i);
									OrderEntity e = new OrderEntity();
									e.setGoId(o.getString("goId"));
									e.setGoNo(o.getString("goNo"));
									e.setGiId(o.getString("giId"));
									e.setGiName(o.getString("giName"));
									e.setGiDescription(o.getString("giDescription"));
									e.setGiMarketPrice(o.getString("giMarketPrice"));
									e.setGoCount(o.getString("goCount"));
									e.setMonthlyPayment(o.getString("monthlyPayment"));
									e.setGoLimitAmount(o.getString("goLimitAmount"));
									e.setGoRealAmount(o.getString("goRealAmount"));
									e.setGoTotalAmount(o.getString("goTotalAmount"));
									e.setGoOrderTime(o.getString("goOrderTime"));
									e.setGoPayWay(o.getString("goPayWay"));
									e.setGoStatus(o.getString("goStatus"));
									// The image URL is the picture endpoint with the server's
									// giPath appended unencoded, so a path a/b.jpg becomes
									// showPic.action?path=a/b.jpg.
									e.setGiPath("https://mall.example/api/zlygCommon/showPic.action?path="+o.getString("giPath"));
									newList.add(e);
								}
								Message m = new Message();
								// 100 means replace the shown list, 200 means append this page to
								// it.
								m.what = isAddMoreData?200:100;
								m.obj = newList;
								handler.sendMessage(m);
								frame.clossDialog();
							}
						} else {
							if(!tAG.equals("HomePageFragment")){
								String message = object.getString("message");
								// The token error text is swapped for a prompt to log in again;
								// any other server message is shown as is.
								if(message.equals("用户令牌错误")){
									new ToastShow(context,"该用户已在其它设备上登陆，请重新登录");
								}else{
									new ToastShow(context, message);
								}
								handler.sendEmptyMessage(10);
								frame.clossDialog();
							}
						}
					}
				} catch (Exception e) {
					// A missing key in any order throws before the Handler is told, so no partial
					// list is delivered; 10 is posted instead.
					if(!tAG.equals("HomePageFragment")){
						Log.i("MyOrderListBiz", "---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				// Transport failures toast the generic error string and post 10, again unless the
				// caller is HomePageFragment.
				if(!tAG.equals("HomePageFragment")){
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
			
		});
	}
}
