// Stand-in for the WeChat SDK's response base: what IWXAPI.handleIntent gives the app's
// IWXAPIEventHandler (errCode 0 done, -1 failed, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
	public String errStr;
	public String openId;

	/** The kind of request answered, e.g. 5 for a payment. */
	public abstract int getType();
}
