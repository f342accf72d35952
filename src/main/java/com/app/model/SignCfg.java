/*
 * Lazily created shared holder for one SignInfo, which carries a URL and an int totalFlag.
 * signInfo is null until setSignInfo runs.
 */
package com.app.model;

import android.content.Context;

import com.app.YYApplication;

public class SignCfg {

    private static Context mContext;

    // 单例模式首先先声明一个静态变量
    private static SignCfg instance;

    /**
     * The instance is created once, while mContext is reset to the application object on every
     * call.
     */
    public static SignCfg getInstance() {
        // 初始化没有加载的对象
        if (instance == null)
            instance = new SignCfg();
        // 获取mContext
        mContext = YYApplication.getInstance();
        return instance;
    }

    private SignInfo signInfo;

    /**
     * @return the signInfo
     */
    public SignInfo getSignInfo() {
        return signInfo;
    }

    /**
     * @param signInfo the signInfo to set
     */
    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }
}
