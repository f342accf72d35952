/*
 * Holds a voice message to send, and in the constructor fills an HttpMethod params object with
 * time and size as decimal strings, the uid, and the audio stream as a file part.
 */
package com.app.model.request;

import com.yy.util.callback.HttpMethod;

import java.io.InputStream;

/**
 * 发送语音消息请求
 */
public class SendVoiceMsgRequest {

	private long time; // 语音时长
	private String uid; // 接收消息的用户id
	private long size; // 文件大小
	private InputStream file; // 文件
	private String suffix; // 文件后缀
	// 请求参数列表
	private HttpMethod params = null;

	public SendVoiceMsgRequest(long time, String uid, long size, InputStream file, String suffix) {
		super();
		this.time = time;
		this.uid = uid;
		this.size = size;
		this.file = file;
		this.suffix = suffix;
		if (params == null) {
			params = new HttpMethod();
		}
		params.put("time", String.valueOf(time));
		params.put("uid", uid);
		params.put("size", String.valueOf(size));
		// The upload name is the current time in milliseconds, a dot and the suffix: a clock of
		// 1234 and suffix amr give 1234.amr.
		params.putFile("file", file, System.currentTimeMillis() + "." + suffix);
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public InputStream getFile() {
		return file;
	}

	public void setFile(InputStream file) {
		this.file = file;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * Returns params as built in the constructor; the other setters do not rebuild it.
	 */
	public HttpMethod getParams() {
		return params;
	}

	public void setParams(HttpMethod params) {
		this.params = params;
	}
}
