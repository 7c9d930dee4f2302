/*
 * Fetches the details of one flash-sale product by pid and delivers them both to the open
 * XianshiConmmodityParticularsActivity and, as a XianshiGoodsDetailsEntity, through the Handler.
 * The constructor starts the signed GET at once, and onSuccess reads only the first element of the
 * data array. For buytype 03 it also fills the default spec, the spec dictionaries and the spec
 * list; the plain fields are read for every buytype. The activity's static instance gets the
 * detail page path and giAuthEgo, and its setData runs before message 10 carries the entity; code
 * other than "1" sends 20 with the server message, and empty data, any exception or a network
 * failure send 30.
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
import com.zl.shop.Entity.XianshiGoodsDetailsEntity;
import com.zl.shop.Entity.XianshiGoodsDetailsEntity.DefaultSp;
import com.zl.shop.Entity.XianshiGoodsDetailsEntity.Dicts;
import com.zl.shop.Entity.XianshiGoodsDetailsEntity.Dicts.DictList;
import com.zl.shop.Entity.XianshiGoodsDetailsEntity.Specifications;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取限时购买的Entity的Biz
 */
public class XianshiGoodsDetailBiz {

	private Handler handler;
	private Context context;
	private String pid;
	private int type;
	private String requestType;
	private LoadFrame frame;// 加载框

	// -----------------访问的路径
	private String url = "https://shop.example/api/zl/pro/detailp1.action";

	public XianshiGoodsDetailBiz(Handler handler, Context context,
			LoadFrame frame, String pid) {
		this.handler = handler;
		this.context = context;
		this.frame = frame;
		this.pid = pid;
		getRequest();
	}

