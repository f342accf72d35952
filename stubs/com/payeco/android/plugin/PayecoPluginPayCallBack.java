// Stand-in for the Payeco pay plugin: the callback that gets the payment result.
package com.payeco.android.plugin;

public interface PayecoPluginPayCallBack {

    void callBack(String result, String resultCode, String resultDesc);
}
