/*
 * Carries app start-up settings: a success flag and message, whether a mobile number was already
 * submitted (isMobileReg, plus a separate isBoyMobileReg), the real-name prompt scope and the
 * in-app permission text. All int fields read 0 and all strings null when the response leaves them
 * out.
 */
package com.app.model.response;

/**
 * 获取应用初始化信息
 */
public class InitAppResponse {
    /**
     * Int success flag that reads 0 when unset.
     */
    private int isSucceed;

    private String msg;

    /**
     * 判断过手机号是否提交过
     */
    private int isMobileReg;

    private int isBoyMobileReg;

    /**
     * 实名认证提示范围
     */
    private int realnameScope;

    /**
     * 应用内权限文案
     */
    private String permissionMsg;

    public String getPermissionMsg() {
        return permissionMsg;
    }

    public void setPermissionMsg(String permissionMsg) {
        this.permissionMsg = permissionMsg;
    }



    public int getIsBoyMobileReg() {
        return isBoyMobileReg;
    }

    public void setIsBoyMobileReg(int isBoyMobileReg) {
        this.isBoyMobileReg = isBoyMobileReg;
    }

    public int getRealnameScope() {
        return realnameScope;
    }

    public void setRealnameScope(int realnameScope) {
        this.realnameScope = realnameScope;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsMobileReg() {
        return isMobileReg;
    }

    public void setIsMobileReg(int isMobileReg) {
        this.isMobileReg = isMobileReg;
    }
}
