/*
 * Tracks the device's GPS position and shows it with a street address looked up from the
 * coordinates. onCreate either sends the user to location settings or shows the last known fix and
 * adds a GPS status listener. In both cases it registers GPS updates every second or every metre.
 * Each non-null location passes through updateView, which writes the coordinates into the edit
 * text, stores them in the latitude and longitude fields, and starts a MapThread. That thread
 * reverse-geocodes those fields over HTTP and posts the first result's formatted address to
 * tv_text on the UI thread.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.HttpGet;
import com.zl.shop.R;
import com.zl.shop.util.ToastShow;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GpsActivity extends Activity {
	private EditText editText;
	/**
	 * Obtained in onCreate; onDestroy removes the location listener from it.
	 */
	private LocationManager lm;
	private static final String TAG = "GpsActivity";

	private TextView tv_text;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location callbacks once the activity is gone, so updateView is not called on a
		// destroyed screen.
		lm.removeUpdates(locationListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_text);
		editText = (EditText) this.findViewById(R.id.et_text);
		tv_text = (TextView) this.findViewById(R.id.tv_text);
		// 获取地理位置管理器
		lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启，如果没有则开启
		if (!lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
			// 返回开启GPS导航设置界面
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// Updates are registered while GPS is off as well, so the listener hears when the user
			// switches it on there.
			startActivityForResult(intent, 0);
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1,
					locationListener);
		} else {
			// 为获取地理位置信息时设置查询条件
			String bestProvider = lm.getBestProvider(getCriteria(), true);
			// 获取位置信息
			Location location = lm.getLastKnownLocation(bestProvider);
			// getLastKnownLocation can return null; updateView then clears the edit text instead
			// of showing coordinates.
			updateView(location);
			// 监听状态
			lm.addGpsStatusListener(listener);
			// 绑定监听，有4个参数
			// 参数1，设备：有GPS_PROVIDER和NETWORK_PROVIDER两种
			// 参数2，位置信息更新周期，单位毫秒
			// 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息
			// 参数4，监听

			// 1秒更新一次，或最小位移变化超过1米更新一次；
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1,
					locationListener);

		}
	}

	// 位置监听
	private LocationListener locationListener = new LocationListener() {

		/**
		 * 位置信息变化时触发
		 */
		public void onLocationChanged(Location location) {
			// Every fix also starts a new address lookup thread through updateView.
			updateView(location);
			Log.i(TAG, "时间：" + location.getTime());
			Log.i(TAG, "经度：" + location.getLongitude());
			Log.i(TAG, "纬度：" + location.getLatitude());
			Log.i(TAG, "海拔：" + location.getAltitude());
		}

		/**
		 * GPS状态变化时触发
		 */
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			// GPS状态为可见时
			case LocationProvider.AVAILABLE:
				Log.i(TAG, "当前GPS状态为可见状态");
				break;
			// GPS状态为服务区外时
			case LocationProvider.OUT_OF_SERVICE:
				Log.i(TAG, "当前GPS状态为服务区外状态");
				break;
			// GPS状态为暂停服务时
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Log.i(TAG, "当前GPS状态为暂停服务状态");
				break;
			}
		}

		/**
		 * GPS开启时触发
		 */
		public void onProviderEnabled(String provider) {
			// Shows the provider's last known fix at once instead of waiting for the next update.
			Location location = lm.getLastKnownLocation(provider);
			updateView(location);
		}

		/**
		 * GPS禁用时触发
		 */
		public void onProviderDisabled(String provider) {
			// Passing null clears the coordinates shown in the edit text.
			updateView(null);
		}

	};

	// 状态监听
	GpsStatus.Listener listener = new GpsStatus.Listener() {
		public void onGpsStatusChanged(int event) {
			switch (event) {
			// 第一次定位
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Log.i(TAG, "第一次定位");
				break;
			// 卫星状态改变
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				Log.i(TAG, "卫星状态改变");
				// 获取当前状态
				GpsStatus gpsStatus = lm.getGpsStatus(null);
				// 获取卫星颗数的默认最大值
				int maxSatellites = gpsStatus.getMaxSatellites();
				// 创建一个迭代器保存所有卫星
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
						.iterator();
				int count = 0;
				// The loop stops once count passes maxSatellites, so with a maximum of 3 and 5
				// satellites visible it reports 4.
				while (iters.hasNext() && count <= maxSatellites) {
					iters.next();
					count++;
				}
				System.out.println("搜索到：" + count + "颗卫星");
				break;
			// 定位启动
			case GpsStatus.GPS_EVENT_STARTED:
				Log.i(TAG, "定位启动");
				break;
			// 定位结束
			case GpsStatus.GPS_EVENT_STOPPED:
				Log.i(TAG, "定位结束");
				break;
			}
		};
	};

	/**
	 * MessageFormat pattern for the reverse-geocoding request: {0} takes the latitude and {1} the
	 * longitude.
	 */
	private String mapUriStr = "http://maps.google.cn/maps/api/geocode/json?latlng={0},{1}&sensor=true&language=zh-CN";
	private HttpResponse httpResponse = null;
	private HttpEntity httpEntity = null;
	/**
	 * result, longitude and latitude are shared between the main thread and MapThread; a thread
	 * reads the coordinates when it runs, not when it was started.
	 */
	private String result;
	private Double longitude;
	private Double latitude;

	/**
	 * 实时更新文本内容
	 * 
	 * @param location
	 *            当前位置信息
	 */
	private void updateView(Location location) {
		if (location != null) {

			editText.setText("设备位置信息\n\n经度：");
			editText.append(String.valueOf(location.getLongitude()));
			editText.append("\n纬度：");
			editText.append(String.valueOf(location.getLatitude()));
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			// The lookup runs on its own thread so the HTTP request stays off the main thread.
			MapThread mapThread = new MapThread();
			mapThread.start();

		} else {
			// 清空EditText对象
			editText.getEditableText().clear();
		}
	}

	/**
	 * 返回查询条件
	 */
	private Criteria getCriteria() {
		// Asks for fine accuracy at low power, with no cost, speed, bearing or altitude, when the
		// best enabled provider is chosen.
		Criteria criteria = new Criteria();
		// 设置定位精确度Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置是否需要方位信息
		criteria.setBearingRequired(false);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;

	}

	class MapThread extends Thread {
		@Override
		public void run() {
			super.run();
			// 通过经纬度获取地理位置信息 (passed as plain strings, so MessageFormat does not round them)
			String uriStr = MessageFormat.format(mapUriStr, BigDecimal.valueOf(latitude).toPlainString(), BigDecimal.valueOf(longitude).toPlainString());
			HttpGet httpGet = new HttpGet(uriStr);
			HttpClient httpClient = new DefaultHttpClient();
			BufferedReader br = null;
			try {
				httpResponse = httpClient.execute(httpGet);
				// 从返回的信息中解析出address,并设置在相应的组件上
				httpEntity = httpResponse.getEntity();
				br = new BufferedReader(new InputStreamReader(
						httpEntity.getContent()));
				// The response lines are joined without separators, which still gives parseable
				// JSON.
				result = "";
				String s = "";
				while ((s = br.readLine()) != null) {
					result = result + s;
				}
				// 将返回的结果转换为json对象
				JSONObject jObj = new JSONObject(result);
				JSONArray jArray = new JSONArray(jObj.getString("results"));
				// If the results array is empty, getJSONObject(0) throws; the catch prints it and
				// tv_text keeps its old text.
				JSONObject newObj = jArray.getJSONObject(0);
				// 获取address
				final String address = newObj.getString("formatted_address");
				Log.i("address", address);
				// 界面更新须在主线程进行
				runOnUiThread(new Runnable() {
					public void run() {
						new ToastShow(GpsActivity.this, "地址:" + address);
						tv_text.setText(address);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and failure alike, closing the reader and then shutting down the
				// client's connections.
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

}
