/*
 * Holds a changed flag and a target tab id. Both are fixed in the constructor, and the class has
 * no setters.
 */
package com.app.event;

/**
 * 切换信箱子页签(tabId: -1 不切换)
 */
public class ChangePersanolLetterTabEvent {

    private boolean changed;
    private int tabId;

    public ChangePersanolLetterTabEvent(boolean changed, int tabId) {
        this.changed = changed;
        this.tabId = tabId;
    }

    public boolean isChanged() {
        return changed;
    }

    public int getTabId() {
        return tabId;
    }
}
