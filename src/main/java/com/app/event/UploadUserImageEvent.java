/*
 * Event carrying one upload flag that only its constructor sets.
 */
package com.app.event;

public class UploadUserImageEvent {
    private boolean isUpload;

    public UploadUserImageEvent(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public boolean isUpload() {
        return isUpload;
    }
}