	// 发送请求
	private void getRequest() {
		// Unlike the list requests this one is a GET; pid goes out together with the timer and
		// authSign pair, built from getUUIDstr and getMD5Str over the timer plus a fixed suffix.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("pid", pid);// 限时商品的编号ID
		String  timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer+"YOUR_AUTH_SALT");
		params.put("authSign", authSign);
		client.get(url, params, new AsyncHttpResponseHandler() {

			// Holds the entity built by the latest onSuccess call; a new one is created for each
			// response.
			private XianshiGoodsDetailsEntity entity;
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("TheDetailBiz", "----------content---------"+content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");

						if (code.equals("1")) {
							// 请求成功

							// 取出最关键的jSONArray数据
							JSONArray jsonArray = object.getJSONArray("data");
							// data must be a JSON array here, since getJSONArray throws for any
							// other value; an empty array ends with message 30 and no update to
							// the activity.
							if (jsonArray.length() == 0) {
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							} else {
								// Only the first product in data is used; any further elements are
								// ignored.
								JSONObject jObject = jsonArray.getJSONObject(0);
								entity = new XianshiGoodsDetailsEntity();
								ArrayList<Dicts> d = new ArrayList<XianshiGoodsDetailsEntity.Dicts>();
								ArrayList<Specifications> s = new ArrayList<XianshiGoodsDetailsEntity.Specifications>();
								// defaultSp is filled in place on the object the entity returns,
								// and set back on the entity only when a default spec is present.
								DefaultSp defaultSp = entity.getDefaultSp();
								// dicts and specifications are fetched before buytype is checked,
								// so both keys must exist even for products whose buytype is not
								// 03; a missing one throws into the catch and gives message 30.
								JSONArray array = jObject.getJSONArray("dicts");
								JSONArray sArray = jObject.getJSONArray("specifications");
								entity.setBuytype(jObject.getString("buytype"));
								// 如果是规格商品的时候
								if(jObject.getString("buytype").equals("03")){
									// 有默认的Json数据
									String defPro = jObject.getString("defaultSp");
									// An empty defaultSp string skips the default spec; otherwise
									// the text is parsed as a JSON object in which all eleven read
									// keys must be present.
									if(!TextUtils.isEmpty(defPro)){
										JSONObject json = new JSONObject(defPro);
										defaultSp.setSiId(json.getString("siId"));
										defaultSp.setGiId(json.getString("giId"));
										defaultSp.setGsiAmount(json.getString("gsiAmount"));
										defaultSp.setGsiFirstId(json.getString("gsiFirstId"));
										defaultSp.setGsiFirstName(json.getString("gsiFirstName"));
										defaultSp.setGsiSecondId(json.getString("gsiSecondId"));
										defaultSp.setGsiSecondName(json.getString("gsiSecondName"));
										defaultSp.setGsiStock(json.getString("gsiStock"));
										defaultSp.setKey(json.getString("key"));
										defaultSp.setMark(json.getString("mark"));
										defaultSp.setGsiId(json.getString("gsiId"));
										// 将默认规格加入到实体
										entity.setDefaultSp(defaultSp);
									}
									// Each dicts element becomes one Dicts with its typeName and a
									// fresh DictList list; for example a dicts entry whose
									// dictList holds two items adds two entries, each with a gsdId
									// and gsdName, to that list.
									for (int i = 0; i < array.length(); i++) {
										ArrayList<DictList> dictListsArrayList = new ArrayList<XianshiGoodsDetailsEntity.Dicts.DictList>();
										JSONObject jsonObject = array
												.getJSONObject(i);
										Dicts dicts = entity
												.getDetailsDicts();
										dicts.setTypeName(jsonObject
												.getString("typeName"));
										JSONArray dictLArray = jsonObject
												.getJSONArray("dictList");
										for (int k = 0; k < dictLArray.length(); k++) {
											JSONObject jsonObject2 = dictLArray
													.getJSONObject(k);
											DictList dictList = dicts
													.getDictListEntity();
											dictList.setGsdId(jsonObject2
													.getString("gsdId"));
											dictList.setGsdName(jsonObject2
													.getString("gsdName"));
											dictListsArrayList.add(dictList);
										}
										dicts.setDictList(dictListsArrayList);
										d.add(dicts);
									}
									entity.setDicts(d);
									// Each specifications element needs all ten keys, from key to
									// siId; the filled objects are collected in s in array order
									// and then set on the entity.
									for (int i = 0; i < sArray.length(); i++) {
										JSONObject json = sArray
												.getJSONObject(i);
										Specifications specifications = entity
												.getDetialsSpecifications();
										specifications.setKey(json
												.getString("key"));
										specifications.setGsiStock(json
												.getString("gsiStock"));
										specifications
												.setGsiSecondName(json
														.getString("gsiSecondName"));
										specifications
												.setGsiSecondId(json
														.getString("gsiSecondId"));
										specifications.setGiId(json
												.getString("giId"));
										specifications.setGsiAmount(json
												.getString("gsiAmount"));
										specifications.setGsiFirstId(json
												.getString("gsiFirstId"));
										specifications.setGsiFirstName(json
												.getString("gsiFirstName"));
										specifications.setGsiId(json
												.getString("gsiId"));
										specifications.setSiId(json
												.getString("siId"));
										s.add(specifications);
									}
									entity.setSpecifications(s);
								}
								// These keys are read for every buytype; if any one is missing,
								// getString throws and neither the activity nor the handler
								// receives the entity.
								entity.setDetailpath(jObject.getString("detailpath"));// 详情页路径
								entity.setMark(jObject.getString("mark"));// 详情
								entity.setMarketprice(jObject
										.getString("marketprice"));// 市场价格
								entity.setMin(jObject.getString("min"));// 起购
								entity.setName(jObject.getString("name"));// 名称
								entity.setNum(jObject.getString("num"));// 限购数量
								entity.setPaths(jObject.getString("paths"));// 展示图片
								entity.setPrice(jObject.getString("price"));// 价格
								entity.setProid(jObject.getString("proid"));// 商品ID
								entity.setStatus(jObject.getString("status"));// 限时商品状态
								entity.setGtbid(jObject.getString("gtbid"));
								entity.setGiAuthEgo(jObject.getString("giAuthEgo"));
								entity.setHour(jObject.getString("hour"));
								entity.setLimittime(jObject.getString("limittime"));
								entity.setTid(jObject.getString("tid"));
								entity.setSiId(jObject.getString("siId"));
								entity.setSupplierLogo(jObject.getString("supplierLogo"));
								entity.setSupplierName(jObject.getString("supplierName"));
								entity.setSupplierProductNum(jObject.getString("supplierProductNum"));
								entity.setSupplierSalesNum(jObject.getString("supplierSalesNum"));
								entity.setDefaultImg(jObject.getString("defaultImg"));
								// 把详情数据交给详情页
								XianshiConmmodityParticularsActivity.instance.goodsDetailsHtml = jObject
										.getString("detailpath");
								// giAuthEgo is passed to the activity as isQuaneToBuy in addition
								// to being stored on the entity.
								XianshiConmmodityParticularsActivity.instance.isQuaneToBuy = jObject.getString("giAuthEgo");
								// setData runs before message 10 is sent, so the activity's own
								// fields are already set when the handler gets the entity; if
								// instance is null, the field access throws and the catch turns
								// this response into message 30.
								XianshiConmmodityParticularsActivity.instance.setData();
								Message message = new Message();
								message.obj = entity;
								message.what = 10;
								handler.sendMessage(message);
								frame.clossDialog();
							}
						} else {
							// No token toast is shown in this request; the server message goes
							// straight out as message 20.
							String message = object.getString("message");

							Message message2 = new Message();
							message2.what = 20;
							message2.obj = message;

							handler.sendMessage(message2);

							frame.clossDialog();
						}
					} catch (Exception e) {
						Log.i("XianshiGoodsDetailBiz", "-------------error-------------"+e.getMessage());
						handler.sendEmptyMessage(30);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A network failure is the only path in this request that shows the generic error
				// toast.
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(30);
				frame.clossDialog();

			}
		});
	}

}
