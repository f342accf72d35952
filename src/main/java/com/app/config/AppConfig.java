/*
 * Holds app-wide static settings and resolves the server base URL once, at class initialization,
 * from the environment name that ToastUtil returns. The log URL, the URL key and the
 * uninstall-stat URL are then built from that base URL.
 */
package com.app.config;

import android.text.TextUtils;

import com.app.util.ToastUtil;
import com.yy.util.strings.StringUtils;

public class AppConfig {

    public static String homeActivity = "com.app.ui.activity.HomeActivity";
    public static String appName = "gourdApp";
    public static String version = "0.1";
    /**
     * Computed once during class initialization, so later changes to the log flag are not seen
     * here.
     */
    public static final boolean logEnabled = isLogEnabled();

    public static boolean activated = false;
    public static boolean checkEnabled = false;

    public static String baseUrl = resolveBaseUrl();
    /**
     * This field and the two derived values below are built from baseUrl at class initialization,
     * so they must stay declared after it, and they keep their values if baseUrl is reassigned
     * later.
     */
    public static String logUrl = baseUrl + "/sys/log.gy";
    public static String baseUrlKey = StringUtils.toKey(baseUrl);

    public static String uninstallStatPath = "netsend/app/uninstallStat.jsp";
    public static boolean uninstallStatSent = false;
    public static String uninstallStatUrl = baseUrl + "/"
            + AppConfig.uninstallStatPath;

    public static String serverIp = "203.0.113.10";

    public static String activationPath;

    static {
        activationPath = "/sys/clientActivation";
    }

    /**
     * A null, empty or unknown environment name keeps the default host. For example, "hulupay"
     * selects the pre staging host, and uninstallStatUrl then becomes that host plus
     * "/netsend/app/uninstallStat.jsp".
     */
    public static String resolveBaseUrl() {
        String env = ToastUtil.getEnv();
        String baseUrl = "http://api.example";
        if (!TextUtils.isEmpty(env)) {
            if (env.equals("huluprep")) {
                baseUrl = "http://main.example";
            } else if (env.equals("hulumndev")) {
                baseUrl = "http://dev.staging.example";
            } else if (env.equals("hulupay")) {
                baseUrl = "http://pre.staging.example";
            }
        }
        return baseUrl;
    }

    private static boolean isLogEnabled() {
        return ToastUtil.getFlag("logFlag");
    }
}
