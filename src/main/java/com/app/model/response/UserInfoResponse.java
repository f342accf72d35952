/*
 * Bundles a User, a list of Advert entries and a MapLocation for one response. Fields start null,
 * and the setter keeps the list reference it is given, so later changes to that list show through.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.MapLocation;
import com.app.model.User;

import java.util.List;

public class UserInfoResponse {

	private User user;
	private List<Advert> advertViewList;
	private MapLocation mapLocation;


	public MapLocation getMapLocation() {
		return mapLocation;
	}

	public void setMapLocation(MapLocation mapLocation) {
		this.mapLocation = mapLocation;
	}

	public List<Advert> getAdvertViewList() {
		return advertViewList;
	}

	public void setAdvertViewList(List<Advert> advertViewList) {
		this.advertViewList = advertViewList;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
