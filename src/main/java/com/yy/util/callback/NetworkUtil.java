/*
 * Static and instance helpers that ask the ConnectivityManager for the active network and reduce
 * it to a flag, a type code or its extra text. Every path goes through getActiveNetworkInfo, which
 * returns null for a null context or a missing service, and every caller treats null as no
 * network.
 */
package com.yy.util.callback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.BaseApplication;

/**
 * 网络状态工具
 */
public class NetworkUtil {

	/** 无网络 */
	public static final int TYPE_NONE = 0;
	/** wifi */
	public static final int TYPE_WIFI = 1;
	/** 移动网络 */
	public static final int TYPE_MOBILE = 2;

	private final Context context;

	public NetworkUtil(Context context) {
		this.context = context;
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo(context);
		// isNetworkConnected and isNetworkAvailable require a connection; isAvailable only
		// requires that the network is available, which can be true before it connects.
		return info != null && info.isConnected();
	}

	public boolean isAvailable() {
		return isAvailable(context);
	}

	public static boolean isAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isAvailable();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型：0无网络，1 wifi，2移动网络
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		// Any connected network other than wifi, such as ethernet, is reported as TYPE_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
	}

	public static int getNetType(Context context) {
		return getNetworkType(context);
	}

	/**
	 * 当前网络的附加信息（移动网络为接入点名称）
	 */
	public static String getExtraInfo() {
		// Uses the application instance instead of a passed context, and returns "" when there is
		// no network or no extra info.
		NetworkInfo info = getActiveNetworkInfo(BaseApplication.getInstance());
		String extra = info != null ? info.getExtraInfo() : null;
		return extra == null ? "" : extra;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
