/*
 * Runs a two-step pay flow through one shared instance. startPayFrom records the target url, page
 * type and source, then sends the pay-type request with the caller's listener; its aliases pass an
 * empty page type and no source. That listener must hand the outcome back to onPayTypeSuccess or
 * onPayTypeFailed, or to one of their aliases, and both open the recorded page only when apiName
 * is the pay-type path. openPayPage consumes the url, so one request opens at most one page, and a
 * second startPayFrom before the response replaces the first target.
 */
package com.sp.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.R;
import com.app.YYApplication;
import com.app.ui.activity.SmallVideoPalPayActivity;
import com.app.ui.activity.VideoPalPayActivity;
import com.app.util.ToastUtil;
import com.sp.model.request.GetPayTypeRequest;
import com.sp.model.response.GetPayTypeResponse;
import com.sp.net.PayApi;
import com.yy.util.callback.ResponseListener;

/**
 * 付费流程：先向服务端查询用户可用的支付方式（结果回到调用方的listener，
 * 由它交回onPayTypeSuccess/onPayTypeFailed），再打开服务端给的支付页。
 * 是否支付成功只由支付页和服务端决定，这里不记任何支付结果。
 */
public class PayManager {

	/** PayApi.getPayType的接口路径 */
	private static final String PAY_TYPE_PATH = "/msg/getUserPayType";
	/** 大支付页 */
	private static final String PAGE_TYPE_VIDEO = "video";

	private static PayManager instance;

	/** 等待打开的支付页 */
	private String pendingUrl;
	private String pendingPageType;
	private String pendingFrom;

	public static synchronized PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * 查询支付方式，结果交给listener
	 * 
	 * @param src 计费入口
	 */
	public void requestPayTypes(String userId, String carrier, ResponseListener listener, String url, int src) {
		startPayFrom(userId, carrier, listener, url, "", src, null);
	}

	public void startPay(String userId, String carrier, ResponseListener listener, String url, int src) {
		startPayFrom(userId, carrier, listener, url, "", src, null);
	}

	public void startPay(String userId, String carrier, ResponseListener listener, String url, String payPageType, int sponsorType) {
		startPayFrom(userId, carrier, listener, url, payPageType, sponsorType, null);
	}

	public void startVideoPay(String userId, String carrier, ResponseListener listener, String url, int src) {
		startPayFrom(userId, carrier, listener, url, "", src, null);
	}

	/**
	 * @param payPageType "video"时用大支付页
	 * @param from 支付页的来源标记
	 */
	public void startPayFrom(String userId, String carrier, ResponseListener listener, String url, String payPageType, int sponsorType,
			String from) {
		pendingUrl = url;
		pendingPageType = payPageType;
		pendingFrom = from;
		// This class does not receive the response itself; unless the listener hands it back, no
		// page opens.
		PayApi.getPayApi().getPayType(new GetPayTypeRequest(), GetPayTypeResponse.class, listener);
	}

	/**
	 * 支付方式查询成功：打开支付页
	 */
	public void onPayTypeSuccess(ResponseListener listener, String apiName, Object data) {
		// Responses from other APIs that reach the same listener are ignored here and leave the
		// pending url in place.
		if (!PAY_TYPE_PATH.equals(apiName)) {
			return;
		}
		if (data instanceof GetPayTypeResponse) {
			GetPayTypeResponse response = (GetPayTypeResponse) data;
			// A failed query that carries a message shows it as a toast, but the pay page still
			// opens; data of another type skips the toast.
			if (response.getIsSucceed() != 1 && !TextUtils.isEmpty(response.getMsg())) {
				ToastUtil.showToast(response.getMsg());
			}
		}
		openPayPage();
	}

	public void onPayTypeSuccess(String chatUserId, ResponseListener listener, String apiName, Object data) {
		onPayTypeSuccess(listener, apiName, data);
	}

	public void handleResponse(ResponseListener listener, String apiName, Object data) {
		onPayTypeSuccess(listener, apiName, data);
	}

	public void handlePayResult(ResponseListener listener, String apiName, Object data) {
		onPayTypeSuccess(listener, apiName, data);
	}

	public void handleSuccess(String from, ResponseListener listener, String apiName, Object data) {
		onPayTypeSuccess(listener, apiName, data);
	}

	/**
	 * 支付方式查询失败：直接打开支付页，由支付页选择支付方式
	 */
	public void onPayTypeFailed(String apiName) {
		if (PAY_TYPE_PATH.equals(apiName)) {
			openPayPage();
		}
	}

	public void handleFailure(String apiName) {
		onPayTypeFailed(apiName);
	}

	private void openPayPage() {
		// pendingUrl is cleared before use, so a duplicate success or failure callback finds it
		// null and returns; an empty url also opens nothing. Example: startPayFrom with url "u",
		// page type "video" and from "chat", then a success for "/msg/getUserPayType", opens
		// VideoPalPayActivity with url "u" and from "chat". Any other page type, including "",
		// opens SmallVideoPalPayActivity.
		String url = pendingUrl;
		pendingUrl = null;
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Context context = YYApplication.getInstance();
		Intent intent;
		if (PAGE_TYPE_VIDEO.equals(pendingPageType)) {
			intent = new Intent(context, VideoPalPayActivity.class);
			intent.putExtra("layoutIds", R.layout.videopal_pay_layout);
		} else {
			intent = new Intent(context, SmallVideoPalPayActivity.class);
			intent.putExtra("layoutIds", R.layout.smallvideopal_pay_layout);
		}
		intent.putExtra("url", url);
		if (!TextUtils.isEmpty(pendingFrom)) {
			intent.putExtra("from", pendingFrom);
		}
		// The activity is started from the application context, which has no task of its own, so
		// NEW_TASK is required.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
