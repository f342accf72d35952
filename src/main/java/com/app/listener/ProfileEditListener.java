/*
 * Callbacks through which profile editing code switches fragments by an int type and reports
 * edited field values as strings or int codes.
 */
package com.app.listener;

public interface ProfileEditListener {
    public void replaceFragment(int type);
    public void setNickName(String nickname);

    public void setHobby(String hobby);

    public void setStature(String stature);

    public void setJob(String job);

    public void setIncome(String income);

    public void setCharacter(String character);

    public void setOption(int option);

    public void setLikeType(int type);
}
