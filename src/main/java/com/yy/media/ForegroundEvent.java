/*
 * Event posted by BaseActivity on EventBus: true on entering foreground, false on leaving.
 */
package com.yy.media;

/**
 * <p>前后台切换事件</p>
 */

public class ForegroundEvent {
    private boolean foreground;

    public ForegroundEvent(boolean foreground) {
        this.foreground = foreground;
    }
    public boolean getForeground(){
        return foreground;
    }

}
