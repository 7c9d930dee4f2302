package com.zl.shop.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享成功后,回调的Activity
 * 
 */
public class WXEntryActivity extends WXCallbackActivity{
}
