/*
 * Event asking for a message list refresh. isSetRead stays false unless it is passed to the second
 * constructor or set through setSetRead.
 */
package com.app.event;

/**
 * 刷新消息列表
 */
public class RefreshMsgBoxEvent {
    //很重要但不用传值

    private boolean isSetRead = false;

    public RefreshMsgBoxEvent(){

    }


    public RefreshMsgBoxEvent(boolean isSetRead) {
        this.isSetRead = isSetRead;
    }


    public boolean isSetRead() {
        return isSetRead;
    }


    public void setSetRead(boolean setRead) {
        isSetRead = setRead;
    }


}
