/*
 * Wraps one content string, set once in the constructor and read by receivers.
 */
package com.app.event;

/**
 * 发送表情
 */
public class SendFaceEvent {

    private String content;

    public SendFaceEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
