/*
 * Wraps a list of label strings for upload. The list is kept by reference, so later changes by the
 * caller show through getListLabel.
 */
package com.app.model.request;

import java.util.ArrayList;

public class UploadLabelRequest {

    // 标签列表
    private ArrayList<String> listLabel;

    public UploadLabelRequest(ArrayList<String> listLabel) {
        super();
        this.listLabel = listLabel;
    }

    public ArrayList<String> getListLabel() {
        return listLabel;
    }

    public void setListLabel(ArrayList<String> listLabel) {
        this.listLabel = listLabel;
    }
}
