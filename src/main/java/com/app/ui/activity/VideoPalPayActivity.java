/*
 * Shows in the web view the page that the launching intent passes as its url extra.
 */
package com.app.ui.activity;

public final class VideoPalPayActivity extends WebViewActivity {

  @Override
  public String getUrl() {
    return getIntent().getStringExtra("url");
  }

}
