/*
 * Pairs a liked Tweet with its list position. Both are set once in the constructor and read back
 * through getters.
 */
package com.app.event;

import com.app.model.Tweet;

/**
 * 她参与的动态: 点赞
 */
public class TaJoinNewthingPraisEvent {

    private Tweet tweet;
    private int position;

    public TaJoinNewthingPraisEvent(Tweet tweet, int position) {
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
