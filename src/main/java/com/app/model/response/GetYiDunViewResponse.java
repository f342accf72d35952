/*
 * Wraps a single YiDunPopResponse holding the pop-up view data; it is null when the response omits
 * it.
 */
package com.app.model.response;

/**
 * 获取易盾视图数据
 */
public class GetYiDunViewResponse {
    private YiDunPopResponse yiDunPop;

    public YiDunPopResponse getYiDunPop() {
        return yiDunPop;
    }

    public void setYiDunPop(YiDunPopResponse yiDunPop) {
        this.yiDunPop = yiDunPop;
    }
}
