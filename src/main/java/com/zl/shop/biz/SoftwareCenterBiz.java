/*
 * Loads one page of up to 15 software entries from the server and marks each with an install state
 * before handing the list to a Handler. The constructor sends a signed GET for the given page; on
 * code "1" each JSON item becomes a SoftwareEntity, State() picks its label from whether the
 * package is installed or its APK file is on external storage, installed entries are also added to
 * the shared SoftwareCenterFragment.ListShortcut list, and the caller's list is sent as what = 10.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.SoftwareEntity;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.SoftwareCenterFragment;
import com.zl.shop.util.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 软件中心
 *
 */
public class SoftwareCenterBiz {
	private String url = "https://shop.example/Common/Service/softlist";
	private Handler handler;
	private ArrayList<SoftwareEntity> entityList;
	private Context context;
	private int cpage;

	public SoftwareCenterBiz(Context context, Handler handler,
			ArrayList<SoftwareEntity> list, int cpage) {
		this.context = context;
		this.handler = handler;
		entityList = list;
		this.cpage = cpage;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("cpage", cpage);
		params.put("pagesize", 15);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign",
				MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("1")) {
							String dataaa = object.getString("data");
							// An empty array ends the callback with no message, so the receiver is
							// not told the page was empty.
							if (dataaa.equals("[]")) {
								return;
							}
							JSONArray array = new JSONArray(dataaa);
							for (int i = 0; i < array.length(); i++) {
								JSONObject o = array.getJSONObject(i);
								SoftwareEntity entity = new SoftwareEntity();
								entity.setTitle(o.getString("name"));
								entity.setContent(o.getString("intro"));
								entity.setImage(o.getString("logo"));
								// The host is prefixed to the apk value to form the download URL.
								entity.setApk("https://shop.example"
										+ o.getString("apk"));
								entity.setId(o.getString("id"));
								entity.setPack(o.getString("package"));
								// The id is offset by 1000 to name the local APK file: id "7"
								// gives 1007, checked as yygw/1007.apk. A non-numeric id throws
								// here, ending the loop and skipping the message.
								int position = Integer.parseInt(entity.getId()) + 1000;
								entity.setState(State(position,entity.getPack()));
								if (entity.getState().equals("已下载")) {
									SoftwareCenterFragment.ListShortcut
											.add(entity);
								}
								entityList.add(entity);
							}

							Message m = new Message();
							m.obj = entityList;
							m.what = 10;
							handler.sendMessage(m);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		});
	}

	private String State(int position, String packageName) {

		// Being installed takes precedence: "已下载" when the package is installed, otherwise "打开"
		// when the APK file exists, otherwise "下载".
		if (isAvilible(context, packageName)) {
			return "已下载";
		} else if (isFile(position) && !isAvilible(context, packageName)) {
			return "打开";
		} else {
			return "下载";
		}

	}

	/**
	 * 判断是否下载过
	 */
	private boolean isFile(int position) {
		// Looks for the file at <external storage>/yygw/<position>.apk.
		File tempFile = new File(Environment.getExternalStorageDirectory()
				+ "/" + "yygw/" + position + ".apk");
		if (tempFile.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断手机是否安装此软件
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Every call lists all installed packages, so each entity costs one or two full scans.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}
}
