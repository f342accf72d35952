/*
 * Event carrying a follow state as an int, which is set at construction and can be changed by its
 * setter.
 */
package com.app.event;

public class AttentionNumberEvent {
    private int isFollow;

    public AttentionNumberEvent(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
