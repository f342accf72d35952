/*
 * Groups four independent text strings for a message card; each has its own getter and setter,
 * starts null and is stored as given, and no method links one field to another.
 */
package com.app.model;

public class MsgCard {
    private String exposureContent;
    private String baseContent;
    private String matchContent;
    private String speedDatingContent;

    /**
     * Returns null until setSpeedDatingContent is called.
     */
    public String getSpeedDatingContent() {
        return speedDatingContent;
    }

    public void setSpeedDatingContent(String speedDatingContent) {
        this.speedDatingContent = speedDatingContent;
    }

    public String getBaseContent() {
        return baseContent;
    }

    public void setBaseContent(String baseContent) {
        this.baseContent = baseContent;
    }

    public String getExposureContent() {
        return exposureContent;
    }

    public void setExposureContent(String exposureContent) {
        this.exposureContent = exposureContent;
    }

    public String getMatchContent() {
        return matchContent;
    }

    public void setMatchContent(String matchContent) {
        this.matchContent = matchContent;
    }
}
