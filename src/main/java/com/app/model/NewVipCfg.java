/*
 * Keeps one process-wide holder for newVipFlag, isVip and a NewVipInfo, shared by every caller
 * that obtains it through getInstance.
 */
package com.app.model;

import android.content.Context;

import com.app.YYApplication;

public class NewVipCfg {
    private int newVipFlag;
    private boolean isVip;
    private static NewVipCfg instance;
    private static Context mContext;
    private NewVipInfo newVipInfo;

    /**
     * Creates the instance on the first call and returns that same one afterwards; each call also
     * reassigns mContext to the application object.
     */
    public static NewVipCfg getInstance() {
        if (instance == null) {
            instance = new NewVipCfg();
        }
        mContext = YYApplication.getInstance();
        return instance;
    }

    public int getNewVipFlag() {
        return newVipFlag;
    }

    public void setNewVipFlag(int newVipFlag) {
        this.newVipFlag = newVipFlag;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public NewVipInfo getNewVipInfo() {
        return newVipInfo;
    }

    public void setNewVipInfo(NewVipInfo newVipInfo) {
        this.newVipInfo = newVipInfo;
    }

}
