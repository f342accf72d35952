/*
 * Plain Serializable holder for one pushed message: a type code, title and text, an embedded
 * PushUser, and assorted ids, URLs, flags and counts. Only pushUser and payUrl have setters. Every
 * other field stays at its Java default (0 or null) unless it is filled reflectively, for example
 * during deserialization.
 */
package com.app.event;

import java.io.Serializable;
import java.util.List;

/**
 * 个推透传消息
 */
public class PushMsgEvent implements Serializable {

    /**
     * Fixed so that serialized instances still load after the class changes, as long as the field
     * types stay compatible.
     */
    private static final long serialVersionUID = -3312520412573590644L;

    private int type;// 消息类型
    private String title;
    private String text;
    private PushUser pushUser;
    private String userId;
    private String channel;// 视频频道
    private int videoId;
    private int noPwdState;// 免密支付状态
    private String continueBuyUrl;
    private String payUrl;
    private int isPay;
    private int flag;
    private int redRoseCount;// 红玫瑰数
    private List<String> timeIntervals;// 省电推荐时间

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public PushUser getPushUser() {
        return pushUser;
    }

    public void setPushUser(PushUser pushUser) {
        this.pushUser = pushUser;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getNoPwdState() {
        return noPwdState;
    }

    public String getContinueBuyUrl() {
        return continueBuyUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getFlag() {
        return flag;
    }

    public int getRedRoseCount() {
        return redRoseCount;
    }

    public List<String> getTimeIntervals() {
        // Returns the stored list itself, not a copy, and null when no intervals were set.
        return timeIntervals;
    }
}
