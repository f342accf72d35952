/*
 * Event carrying one status message string in a public field.
 */
package com.app.event;

public class EventRecordStatus {
    public String msg;

    public EventRecordStatus(String msg) {
        this.msg = msg;
    }
}
