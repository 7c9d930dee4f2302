// Stand-in for the umeng share SDK's share action. No share platform is there, so open shares
// nothing and reports to the listener that the share on the first listed platform was cancelled.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

	private SHARE_MEDIA[] displayList;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		listener = listeners.length > 0 ? listeners[0] : null;
		return this;
	}

	public void open() {
		if (listener != null) {
			listener.onCancel(displayList != null && displayList.length > 0 ? displayList[0] : null);
		}
	}
}
