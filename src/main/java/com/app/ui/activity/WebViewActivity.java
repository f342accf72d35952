/*
 * Shows a web page in a full-screen activity driven by the "url", "title" and "from" intent
 * extras, which the base web activity reads through getUrl, getFromTag and the title hooks. A
 * passed title wins over the page's own title. APK download requests from the page go to
 * DownloadService.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.service.DownloadService;
import com.yy.ui.BaseWebViewActivity;
import com.yy.util.strings.StringUtils;

/**
 * 打开web页面(支付、活动、协议等)，参数：url 页面地址，title 标题，from 来源
 */
public class WebViewActivity extends BaseWebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		if (!StringUtils.isEmpty(title)) {
			setTitle(title);
		}
	}

	@Override
	public String getUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected void updateTitle(String title) {
		// 没有传入标题时使用页面的标题
		if (StringUtils.isEmpty(getIntent().getStringExtra("title")) && !StringUtils.isEmpty(title)) {
			setTitle(title);
		}
	}

	@Override
	public String getFromTag() {
		return getIntent().getStringExtra("from");
	}

	@Override
	protected void downApkListener(String url) {
		Intent intent = new Intent(this, DownloadService.class);
		// The link is trimmed before it is handed to DownloadService under the same "url" key. A
		// null url throws NullPointerException here.
		intent.putExtra("url", url.trim());
		startService(intent);
	}

	@Override
	public String getJsInterfaceName() {
		return null;
	}
}
