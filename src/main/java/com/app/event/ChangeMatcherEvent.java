/*
 * Event reporting a change together with an optional list of label strings.
 */
package com.app.event;

import java.util.List;

public class ChangeMatcherEvent {

    /**
     * Boxed, so setIsChange can store null even though both constructors set a value.
     */
    private Boolean isChange;

    private List<String> labelList;

    public List<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public ChangeMatcherEvent(boolean isChange) {
        this.isChange = isChange;
    }

    public ChangeMatcherEvent(boolean isChange, List<String> list) {
        this.isChange = isChange;
        this.labelList = list;
    }

    public Boolean getIsChange() {
        return isChange;
    }

    public void setIsChange(Boolean isChange) {
        this.isChange = isChange;
    }
}
