/*
 * Mutable holder that the sender fills through setters before posting: a list of JSON strings, a
 * map flag, an invitation string and the sender's page name. Unset fields stay null, and
 * defaultMapFlag stays 0.
 */
package com.app.event;

import java.util.ArrayList;

/**
 * 附近的人: 地图页数据
 */
public class UpdateMapFragmentEvent {

    private ArrayList<String> jsons;// 附近用户(json)
    private int defaultMapFlag;// 1: 无地图sdk页
    private String invitation;
    private String from;// 发出事件的页面

    public ArrayList<String> getJsons() {
        return jsons;
    }

    /**
     * Stores the given list itself, so later changes the sender makes to it show through to
     * receivers.
     */
    public void setJsons(ArrayList<String> jsons) {
        this.jsons = jsons;
    }

    public int getDefaultMapFlag() {
        return defaultMapFlag;
    }

    public void setDefaultMapFlag(int defaultMapFlag) {
        this.defaultMapFlag = defaultMapFlag;
    }

    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
