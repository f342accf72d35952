/*
 * Lazily resolves one device id per process and caches it in a static field. It uses ANDROID_ID
 * when the system gives a non-empty one. Otherwise it uses an id kept in a private preferences
 * file, generated the first time as a random UUID with its hyphens removed, giving 32 hex
 * characters.
 */
package com.yy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.yy.BaseApplication;

import java.util.UUID;

/**
 * 设备唯一标识（请求参数oh）
 */
public class DeviceInfo {

	private static final String PREFS = "yy_device";
	private static final String KEY_DEVICE_ID = "device_id";
	private static String deviceId;

	/**
	 * 设备的ANDROID_ID；取不到时生成一个并保存下来
	 */
	public static synchronized String getDeviceId() {
		if (deviceId == null) {
			Context context = BaseApplication.getInstance();
			if (context == null) {
				// Null is returned but not cached, so a call made before the application exists is
				// retried on the next call.
				return null;
			}
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id == null || id.length() == 0) {
				SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
				id = prefs.getString(KEY_DEVICE_ID, null);
				if (id == null) {
					id = UUID.randomUUID().toString().replace("-", "");
					prefs.edit().putString(KEY_DEVICE_ID, id).commit();
				}
			}
			deviceId = id;
		}
		return deviceId;
	}

	public static String getOhValue() {
		return getDeviceId();
	}
}
