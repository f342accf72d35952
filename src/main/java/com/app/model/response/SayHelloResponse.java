/*
 * Holds a success flag, message, error type and contact message, and defines named negative error
 * codes as public constants.
 */
package com.app.model.response;

public class SayHelloResponse {
    /**
     * These are compile-time constants, so other classes that use them get the values copied into
     * their own code, and changing a value means rebuilding those classes too.
     */
    public static final int ERROR_SET_SAYHELLO_TEMPLATE = -13;//没有设置招呼语
    public static final int ERROR_SET_CUSTOM_SAYHELLO = -19;//没有设置自定义打招呼语
    public static final int ERROR_SET_CUSTOM_SAYHI = -101;//没有设置自定义打招呼语2.0
    /**
     * No comment gives the meaning of this code or the next two; refer to them by name.
     */
    public static final int ERROR_VERIFY_QQ = -99;
    public static final int ERROR_WRITE_MSG_GIFT_BAG = -100;
    public static final int ERROR_VERIFY_PHONE = -6;
    public static final int ERROR_VERIFY_IDENTITY = -21;//身份认证
    public static final int ERROR_UPLOAD_VOICE = -30;//语音通过限制
    public static final int ERROR_UPLOAD_IMAGE = -40;//头像通过限制
    public static final int ERROR_PAYED_REAL_AUTH = -102;//付费真人认证
    private int isSucceed;
    private String msg;
    private int errType;
    private String contactMsg;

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

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public String getContactMsg() {
        return contactMsg;
    }

    public void setContactMsg(String contactMsg) {
        this.contactMsg = contactMsg;
    }
}
