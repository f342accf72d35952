/*
 * Event whose constructor argument, named msg, is stored as the fileId field.
 */
package com.app.event;

public class EventPlayStatus {
    public String fileId;
    public EventPlayStatus(String msg){
        this.fileId = msg;
    }
}
