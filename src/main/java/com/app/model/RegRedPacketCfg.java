/*
 * Lazily created shared holder for one RegRedPacketInfo, reached through getInstance.
 */
package com.app.model;

import android.content.Context;

import com.app.YYApplication;

public class RegRedPacketCfg {
    private static Context mContext;

    // 单例模式首先先声明一个静态变量
    private static RegRedPacketCfg instance;

    /**
     * Creates the instance on the first call only, but reassigns the static mContext to the
     * application object on every call. The held info stays null until setRegRedPacketInfo runs.
     */
    public static RegRedPacketCfg getInstance() {
        // 初始化没有加载的对象
        if (instance == null) {
            instance = new RegRedPacketCfg();
        }
        // 获取mContext
        mContext = YYApplication.getInstance();
        return instance;
    }

    private RegRedPacketInfo regRedPacketInfo;

    /**
     * @return the regRedPacketInfo
     */
    public RegRedPacketInfo getRegRedPacketInfo() {
        return regRedPacketInfo;
    }

    /**
     * @param regRedPacketInfo the regRedPacketInfo to set
     */
    public void setRegRedPacketInfo(RegRedPacketInfo regRedPacketInfo) {
        this.regRedPacketInfo = regRedPacketInfo;
    }

}
