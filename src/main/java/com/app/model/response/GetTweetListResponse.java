/*
 * Holds one page of tweets: pinned tweets in topList, the regular tweetList, the Topic they belong
 * to, and lastTweetId kept as a String. The list fields are returned by reference, so callers
 * share them with this object.
 */
package com.app.model.response;

import com.app.model.Topic;
import com.app.model.Tweet;

import java.util.ArrayList;

public class GetTweetListResponse
{
    /**
     * Kept separate from tweetList, so a caller that shows both must combine them itself.
     */
    private ArrayList<Tweet> topList;
    private String lastTweetId;
    private ArrayList<Tweet> tweetList;

    private Topic topic;

    public ArrayList<Tweet> getTopList()
    {
        return topList;
    }

    public void setTopList(ArrayList<Tweet> topList)
    {
        this.topList = topList;
    }

    public String getLastTweetId()
    {
        return lastTweetId;
    }

    public void setLastTweetId(String lastTweetId)
    {
        this.lastTweetId = lastTweetId;
    }

    public ArrayList<Tweet> getTweetList()
    {
        return tweetList;
    }

    public void setTweetList(ArrayList<Tweet> tweetList)
    {
        this.tweetList = tweetList;
    }

    public Topic getTopic()
    {
        return topic;
    }

    public void setTopic(Topic topic)
    {
        this.topic = topic;
    }
}
