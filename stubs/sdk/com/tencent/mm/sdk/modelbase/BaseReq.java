// Stand-in for the WeChat SDK's request base: a request the app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** The kind of request, e.g. 5 for a payment. */
	public abstract int getType();
}
