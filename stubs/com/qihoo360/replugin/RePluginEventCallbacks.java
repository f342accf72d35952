// Stand-in for the RePlugin plugin host (com.qihoo360.replugin): the events the host reports to the app.
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {

    /**
     * Only FAILED is defined in this stub, whereas RePlugin's InstallResult also has SUCCEED and
     * other failure values.
     */
    public enum InstallResult {
        FAILED
    }

    public RePluginEventCallbacks(Context context) {
    }

    public void onInstallPluginFailed(String path, InstallResult result) {
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onPrepareAllocPitActivity(Intent intent) {
    }

    public void onPrepareStartPitActivity(Context context, Intent intent, Intent pittedIntent) {
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
    }
}
