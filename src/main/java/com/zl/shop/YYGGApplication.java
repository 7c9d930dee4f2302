package com.zl.shop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zl.shop.Entity.userEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the state the screens share (the token every request sends, the
 * signed-in user, the search history, the chosen category) and the screens opened above the
 * main screen, so that they can be closed together.
 */
public class YYGGApplication extends Application {

	public static YYGGApplication instance;
	/** The main screen while it runs; requests that outlive a tab use it as their context. */
	public static Activity mainInstance;
	/** The token from User/User/getCode, sent as atoken. */
	public static String Token;
	public static boolean IsLogin = false;
	/** The signed-in user, at index 0. */
	public static List<userEntity> UserList = new ArrayList<userEntity>();
	public static List<String> SearchList = new ArrayList<String>();
	public static List<String> merchantIdList = new ArrayList<String>();
	public static String categoryid;
	public static String gcLevel;
	public static String c_code;
	public static String authStatus;
	public static int currentNetworkType;
	public static String Acity;
	public static String Bcity;
	public static String Ccity;

	private static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Closes every screen added with addActivity, back to the main screen. */
	public static void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
