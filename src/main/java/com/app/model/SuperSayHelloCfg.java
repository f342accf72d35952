/*
 * Keeps one shared configuration object for the super say-hello feature: a SuperSayHelloInfo set
 * by callers and a free-pay flag filled from the network. getIsFreePay sends the request with this
 * object as listener, and onSuccess stores the reply's status later, so isFreePay reads false
 * until a matching reply arrives.
 */
package com.app.model;

import android.content.Context;

import com.app.YYApplication;
import com.app.model.response.IsNoPasswordResponse;
import com.app.net.ApiClient;
import com.yy.util.callback.ResponseListener;

public class SuperSayHelloCfg implements ResponseListener {
	private static SuperSayHelloCfg instance = null;
	private SuperSayHelloInfo superSayHelloInfo;
	private boolean isFreePay;
	private static Context mContext;

	/**
	 * Creates the instance on first call; each call also refreshes the static context from
	 * YYApplication.getInstance().
	 */
	public static SuperSayHelloCfg getInstance() {
		if (instance == null) {
			instance = new SuperSayHelloCfg();
		}
		mContext = YYApplication.getInstance();
		return instance;
	}

	public SuperSayHelloInfo getSuperSayHelloInfo() {
		return superSayHelloInfo;
	}

	public void setSuperSayHelloInfo(SuperSayHelloInfo superSayHelloInfo) {
		this.superSayHelloInfo = superSayHelloInfo;
	}

	public boolean isFreePay() {
		return isFreePay;
	}

	public void setIsFreePay(boolean isFreePayBoolean) {
		this.isFreePay = isFreePayBoolean;
	}

	/**
	 * Returns nothing; the answer arrives later through onSuccess.
	 */
	public void getIsFreePay() {
		ApiClient.getInstance().isNoPassword(IsNoPasswordResponse.class, this);
	}

	@Override
	public void onResponeStart(String url) {
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object obj) {
		// Only a reply for this exact path that is an IsNoPasswordResponse changes the flag;
		// failures and other replies keep the last value.
		if ("/pay/isNoPassword".equals(url)) {
			if (obj instanceof IsNoPasswordResponse) {
				IsNoPasswordResponse response = (IsNoPasswordResponse) obj;
				if (response != null) {
					setIsFreePay(response.isStatus());
				}
			}
		}
	}
	
}
