/*
 * Holds an update check result: whether a new version exists, its notes, an upgrade level, a
 * download address, and the release date and version code, both kept as strings.
 */
package com.app.model.response;

import java.io.Serializable;

/**
 * 检查版本更新
 */
public class CheckVersionResponse implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
	 * changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = -3279437613856209117L;

	private int isUpdate; // 是否有新版本 1有
	private String updateInfo; // 更新说明
	private int type; // 升级级别 1强制升级
	private String url; // 下载地址
	private String releaseDate; // 发布日期
	private String newVersionCode; // 新版本号

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getNewVersionCode() {
		return newVersionCode;
	}

	public void setNewVersionCode(String newVersionCode) {
		this.newVersionCode = newVersionCode;
	}

}
