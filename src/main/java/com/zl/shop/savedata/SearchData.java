/*
 * Persists a list of search strings as one JSON string under key "search" in the "search"
 * preferences file, and loads it back into the shared YYGGApplication.SearchList. writeaUser turns
 * the list into {"userDate":[{"search":...},...]} through changeArrayDateToJson, and readaUser
 * parses that same shape. clear removes every key in the file.
 */
package com.zl.shop.savedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.zl.shop.YYGGApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchData {
	private JSONArray jsonArray;
	private JSONObject object;
	private JSONObject object2;

	/**
	 * Empty strings are removed from the caller's own list before it is saved, so the caller sees
	 * the shortened list afterward.
	 */
	public void writeaUser(Context context, List<String> list) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("search",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = mySharedPreferences.edit();
			String liststr = changeArrayDateToJson(list);
			edit.putString("search", liststr);
			edit.commit();
		}
	}

	public void readaUser(Context context) {
		String liststr = context.getSharedPreferences("search",
				Context.MODE_PRIVATE).getString("search", "");
		// When nothing is stored, the text "null" is appended without clearing SearchList first.
		if(liststr.equals("")){
			YYGGApplication.SearchList.add("null");
		} else {
			try {
				JSONObject jsonCode = new JSONObject(liststr);
				String userDate = jsonCode.getString("userDate");
				JSONArray array = new JSONArray(userDate);
				// SearchList is cleared only after the stored text and its array have parsed, so
				// unreadable text leaves the list as it was. A failure partway through the loop
				// keeps the entries added so far.
				YYGGApplication.SearchList.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject user = array.getJSONObject(i);
					YYGGApplication.SearchList.add(user.getString("search"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private String changeArrayDateToJson(List<String> list) {
		jsonArray = null;
		object = null;
		jsonArray = new JSONArray();
		object = new JSONObject();

		// j-- re-checks the index that the next element has shifted into. For example,
		// ["a","","","b"] removes at j=1 twice and leaves ["a","b"].
		for (int j = 0; j < list.size(); j++) {
			if(list.get(j).equals("")){
				list.remove(j);
				j--;
			}			
		}
		for (int i = 0; i < list.size(); i++) {
			object2 = new JSONObject();
			try {
				object2.put("search", list.get(i));
				jsonArray.put(object2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			object.put("userDate", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty list gives {"userDate":[]}, which reads back as an empty SearchList, not as
		// "null".
		return object.toString();
	}

	public void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences("search",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear().commit();
	}
}
