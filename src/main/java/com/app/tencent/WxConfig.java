package com.app.tencent;

/**
 * 微信的凭证
 */
public class WxConfig {

	/**
	 * 应用ID
	 */
	public static String appId = "YOUR_WECHAT_APP_ID";
	/**
	 * 商户号
	 */
	public static String partnerId = "YOUR_WECHAT_PARTNER_ID";

}
