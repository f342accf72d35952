/*
 * Holds one isSucceed value, kept as a String such as "1" rather than as an int.
 */
package com.app.model.response;

/**
 * @Description: 提交反馈问题
 */
public class RiskSendProblemResponse {
    /**
     * "isSucceed":"1",		// 提交反馈问题是否成功
     */
    private String isSucceed;


    public String getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(String isSucceed) {
        this.isSucceed = isSucceed;
    }
}
