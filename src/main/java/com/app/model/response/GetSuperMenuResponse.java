/*
 * Carries the super-menu result: a success flag and message, an image list, the two corner badge
 * counts for the seen-me and interested entries, a mode type and a total count. The type field is
 * meant to hold one of the two TYPE_ constants declared here. Nothing enforces this, so callers
 * should compare against those constants.
 */
package com.app.model.response;

import com.app.model.Image;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取超级菜单信息
 */
public class GetSuperMenuResponse implements Serializable {
	
	/**
	 * Values for the type field: 1 selects super recommend and 2 selects super say-hello, as the
	 * field comment below lists.
	 */
	public static final int TYPE_SUPER_RECOMMEND = 1;
	public static final int TYPE_SUPER_SAYHELLO  = 2;
	
	private int isSucceed; // 失败或者成功
	private String msg; // 提示语
	private ArrayList<Image> listImg; //超级推荐列表
	private int seeMeNum; // 看过我右上角数字
	private int interestedNum; //感兴趣右上角数字
	/**
	 * 功能类型 1 方式为超级推荐，2方式为超级打招呼
	 */
	private int type;
	
	/**
	 * Starts at 0 explicitly, so an instance built without a setter call reports a zero total.
	 */
	private int totalNume = 0;
	
	public int getIsSucceed() {
		return isSucceed;
	}
	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public int getSeeMeNum() {
		return seeMeNum;
	}
	public void setSeeMeNum(int seeMeNum) {
		this.seeMeNum = seeMeNum;
	}
	public int getInterestedNum() {
		return interestedNum;
	}
	public void setInterestedNum(int interestedNum) {
		this.interestedNum = interestedNum;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public int getTotalNume() {
		return totalNume;
	}
	public void setTotalNume(int totalNume) {
		this.totalNume = totalNume;
	}

	public ArrayList<Image> getListImg() {
		return listImg;
	}
	public void setListImg(ArrayList<Image> listImg) {
		this.listImg = listImg;
	}
	
}
