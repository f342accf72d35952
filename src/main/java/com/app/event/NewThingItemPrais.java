/*
 * Pairs a liked Tweet with its list position. Both are fixed at construction and have no setters.
 */
package com.app.event;

import com.app.model.Tweet;

/**
 * 新鲜事: 点赞
 */
public class NewThingItemPrais {

    private Tweet tweet;
    private int position;

    public NewThingItemPrais(Tweet tweet, int position) {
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
