/*
 * Returns a single monthly-member flag, 0 for no and 1 for yes, which reads 0 when unset.
 */
package com.app.model.response;

/**
 * 是否为包月会员
 */
public class IsMonthlyMemberResponse {


    private int isMonthlyMember;

    /**
     * 是否月费会员：0否，1是
     */
    public int getIsMonthlyMember() {
        return isMonthlyMember;
    }

    public void setIsMonthlyMember(int isMonthlyMember) {
        this.isMonthlyMember = isMonthlyMember;
    }


}
