/*
 * Pairs an int success code with a payment URL string, which read 0 and null until set.
 */
package com.app.model.response;

public class NoPasswordPayResponse {
    private int isSucceed;
    private String payUrl;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
