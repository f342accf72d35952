/*
 * Handles the WeChat payment result for this package. Each intent, at creation or later, goes to
 * the WxPayHelper API, which calls onReq or onResp here. For a pay response, onResp shows the
 * readable result, reports the pay type, extData and error code through ApiClient, then finishes.
 */
package com.lanlenia.yyxq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.R;
import com.app.model.request.PayAnalisisRequest;
import com.app.net.ApiClient;
import com.app.tencent.WxPayHelper;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.yy.util.Logger;

/**
 * 支付结果获取服务
 * @ClassName: WXPayEntryActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.pay_result);
		WxPayHelper.getInstance(getApplicationContext())
				.getApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Keeps getIntent in step with the newest delivery instead of the launching intent.
		setIntent(intent);
		// The result is handled again for each later intent that reaches a running instance.
		WxPayHelper.getInstance(getApplicationContext())
				.getApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(final BaseReq req) {
		// Incoming requests are logged only when logging is on and are otherwise ignored.
		if (Logger.enabled)
			Logger.logInfo("WXPayEntryActivity, onReq = " + req.toString());
	}

	// 错误代码见WxPayHelper接口
	@Override
	public void onResp(final BaseResp resp) {
		if (Logger.enabled)
			Logger.logInfo("WXPayEntryActivity, onResp = " + resp.errCode);
		
		// Other response types skip both the toast and the report.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Toast.makeText(getApplicationContext(), WxPayHelper.getInstance(getApplicationContext()).getResultMessage(resp.errCode), Toast.LENGTH_SHORT).show();
			// This downcast is valid only because of the type check above. The report carries
			// extData together with errCode.
			PayResp payResp = (PayResp)resp;
			// 1: WeChat pay type
			ApiClient.getInstance().payAnalisis(new PayAnalisisRequest(1, payResp.extData, resp.errCode ));
			
		}
		// finish is unconditional, so the screen never stays open after any response.
		finish();
	}
	
}
