/*
 * Holds one menu entry for cancelling a withholding agreement: a title to show and the address to
 * open.
 */
package com.app.model.response;

/**
 * 支付宝解约菜单
 */
public class AlipayUnbindSignResponse {

	private String title; // 菜单标题
	private String url; // 解约地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
