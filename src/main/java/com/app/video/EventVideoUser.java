/*
 * Immutable event carrying the URL of a successfully uploaded video.
 */
package com.app.video;

/**
 * 上传视频成功
 */
public class EventVideoUser {

	private String url;

	public EventVideoUser(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
