package com.zl.shop.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;

/**
 * Checks of what the user types (ID card, phone, e-mail), the camera, and cache size.
 */
public class MarketUtil {

	/** Weights of the first 17 digits of an 18-digit ID card number (GB 11643). */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** Check character for each weighted sum mod 11. */
	private static final char[] ID_CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * True for an 18-character ID card number: 17 digits and a check character (a digit or X)
	 * that matches the weighted sum of the digits.
	 */
	public static boolean validateIdCard18(String idCard) {
		if (!idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK[sum % 11];
	}

	/** True for an 11-digit mainland mobile number starting with 1, e.g. 13800138000. */
	public static boolean checkPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	/** The same mobile number check as checkPhone. */
	public static boolean isPhoneNumberValid(String phone) {
		return checkPhone(phone);
	}

	/** True for name@domain.tld. */
	public static boolean isEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** True when the camera can be opened now (it is released again at once). */
	public static boolean cameraIsCanUse() {
		Camera camera = null;
		try {
			camera = Camera.open();
		} catch (Exception e) {
			return false;
		}
		if (camera == null) {
			return false;
		}
		camera.release();
		return true;
	}

	/** Opens the system's settings page of this app, where the user can grant permissions. */
	public static void goToAppDetailSettingIntent(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Bytes taken by the files in file and below it. */
	public static double getFolderSize(File file) {
		double size = 0;
		File[] list = file.listFiles();
		if (list == null) {
			return file.length();
		}
		for (File f : list) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}
}
