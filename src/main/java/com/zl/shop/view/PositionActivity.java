/*
 * Looks up the device's last known position and asks the Google geocoding web service for its
 * address. getLocation picks the best enabled provider for fine accuracy at low power and stores
 * its coordinates. Only then does init start MapThread, which formats them into mapUriStr, runs
 * the HTTP GET off the main thread, and concatenates the response into result, which is logged.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.loopj.android.http.HttpGet;
import com.zl.shop.R;
import com.zl.shop.util.ToastShow;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Handler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("ResourceAsColor")
public class PositionActivity extends Activity {
	private double latitude, longitude;
	private EditText mLocationTV, mCategoryTV;
	/**
	 * Placeholders {0} and {1} take latitude and longitude in that order.
	 */
	private String mapUriStr = "http://maps.google.cn/maps/api/geocode/json?latlng={0},{1}&sensor=true&language=zh-CN";
	private HttpResponse httpResponse = null;
	private HttpEntity httpEntity = null;
	private String result;
	private MapThread mapThread;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.gps_text);
		init();
	}

	/**
	 * getLocation must finish before the thread starts, because MapThread reads latitude and
	 * longitude. Starting the thread after the writes makes them visible to it.
	 */
	public void init() {
		mLocationTV = (EditText) findViewById(R.id.et_text);
		getLocation();
		mapThread = new MapThread();
		mapThread.start();
	}

	public void getLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		List<String> lp = lm.getAllProviders();
		for (String k : lp) {
		}

		Criteria criteria = new Criteria();
		// 设置想要的属性
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// Passing true considers only enabled providers, so a null result means none qualifies and
		// the user is asked to check the network and location settings. In that case, or when the
		// provider has no cached fix, latitude and longitude stay 0.0 and the request is sent for
		// 0.0,0.0.
		String providerName = lm.getBestProvider(criteria, true);
		if (providerName != null) {
			Location location = lm.getLastKnownLocation(providerName);
			if (location != null) {
				latitude = location.getLatitude(); // 纬度
				longitude = location.getLongitude(); // 经度
			}
		} else {
			new ToastShow(PositionActivity.this,
					"1.请检查网络连接 \n2.请打开我的位置");
		}
	}

	// 要申明一个线程，因为要处理http事务，不能放在系统的事件线程中
	class MapThread extends Thread {

		@Override
		public void run() {
			super.run();
			// The doubles are passed as plain strings so MessageFormat neither rounds them nor
			// applies the default locale's number pattern.
			String uriStr = MessageFormat.format(mapUriStr, BigDecimal.valueOf(latitude).toPlainString(), BigDecimal.valueOf(longitude).toPlainString());
			HttpGet httpGet = new HttpGet(uriStr);
			HttpClient httpClient = new DefaultHttpClient();
			BufferedReader buffer = null;
			try {
				httpResponse = httpClient.execute(httpGet);
				httpEntity = httpResponse.getEntity();
				buffer = new BufferedReader(new InputStreamReader(
						httpEntity.getContent()));
				String line = null;
				// The lines are joined without separators, which is harmless for a JSON body.
				result = "";
				while ((line = buffer.readLine()) != null) {
					result += line;
				}
				Log.v("地址:", result);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The reader is closed and the client's connection manager is shut down whether or
				// not the request failed. Errors are only printed, so on failure result may be
				// null or partial.
				if (buffer != null) {
					try {
						buffer.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				httpClient.getConnectionManager().shutdown();
			}
		}
	};
}
