/*
 * Holds two string label lists, listSetLabel and listLabel, each stored and returned by reference
 * and null until set.
 */
package com.app.model.response;

import java.util.ArrayList;

public class GetMyTagResponse {
	private ArrayList<String> listSetLabel;
	private ArrayList<String> listLabel;

	public ArrayList<String> getListSetLabel() {
		return listSetLabel;
	}

	public void setListSetLabel(ArrayList<String> listSetLabel) {
		this.listSetLabel = listSetLabel;
	}

	public ArrayList<String> getListLabel() {
		return listLabel;
	}

	public void setListLabel(ArrayList<String> listLabel) {
		this.listLabel = listLabel;
	}

}
