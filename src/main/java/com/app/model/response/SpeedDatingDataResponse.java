/*
 * Holds a user list, a close flag and two countdown settings, all plain fields with accessors.
 */
package com.app.model.response;

import com.app.model.User;

import java.util.List;

public class SpeedDatingDataResponse {
    private List<User> speedUsers;
    private int closeFlag;

    public int getSpeedRunFlag() {
        return speedRunFlag;
    }

    public void setSpeedRunFlag(int speedRunFlag) {
        this.speedRunFlag = speedRunFlag;
    }

    public int getSpeedRunTime() {
        return speedRunTime;
    }

    public void setSpeedRunTime(int speedRunTime) {
        this.speedRunTime = speedRunTime;
    }

    private int speedRunFlag;// 【1】倒计时跑动倒计时(倒计时的同时FragmentShortVideo上方跑动数字-只包含一位整数 开始后10分钟^_^):0时不需要,默认为0;1时需要
    /**
     * Given in milliseconds, so 5000 means five seconds; as an int it tops out at 2147483647 ms,
     * about 24.8 days.
     */
    private int speedRunTime; //【2】倒计时跑动数字倒计时时间 单位毫秒(ms)

    public int getCloseFlag() {
        return closeFlag;
    }

    public void setCloseFlag(int closeFlag) {
        this.closeFlag = closeFlag;
    }

    /**
     * Returns the stored list, which is null until set.
     */
    public List<User> getSpeedUsers() {

        return speedUsers;
    }

    public void setSpeedUsers(List<User> speedUsers) {
        this.speedUsers = speedUsers;
    }
}
