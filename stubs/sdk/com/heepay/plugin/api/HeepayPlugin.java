// Stand-in for the Heepay payment plugin. No Heepay service is there, so no payment is made
// and no result comes back to the activity: the order stays unpaid.
package com.heepay.plugin.api;

import android.app.Activity;
import android.util.Log;

public class HeepayPlugin {

	public static void pay(Activity activity, String tokenId) {
		Log.i("HeepayPlugin", "no Heepay service, order not paid: " + tokenId);
	}
}
