// Stand-in for the Payeco pay plugin, not rebuilt (billing): the plugin is not installed here, so every payment
// answers unpaid through the callback's error code.
package com.payeco.android.plugin;

import android.app.Activity;

import java.util.Map;

public class PayecoPluginPayIn {

    public static void doPay(Activity activity, Map<String, String> params, PayecoPluginPayCallBack callBack) {
        if (callBack != null) {
            callBack.callBack(null, "-1", "支付插件未安装，未付款");
        }
    }
}
