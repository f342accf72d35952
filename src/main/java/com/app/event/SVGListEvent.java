/*
 * Event carrying a list of face names; the constructor stores the given list reference, so it may
 * be null.
 */
package com.app.event;

import java.util.List;

public class SVGListEvent {
    private List<String> faceNameList;

    public SVGListEvent(List<String> faceNameList) {
        this.faceNameList = faceNameList;
    }

    public List<String> getFaceNameList() {
        return faceNameList;
    }

    public void setFaceNameList(List<String> faceNameList) {
        this.faceNameList = faceNameList;
    }
}
