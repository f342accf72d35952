/*
 * Carries a single boolean recording state, fixed when the event is constructed.
 */
package com.app.event;

/**
 * 录音状态
 */
public class EventVoiceRecording {

    private boolean recording;

    public EventVoiceRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }
}
