/*
 * Holds two int flags for a VIP welfare icon, both 0 until set; the block comment gives the
 * meaning of 0 and 1 for the first flag.
 */
package com.app.model.response;

public class TabSwitchCheckResponse {
    /*
    0:不显示VIP福利图标
    1：显示VIP福利图标
     */
    private int isShowVipWelfare;

    public int getIsShowVipWelfare() {
        return isShowVipWelfare;
    }

    public void setIsShowVipWelfare(int isShowVipWelfare) {
        this.isShowVipWelfare = isShowVipWelfare;
    }

    public int getIsShowFirstVipWelfare() {
        return isShowFirstVipWelfare;
    }

    public void setIsShowFirstVipWelfare(int isShowFirstVipWelfare) {
        this.isShowFirstVipWelfare = isShowFirstVipWelfare;
    }

    /**
     * No comment defines its values; it is stored and returned as is.
     */
    private int isShowFirstVipWelfare;
}
