/*
 * Saves a list of SoftwareEntity shortcuts as one JSON string under key "user" in the "shortcut"
 * preferences file, and rebuilds the list from that string. writeaShortcut serializes through
 * changeArrayDateToJson into {"Shortcut":[{Apk, Content, Id, Image, Pack, Size, State,
 * Title},...]}, and readaShortcut reads the same eight keys back. The read, write and helper
 * methods are static and share static scratch fields that each call resets. clear is an instance
 * method that wipes the whole file.
 */
package com.zl.shop.savedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zl.shop.Entity.SoftwareEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutData {
	private static JSONArray jsonArray;
	private static JSONObject object;
	private static JSONObject object2;
	/**
	 * Each readaShortcut call replaces this with a new list, so a list returned earlier is not
	 * changed by later reads.
	 */
	private static ArrayList<SoftwareEntity> List;

	public static void writeaShortcut(Context context,
			List<SoftwareEntity> list) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"shortcut", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = mySharedPreferences.edit();
			String liststr = changeArrayDateToJson(list);
			edit.putString("user", liststr);
			edit.commit();
		}
	}

	public static ArrayList<SoftwareEntity> readaShortcut(Context context) {
		String userDate;
		JSONArray array;
		List = new ArrayList<SoftwareEntity>();
		String liststr = context.getSharedPreferences("shortcut",
				Context.MODE_PRIVATE).getString("user", "");
		// A missing or empty stored string yields an empty list, not null.
		if (!TextUtils.isEmpty(liststr)) {
			try {
				JSONObject jsonCode = new JSONObject(liststr);
				// getString returns the array's JSON text, which is then parsed again as a
				// JSONArray.
				userDate = jsonCode.getString("Shortcut");
				array = new JSONArray(userDate);
				for (int i = 0; i < array.length(); i++) {
					JSONObject user = array.getJSONObject(i);
					SoftwareEntity shortcutentity = new SoftwareEntity();
					// A field saved as null is not stored, because JSONObject.put with a null
					// value removes the key. optString then returns the null fallback, so the null
					// comes back unchanged.
					shortcutentity.setApk(user.optString("Apk", null));
					shortcutentity.setContent(user.optString("Content", null));
					shortcutentity.setId(user.optString("Id", null));
					shortcutentity.setImage(user.optString("Image", null));
					shortcutentity.setPack(user.optString("Pack", null));
					shortcutentity.setSize(user.optString("Size", null));
					shortcutentity.setState(user.optString("State", null));
					shortcutentity.setTitle(user.optString("Title", null));
					List.add(shortcutentity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return List;
	}

	private static String changeArrayDateToJson(
			List<SoftwareEntity> list) {
		jsonArray = null;
		object = null;
		jsonArray = new JSONArray();
		object = new JSONObject();

		// Each entity gets a fresh object2, so entries added to jsonArray do not share one object.
		// If a put throws, only that entity is left out.
		for (int i = 0; i < list.size(); i++) {
			object2 = new JSONObject();
			try {
				object2.put("Apk", list.get(i).getApk());
				object2.put("Content", list.get(i).getContent());
				object2.put("Id", list.get(i).getId());
				object2.put("Image", list.get(i).getImage());
				object2.put("Pack", list.get(i).getPack());
				object2.put("Size", list.get(i).getSize());
				object2.put("State", list.get(i).getState());
				object2.put("Title", list.get(i).getTitle());
				jsonArray.put(object2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			object.put("Shortcut", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty list serializes to {"Shortcut":[]}, which reads back as an empty list.
		return object.toString();
	}

	public void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences("shortcut",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear().commit();
	}
}
