/*
 * Event carrying one boolean flag, set by the constructor and changeable through setTemp.
 */
package com.app.event;

public class UpdateMsgStateEvent {

    private boolean temp;

    public UpdateMsgStateEvent(boolean temp) {
        this.temp = temp;
    }

    public boolean getTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }
}
