/*
 * Event carrying a finished recording's file path, file id, length and an auto flag.
 */
package com.app.event;

import com.google.gson.Gson;

/**
 * 录音完成
 */
public class EventRecordComplete {
    public String filePath;
    public String fileId;
    public int timeLength;
    public boolean auto;


    public EventRecordComplete(String filePath, String fileId, int length, boolean auto) {
        this.filePath = filePath;
        this.fileId = fileId;
        this.timeLength = length;
        this.auto = auto;
    }

    /**
     * Serializes the public fields to JSON with Gson, giving the keys filePath, fileId, timeLength
     * and auto.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
