// Stand-in for the Weibo SDK's app description (app key, redirect URL, scope) given to
// SsoHandler; the stand-in sign-in needs none of it.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
