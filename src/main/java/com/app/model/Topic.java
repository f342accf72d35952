/*
 * A serializable official topic: id, name, description, type, an attached Tag, image and link
 * urls, a participation count and an image-upload flag.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 官方话题
 */
public class Topic implements Serializable {

	private static final long serialVersionUID = -8857604114597235204L;

	/**
	 * id is a String while the attached Tag uses an int id, so the two are not interchangeable.
	 */
	private String id;
	private String name;// 话题名称
	private String text;// 话题描述
	/**
	 * type is a String, so test it with equals, for example "qa".equals(type), not ==.
	 */
	private String type;// 话题类型(qa-问答)
	private Tag tag;
	private String imgUrl;
	private String linkUrl;
	private int replyNum;// 参与数
	/**
	 * An int flag that reads 0 when unset; the class does not limit it to 0 or 1.
	 */
	private int isUploadImg;// 是否可以上传图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getIsUploadImg() {
		return isUploadImg;
	}

	public void setIsUploadImg(int isUploadImg) {
		this.isUploadImg = isUploadImg;
	}
}
