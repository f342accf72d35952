/*
 * Event carrying a microphone volume value; the constructor always overwrites the zero default.
 */
package com.app.event;

/**
 * 录音中
 */
public class EventRecordMicVol {
    public int voice = 0;
    public EventRecordMicVol(int voice){
        this.voice = voice;
    }
}
