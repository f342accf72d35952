/*
 * Event carrying a hide flag, which the constructor sets and setHide can change.
 */
package com.app.event;

public class EventSoft {
    private boolean isHide;

    public EventSoft(boolean isHide) {
        this.isHide = isHide;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }
}
