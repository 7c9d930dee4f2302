/*
 * Stores a list of userEntity profiles as one JSON string under key "user" in the "user"
 * preferences file, and appends them to the shared YYGGApplication.UserList on read. writeaUser
 * serializes through changeArrayDateToJson into {"userDate":[{...},...]}, and readaUser parses the
 * same field names back, putting the text "null" in any field that is absent. When nothing is
 * stored, readaUser adds one placeholder entity whose fields are all "null". clear empties the
 * file.
 */
package com.zl.shop.savedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.zl.shop.Entity.userEntity;
import com.zl.shop.YYGGApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
	private JSONArray jsonArray;
	private JSONObject object;
	private JSONObject object2;

	/**
	 * Each call replaces the whole stored string, so the saved list is exactly the list passed in.
	 */
	public void writeaUser(Context context, List<userEntity> list) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = mySharedPreferences.edit();
			String liststr = changeArrayDateToJson(list);
			edit.putString("user", liststr);
			edit.commit();
		}
	}

	public void readaUser(Context context) {
		String liststr = context.getSharedPreferences("user",
				Context.MODE_PRIVATE).getString("user", "");
		// Nothing stored gives one placeholder entity with every field set to the four-letter text
		// "null". Callers can check for that text instead of null.
		if(liststr.equals("")){
			userEntity entity = new userEntity();
			entity.setBalance("null");
			entity.setBind("null");
			entity.setBirthday("null");
			entity.setExperience("null");
			entity.setFaceImg("null");
			entity.setLev("null");
			entity.setLocation("null");
			entity.setMail("null");
			entity.setMobilePhone("null");
			entity.setQq("null");
			entity.setrName("null");
			entity.setSex("null");
			entity.setSignature("null");
			entity.setUserName("null");
			entity.setUid("null");
			entity.setUserPwd("null");
			entity.setUtoken("null");
			entity.setCommissionPoints("null");
			entity.setUrWanyongjinAmount("null");
			entity.setUrWanyongjinStatus("null");
			// UserList is not cleared first, so each call on an empty store adds another
			// placeholder.
			YYGGApplication.UserList.add(entity);
		} else {
			// Entities are appended without clearing UserList, so reading twice leaves each stored
			// user in the list twice. A JSONException keeps the users added before it.
			try {
				JSONObject jsonCode = new JSONObject(liststr);
				String userDate = jsonCode.getString("userDate");
				JSONArray array = new JSONArray(userDate);
				for (int i = 0; i < array.length(); i++) {
					JSONObject user = array.getJSONObject(i);
					userEntity userentity = new userEntity();
					// The "null" fallback covers keys that are missing. Because JSONObject.put
					// with a null value drops the key, a field saved as null also comes back as
					// "null". For example, a user with getMail() null is written without "Mail"
					// and is read back with setMail("null").
					userentity.setBalance(user.optString("Balance", "null"));
					userentity.setBind(user.optString("Bind", "null"));
					userentity.setBirthday(user.optString("Birthday", "null"));
					userentity.setExperience(user.optString("Experience", "null"));
					userentity.setFaceImg(user.optString("FaceImg", "null"));
					userentity.setLev(user.optString("Lev", "null"));
					userentity.setLocation(user.optString("Location", "null"));
					userentity.setMail(user.optString("Mail", "null"));
					userentity.setMobilePhone(user.optString("MobilePhone", "null"));
					userentity.setQq(user.optString("Qq", "null"));
					userentity.setrName(user.optString("RName", "null"));
					userentity.setSignature(user.optString("Signature", "null"));
					userentity.setUid(user.optString("Uid", "null"));
					userentity.setUserName(user.optString("UserName", "null"));
					userentity.setUserPwd(user.optString("UserPwd", "null"));
					userentity.setUtoken(user.optString("Utoken", "null"));
					userentity.setSex(user.optString("Sex", "null"));
					// Key names are case-sensitive and must match the ones written in
					// changeArrayDateToJson, for example "commissionPoints" and "RName".
					userentity.setCommissionPoints(user.optString("commissionPoints", "null"));
					userentity.setUrWanyongjinStatus(user.optString("urWanyongjinStatus", "null"));
					userentity.setUrWanyongjinAmount(user.optString("urWanyongjinAmount", "null"));
					YYGGApplication.UserList.add(userentity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The scratch fields are rebuilt on each call, so output from an earlier write never carries
	 * into this one.
	 */
	private String changeArrayDateToJson(List<userEntity> list) {
		jsonArray = null;
		object = null;
		jsonArray = new JSONArray();
		object = new JSONObject();

		for (int i = 0; i < list.size(); i++) {

			// A fresh object2 for each user keeps the array entries separate.
			object2 = new JSONObject();
			try {
				object2.put("Balance", list.get(i).getBalance());
				object2.put("Bind", list.get(i).getBind());
				object2.put("Birthday", list.get(i).getBirthday());
				object2.put("Experience", list.get(i).getExperience());
				object2.put("FaceImg", list.get(i).getFaceImg());
				object2.put("Lev", list.get(i).getLev());
				object2.put("Location", list.get(i).getLocation());
				object2.put("Mail", list.get(i).getMail());
				object2.put("MobilePhone", list.get(i).getMobilePhone());
				object2.put("Qq", list.get(i).getQq());
				object2.put("RName", list.get(i).getrName());
				object2.put("Signature", list.get(i).getSignature());
				object2.put("Uid", list.get(i).getUid());
				object2.put("UserName", list.get(i).getUserName());
				object2.put("Utoken", list.get(i).getUtoken());
				object2.put("Sex", list.get(i).getSex());
				object2.put("urWanyongjinStatus", list.get(i).getUrWanyongjinStatus());
				object2.put("urWanyongjinAmount", list.get(i).getUrWanyongjinAmount());
				object2.put("commissionPoints", list.get(i).getCommissionPoints());
				jsonArray.put(object2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			// This wraps the array in the "userDate" object that readaUser expects. An empty list
			// gives {"userDate":[]}, which reads back as no users and no placeholder.
			object.put("userDate", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * This removes every key in the "user" file. After that, readaUser takes the placeholder
	 * branch.
	 */
	public void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear().commit();
	}
}
