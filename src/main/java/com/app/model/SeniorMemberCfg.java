/*
 * Keeps senior-member settings in one lazily created shared instance: texts and service ids for
 * several prompts, int counters and flags, and two booleans. Most methods just read or assign a
 * field, but two setters accept strings and parse them to int, matching the string-typed fields of
 * SeniorMemberInfo. showSeniorMemberTips turns the shared isSeniorMember value into a TextView
 * state. The seniorMember flag pair stores its value in AppPreferences rather than in this object,
 * so that value outlives the process while the fields do not.
 */
package com.app.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.util.prefs.AppPreferences;

public class SeniorMemberCfg {
    private static Context mContext;

    // 单例模式首先先声明一个静态变量
    private static SeniorMemberCfg instance;

    private boolean isCanSend;
    private String checkboxServiceid;
    private String checkboxTxt;
    private String useMessageRuleTxt;
    private String useMessageRuleTxt2;
    private String useMessageRuleServiceid;
    private String lessThanBeansTxt;
    private String lessThanBeansServiceid;
    private String userOfflineTxt;
    private String userOfflineTxtServiceid;
    private String temporaryServiceId;
    private int dialogTypeFlag;
    private int userOfflineShowNum;
    private int dialogCount;
    private String spaceSeniorMemberPayTxt;
    private int isSeniorMember;
    private boolean isChecked;
    private int islessThanBeans;
    /**
     * This is explicitly 0. The other int fields also start at 0, and the booleans start at false
     * until their setters run.
     */
    private int memberSpaceChangeCount = 0;

    /**
     * Creates the instance only on the first call and refreshes mContext with the application
     * object on every call.
     */
    public static SeniorMemberCfg getInstance() {
        // 初始化没有加载的对象
        if (instance == null)
            instance = new SeniorMemberCfg();
        // 获取mContext
        mContext = YYApplication.getInstance();
        return instance;
    }

    public boolean isCanSend() {
        return isCanSend;
    }

    /**
     * The matching getter is isCanSend(), not getIsCanSend.
     */
    public void setIsCanSend(boolean isCanSend) {
        this.isCanSend = isCanSend;
    }

    public int getMemberSpaceChangeCount() {
        return memberSpaceChangeCount;
    }

    public void setMemberSpaceChangeCount(int memberSpaceChangeCount) {
        this.memberSpaceChangeCount = memberSpaceChangeCount;
    }

    public int getIslessThanBeans() {
        return islessThanBeans;
    }

    public void setIslessThanBeans(int islessThanBeans) {
        this.islessThanBeans = islessThanBeans;
    }

    public String getTemporaryServiceId() {
        return temporaryServiceId;
    }

    public void setTemporaryServiceId(String temporaryServiceId) {
        this.temporaryServiceId = temporaryServiceId;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getIsSeniorMember() {
        return isSeniorMember;
    }

    public void setIsSeniorMember(int isSeniorMember) {
        this.isSeniorMember = isSeniorMember;
    }

    public int getDialogCount() {
        return dialogCount;
    }

    public void setDialogCount(int dialogCount) {
        this.dialogCount = dialogCount;
    }

    public String getUseMessageRuleTxt() {
        return useMessageRuleTxt;
    }

    public void setUseMessageRuleTxt(String useMessageRuleTxt) {
        this.useMessageRuleTxt = useMessageRuleTxt;
    }

    public String getUseMessageRuleTxt2() {
        return useMessageRuleTxt2;
    }

    public void setUseMessageRuleTxt2(String useMessageRuleTxt2) {
        this.useMessageRuleTxt2 = useMessageRuleTxt2;
    }

    public String getUseMessageRuleServiceid() {
        return useMessageRuleServiceid;
    }

    public void setUseMessageRuleServiceid(String useMessageRuleServiceid) {
        this.useMessageRuleServiceid = useMessageRuleServiceid;
    }

    public String getLessThanBeansTxt() {
        return lessThanBeansTxt;
    }

    public void setLessThanBeansTxt(String lessThanBeansTxt) {
        this.lessThanBeansTxt = lessThanBeansTxt;
    }

    public String getLessThanBeansServiceid() {
        return lessThanBeansServiceid;
    }

    public void setLessThanBeansServiceid(String lessThanBeansServiceid) {
        this.lessThanBeansServiceid = lessThanBeansServiceid;
    }

    public String getCheckboxTxt() {
        return checkboxTxt;
    }

    public void setCheckboxTxt(String checkboxTxt) {
        this.checkboxTxt = checkboxTxt;
    }

    public String getCheckboxServiceid() {
        return checkboxServiceid;
    }

    public void setCheckboxServiceid(String checkboxServiceid) {
        this.checkboxServiceid = checkboxServiceid;
    }

    public String getUserOfflineTxt() {
        return userOfflineTxt;
    }

    public void setUserOfflineTxt(String userOfflineTxt) {
        this.userOfflineTxt = userOfflineTxt;
    }

    public String getUserOfflineTxtServiceid() {
        return userOfflineTxtServiceid;
    }

    public void setUserOfflineTxtServiceid(String userOfflineTxtServiceid) {
        this.userOfflineTxtServiceid = userOfflineTxtServiceid;
    }

    public int getUserOfflineShowNum() {
        return userOfflineShowNum;
    }

    /**
     * Null or empty input leaves the previous count untouched. Otherwise Integer.parseInt converts
     * it, so "3" stores 3, and a non-numeric string throws NumberFormatException without changing
     * the field.
     */
    public void setUserOfflineShowNum(String userOfflineShowNum) {
        if (!TextUtils.isEmpty(userOfflineShowNum)) this.userOfflineShowNum = Integer.parseInt(userOfflineShowNum);
    }

    public int getDialogTypeFlag() {
        return dialogTypeFlag;
    }

    /**
     * Follows the same parsing rule as setUserOfflineShowNum: empty input keeps the old value, "2"
     * stores 2, and text that is not an integer throws NumberFormatException.
     */
    public void setDialogTypeFlag(String dialogTypeFlag) {
        if (!TextUtils.isEmpty(dialogTypeFlag)) this.dialogTypeFlag = Integer.parseInt(dialogTypeFlag);
    }

    public String getSpaceSeniorMemberPayTxt() {
        return spaceSeniorMemberPayTxt;
    }

    public void setSpaceSeniorMemberPayTxt(String spaceSeniorMemberPayTxt) {
        this.spaceSeniorMemberPayTxt = spaceSeniorMemberPayTxt;
    }

    public void showSeniorMemberTips(TextView textView) {
        // Reads the singleton returned by getInstance rather than this object, so a separately
        // constructed instance does not affect the result. Only the value 1 shows the fixed text.
        if (SeniorMemberCfg.getInstance().getIsSeniorMember() == 1) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("短信发送成功");
        } else {
            // GONE removes the view from layout, so any value other than 1, including the default
            // 0, takes no space.
            textView.setVisibility(View.GONE);
        }
    }

    public void setSeniorMemberFlag(int flag) {
        // Persists under the key "isShowSeniorMember", which also names the int field of
        // SeniorMemberInfo. This value is separate from the in-memory isSeniorMember field.
        AppPreferences.getInstance().saveInt("isShowSeniorMember", flag);
    }

    public int getSeniorMemberFlag() {
        // Returns 0 when the flag was never saved.
        return AppPreferences.getInstance().getIntOr("isShowSeniorMember", 0);
    }
}
