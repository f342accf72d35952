/*
 * Holds a single shared OnlineGirlInfo behind a lazy getInstance and answers one question from it
 * through isOnLineGirlFlag.
 */
package com.app.model;

import android.content.Context;

import com.app.YYApplication;

/**
 * 超级英雄配置入口
 */
public class OnlineGirlCfg {

    private static OnlineGirlCfg instance;
    private static Context mContext;
    private OnlineGirlInfo onlineGirlInfo;

    public static OnlineGirlCfg getInstance() {
        if (instance == null) {
            instance = new OnlineGirlCfg();
        }
        mContext = YYApplication.getInstance();
        return instance;
    }

    public OnlineGirlInfo getOnlineGirlInfo() {
        return onlineGirlInfo;
    }

    public void setOnlineGirlInfo(OnlineGirlInfo onlineGirlInfo) {
        this.onlineGirlInfo = onlineGirlInfo;
    }

    /**
     * True when no OnlineGirlInfo has been set or its totalFlag is 0, false otherwise; e.g.
     * totalFlag 2 gives false. The call creates the shared instance if it does not yet exist.
     */
    public static boolean isOnLineGirlFlag() {
        OnlineGirlInfo onlineGirlInfo = OnlineGirlCfg.getInstance().getOnlineGirlInfo();
        return onlineGirlInfo == null || onlineGirlInfo.getTotalFlag() == 0;
    }

}
