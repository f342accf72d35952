// Stand-in for the UMS (Cobub) analytics SDK's UmsAgent, under the SDK's own (obfuscated) method names as the app calls
// them. Analytics are not rebuilt: events are accepted and dropped, nothing is sent; it keeps the session, device id,
// channel, ums id and the current page that the app reads back.
package com.wbtech.ums;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class UmsAgent {

    private static String sessionId;
    private static String deviceId;
    private static String channel;
    private static String umsId;
    private static String currentPage = "";

    /** 当前页面 */
    public static String a() {
        return currentPage;
    }

    /** 页面开始 */
    public static void a(Context context) {
        onResume(context);
    }

    /** 事件 */
    public static void a(Context context, String event) {
    }

    /** 事件（带参数：字符串或字符串列表） */
    public static void a(Context context, String event, Object params) {
    }

    /** 页面开始（fragment等对象） */
    public static void a(Context context, Object page) {
        onResume(context, page);
    }

    /** 页面结束 */
    public static void b(Context context) {
    }

    /** 事件 */
    public static void b(Context context, String event) {
    }

    /** 退出 */
    public static void c(Context context) {
        onDestroy(context);
    }

    /** 事件（带标签） */
    public static void c(Context context, String event, String label) {
    }

    /** ums用户标识 */
    public static String g() {
        return umsId;
    }

    public static void g(String id) {
        umsId = id;
    }

    /** 上传缓存的事件：没有要上传的 */
    public static void h() {
    }

    public static void init(Context context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        if (deviceId == null && context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (umsId == null) {
            umsId = com.wbtech.ums.a.a_2.a();
        }
    }

    public static void init(Context context, String appKey, String channel, String version, String fid, boolean log,
            String release, String baseType, String maxClick) {
        // Only the channel is kept. The app key and the other settings are ignored here, whereas
        // the real agent reports under the app key.
        UmsAgent.channel = channel;
        init(context);
    }

    public static void onEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event, String label) {
    }

    public static void onEventData(Context context, String event, String data) {
    }

    public static void onStartEvent(Context context, String event) {
    }

    public static void onResume(Context context) {
        if (context != null) {
            currentPage = context.getClass().getSimpleName();
        }
    }

    public static void onResume(Context context, Object page) {
        if (page != null) {
            currentPage = page.getClass().getSimpleName();
        }
    }

    public static void onDestroy(Context context) {
        sessionId = null;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getPlatformInfo() {
        return currentPage;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getRequestInfo() {
        return currentPage;
    }

    public static String getChannelId() {
        return channel;
    }

    public static String getChannel() {
        return channel;
    }
}
