/*
 * Serializable set of feature switches and counters, mostly int flags. Every field starts at 0
 * except superMenuShowTime, which starts at 5. getIsShowFreeRecommendDialog derives one flag from
 * three stored ones instead of storing its own value.
 */
package com.app.model;

import java.io.Serializable;

public class TaskCfg implements Serializable {
	/**
	 * Java serialization compares this value when reading a stored TaskCfg back, so changing it
	 * makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 8343039159517386852L;
	/** 点赞数 */
	private int praiseNum;
	/** 是否显示超级菜单 */
	private int isShowSuperMenuDialog = 0;
	/** 超级菜单停留时间 */
	private int superMenuShowTime = 5;
	/** 是否拦截信息 */
	private int isInterceptInfo = 0;
	/** 是否拦截图片 */
	private int isInterceptImg = 0;
	/** 是否显示用户约会 */
	private int isShowInvitation;
	/** 是否显示相亲用户加V对话框 */
	private int isShowUserImgRecommend = 0;
	/** 是否显示相亲用户能否加V玫瑰对话框 */
	private int isShowUserInfoRecommend = 0;
	/** 是否显示多少玫瑰成为会员对话框 */
	private int isShowFreePayRecommend = 0;
	/** 是否显示超级招呼功能 */
	private int isShowSuperSayHi = 0;

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getIsShowSuperMenuDialog() {
		return isShowSuperMenuDialog;
	}

	public void setIsShowSuperMenuDialog(int isShowSuperMenuDialog) {
		this.isShowSuperMenuDialog = isShowSuperMenuDialog;
	}

	/**
	 * Returns 5 when never set, taken from the field initializer, unlike the other fields, which
	 * start at 0.
	 */
	public int getSuperMenuShowTime() {
		return superMenuShowTime;
	}

	public void setSuperMenuShowTime(int superMenuShowTime) {
		this.superMenuShowTime = superMenuShowTime;
	}

	public int getIsInterceptInfo() {
		return isInterceptInfo;
	}

	public void setIsInterceptInfo(int isInterceptInfo) {
		this.isInterceptInfo = isInterceptInfo;
	}

	public int getIsInterceptImg() {
		return isInterceptImg;
	}

	public void setIsInterceptImg(int isInterceptImg) {
		this.isInterceptImg = isInterceptImg;
	}
	
	public int getIsShowInvitation() {
		return isShowInvitation;
	}

	public void setIsShowInvitation(int isShowInvitation) {
		this.isShowInvitation = isShowInvitation;
	}

	/**
	 * Derived, with no backing field and no setter: returns 1 when any of the user-img, free-pay
	 * or user-info recommend flags equals exactly 1, else 0. For example, img 0, free-pay 1, info
	 * 2 gives 1, while all three at 2 gives 0, because only the value 1 counts.
	 */
	public int getIsShowFreeRecommendDialog() {	
		return isShowUserImgRecommend==1 || isShowFreePayRecommend==1 || isShowUserInfoRecommend==1 ? 1 : 0;
	}

	/**
	 * One of the three inputs to getIsShowFreeRecommendDialog, like the next two getters; setting
	 * any of them to 1 turns that combined flag on.
	 */
	public int getIsShowUserImgRecommend() {
		return isShowUserImgRecommend;
	}

	public void setIsShowUserImgRecommend(int isShowUserImgRecommend) {
		this.isShowUserImgRecommend = isShowUserImgRecommend;
	}

	public int getIsShowUserInfoRecommend() {
		return isShowUserInfoRecommend;
	}

	public void setIsShowUserInfoRecommend(int isShowUserInfoRecommend) {
		this.isShowUserInfoRecommend = isShowUserInfoRecommend;
	}

	public int getIsShowFreePayRecommend() {
		return isShowFreePayRecommend;
	}

	public void setIsShowFreePayRecommend(int isShowFreePayRecommend) {
		this.isShowFreePayRecommend = isShowFreePayRecommend;
	}

	public int getIsShowSuperSayHi() {
		return isShowSuperSayHi;
	}

	public void setIsShowSuperSayHi(int isShowSuperSayHi) {
		this.isShowSuperSayHi = isShowSuperSayHi;
	}

	
}
