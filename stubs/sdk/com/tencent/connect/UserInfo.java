// Stand-in for the QQ SDK's user info request: answers for the signed-in open id with
// {nickname, figureurl_qq_2, gender} from the system properties qq.nickname, qq.figureurl and
// qq.gender (plain defaults).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final JSONObject info = new JSONObject();
		try {
			info.put("nickname", System.getProperty("qq.nickname", "QQ用户"));
			info.put("figureurl_qq_2", System.getProperty("qq.figureurl",
					"https://shop.example/face/" + token.getOpenId() + ".png"));
			info.put("gender", System.getProperty("qq.gender", "男"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token.getOpenId() == null) {
					listener.onError(new UiError());
				} else {
					listener.onComplete(info);
				}
			}
		});
	}
}
