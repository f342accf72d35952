/*
 * Holds a single int result code, which reads 0 until set.
 */
package com.app.model.response;

public class LogoffResponse {
    private int isSucceed;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
