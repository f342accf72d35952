/*
 * Event carrying a read count and a list position, both set at construction and changeable through
 * setters.
 */
package com.app.event;

public class EventDynamicChange {
    private int readNumber;
    private int position;

    public EventDynamicChange(int readNumber, int position) {
        this.readNumber = readNumber;
        this.position = position;
    }

    public int getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(int readNumber) {
        this.readNumber = readNumber;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
