/*
 * Holds a voice recording for upload, and in the constructor fills an HttpMethod params object
 * with time and size as decimal strings and the stream as a file part; unlike SendVoiceMsgRequest,
 * it adds no uid.
 */
package com.app.model.request;

import com.yy.util.callback.HttpMethod;

import java.io.InputStream;

/**
 * 上传语音请求
 */
public class UploadVoiceRequest {

	private long time; // 语音时长
	private InputStream file; // 文件
	private String suffix; // 文件后缀
	private long size; // 文件大小
	// 请求参数列表
	private HttpMethod params = null;

	public UploadVoiceRequest(long time, InputStream file, String suffix, long size) {
		super();
		this.time = time;
		this.file = file;
		this.suffix = suffix;
		this.size = size;
		if (params == null) {
			params = new HttpMethod();
		}
		params.put("time", String.valueOf(time));
		params.put("size", String.valueOf(size));
		// The file name is the current millisecond time, a dot and the suffix, so a clock of 5000
		// and suffix mp3 give 5000.mp3.
		params.putFile("file", file, System.currentTimeMillis() + "." + suffix);
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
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

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * Returns params as built at construction; later setters leave it unchanged.
	 */
	public HttpMethod getParams() {
		return params;
	}

	public void setParams(HttpMethod params) {
		this.params = params;
	}
}
