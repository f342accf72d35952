// Stand-in for the Getui push SDK (com.igexin.sdk): the result of a command.
package com.igexin.sdk.message;

public class GTCmdMessage {

    private String appid;
    private int action;

    public GTCmdMessage(String appid, int action) {
        this.appid = appid;
        this.action = action;
    }

    public String getAppid() {
        return appid;
    }

    public int getAction() {
        return action;
    }
}
