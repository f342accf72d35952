/*
 * Serializable content for a notification dialog, filled through setters and read by the dialog
 * code. BaseActivity.showMessageDialog builds one with only a title and a single button text.
 * BaseActivity.showNotificationDialog reads getLevel and getButtonTexts from it.
 */
package com.yy.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通知弹窗的内容
 */
public class NotificationInfo implements Serializable {

    /**
     * 弹框的Title
     */
    private String title;
    /**
     * 消息摘要
     */
    private String summary;
    /**
     * 消息内容：详细内容
     */
    private String message;
    /**
     * 级别，为1时弹窗不可取消
     */
    private int level;
    /**
     * 弹窗是否可以取消
     */
    private boolean cancelable = false;
    /**
     * 按钮文字
     */
    private String positiveButtonText;
    /**
     * 按钮列表
     */
    private ArrayList<String> buttonList;
    /**
     * 按钮文字列表
     */
    private ArrayList<String> buttonTexts;
    /**标签*/
    private String tag;
    /**
     * 按钮类型
     */
    private int buttonType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No setter exists for summary in this class, so this returns null.
     */
    public String getSummary() {
        return summary;
    }

    /**
     * 获取消息内容
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置消息内容
     */

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取按钮文字
     */
    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    /**
     * 设置按钮文字
     */
    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public ArrayList<String> getButtonList() {
        return buttonList;
    }

    public void setButtonList(ArrayList<String> buttonList) {
        this.buttonList = buttonList;
    }

    /**
     * BaseActivity passes this list unchanged to NotificationDialog.setButtonsAndListener together
     * with the click listener; a null list is passed on as null.
     */
    public ArrayList<String> getButtonTexts() {
        return buttonTexts;
    }

    public void setButtonTexts(ArrayList<String> buttonTexts) {
        this.buttonTexts = buttonTexts;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getLevel() {
        return level;
    }

    /**
     * A value of 1 makes BaseActivity.showNotificationDialog call setCancelable(false) on the
     * dialog; any other value leaves the dialog's default cancelability.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * tag has no setter in this class, so this returns null.
     */
    public String getTag() {
        return tag;
    }

    /**
     * cancelable starts false and nothing here changes it, so this returns false; BaseActivity
     * decides cancelability from the level instead.
     */
    public boolean isCancelable() {
        return cancelable;
    }
}
