/*
 * Upload result given as a list of VideoDataBean items, each carrying only an int review status.
 */
package com.app.model.response;

import java.util.List;

/**
 * 上传小视频
 */
public class UploadVideoResponse {

	private List<VideoDataBean> videoData; // 上传的视频

	public List<VideoDataBean> getVideoData() {
		return videoData;
	}

	public void setVideoData(List<VideoDataBean> videoData) {
		this.videoData = videoData;
	}

	/**
	 * The class is static and nested, so an instance can be built without an outer
	 * UploadVideoResponse.
	 */
	public static class VideoDataBean {
		private int status; // 审核状态

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
