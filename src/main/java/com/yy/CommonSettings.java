/*
 * Singleton over the application's default SharedPreferences that reads and writes session, token,
 * foreground and ums values under fixed keys, plus two notification toggles and the current screen
 * size. Every write uses commit, which writes to disk before returning and reports whether it
 * succeeded. Reads fall back to "" for strings and to the given default otherwise.
 * BaseApplication.getInstance must already be set, since every call fetches the preferences or
 * metrics from it.
 */
package com.yy;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

/**
 * 框架的公共设置（保存在默认的SharedPreferences中）：会话、前后台状态、屏幕尺寸等
 */
public class CommonSettings {

	private static CommonSettings instance;

	private static final String SESSION_ID_KEY = "sessionId";
	private static final String TOKEN_KEY = "token";
	private static final String FOREGROUND_KEY = "isForeground";
	private static final String UMS_ID_KEY = "umsId";

	public static synchronized CommonSettings getInstance() {
		if (instance == null) {
			instance = new CommonSettings();
		}
		return instance;
	}

	public SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
	}

	public String getString(String key) {
		return getPreferences().getString(key, "");
	}

	public boolean putString(String key, String value) {
		return getPreferences().edit().putString(key, value).commit();
	}

	public int getInt(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	public boolean putInt(String key, int value) {
		return getPreferences().edit().putInt(key, value).commit();
	}

	public long getLong(String key, long defaultValue) {
		return getPreferences().getLong(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	public boolean putBoolean(String key, boolean value) {
		return getPreferences().edit().putBoolean(key, value).commit();
	}

	/**
	 * 服务器会话id（拼在接口url的 /(sessionId) 中）
	 */
	public String getSessionId() {
		return getString(SESSION_ID_KEY);
	}

	public boolean setSessionId(String sessionId) {
		return putString(SESSION_ID_KEY, sessionId);
	}

	/**
	 * 会话key，即会话id
	 */
	public String getKey() {
		// Same stored value as getSessionId; there is no separate key.
		return getSessionId();
	}

	public String getToken() {
		return getString(TOKEN_KEY);
	}

	public boolean setToken(String token) {
		return putString(TOKEN_KEY, token);
	}

	public boolean isForeground() {
		return getBoolean(FOREGROUND_KEY, false);
	}

	public boolean setForeground(boolean foreground) {
		return putBoolean(FOREGROUND_KEY, foreground);
	}

	public boolean saveUmsId(String umsId) {
		return putString(UMS_ID_KEY, umsId);
	}

	public boolean isRingToneOn() {
		// Both toggles are on when never written, since the default passed is true.
		return getBoolean("ringTone", true);
	}

	public boolean isNewMailVibrate() {
		return getBoolean("newMailVibrate", true);
	}

	public int getScreenWidth() {
		// Read from the application's resources on each call, so the values follow whatever
		// metrics those resources report at that moment.
		return getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	private DisplayMetrics getDisplayMetrics() {
		return BaseApplication.getInstance().getResources().getDisplayMetrics();
	}
}
