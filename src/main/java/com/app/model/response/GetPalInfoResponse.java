/*
 * Holds two lists of Rose entries, two int rose counts and an int video-switch flag, all stored
 * and returned unchanged.
 */
package com.app.model.response;

import com.app.model.Rose;

import java.util.List;

public class GetPalInfoResponse {
	/**
	 * 黄薔薇 最近聊天的用户
	 */
	private List<Rose> listYellowRose;
	
	/**
	 * 红薔薇  最新鲜花是谁送的
	 */
	private List<Rose> listRedRose;

	/**
	 * Int flag that reads 0 until set; nothing here limits its range.
	 */
	private int isVideoSwitchOpen;

	/**
	 * These counts are set separately from listRedRose and listYellowRose, and nothing keeps them
	 * equal to the list sizes.
	 */
	private int redRose;
	private int yellowRose;

	public int getYellowRose() {
		return yellowRose;
	}

	public void setYellowRose(int yellowRose) {
		this.yellowRose = yellowRose;
	}

	public int getRedRose() {
		return redRose;
	}

	public void setRedRose(int redRose) {
		this.redRose = redRose;
	}

	public int getIsVideoSwitchOpen() {
		return isVideoSwitchOpen;
	}

	public void setIsVideoSwitchOpen(int isVideoSwitchOpen) {
		this.isVideoSwitchOpen = isVideoSwitchOpen;
	}

	public List<Rose> getListYellowRose() {
		return listYellowRose;
	}

	public void setListYellowRose(List<Rose> listYellowRose) {
		this.listYellowRose = listYellowRose;
	}

	public List<Rose> getListRedRose() {
		return listRedRose;
	}

	public void setListRedRose(List<Rose> listRedRose) {
		this.listRedRose = listRedRose;
	}
}
