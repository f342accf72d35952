/*
 * Wraps a single tweet id string, assigned in the constructor and only read afterwards.
 */
package com.app.event;

/**
 * 动态已删除
 */
public class EventDeteltComment {

    private String tweetId;

    public EventDeteltComment(String tweetId) {
        this.tweetId = tweetId;
    }

    public String getTweetId() {
        return tweetId;
    }
}
