/*
 * Holds a list of User previews that starts as an empty list instead of null.
 */
package com.app.model.response;

import com.app.model.User;

import java.util.ArrayList;
import java.util.List;

public class GetPreviewListResponse {
    
	private List<User> previewUserList;
	
	

	/**
	 * Starting with an empty ArrayList means getPreviewUserList returns non-null unless a caller
	 * later passes null to the setter.
	 */
	public GetPreviewListResponse(){
		this.previewUserList = new ArrayList<User>();
	}
    
	public List<User> getPreviewUserList() {
		return previewUserList;
	}

	public void setPreviewUserList(List<User> previewUserList) {
		this.previewUserList = previewUserList;
	}
	
}
