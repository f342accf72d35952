/*
 * Serializable settings for paid features shown to male users: three DialogCfg entries for the
 * say-hi, no-say-hi and more-messages prompts, a message-count threshold and a sample greeting
 * text.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 男用户付费功能配置
 */
public class PayMaleCfg implements Serializable {

	private static final long serialVersionUID = -666395314740500505L;

	/**
	 * Each DialogCfg reference is null until its setter runs; nothing here supplies a default
	 * dialog.
	 */
	private DialogCfg sayHiDialogCfg;// 打招呼提示框
	private DialogCfg noSayHiDialogCfg;// 未打招呼提示框
	private DialogCfg moreMsgDialogCfg;// 更多消息提示框
	/**
	 * An int, so a missing value reads 0; the class stores the threshold but compares nothing
	 * against it.
	 */
	private int msgDialogNum;// 信箱提示框出现的消息数
	private String customSayHiSample;// 自定义招呼示例

	public DialogCfg getSayHiDialogCfg() {
		return sayHiDialogCfg;
	}

	public void setSayHiDialogCfg(DialogCfg sayHiDialogCfg) {
		this.sayHiDialogCfg = sayHiDialogCfg;
	}

	public DialogCfg getNoSayHiDialogCfg() {
		return noSayHiDialogCfg;
	}

	public void setNoSayHiDialogCfg(DialogCfg noSayHiDialogCfg) {
		this.noSayHiDialogCfg = noSayHiDialogCfg;
	}

	public DialogCfg getMoreMsgDialogCfg() {
		return moreMsgDialogCfg;
	}

	public void setMoreMsgDialogCfg(DialogCfg moreMsgDialogCfg) {
		this.moreMsgDialogCfg = moreMsgDialogCfg;
	}

	public int getMsgDialogNum() {
		return msgDialogNum;
	}

	public void setMsgDialogNum(int msgDialogNum) {
		this.msgDialogNum = msgDialogNum;
	}

	public String getCustomSayHiSample() {
		return customSayHiSample;
	}

	public void setCustomSayHiSample(String customSayHiSample) {
		this.customSayHiSample = customSayHiSample;
	}
}
