/*
 * Serializable description of the user attached to a push message: id, nickname, avatar URL,
 * payment URL and video URL. Only imageUrl has a setter. The other fields stay null unless they
 * are filled reflectively, e.g. during deserialization.
 */
package com.app.event;

import java.io.Serializable;

/**
 * 推送消息里的用户
 */
public class PushUser implements Serializable {

    private static final long serialVersionUID = 4021862361537052807L;

    private String id;
    private String nickName;
    private String imageUrl;
    private String payUrl;// 视频支付地址
    private String videoUrl;// 视频邀请播放的视频地址

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
