/*
 * Mutable holder for one message entry: a UserBase, a type code, text, an audio URL and its
 * length, an image URL and string-valued time fields. It does not implement Serializable, unlike
 * the Cfg classes beside it.
 */
package com.app.model;

public class QaMsg {

	private UserBase userBase;
	/**
	 * Compare against QAMSG_TYPE_TEXT (1) or QAMSG_TYPE_AUDIO (2). A new instance holds 0, which
	 * matches neither until setType is called.
	 */
	private int type;
	private String msg;
	private String audioUrl;
	/**
	 * The accessors keep this spelling (getAuidoTime, setAuidoTime), so renaming only the field
	 * would leave their names unchanged.
	 */
	private long auidoTime;
	private String time;
	private String qHit;
	private String msgTail;
    private String imageUrl;

    public final static int QAMSG_TYPE_TEXT = 1;
	public final static int QAMSG_TYPE_AUDIO = 2;

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public long getAuidoTime() {
		return auidoTime;
	}

	public void setAuidoTime(long auidoTime) {
		this.auidoTime = auidoTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getqHit() {
		return qHit;
	}

	public void setqHit(String qHit) {
		this.qHit = qHit;
	}

	public String getMsgTail() {
		return msgTail;
	}

	public void setMsgTail(String msgTail) {
		this.msgTail = msgTail;
	}

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
