/*
 * Carries one integer video source, set in the constructor, with a getter and setter.
 */
package com.app.model.request;

public class InstallApkSucceedRequest {
	private int videoSrc;

	public InstallApkSucceedRequest(int videoSrc) {
		super();
		this.videoSrc = videoSrc;
	}

	public int getVideoSrc() {
		return videoSrc;
	}

	public void setVideoSrc(int videoSrc) {
		this.videoSrc = videoSrc;
	}

}
