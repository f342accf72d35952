/*
 * Wraps one ArrayList of PraiseState entries; the getter returns the stored list itself, not a
 * copy.
 */
package com.app.model.response;

import com.app.model.PraiseState;

import java.util.ArrayList;

public class UpdatePraiseNumResponse {
    private ArrayList<PraiseState> listState;

    public ArrayList<PraiseState> getListState() {
        return listState;
    }

    public void setListState(ArrayList<PraiseState> listState) {
        this.listState = listState;
    }
}
