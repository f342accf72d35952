/*
 * Groups seven configuration objects into one container, each with a getter and setter. Nothing is
 * created here, so every reference is null until its setter runs. Getters hand back the stored
 * object itself, so callers can change it in place.
 */
package com.app.model;

public class PayConfigData {
    /**
     * This PayDialogInfo is a separate reference from the one PayDialogCfg holds, unless callers
     * store the same object in both.
     */
    private NewVipInfo newVip;
    private PayDialogInfo payDialog;
    private SeniorMemberInfo seniorMember;
    private SuperSayHelloInfo superSayHelloInfo;
    private NiceGirlInfo niceGirlInfo;
    private OnlineGirlInfo onlineGirlInfo;
    private SignInfo signInfo;


    public NewVipInfo getNewVip() {
        return newVip;
    }

    public void setNewVip(NewVipInfo newVip) {
        this.newVip = newVip;
    }

    public PayDialogInfo getPayDialog() {
        return payDialog;
    }

    public void setPayDialog(PayDialogInfo payDialog) {
        this.payDialog = payDialog;
    }

    public SeniorMemberInfo getSeniorMember() {
        return seniorMember;
    }

    public void setSeniorMember(SeniorMemberInfo seniorMember) {
        this.seniorMember = seniorMember;
    }

    public SuperSayHelloInfo getSuperSayHelloInfo() {
        return superSayHelloInfo;
    }

    public void setSuperSayHelloInfo(SuperSayHelloInfo superSayHelloInfo) {
        this.superSayHelloInfo = superSayHelloInfo;
    }

    public NiceGirlInfo getNiceGirlInfo() {
        return niceGirlInfo;
    }

    public void setNiceGirlInfo(NiceGirlInfo niceGirlInfo) {
        this.niceGirlInfo = niceGirlInfo;
    }

    public OnlineGirlInfo getOnlineGirlInfo() {
        return onlineGirlInfo;
    }

    public void setOnlineGirlInfo(OnlineGirlInfo onlineGirlInfo) {
        this.onlineGirlInfo = onlineGirlInfo;
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

}
