/*
 * Mutable bean of int settings with plain getters and setters. countDownTime starts at 30 and
 * every other field starts at 0 until set.
 */
package com.app.model;

public class SpeedDatingConfig {

    private int step;

    private int jumpTime;

    private int iconCount;

    private int iconJumpTime; // 图片跳动的时间

    private int iconShowTime; //图片显示延迟时间

    /**
     * Setters store any int as given, including zero or negative values, so a caller that needs a
     * positive countdown must check it itself.
     */
    private int countDownTime = 30; //倒计时

    /**
     * upLimit has no initializer and reads as 0 until setUpLimit is called.
     */
    private int upLimit;

    public int getUpLimit() {
        return upLimit;
    }

    public void setUpLimit(int upLimit) {
        this.upLimit = upLimit;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public int getIconShowTime() {
        return iconShowTime;
    }

    public void setIconShowTime(int iconShowTime) {
        this.iconShowTime = iconShowTime;
    }

    public int getIconJumpTime() {
        return iconJumpTime;
    }

    public void setIconJumpTime(int iconJumpTime) {
        this.iconJumpTime = iconJumpTime;
    }

    public int getIconCount() {
        return iconCount;
    }

    public void setIconCount(int iconCount) {
        this.iconCount = iconCount;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getJumpTime() {
        return jumpTime;
    }

    public void setJumpTime(int jumpTime) {
        this.jumpTime = jumpTime;
    }
}
