/*
 * Bundles a show flag, the originating View, the Tweet, its list position and an int y value. A
 * receiver uses these to show or hide the comment input. All five values are set once in the
 * constructor.
 */
package com.app.event;

import android.view.View;

import com.app.model.Tweet;

/**
 * 我参与的动态: 显示/隐藏评论输入框
 */
public class MyJoinNewthingCommentEvent {

    private boolean show;
    private View view;
    private Tweet tweet;
    private int position;
    private int y;

    public MyJoinNewthingCommentEvent(boolean show, View view, Tweet tweet, int position, int y) {
        this.show = show;
        this.view = view;
        this.tweet = tweet;
        this.position = position;
        this.y = y;
    }

    public boolean isShow() {
        return show;
    }

    public View getView() {
        return view;
    }

    public Tweet getTweet() {
        return tweet;
    }

    public int getPosition() {
        return position;
    }

    public int getY() {
        return y;
    }
}
