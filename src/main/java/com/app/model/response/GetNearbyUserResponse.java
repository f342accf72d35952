/*
 * Holds a nearby-user list with an invitation string, an int map-choice flag, an image URL and a
 * list of adverts. All values are stored and returned unchanged.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.NearbyUser;

import java.util.ArrayList;
import java.util.List;

public class GetNearbyUserResponse {

	/**
	 * Typed as ArrayList, while spAdverts below is typed as List, so its setter accepts any List
	 * implementation.
	 */
	private ArrayList<NearbyUser> listUser;
	private String invitation;

	/**
	 * 1 原地图 2.google 3.高德
	 */
	private int defaultMapFlag;
	/**
	 * 搜索中，，，
	 */
	private String imageUrl;
	/**
	 * 广告数据 多个
	 */
	private List<Advert> spAdverts;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns 0 until set, which is outside the 1, 2 and 3 listed for this field.
	 */
	public int getDefaultMapFlag() {
		return defaultMapFlag;
	}

	public void setDefaultMapFlag(int defaultMapFlag) {
		this.defaultMapFlag = defaultMapFlag;
	}

	public String getInvitation() {
		return invitation;
	}

	public void setInvitation(String invitation) {
		this.invitation = invitation;
	}

	public ArrayList<NearbyUser> getListUser() {
		return listUser;
	}

	public void setListUser(ArrayList<NearbyUser> listUser) {
		this.listUser = listUser;
	}

	public List<Advert> getSpAdverts() {
		return spAdverts;
	}

	public void setSpAdverts(List<Advert> spAdverts) {
		this.spAdverts = spAdverts;
	}
}
