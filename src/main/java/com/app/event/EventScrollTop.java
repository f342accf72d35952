/*
 * Holds one int tab type, set once in the constructor and read by receivers.
 */
package com.app.event;

/**
 * 双击底部页签, 列表回到顶部(type: 页签)
 */
public class EventScrollTop {

    private int type;

    public EventScrollTop(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
