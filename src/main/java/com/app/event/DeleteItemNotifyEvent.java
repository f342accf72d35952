/*
 * Carries only the id of the deleted tweet, set once at construction.
 */
package com.app.event;

/**
 * 我发布的动态已删除, 通知其他页面
 */
public class DeleteItemNotifyEvent {

    private String tweetId;

    public DeleteItemNotifyEvent(String tweetId) {
        this.tweetId = tweetId;
    }

    public String getTweetId() {
        return tweetId;
    }
}
