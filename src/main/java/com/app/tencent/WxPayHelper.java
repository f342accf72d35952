/*
 * Process-wide singleton around the WeChat SDK API object, created with the application context
 * and the configured app ID. handleOrderResponse parses an order JSON, copies its appid and
 * partnerid into the static WxConfig fields and passes the other values to sendPayRequest, which
 * builds a PayReq from them. postRegisterRetry runs a registration task on the handler that
 * reschedules itself every 30 seconds while registration fails. The remaining methods map result
 * codes to messages and check that the app is installed and supported.
 */
package com.app.tencent;

import android.content.Context;
import android.os.Handler;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付帮助类
 * 
 */
public class WxPayHelper {

	/**
	 * 微信接口
	 */
	private IWXAPI api;

	/**
	 * Shared by all retry calls and never reset; once it reaches 3, a failed try no longer
	 * reschedules itself.
	 */
	private int registerAttempts = 0;

	/**
	 * Created by new Handler(), so it binds to the looper of the thread that first calls
	 * getInstance.
	 */
	private final Handler handler = new Handler();

	private static WxPayHelper instance = null;

	/**
	 * 重新尝试注册到微信的任务
	 */
	private Runnable registerTask = new Runnable() {

		@Override
		public void run() {
			registerAttempts++;
			boolean registerRet = api.registerApp(WxConfig.appId);
			if (Logger.enabled) {
				Logger.logInfo("WXPay" + "registerApp= " + registerRet);
			}
			if (!registerRet) {
				// Example: failures on tries 1 and 2 reschedule the task after 30 s, and a failure
				// on try 3 stops the retries.
				if (registerAttempts < 3) {
					handler.postDelayed(this, 30 * 1000);
				}
			}
		}
	};

	public static synchronized WxPayHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps only the application context, so the singleton does not hold an activity
			// alive.
			instance = new WxPayHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 微信支付帮助类
	 * 
	 * @param context
	 */
	private WxPayHelper(Context context) {
		api = WXAPIFactory.createWXAPI(context, WxConfig.appId);
	}

	/**
	 * 获取微信接口
	 */
	public IWXAPI getApi() {
		return this.api;
	}

	/**
	 * 通过code,获取错误码对应的信息
	 * 
	 * @param errorCode
	 * @return
	 */
	public String getResultMessage(int errorCode) {
		switch (errorCode) {
		case BaseResp.ErrCode.ERR_COMM:
			return "支付失败";
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			return "认证失败";
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			return "发送失败";
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			return "微信版本不支持";
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			return "用户取消";
		case BaseResp.ErrCode.ERR_OK:
			return "支付成功";
		default:
			return "支付失败";
		}
	}

	/**
	 * 重试注册微信支付
	 */
	public void postRegisterRetry() {
		handler.post(registerTask);
	}

	/**
	 * 处理JSON格式的微信订单信息
	 * 
	 * @param orderDetail
	 *            订单信息
	 */
	public void handleOrderResponse(String orderDetail) {
		Logger.logInfo(orderDetail);

		try {
			JSONObject jsonOrder = new JSONObject(orderDetail);

			// 订单ID
			String orderId = jsonOrder.optString("orderId");

			// optInt reads a missing code as 0, so such an order goes ahead; a missing required
			// key throws and is only logged.
			if (jsonOrder.optInt("code") == 0) {
				// Overwrites the shared static config, so this request, later requests and
				// AppRegister all use the IDs from the order.
				WxConfig.appId = jsonOrder.getString("appid");
				WxConfig.partnerId = jsonOrder.getString("partnerid");
				sendPayRequest(jsonOrder.getString("prepayid"), jsonOrder.getString("nonceStr"), jsonOrder.getString("timeStamp"), jsonOrder.getString("packageValue"),
						jsonOrder.getString("sign"), orderId);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	/**
	 * 调起微信app，开始支付
	 * 
	 * @param prepayId
	 *            预支付订单编号
	 * @param nonceStr
	 *            随机码
	 * @param timeStamp
	 *            时间戳
	 * @param packageValue
	 *            支付附加信息
	 * @param sign
	 *            签名
	 * @param extData
	 *            自定义数据
	 */
	public void sendPayRequest(String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, String extData) {

		PayReq req = new PayReq();
		req.appId = WxConfig.appId;
		req.partnerId = WxConfig.partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = packageValue;
		req.sign = sign;
		req.extData = extData;
		boolean sendReq = api.sendReq(req);
		if (Logger.enabled) {
			Logger.logInfo("WXPay" + "sendReq= " + sendReq);
		}
	}

	/**
	 * 检测从微信支付的环境。
	 * 
	 * @return 错误代码，0代表没有问题，1代表微信没安装，2代表微信版本不支持
	 */
	public int checkPayEnvironment() {
		// Installation is checked first, so code 2 is returned only when the app is installed but
		// reports no API support.
		if (!api.isWXAppInstalled()) {
			return 1;
		} else if (!api.isWXAppSupportAPI()) {
			return 2;
		}
		return 0;
	}
}
