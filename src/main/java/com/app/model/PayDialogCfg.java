/*
 * Keeps one shared instance that stores a PayDialogInfo and five GeneralInfo references, reached
 * through getInstance. Whatever a setter stores on that instance is seen by every later caller of
 * getInstance in the process.
 */
package com.app.model;

import android.content.Context;

import com.app.YYApplication;

public class PayDialogCfg {
    private static Context mContext;
    private static PayDialogCfg instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards. Every call, not
     * only the first, reassigns the static mContext from YYApplication.getInstance().
     */
    public static PayDialogCfg getInstance() {
        if (instance == null) {
            instance = new PayDialogCfg();
        }
        mContext = YYApplication.getInstance();
        return instance;
    }

    public PayDialogInfo getPayDialogInfo() {
        return payDialogInfo;
    }

    public void setPayDialogInfo(PayDialogInfo payDialogInfo) {
        this.payDialogInfo = payDialogInfo;
    }

    private PayDialogInfo payDialogInfo;
    /**
     * Five numbered slots, each null until its setter runs; the getters create no defaults.
     */
    private GeneralInfo generalInfo1;
    private GeneralInfo generalInfo2;
    private GeneralInfo generalInfo3;
    private GeneralInfo generalInfo4;
    private GeneralInfo generalInfo5;

    public GeneralInfo getGeneralInfo1() {
        return generalInfo1;
    }

    public void setGeneralInfo1(GeneralInfo generalInfo1) {
        this.generalInfo1 = generalInfo1;
    }

    public GeneralInfo getGeneralInfo2() {
        return generalInfo2;
    }

    public void setGeneralInfo2(GeneralInfo generalInfo2) {
        this.generalInfo2 = generalInfo2;
    }

    public GeneralInfo getGeneralInfo3() {
        return generalInfo3;
    }

    public void setGeneralInfo3(GeneralInfo generalInfo3) {
        this.generalInfo3 = generalInfo3;
    }

    public GeneralInfo getGeneralInfo4() {
        return generalInfo4;
    }

    public void setGeneralInfo4(GeneralInfo generalInfo4) {
        this.generalInfo4 = generalInfo4;
    }

    public GeneralInfo getGeneralInfo5() {
        return generalInfo5;
    }

    public void setGeneralInfo5(GeneralInfo generalInfo5) {
        this.generalInfo5 = generalInfo5;
    }

}
