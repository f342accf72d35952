/*
 * Finds a channel id by scanning the installed APK for an entry whose name starts with
 * "META-INF/channel_" and taking the rest of the name. When none is found, the caller's default is
 * used. The result, empty string included, is cached statically, so the APK is read at most once
 * per process.
 */
package com.app.util;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号：安装包META-INF下的channel_渠道号文件优先，否则用清单里的fid
 */
public class ChannelUtil {

	private static final String CHANNEL_PREFIX = "META-INF/channel_";

	private static String channel;

	public static synchronized String resolveFid(Context context, String defaultFid) {
		if (channel == null) {
			channel = readApkChannel(context);
		}
		return channel.length() > 0 ? channel : defaultFid;
	}

	private static String readApkChannel(Context context) {
		ZipFile apk = null;
		try {
			apk = new ZipFile(context.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> entries = apk.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(CHANNEL_PREFIX)) {
					// Example: an entry "META-INF/channel_abc" yields "abc"; the first match in
					// zip order wins.
					return name.substring(CHANNEL_PREFIX.length());
				}
			}
		} catch (Exception e) {
			// 没有安装包可读时用清单里的fid
		} finally {
			if (apk != null) {
				try {
					apk.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
		return "";
	}
}
