/*
 * An abstract activity that shows one web page in a WebView, builds that page's address and
 * connects page script to native actions. In onCreate, the URL and layout id come from saved state
 * first, then from the intent extra and the subclass's getUrl. A relative URL gets the server URL
 * and a session segment added in front. The view is then configured, the activity is registered as
 * the script interface, and loadUrl sends the request with a session header. WebPageClient decides
 * which links leave the WebView and drives the loading dialog, while WebDialogChromeClient takes
 * the first page title and shows native dialogs for script alerts, confirms and prompts.
 */
package com.yy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.alipay.android.msp.NativeAliPay;
import com.yy.BaseApplication;
import com.yy.CommonSettings;
import com.yy.R;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseWebViewDialogActivity extends BaseActivity {
	/**
	 * Stays null unless onCreate finds a non-empty URL, and is set back to null in onDestroy, so
	 * each later use checks for null first.
	 */
	public WebView webview = null;
	/**
	 * The page address; saved under "webUrl" so it survives the activity being recreated, and set
	 * to "" on destroy.
	 */
	private String url = null;
	/**
	 * Made on the thread that builds the activity; the script interface methods run on a WebView
	 * worker thread, so they post their UI work here.
	 */
	public Handler uiHandler = new Handler();
	/**
	 * Fallback interface name, used when getJsInterfaceName returns null or empty.
	 */
	private final String JS_INTERFACE_NAME = "youyuan";

	/**
	 * Makes sure only the first received title is passed to updateTitle.
	 */
	private boolean isSetTitle = false;
	/**
	 * Custom layout resource id, where 0 means the default layout. When it is positive, the
	 * loading dialog and the page-finished hook depend on whether the WebView is visible.
	 */
	private int layoutIds = 0;
	/**
	 * Codes returned by getNetworkType, which returns 0 when no network is connected.
	 */
	private static final int NETWORK_GPRS = 1;
	private static final int NETWORK_WIFI = 2;
	/**
	 * Used once: loadUrl appends it to the first request and then clears it.
	 */
	private String fromTag;
	
	private ValueCallback<Uri> mUploadMessage;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null) {
			// Only a non-empty URL and a positive layout id are saved, so a value that was not
			// saved restores as null or 0, which onCreate treats as unset.
			if(!StringUtils.isEmpty(url)) {
				outState.putString("webUrl", url);
			}
			
			if (layoutIds > 0) {
				outState.putInt("layoutIds", layoutIds);
			}
			
			if (Logger.enabled)
				Logger.logError("onSaveInstanceState释放前保存 layoutIds = " + layoutIds + " wap url === " + url);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onCreate calls this directly with its own bundle, which is null on a first launch, so
		// the guard leaves the fields untouched in that case.
		if(savedInstanceState != null) {
			url = savedInstanceState.getString("webUrl");
			layoutIds = savedInstanceState.getInt("layoutIds", 0);
			
			if (Logger.enabled)
				Logger.logError("onRestoreInstanceState还原释放前保存的数据 layoutIds = " + layoutIds + " wap url === " + url);
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called here so url and layoutIds are restored before the layout is chosen.
		onRestoreInstanceState(savedInstanceState);
		
		// Saved state wins over the intent; the extra is read only when nothing was restored.
		if (layoutIds == 0) {
			Intent intent = getIntent();
			layoutIds = intent.getIntExtra("layoutIds", 0);
		}

		if (layoutIds > 0) {
			setContentView(layoutIds);
		} else {
			setContentView(R.layout.web_view_dialog_layout);
		}
		
		if(StringUtils.isEmpty(url))
			url = getUrl();
		
		if (Logger.enabled)
			Logger.logError("layoutIds = " + layoutIds + " wap url === " + url);

		fromTag = getFromTag();

		// The prefix check trims and lowercases only for the comparison. Example: with server URL
		// S and session id abc, "/a.html" becomes S + "/(abc)/a.html", and with no session it
		// becomes S + "/(unkonw)/a.html".
		if (!StringUtils.isEmpty(url) && (!url.trim().toLowerCase().startsWith("http://")
				&& !url.trim().toLowerCase().startsWith("https://")) && 
				(!url.trim().toLowerCase().startsWith("file://"))) {
			CommonSettings commonSettings = CommonSettings.getInstance();
			url = BaseApplication.getApp().getServerUrl()
					+ "/("
					+ (!StringUtils.isEmpty(commonSettings.getSessionId()) ? commonSettings
							.getSessionId() : "unkonw") + ")" + url;
			if (Logger.enabled)
				Logger.logError("wap new url === " + url);
		}

		// With an empty URL no WebView is set up and webview stays null.
		if (!StringUtils.isEmpty(url)) {
			webview = (WebView) findViewById(R.id.webview);

			WebDialogChromeClient chromeClient = new WebDialogChromeClient();
			webview.setWebChromeClient(chromeClient);
			webview.setWebViewClient(new WebPageClient());
			
			// Color 0 is fully transparent, so the layout behind the WebView shows through.
			webview.setBackgroundColor(0); // 背景色

			WebSettings wSet = webview.getSettings();

			wSet.setAllowFileAccess(true);
			wSet.setBuiltInZoomControls(false);
			wSet.setDatabaseEnabled(true);
			wSet.setSupportZoom(true);
			wSet.setSavePassword(false);

			// Means API level 7 and above.
			if (Build.VERSION.SDK_INT > 6) {
				wSet.setAppCacheEnabled(false);
				wSet.setDomStorageEnabled(true);
			}

			wSet.setJavaScriptEnabled(true); // 设置支持javaScript脚本
			wSet.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓冲

			webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 滚动条

			String jsInterfaceName = getJsInterfaceName();
			jsInterfaceName = StringUtils.isEmpty(jsInterfaceName) ? JS_INTERFACE_NAME:jsInterfaceName;
			// Exposes this activity's @JavascriptInterface methods below to page script under the
			// chosen name.
			webview.addJavascriptInterface(this, jsInterfaceName); // js接口

			// 修复一个漏洞
			if (Build.VERSION.SDK_INT >= 11) {
				webview.removeJavascriptInterface("searchBoxJavaBredge_");
			}

			webview.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(final String anURL, String anUserAgent, 
						String aContentDisposition, String aMime, long aContentLength) {
					// WebView无法下载apk文件，进行处理
					// 如果不是.apk文件不做处理，不影响WebView其它功能的下载支持
					if (anURL.endsWith(".apk")) {
						downApkListener(anURL); // 下载Apk
					}
				}
			});

			loadUrl(webview, url);
		}
	}
	
	
	/**
	 * Sends a sessionId header only when a session exists and the URL lies under the server URL,
	 * so other hosts never receive it.
	 */
	private void loadUrl(WebView webview, final String url) {
		if (webview != null) {
			Map<String, String> noCacheHeaders = new HashMap<String, String>();

			String sessionId = CommonSettings.getInstance().getSessionId();

			if (!StringUtils.isEmpty(sessionId) && url.startsWith(BaseApplication.getApp().getServerUrl())) {
				noCacheHeaders.put("sessionId", sessionId);
			}

			String destUrl = url;
			// Here the first argument to urlFormat is always true, because the condition has
			// already checked the prefix; ".apk" links skip formatting.
			if (url.startsWith(BaseApplication.getApp().getServerUrl()) && !url.endsWith(".apk")) {
				destUrl = urlFormat(url.startsWith(BaseApplication.getApp().getServerUrl()), url);
			}

			if(!StringUtils.isEmpty(fromTag)) {
				// Added with a leading "&", as one more query parameter.
				destUrl = destUrl + "&fromPageType=" + fromTag;
			}

			webview.loadUrl(destUrl, noCacheHeaders);

			// Cleared so the tag goes out with one load only.
			fromTag = null;
		}
	}
	
	protected String urlFormat(boolean isHost, String url) {
		if (StringUtils.isEmpty(url))
			url = "";
		else if (!url.startsWith("file://"))
			url = BaseApplication.getApp().formatUrl(isHost, url);
		return url;
	}

	// 处理页面中的apk下载链接
	protected abstract void downApkListener(String anURL);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webview != null) {
			webview = null;
		}

		url = "";
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first; the activity finishes only when there is
		// no history or no WebView.
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}

	private class WebPageClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Reject pages with SSL certificate errors
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (!StringUtils.isEmpty(url)) {
				Logger.logInfo("Test", "url:" + url);
				try {
					if (url.startsWith("tel:") || url.startsWith("migumusic:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} else if (url.startsWith("weixin:")) {
						// The link is parsed as an intent: URI, given the BROWSABLE category, and
						// stripped of any explicit component and selector before it starts.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						// setSelector exists only from API 15.
						if (Build.VERSION.SDK_INT >= 15) {
							intent.setSelector(null);
						}
						startActivity(intent);
					} else if (url.startsWith("sms:")) {
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
						startActivity(intent);
					} else if (url.startsWith("http") && !url.startsWith(BaseApplication.getApp().getServerUrl())) {
						// 别的网站交给浏览器，js接口只给本服务器的页面
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} else {
						return false; // 将url加载进webview中
					}
					return true;
				} catch (Exception e) {
					return true;
				}
			}

			// Null or empty URLs are left to the WebView.
			return false; // 将url加载进webview中
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (Logger.enabled)
				Logger.logError("onPageStarted打开页面提示框" + url);
			// With a custom layout and a WebView that is not yet visible, no loading dialog is
			// shown.
			if (layoutIds <= 0 || webview == null || webview.getVisibility() == View.VISIBLE) {
				showLoadingDialog("正在打开页面");

				// http(s) page loads ending in ".apk" are also routed to downApkListener.
				if ((url.startsWith("http") || url.startsWith("https")) && url.endsWith(".apk")) {
					downApkListener(url);
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// For custom layouts, the WebView is revealed and onWebPageFinished is called only on
			// the change from hidden to visible, not on later pages.
			if (layoutIds > 0) {
				if (webview != null && webview.getVisibility() != View.VISIBLE) {
					webview.setVisibility(View.VISIBLE);
					onWebPageFinished(webview, url);
				}
			}
			
			// The dialog is dismissed on every finish, whether or not it was shown.
			dismissLoadingDialog();

			if (Logger.enabled)
				Logger.logError("onPageFinished取消提示框" + url + ", layoutIds " + layoutIds + 
						", webview " + webview + ", getVisibility " + (webview != null ? webview.getVisibility() : "null"));
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Clears the dialog on load errors as well, since onPageFinished is not relied on
			// here.
			dismissLoadingDialog();
			if (Logger.enabled)
				Logger.logError("onReceivedError取消提示框" + url);
		}
	}

	private class WebDialogChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Later title changes, including those from pages reached by navigation, are ignored
			// once a title has been set.
			if (!isSetTitle) {
				if (Logger.enabled)
					Logger.logDebug("BaseWebViewActivity 标题：" + title);
				updateTitle(title);
				isSetTitle = true;
			}
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			try {
				android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(view
						.getContext());
				b.setMessage(message).setPositiveButton("确定", null);

				b.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				});

				b.setCancelable(false);
				android.app.AlertDialog dialog = b.create();
				dialog.show();

				result.confirm();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(view
					.getContext());

			b.setMessage(message);
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});

			b.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});

			android.app.AlertDialog dialog = b.create();
			dialog.show();

			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				final JsPromptResult result) {
			android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(view
					.getContext());
			b.setMessage(message);

			final EditText input = new EditText(view.getContext());
			input.setSingleLine();
			input.setText(defaultValue);
			b.setView(input);

			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm(input.getText().toString());
				}
			});
			b.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});

			b.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});

			android.app.AlertDialog dialog = b.create();
			dialog.show();

			return true;
		}
	}

	protected abstract void updateTitle(String title);
	
	public abstract String getJsInterfaceName();
	
	public abstract String getUrl();
	
	public abstract String getFromTag();
	
	/**
	 * Hook for subclasses, called only for custom layouts when the hidden WebView is first shown.
	 */
	public void onWebPageFinished(WebView webView, String url) {
		
	}
	
	private boolean isClicked = false;
	
	/**
	 * Debounce. The first call returns true, and calls made before the scheduled reset return
	 * false. Example: calls at 0 and 200 ms give true and false; the reset at 500 ms lets a call
	 * at 600 ms return true.
	 */
	protected boolean checkClick() {
		boolean isOk = true;
		if(isClicked) 
			isOk = false;
		isClicked = true;
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicked = false;
			}
		}, 500);
		return isOk;
	}

	
	// js property
	
	@JavascriptInterface
	public void onClosePage() {
		finish();
	}
	
	@JavascriptInterface
	public void showNote(String str, int duration) {
		DensityUtil.show(str, duration);
	}
	
	@JavascriptInterface
	public void alipay(String json) {
		// Debounced, so repeated script calls within the window start only one payment through
		// NativeAliPay.
		if(checkClick()) {
			NativeAliPay aliPay = NativeAliPay.getInstance(this);
			aliPay.pay2(json);
		}
	}
	
	@JavascriptInterface
	public void hideLoadingArea() {
		// Posted because this runs off the main thread.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
			}
		});
	}
	
	@JavascriptInterface
	public void clientGoBack() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (webview != null && webview.canGoBack()) {
					webview.goBack();
				}
			}
		});
	}
	
	@JavascriptInterface
	public void showLoading(final String message) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				showLoadingDialog(message);
			}
		});
	}
	
	@JavascriptInterface
	public String getEnv(String key) {
		String json = "";
		if("alipay_type".equals(key.trim())) {
			json = "simple";
		} else if("net_type".equals(key.trim())) {
			JSONObject obJect = new JSONObject();
			String netType = String.valueOf(getNetworkType());
			if(!StringUtils.isEmpty(netType)) {
				try {
					obJect.put(key, netType);
					json = obJect.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return json;
	}
	
	/**
	 * Returns 2 when the active connected network's type name is "WIFI", 1 for any other connected
	 * type, and 0 when nothing is connected or a lookup throws.
	 */
	private int getNetworkType() {
		int nNetType = 0;
		try {
			String strNetworkType = "";
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				strNetworkType = networkInfo.getTypeName();
				if (strNetworkType.trim().equals("WIFI")) {
					nNetType = NETWORK_WIFI;
				} else {
					nNetType = NETWORK_GPRS;
				}

				if (Logger.enabled)
					Log.e("network type Name=", "网络状态type=" + strNetworkType + ":" + nNetType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return nNetType;
	}
}
