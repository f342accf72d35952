/*
 * Holds a list of MsgBoxTweet entries and the id of the last one, both stored and returned by
 * reference.
 */
package com.app.model.response;

import com.app.model.MsgBoxTweet;

import java.util.ArrayList;

public class TweetMsgListResponse {
    private ArrayList<MsgBoxTweet> tweetList;
    /**
     * Kept as a String, so it is passed on as given with no numeric parsing.
     */
    private String lastTweetId;// 最后一条的id，下拉刷新作为参数

    public String getLastTweetId() {
        return lastTweetId;
    }

    public void setLastTweetId(String lastTweetId) {
        this.lastTweetId = lastTweetId;
    }

    public ArrayList<MsgBoxTweet> getTweetList() {
        return tweetList;
    }

    public void setTweetList(ArrayList<MsgBoxTweet> tweetList) {
        this.tweetList = tweetList;
    }
}
