/*
 * Returns whether true-words must be sent (hasSend, 1 or 0) plus the list of those strings. An
 * unset hasSend reads 0, the not-needed value.
 */
package com.app.model.response;

import java.util.List;

/**
 * 获取真心话信息
 */
public class GetTrueWordInfoResponse {

    /**
     * 是否需要发送  1 需要，0 不需要
     */
    private int hasSend;
    /**
     * Text entries for the true-words; null when the response omits them.
     */
    private List<String> listTrueWords;

    public int getHasSend() {
        return hasSend;
    }

    public void setHasSend(int hasSend) {
        this.hasSend = hasSend;
    }

    public List<String> getListTrueWords() {
        return listTrueWords;
    }

    public void setListTrueWords(List<String> listTrueWords) {
        this.listTrueWords = listTrueWords;
    }
}
