/*
 * Pairs a tapped Tweet with its list position. Both are set only in the constructor and read back
 * through getters.
 */
package com.app.event;

import com.app.model.Tweet;

/**
 * 新鲜事列表点击关注/打招呼
 */
public class AttentionClickEvent {

    private Tweet tweet;
    private int position;

    public AttentionClickEvent(Tweet tweet, int position) {
        this.tweet = tweet;
        this.position = position;
    }

    public Tweet getTweet() {
        return tweet;
    }

    public int getPosition() {
        return position;
    }
}
