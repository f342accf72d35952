/*
 * Describes one fragment page: its id, source code, title, level, fragment instance and modal
 * flag. All of these are fixed by the constructor and read back through getters.
 */
package com.yy.entity;

import com.yy.ui.fragment.MyFragment;

public class FragmentParams {
    private int pageId;
    /**
     * The constructor always overwrites this; the -1 only matters inside field initialization.
     */
    private int sourceCode = -1;
    private String title = null;
    /**
     * Neither tab id has a setter in this class, so both getters return -1.
     */
    private int level = -1;
    private int secondaryTabId = -1;
    private int primaryTabId = -1;
    private MyFragment fragment = null;
    private boolean isModal = false;
    private boolean isVisible = true;
    /**
     * isLoading has no setter here, so this returns false.
     */
    public boolean isLoading() {
        return isLoading;
    }

    private boolean isLoading = false;

    public FragmentParams(int pageId, int code, String title, int level, MyFragment Object,
                          boolean isModal) {
        this.pageId = pageId;
        this.sourceCode = code;
        this.title = title;
        this.level = level;
        this.fragment = Object;
        this.isModal = isModal;
    }

    public int getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public int getSourceCode() {
        return sourceCode;
    }

    public int getLevel() {
        return level;
    }

    public int getPrimaryTabId() {
        return primaryTabId;
    }

    public int getSecondaryTabId() {
        return secondaryTabId;
    }

    public boolean isModal() {
        return isModal;
    }

    public MyFragment getFragment() {
        return fragment;
    }
}
