/*
 * Table-mapped record for db_commissioned_record. It holds when an appointment was published, how
 * many people have been invited and the appointment ID.
 */
package com.app.model;

import com.yy.util.db.orm.annotation.Id;
import com.yy.util.db.orm.annotation.Table;

@Table(name = "db_commissioned_record")
public class CommissionedRecord {
	
	@Id(name = "uid")
	private String uid;// 用户标识
	private String commissionedTime;// 约会发布时间
	private int commissionedCount;//已邀请多少人
	private String invitationId;//约会 ID

	public String getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(String invitationId) {
		this.invitationId = invitationId;
	}

	/**
	 * Takes uid first and invitationId last; the no-argument constructor below leaves
	 * commissionedCount at 0 and the Strings null.
	 */
	public CommissionedRecord(String uid, String commissionedTime,
			int commissionedCount, String invitationId) {
		super();
		this.uid = uid;
		this.commissionedTime = commissionedTime;
		this.commissionedCount = commissionedCount;
		this.invitationId = invitationId;
	}

	public CommissionedRecord() {
		super();
	}

	public int getCommissionedCount() {
		return commissionedCount;
	}

	public void setCommissionedCount(int commissionedCount) {
		this.commissionedCount = commissionedCount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCommissionedTime() {
		return commissionedTime;
	}

	public void setCommissionedTime(String commissionedTime) {
		this.commissionedTime = commissionedTime;
	}
	
}
