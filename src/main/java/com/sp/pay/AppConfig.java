/*
 * Thin wrapper over one private SharedPreferences file for the pay module, opened lazily from the
 * application and shared through a lazily created singleton. Every write uses apply, so it returns
 * before the value reaches disk, but later reads in the same process already see it. Several
 * methods are aliases: putInt and saveInt end in put(String, int), putString and saveString end in
 * put(String, String), and getIntOr equals getInt.
 */
package com.sp.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.YYApplication;

/**
 * 支付模块的本地状态（视频通话状态、短信弹窗开关等）
 */
public class AppConfig {

	private static final String PREFS_NAME = "sp_pay_config";
	private static final String KEY_SHOW_SEND_SMS = "showSendSms";
	private static final String KEY_MIGU_ENTRY = "miguEntryStatus";

	private static AppConfig instance;
	private SharedPreferences preferences;

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	private SharedPreferences getPreferences() {
		if (preferences == null) {
			preferences = YYApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public void put(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public void put(String key, String value) {
		getPreferences().edit().putString(key, value).apply();
	}

	public void putInt(String key, int value) {
		put(key, value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public void saveInt(String key, int value) {
		put(key, value);
	}

	public void saveString(String key, String value) {
		put(key, value);
	}

	public int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public int getIntOr(String key, int defValue) {
		return getInt(key, defValue);
	}

	/**
	 * A missing key reads as the empty string, never null, so getMiguEntryStatus returns "" when
	 * the miguEntryStatus key was never written.
	 */
	public String getString(String key) {
		return getPreferences().getString(key, "");
	}

	/**
	 * 注册时服务端决定是否弹出发短信的弹窗
	 */
	public void setShowSendDialog(boolean show) {
		getPreferences().edit().putBoolean(KEY_SHOW_SEND_SMS, show).apply();
	}

	public boolean shouldShowSendSms() {
		// False until setShowSendDialog or setSendSmsPending stores true.
		return getPreferences().getBoolean(KEY_SHOW_SEND_SMS, false);
	}

	public void setSendSmsPending(boolean pending) {
		setShowSendDialog(pending);
	}

	/**
	 * 咪咕会员入口，未配置时为空
	 */
	public String getMiguEntryStatus() {
		return getString(KEY_MIGU_ENTRY);
	}
}
