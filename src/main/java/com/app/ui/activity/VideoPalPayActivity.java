package com.app.ui.activity;

public final class VideoPalPayActivity extends WebViewActivity {

  @Override
  public String getUrl() {
    String stringExtra = getIntent().getStringExtra("url");
    return stringExtra;
  }

}
