/*
 * Plain carrier for senior-member settings with the same text and service id fields as
 * SeniorMemberCfg, plus isShowSeniorMember. Every field except isShowSeniorMember is a String,
 * including userOfflineShowNum and dialogTypeFlag. No setter parses, trims or checks its input.
 * Those two string values fit the string-taking setters of SeniorMemberCfg, which convert them to
 * int.
 */
package com.app.model;

public class SeniorMemberInfo {
    private String useMessageRuleTxt;
    private String useMessageRuleTxt2;
    private String useMessageRuleServiceid;
    private String lessThanBeansTxt;
    private String lessThanBeansServiceid;
    private String userOfflineTxt;
    private String userOfflineTxtServiceid;
    /**
     * Kept as text here. SeniorMemberCfg.setUserOfflineShowNum turns it into an int, so a value
     * such as "5" must be a whole number to be accepted there, and empty text leaves that config
     * unchanged.
     */
    private String userOfflineShowNum;
    private String checkboxServiceid;
    private String checkboxTxt;
    /**
     * Also kept as text. Passing "1" to SeniorMemberCfg.setDialogTypeFlag stores 1, while a
     * non-numeric string makes that setter throw NumberFormatException.
     */
    private String dialogTypeFlag;
    /**
     * The only int field, defaulting to 0. Its name matches the AppPreferences key used by
     * SeniorMemberCfg.setSeniorMemberFlag.
     */
    private int isShowSeniorMember;
    /**
     * SeniorMemberCfg has a field with the same name and type, so this value can be copied across
     * as is.
     */
    private String spaceSeniorMemberPayTxt;

    public int getIsShowSeniorMember() {
        return isShowSeniorMember;
    }

    public void setIsShowSeniorMember(int isShowSeniorMember) {
        this.isShowSeniorMember = isShowSeniorMember;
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

    public String getUserOfflineShowNum() {
        return userOfflineShowNum;
    }

    public void setUserOfflineShowNum(String userOfflineShowNum) {
        this.userOfflineShowNum = userOfflineShowNum;
    }

    public String getDialogTypeFlag() {
        return dialogTypeFlag;
    }

    public void setDialogTypeFlag(String dialogTypeFlag) {
        this.dialogTypeFlag = dialogTypeFlag;
    }

    public String getSpaceSeniorMemberPayTxt() {
        return spaceSeniorMemberPayTxt;
    }

    public void setSpaceSeniorMemberPayTxt(String spaceSeniorMemberPayTxt) {
        this.spaceSeniorMemberPayTxt = spaceSeniorMemberPayTxt;
    }
}
