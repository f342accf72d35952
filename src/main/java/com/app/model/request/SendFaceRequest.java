/*
 * Carries a target uid and an animation type string for sending a face effect. Both are set in the
 * constructor and can be read or replaced through the accessors.
 */
package com.app.model.request;

public class SendFaceRequest {
    private String uid;
    // 动画效果
    private String faceType;
    public SendFaceRequest(String uid, String faceType) {
        super();
        this.uid = uid;
        this.faceType = faceType;
    }
    public String getFaceType() {
        return faceType;
    }
    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
}
