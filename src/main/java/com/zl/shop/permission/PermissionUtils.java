package com.zl.shop.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;

/**
 * Runtime permissions. Each request code stands for one permission (0 record audio ... 8 write
 * storage); code 100 asks for camera and storage together. The grant is told through
 * PermissionGrant.onPermissionGranted(code): at once when the permission is already held, else
 * once the user allows it. The Activity or Fragment must pass its onRequestPermissionsResult on
 * to requestPermissionsResult for the second case.
 */
public class PermissionUtils {

	private static final String TAG = "PermissionUtils";

	/** The request code that asks for several permissions at once. */
	private static final int CODE_MULTI_PERMISSION = 100;

	/** Indexed by the request codes 0 to 8. */
	private static final String[] requestPermissions = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.GET_ACCOUNTS,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/** What code 100 asks for: taking and saving pictures. */
	private static final String[] multiPermissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}

	/** Asks for the permission of requestCode (0 to 8). */
	public static void requestPermission(Activity activity, int requestCode,
			PermissionGrant permissionGrant) {
		String permission = requestPermissions[requestCode];
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			permissionGrant.onPermissionGranted(requestCode);
		} else {
			ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		}
	}

	/** Asks for camera and storage together under code 100; tag names the caller in the log. */
	public static void requestMultiPermissions(Activity activity, String tag,
			PermissionGrant permissionGrant) {
		ArrayList<String> denied = new ArrayList<String>();
		for (String permission : multiPermissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		Log.i(TAG, tag + " requestMultiPermissions, not yet granted: " + denied);
		if (denied.isEmpty()) {
			permissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION);
		} else {
			ActivityCompat.requestPermissions(activity,
					denied.toArray(new String[denied.size()]), CODE_MULTI_PERMISSION);
		}
	}

	/**
	 * The user's answer: the grant is told requestCode when every permission asked for was
	 * allowed; a refusal is only logged.
	 */
	public static void requestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults, PermissionGrant permissionGrant) {
		if (requestCode != CODE_MULTI_PERMISSION
				&& (requestCode < 0 || requestCode >= requestPermissions.length)) {
			return;
		}
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		if (granted) {
			permissionGrant.onPermissionGranted(requestCode);
		} else {
			Log.i(TAG, "permission refused, requestCode=" + requestCode);
		}
	}
}
