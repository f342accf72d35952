/*
 * Packages a voice reply to all messages as multipart parameters, built once in the constructor
 * from the time, tweet ids, size and audio stream. Apart from time, the constructor stores none of
 * these in fields. Their getters show only what setters later store, while params keeps what was
 * actually passed in.
 */
package com.app.model.request;

import com.yy.util.callback.HttpMethod;

import java.io.InputStream;

/**
 * 语音回复全部消息请求参数.
 */
public class VoiceReplyAllMsgRequest {

    private long time;
    private String tweetId;
    private String tweetUserId;
    private long size;
    private String suffix;
    private InputStream file;
    private HttpMethod params = null;

    public VoiceReplyAllMsgRequest(long time, String tweetId, String tweetUserId, long size, InputStream file, String suffix) {
        super();
        this.time = time;
        if (this.params == null) {
            this.params = new HttpMethod();
        }
        // time and size are longs turned into decimal text with String.valueOf; for example, size
        // 2048 becomes "2048".
        this.params.add("time", String.valueOf(time));
        this.params.add("tweetId", tweetId);
        this.params.add("tweetUserId", tweetUserId);
        this.params.add("size", String.valueOf(size));
        // The file part name is the current millisecond time, a dot and suffix; setting fields
        // afterwards does not rebuild params.
        this.params.add("file", file, (System.currentTimeMillis() + "." + suffix));
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public InputStream getFile() {
        return file;
    }

    public void setFile(InputStream file) {
        this.file = file;
    }

    public HttpMethod getParams() {
        return params;
    }

    public void setParams(HttpMethod params) {
        this.params = params;
    }

    public String getTweetId() {
        return tweetId;
    }

    public void setTweetId(String tweetId) {
        this.tweetId = tweetId;
    }

    public String getTweetUserId() {
        return tweetUserId;
    }

    public void setTweetUserId(String tweetUserId) {
        this.tweetUserId = tweetUserId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
