// Stand-in for the Getui push SDK (com.igexin.sdk): the result of setting tags.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {

    private String sn;
    private String code;

    public SetTagCmdMessage(String appid, int action, String sn, String code) {
        super(appid, action);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
