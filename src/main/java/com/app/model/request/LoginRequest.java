/*
 * Carries the fields sent for a login; the constructor stores the given credentials and derives
 * the remaining fields from app-wide helpers, while plain getters and setters read or replace them
 * afterwards.
 */
package com.app.model.request;

import android.text.TextUtils;

import com.app.YYApplication;
import com.app.util.DeepLinkHandler;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;

/**
 * 
 * 登录请求
 * 
 */
public class LoginRequest {

	private String account;
	private String password;
	private String androidid ;
	/**
	 * Not set by the constructor, so it stays null until setAppid is called.
	 */
	private String appid ;
	/**
	 * 登录类型 1密码登录 2验证码登录 3谷歌登录 4新浪登录
	 */
	private int loginType;
	// 类型(0正式版 1测试版audit1，测试版audit2) 为0时可以不传
	private int verType = 0;
	private String uid;
	private int loginTimes;
	private String did;
	/**
	 * deeplink携带参数
	 */
	private String deeplinkFrom;
	/**
	 * 是否免密支付
	 */
	private int isAliPay;

	public LoginRequest(String account, String password, int loginType,
			String uid, String did) {
		super();
		this.account = account;
		this.password = password;
		this.loginType = loginType;
		try {
			// A non-empty uid is shifted down by 1000000, so "1000123" becomes "123"; an empty or
			// null one falls back to the id stored for this account.
			if (!TextUtils.isEmpty(uid)) {
				this.uid = String.valueOf(Integer.parseInt(uid) - 1000000);
			} else {
				this.uid = AppPreferences.getInstance().getSpecificId(account);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Replaces the field default of 0.
		this.verType = ToastUtil.getAppVerType();

		loginTimes = DeepLinkHandler.updateVisitCount(account);

		this.did = did;
		deeplinkFrom = YYApplication.getInstance().getToken();
		this.androidid=ToastUtil.getAndroidId();
		// Stored as an int flag, 1 when enabled and 0 otherwise.
		isAliPay = ToastUtil.isAliPayEnabled() ? 1 : 0;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAndroidid() {
		return androidid;
	}

	public void setAndroidid(String androidid) {
		this.androidid = androidid;
	}

	public String getDeeplinkFrom() {
		return deeplinkFrom;
	}

	public void setDeeplinkFrom(String deeplinkFrom) {
		this.deeplinkFrom = deeplinkFrom;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getVerType() {
		return verType;
	}

	public void setVerType(int verType) {
		this.verType = verType;
	}

	/**
	 * Returns the offset-adjusted or stored id, or null when parsing failed.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getLoginTimes() {
		return loginTimes;
	}

	public void setLoginTimes(int loginTimes) {
		this.loginTimes = loginTimes;
	}

}
