/*
 * Wraps one Tweet reference, set in the constructor and returned as-is by its getter.
 */
package com.app.event;

import com.app.model.Tweet;

/**
 * 解锁成功后通知刷新
 */
public class EventUnlock {

    private Tweet tweet;

    public EventUnlock(Tweet tweet) {
        this.tweet = tweet;
    }

    public Tweet getTweet() {
        return tweet;
    }
}
