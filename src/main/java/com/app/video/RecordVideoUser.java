/*
 * Serializable holder for a user's intro video URL and its screenshot URL; the fixed
 * serialVersionUID keeps serialized forms compatible.
 */
package com.app.video;

import java.io.Serializable;

/**
 * 用户的自我介绍视频
 */
public class RecordVideoUser implements Serializable {

	private static final long serialVersionUID = -2457104356812235947L;

	private String url;// 视频地址
	private String pic;// 视频截图

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
