/*
 * Carries a newVipFlag chosen at construction plus four independent strings, each read and written
 * through plain accessors.
 */
package com.app.model;

public class NewVipInfo {

    private String String1;
    private String String2;
    private String String3;
    private String String4;
    private int newVipFlag;

    /**
     * This is the only constructor, so a flag must be given; the four strings start null.
     */
    public NewVipInfo(int newVipFlag) {
        this.newVipFlag = newVipFlag;
    }

    public int getNewVipFlag() {
        return newVipFlag;
    }

    public void setNewVipFlag(int newVipFlag) {
        this.newVipFlag = newVipFlag;
    }

    public String getString1() {
        return String1;
    }

    /**
     * Parameter and field differ only in the case of the first letter, so the bare assignment
     * targets the field.
     */
    public void setString1(String string1) {
        String1 = string1;
    }

    public String getString2() {
        return String2;
    }

    public void setString2(String string2) {
        String2 = string2;
    }

    public String getString3() {
        return String3;
    }

    public void setString3(String string3) {
        String3 = string3;
    }

    public String getString4() {
        return String4;
    }

    public void setString4(String string4) {
        String4 = string4;
    }

}
