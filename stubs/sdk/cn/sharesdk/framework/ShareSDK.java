// Stand-in for ShareSDK's entry point: there is nothing to set up for the stand-in OnekeyShare.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
