/*
 * Holds the short videos a user uploaded: a boolean success flag and a list of DataBean entries,
 * each with a review status and the location of its files.
 */
package com.app.model.response;

import java.util.List;

/**
 * 获取用户上传的小视频信息
 */
public class GetUserVideoResponse {

	private boolean successful; // 是否成功
	private List<DataBean> data; // 视频列表

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * Static nested class, so entries can be created without an outer GetUserVideoResponse; each
	 * file location is split into a server domain and separate cover and video paths.
	 */
	public static class DataBean {
		private int status; // 审核状态
		private String domain; // 文件服务器域名
		private String photoPath; // 封面路径
		private String videoPath; // 视频路径

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getDomain() {
			return domain;
		}

		public void setDomain(String domain) {
			this.domain = domain;
		}

		public String getPhotoPath() {
			return photoPath;
		}

		public void setPhotoPath(String photoPath) {
			this.photoPath = photoPath;
		}

		public String getVideoPath() {
			return videoPath;
		}

		public void setVideoPath(String videoPath) {
			this.videoPath = videoPath;
		}
	}
}
