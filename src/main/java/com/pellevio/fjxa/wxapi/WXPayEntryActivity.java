/*
 * Receives the result of a WeChat payment by handing each launching intent to the shared WeChat
 * API from WxPayHelper, which then calls onReq or onResp on this instance. For a payment response
 * it shows the helper's message for the error code and reports the response's extData and error
 * code to the server through ApiClient. It then closes itself.
 */
package com.pellevio.fjxa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.R;
import com.app.model.request.PayAnalisisRequest;
import com.app.net.ApiClient;
import com.app.tencent.WxPayHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.yy.util.Logger;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		WxPayHelper.getInstance(getApplicationContext()).getApi()
				.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent in step with this delivery when the running
		// activity is reused instead of being recreated.
		setIntent(intent);
		WxPayHelper.getInstance(getApplicationContext()).getApi()
				.handleIntent(intent, this);
	}

	// 请求回调方法，当手机微信客户端唤起微信       WXPayEntryActivity 调此方法
	@Override
	public void onReq(BaseReq req) {
		if (Logger.enabled) {
			Logger.logInfo("WXPayEntryActivity, onReq = " + req.toString());
		}
	}

	// 响应回调方法，当微信处理完操作后 ，           会回调此方法  告知处理结果
	@Override
	public void onResp(BaseResp resp) {
		if (Logger.enabled) {
			Logger.logInfo("WXPayEntryActivity, onResp = " + resp.errCode);
		}
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			Toast.makeText(
					getApplicationContext(),
					WxPayHelper.getInstance(getApplicationContext())
							.getResultMessage(resp.errCode), Toast.LENGTH_SHORT)
					.show();

			// Only payment responses reach this cast, so extData can be read from the PayResp
			// fields.
			PayResp url = (PayResp) resp;

			ApiClient.getInstance().payAnalisis(
					new PayAnalisisRequest(1, url.extData, resp.errCode));

		}
		// finish runs for every response type, so the screen never stays open after a callback.
		finish();
	}
}
