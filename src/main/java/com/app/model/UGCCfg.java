/*
 * Serializable settings for the fresh-news feed: a comment-card flag and a polling interval, both
 * ints that read 0 when unset.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 新鲜事配置
 */
public class UGCCfg implements Serializable {

	private static final long serialVersionUID = 774115766374673220L;

	private int hasCard;// 是否有评论卡
	private int ugcLoopTime;// 新鲜事轮询时间

	public int getHasCard() {
		return hasCard;
	}

	public void setHasCard(int hasCard) {
		this.hasCard = hasCard;
	}

	public int getUgcLoopTime() {
		return ugcLoopTime;
	}

	public void setUgcLoopTime(int ugcLoopTime) {
		this.ugcLoopTime = ugcLoopTime;
	}
}
