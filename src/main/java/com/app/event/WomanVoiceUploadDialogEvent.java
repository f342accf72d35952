/*
 * Event carrying a close flag for the voice upload dialog; the false default is always overwritten
 * by the constructor.
 */
package com.app.event;

public class WomanVoiceUploadDialogEvent {
    private boolean isClose = false;

    public WomanVoiceUploadDialogEvent(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean isClose) {
        this.isClose = isClose;
    }
}
