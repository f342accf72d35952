/*
 * Bundles a delete flag, the list position and the DBMyTweet record. All three are set in the
 * constructor and read back through getters, with no setters.
 */
package com.app.event;

import com.app.model.db.DBMyTweet;

/**
 * 删除我发布的动态
 */
public class EventDeleteItem {

    private boolean delete;
    private int position;
    private DBMyTweet tweet;

    public EventDeleteItem(boolean delete, int position, DBMyTweet tweet) {
        this.delete = delete;
        this.position = position;
        this.tweet = tweet;
    }

    public boolean isDelete() {
        return delete;
    }

    public int getPosition() {
        return position;
    }

    public DBMyTweet getTweet() {
        return tweet;
    }
}
