/*
 * Reports a like action on a Tweet at a list position, with an optional success flag.
 */
package com.app.event;

import com.app.model.Tweet;

/**
 * 动态点赞
 */
public class EventPraise {

    private int position;
    private boolean onSussess;
    private Tweet tweet;

    /**
     * Leaves onSussess at its default false, so events built here always read as not successful.
     */
    public EventPraise(int position, Tweet tweet) {
        this.position = position;
        this.tweet = tweet;
    }

    public EventPraise(int position, boolean onSussess, Tweet tweet) {
        this.position = position;
        this.onSussess = onSussess;
        this.tweet = tweet;
    }

    public int getPosition() {
        return position;
    }

    public boolean isOnSussess() {
        return onSussess;
    }

    public Tweet getTweet() {
        return tweet;
    }
}
