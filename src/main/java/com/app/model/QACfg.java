/*
 * Serializable bean holding question and answer text, a second question, a voice URL and three int
 * switches that start at 0.
 */
package com.app.model;

import java.io.Serializable;

public class QACfg implements Serializable{

    private String question;
    private String answer;
    private String question2;

    private String voiceUrl;
    private int isShowQA = 0;
    /**
     * This field has no initializer, but the int default makes it 0 like isShowQA and
     * isShowVoiceContent.
     */
    private int isShowIntercept;
    private int isShowVoiceContent = 0;

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    /**
     * Static accessor returning the constant declared below. Method bodies may use any field of
     * the class regardless of declaration order.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Keeping this value fixed lets already serialized instances deserialize after compatible
     * field changes.
     */
    private static final long serialVersionUID = 8343039159517386852L;

    //闲聊语音消息地址
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsShowQA() {
        return isShowQA;
    }

    public void setIsShowQA(int isShowQA) {
        this.isShowQA = isShowQA;
    }

    public int getIsShowIntercept() {
        return isShowIntercept;
    }

    public void setIsShowIntercept(int isShowIntercept) {
        this.isShowIntercept = isShowIntercept;
    }

    public int getIsShowVoiceContent() {
        return isShowVoiceContent;
    }

    public void setIsShowVoiceContent(int isShowVoiceContent) {
        this.isShowVoiceContent = isShowVoiceContent;
    }
}
