/*
 * Pairs a user id with a boolean follow state. Both values are set once in the constructor and
 * exposed read-only.
 */
package com.app.event;

/**
 * 关注状态变化(status: true 已关注)
 */
public class AttentionStatus {

    private String userID;
    private boolean status;

    public AttentionStatus(String userID, boolean status) {
        this.userID = userID;
        this.status = status;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isStatus() {
        return status;
    }
}
