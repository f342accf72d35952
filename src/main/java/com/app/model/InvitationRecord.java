/*
 * Table-mapped record in db_invitation_record of, per user keyed by uid, an appointment release
 * time and how many appointments were released.
 */
package com.app.model;

import com.yy.util.db.orm.annotation.Id;
import com.yy.util.db.orm.annotation.Table;

/***邀请约会记录**/
@Table(name = "db_invitation_record")
public class InvitationRecord {
	private String releaseTime;// 约会发布时间
	private int releaseCount;//发布了多少次约会
	@Id(name = "uid")
	private String uid;// 用户标识

	/**
	 * Unlike CommissionedRecord, this constructor takes uid last. The no-argument form leaves
	 * releaseCount at 0 and the Strings null.
	 */
	public InvitationRecord(String releaseTime, int releaseCount, String uid) {
		super();
		this.releaseTime = releaseTime;
		this.releaseCount = releaseCount;
		this.uid = uid;
	}

	public InvitationRecord() {
		super();
	}

	public int getReleaseCount() {
		return releaseCount;
	}

	public void setReleaseCount(int releaseCount) {
		this.releaseCount = releaseCount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
}
