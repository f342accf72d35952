/*
 * Loads the wallet page with the saved token appended as a query parameter and exposes the
 * JavaScript interface as match.
 */
package com.app.ui.activity;

import com.app.util.prefs.AppPreferences;

/**
 * 女生提现页面
 */
public class VideoGirlExtractActivity extends WebViewActivity {

	@Override
	public String getUrl() {
		return "/wallet/walletlndex.gy?token="
				+ AppPreferences.getInstance().getToken();
	}

	@Override
	public String getJsInterfaceName() {
		return "match";
	}

}
