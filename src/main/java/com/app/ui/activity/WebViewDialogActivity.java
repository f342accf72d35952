/*
 * Shows the same extras-driven web page as WebViewActivity, but on BaseWebViewDialogActivity, so
 * it appears in popup style. A "title" extra fixes the title; otherwise updateTitle takes the
 * page's own title.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.service.DownloadService;
import com.yy.ui.BaseWebViewDialogActivity;
import com.yy.util.strings.StringUtils;

/**
 * 弹窗样式的web页面(付费弹窗)，参数：url 页面地址，title 标题，from 来源
 */
public class WebViewDialogActivity extends BaseWebViewDialogActivity {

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
		// The download link is trimmed and started in DownloadService under the "url" key. A null
		// url throws NullPointerException at trim.
		intent.putExtra("url", url.trim());
		startService(intent);
	}

	@Override
	public String getJsInterfaceName() {
		return null;
	}
}
