/*
 * For each broadcast it receives, it creates a WeChat SDK API object without an app ID and
 * registers the app ID currently held in WxConfig.
 */
package com.app.tencent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付注册广播接收器
 *
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WxConfig.appId);
	}
}
