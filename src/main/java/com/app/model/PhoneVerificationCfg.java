/*
 * Keeps phone-verification display flags as int fields in one shared instance reached through
 * getInstance, plus a counter persisted in AppPreferences. The static instance is created eagerly
 * when the class loads, so getInstance returns null only after setInstance(null). phoneAuthCount
 * is the only method that touches storage, and every other method just reads or assigns a field.
 */
package com.app.model;

import com.app.util.prefs.AppPreferences;
import com.yy.util.strings.StringUtils;

import java.io.Serializable;

public class PhoneVerificationCfg implements Serializable {
    private int isCanCloseDialog = 0;
    /**
     * Being static, this reference is not part of any serialized object. setInstance swaps it for
     * every later getInstance call, while code already holding the old object keeps using that
     * object.
     */
    private static PhoneVerificationCfg instance = new PhoneVerificationCfg();
    private int phoneVerificationDialogFlag = 0;
    private int phoneVerificationForChatFlag = 0;
    /**
     * Unlike the flags around it this one has no initializer, but as an int field it still starts
     * at 0.
     */
    private int isVerificationMobileBoot;
    private String verificationMobileBootContent;
    private int isYuanFenShow = 0;
    private int isShowBlurPhoto = 0;

    public int getIsYuanFenShow() {
        return isYuanFenShow;
    }

    public void setIsYuanFenShow(int isYuanFenShow) {
        this.isYuanFenShow = isYuanFenShow;
    }

    public int getIsShowBlurPhoto() {
        return isShowBlurPhoto;
    }

    public void setIsShowBlurPhoto(int isShowBlurPhoto) {
        this.isShowBlurPhoto = isShowBlurPhoto;
    }

    public int getIsVerificationMobileBoot() {
        return isVerificationMobileBoot;
    }

    public void setIsVerificationMobileBoot(int isVerificationMobileBoot) {
        this.isVerificationMobileBoot = isVerificationMobileBoot;
    }

    public String getVerificationMobileBootContent() {
        return verificationMobileBootContent;
    }

    public void setVerificationMobileBootContent(
            String verificationMobileBootContent) {
        this.verificationMobileBootContent = verificationMobileBootContent;
    }

    public static PhoneVerificationCfg getInstance() {
        return instance;
    }

    public static void setInstance(PhoneVerificationCfg instance) {
        PhoneVerificationCfg.instance = instance;
    }

    public int getIsCanCloseDialog() {
        return isCanCloseDialog;
    }

    public void setIsCanCloseDialog(int isCanCloseDialog) {
        this.isCanCloseDialog = isCanCloseDialog;
    }

    public int getPhoneVerificationDialogFlag() {
        return phoneVerificationDialogFlag;
    }

    public void setPhoneVerificationDialogFlag(int phoneVerificationDialogFlag) {
        this.phoneVerificationDialogFlag = phoneVerificationDialogFlag;
    }

    public int getPhoneVerificationForChatFlag() {
        return phoneVerificationForChatFlag;
    }

    public void setPhoneVerificationForChatFlag(int phoneVerificationForChatFlag) {
        this.phoneVerificationForChatFlag = phoneVerificationForChatFlag;
    }

    // Increments the stored counter kept under the current key
    public void phoneAuthCount(){
        // The key is looked up on each call, so if AppPreferences starts returning a different
        // key, the count begins again from 0 under that key.
        String string = AppPreferences.getInstance().getPhoneAuthCountKey();
        // A null or empty key leaves nowhere to store the count, so the call does nothing.
        if(!StringUtils.isEmpty(string)){
            // A key never saved reads as 0, so the first call stores 1, and a stored 2 becomes 3.
            int value = AppPreferences.getInstance().getIntOr(string, 0);
            ++value;
            AppPreferences.getInstance().saveInt(string, value);
        }
    }
}
