/*
 * Holds a single shared NiceGirlInfo, created lazily through getInstance, which also reassigns
 * mContext to the application object on every call.
 */
package com.app.model;

import android.content.Context;

import com.app.YYApplication;

/**
 * 极品女神配置入口
 */
public class NiceGirlCfg {

    private static NiceGirlCfg instance;
    private static Context mContext;
    private NiceGirlInfo niceGirlInfo;

    public static NiceGirlCfg getInstance() {
        if (instance == null) {
            instance = new NiceGirlCfg();
        }
        mContext = YYApplication.getInstance();
        return instance;
    }

    /**
     * Returns null until setNiceGirlInfo has been called on the shared instance.
     */
    public NiceGirlInfo getNiceGirlInfo() {
        return niceGirlInfo;
    }

    public void setNiceGirlInfo(NiceGirlInfo niceGirlInfo) {
        this.niceGirlInfo = niceGirlInfo;
    }

}
