// Stand-in for the RePlugin plugin host (com.qihoo360.replugin), not rebuilt: plugins can't be loaded on this host, so no
// plugin is installed, an install fails and nothing starts in a plugin.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.qihoo360.replugin.model.PluginInfo;

public class RePlugin {

    public static int getPluginVersion(String pluginName) {
        return -1;
    }

    public static ClassLoader fetchClassLoader(String pluginName) {
        return null;
    }

    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }

    public static boolean startActivity(Context context, Intent intent) {
        return false;
    }

    /** 安装插件：不能加载插件，返回null（安装失败） */
    public static PluginInfo install(String path) {
        return null;
    }

    public static boolean preload(PluginInfo info) {
        return false;
    }

    public static void addCertSignature(String signature) {
    }

    public static class App {

        public static void attachBaseContext(Application application, RePluginConfig config) {
        }

        public static void onCreate() {
        }

        public static void onLowMemory() {
        }

        public static void onTrimMemory(int level) {
        }

        public static void onConfigurationChanged(Configuration newConfig) {
        }
    }
}
