/*
 * Holds a send result made of a success flag, a message and an error type, plus two 0/1 markers
 * for sensitive words and for a phone number in the text.
 */
package com.app.model.response;

public class SendMessageResponse {
    private int isSucceed;
    private String msg;
    private int errType;
    private int sensitive;// 是否为敏感词汇，　0:不是；１:是

    public int getIsHaveTel() {
        return isHaveTel;
    }

    public void setIsHaveTel(int isHaveTel) {
        this.isHaveTel = isHaveTel;
    }

    /**
     * Declared after its accessors; like sensitive, it is an int that reads 0 (none) when never
     * set.
     */
    private int isHaveTel;// 是否含有电话号码 0 没有 1 有

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public int getSensitive() {
        return sensitive;
    }

    public void setSensitive(int sensitive) {
        this.sensitive = sensitive;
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
}
