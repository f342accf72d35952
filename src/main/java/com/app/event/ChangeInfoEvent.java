/*
 * Event reporting a profile change and whether the user icon was updated.
 */
package com.app.event;

public class ChangeInfoEvent {

    /**
     * Boxed, so the no-argument constructor leaves it null and getIsChange then returns null.
     */
    private Boolean isChange;

    private boolean isUpdateUserIcon;

    /**
     * True unless setFishUpdate changes it, since no constructor sets this field.
     */
    private boolean fishUpdate = true;

    public ChangeInfoEvent() {
    }

    public ChangeInfoEvent(Boolean isChange, boolean isUpdateUserIcon) {
        this.isChange = isChange;
        this.isUpdateUserIcon = isUpdateUserIcon;
    }

    public ChangeInfoEvent(boolean isChange) {
        this.isChange = isChange;
    }

    public boolean isUpdateUserIcon() {
        return isUpdateUserIcon;
    }

    public void setUpdateUserIcon(boolean updateUserIcon) {
        isUpdateUserIcon = updateUserIcon;
    }

    public Boolean getIsChange() {
        return isChange;
    }

    public void setIsChange(Boolean isChange) {
        this.isChange = isChange;
    }

    public boolean isFishUpdate() {
        return fishUpdate;
    }

    public void setFishUpdate(boolean fishUpdate) {
        this.fishUpdate = fishUpdate;
    }
}
