/*
 * Hosts one WebView page inside an activity, with subclasses supplying the start URL, title
 * handling, source tag, script bridge name and download handling. onCreate picks a layout, turns a
 * relative path into an absolute one under the application base URL with the session id embedded,
 * configures the WebView and hands the address to loadUrl, which adds a sessionId header and the
 * fromPageType parameter. The activity itself is registered as the page's JavaScript object, so
 * its @JavascriptInterface methods run off the UI thread and post UI work through uiHandler.
 * ChromeClient replaces script alert, confirm and prompt with native dialogs and takes the first
 * page title, while WebClient sends other schemes and outside sites to other apps and shows or
 * hides the loading dialog around each page.
 */
package com.yy.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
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

/**
 * web页面基础类
 */
public abstract class BaseWebViewActivity extends BaseActivity {

	/**
	 * Codes returned by getNetworkType; 0 means no connected network.
	 */
	private static final int NETWORK_GPRS = 1;
	private static final int NETWORK_WIFI = 2;
	/** web页面加载的链接  */
	private String url  = null;

	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Stays null when the resolved url is empty, so every later use checks for null.
	 */
	public WebView webview;

	/**
	 * Created with the activity on the main thread, so runnables posted here run on the UI thread.
	 */
	public Handler uiHandler = new Handler();

	/** 来源tag 注意此tag只是第一次传 */
	private String fromTag ;
	/**
	 * Fallback bridge name used when getJsInterfaceName returns an empty value.
	 */
	private final String JS_INTERFACE_NAME= "youyuan"; //js注入客户端对象的对象名
	/**是否设置了标题 */
	private boolean isSetTitle = false;
	
	/**
	 * 0 means the default web_view_layout; a positive value is a layout resource from restored
	 * state or the intent. With a custom layout whose WebView starts hidden, the first load shows
	 * no loading dialog, and onPageFinished reveals the WebView.
	 */
	private int layoutIds = 0;
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// An empty url and a zero layoutIds are not stored, so restoring yields null and 0, which
		// onCreate treats as absent.
		super.onSaveInstanceState(outState);
		if (outState != null) {
			if(!StringUtils.isEmpty(url))outState.putString("webUrl", url);
			if(layoutIds > 0)outState.putInt("layoutIds", layoutIds);
			if(Logger.enabled)Logger.logError("onSaveInstanceState\u91ca\u653e\u524d\u4fdd\u5b58 layoutIds = "
					+ layoutIds + " wap url === "+url);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Also called directly from onCreate with a possibly null bundle, hence the check;
		// restored values take priority over the intent extra and getUrl.
		if (savedInstanceState != null) {
			url = savedInstanceState.getString("webUrl");
			layoutIds = savedInstanceState.getInt("layoutIds", 0);
			if(Logger.enabled)Logger.logError("onRestoreInstanceState\u8fd8\u539f\u91ca\u653e\u524d\u4fdd\u5b58\u7684\u6570\u636e layoutIds = "
					+ layoutIds + " wap url === "+url);
		}
	}

	/**
	 * 防止重复点击
	 */
	private boolean isClicked = false;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores first so a recreated activity reloads its saved page and layout instead of
		// asking the intent and subclass again.
		onRestoreInstanceState(savedInstanceState);
		
		// The intent extra is read only when nothing was restored.
		if(layoutIds == 0)layoutIds = getIntent().getIntExtra("layoutIds", 0);
		
		if(layoutIds > 0)
			setContentView(layoutIds);
		else
			setContentView(R.layout.web_view_layout);

		if(StringUtils.isEmpty(url))url=getUrl();
		fromTag = getFromTag();
		
		if(Logger.enabled)Logger.logError("layoutIds = "
				+ layoutIds + " wap url === "+url);
		// Relative paths get the base URL and session id prefixed; for example "/pay/index.jsp"
		// with session "abc" and base "B" becomes "B/(abc)/pay/index.jsp", and "unkonw" stands in
		// when no session id exists. The prefix test ignores case and surrounding spaces, but the
		// url itself is not trimmed.
		if (!StringUtils.isEmpty(url))
			if(!(url.trim().toLowerCase().startsWith("http://") 
					|| url.trim().toLowerCase().startsWith("https://")
					|| url.trim().toLowerCase().startsWith("file://"))) {
				CommonSettings commonSettings = CommonSettings.getInstance();
				String versionStr = commonSettings.getSessionId();
				versionStr = (StringUtils.isEmpty(versionStr) ? "unkonw" : versionStr);
				url = BaseApplication.getInstance().getBaseUrl()
						+ "/(" + versionStr + ")" + url;
				if (Logger.enabled)
					Logger.logError("wap new url === " + url);
			}
		// With no url the WebView is never set up and webview stays null.
		if (!StringUtils.isEmpty(url)) {
			webview = ((WebView) findViewById(R.id.webview));
			ChromeClient chromeClient = new ChromeClient();
			webview.setWebChromeClient(chromeClient);
			webview.setWebViewClient(new WebClient());
			// 设置WebView背景颜色为空白界面
			webview.setBackgroundColor(0);
			WebSettings settings = webview.getSettings();
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(false);
			settings.setDatabaseEnabled(true);
			settings.setSupportZoom(true);
			settings.setSavePassword(false);
			// App cache and DOM storage settings are applied only above API level 6.
			if (Build.VERSION.SDK_INT > 6) {
				settings.setAppCacheEnabled(false);
				settings.setDomStorageEnabled(true);
			}
			settings.setJavaScriptEnabled(true);
			/* 关闭缓存 */
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			/* 滚动条悬浮在内容区域内 */
			webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			String jsInterfaceName = getJsInterfaceName();
			jsInterfaceName = StringUtils.isEmpty(jsInterfaceName) ? JS_INTERFACE_NAME
					: jsInterfaceName;
			// Every @JavascriptInterface method of this activity and its subclasses becomes
			// callable from page script under this name.
			webview.addJavascriptInterface(this, jsInterfaceName);
			/* android3.0 remove JS interface */
			if (Build.VERSION.SDK_INT >= 11) {
				// Removes the interface named searchBoxJavaBredge_ on API 11 and above.
				webview.removeJavascriptInterface("searchBoxJavaBredge_");
			}
			if(Build.VERSION.SDK_INT >= 26) {
				settings.setSafeBrowsingEnabled(false);
			}
			// Downloads reach downApkListener only when handleDownLoad accepts the URL; all others
			// are ignored.
			webview.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					if(handleDownLoad(url)){
						downApkListener(url);
					}
				}
			});

			// Goes through loadUrl so the header and source tag are attached.
			this.loadUrl(webview, url);
		}
	}
	
	/**
	 * Precondition: url_ is non-null; onCreate only calls this with a non-empty url.
	 */
	private void loadUrl(WebView view,String url_){
		if(view != null){
			Map<String, String> addressToHeaderMap = new HashMap<String, String>();  
			String versionCode = CommonSettings.getInstance().getSessionId();  
			// The sessionId header is sent only to pages under the base URL.
			if(!StringUtils.isEmpty(versionCode) && url_.startsWith(BaseApplication.getInstance().getBaseUrl()))
			addressToHeaderMap.put("sessionId", versionCode);
			
			// Base-URL pages other than .apk files are reformatted through urlFormat with
			// isBaseUrl true.
			if(url_.startsWith(BaseApplication.getInstance().getBaseUrl())){
				if(!url_.endsWith(".apk")){
					url_ = urlFormat(url_.startsWith(BaseApplication
							.getInstance().getBaseUrl()), url_);
				}
			}
			
			// The tag is appended with "&", e.g. "x?a=1" with tag "t" gives
			// "x?a=1&fromPageType=t"; clearing it afterwards means later loads through this method
			// omit it.
			url_ = (StringUtils.isEmpty(fromTag) ? url_ : (url_ + ("&fromPageType=" + fromTag)));
			view.loadUrl(url_, addressToHeaderMap);
			fromTag = null;
			
		}
	}
	
	/**
	 * 链接格式化
	 * @param isBaseUrl 是否以基础地址开头
	 * @param url 页面路径
	 */
	protected String urlFormat(boolean isBaseUrl, String url) {
		if (StringUtils.isEmpty(url)) {
			url = "";
		} else if (!url.startsWith("file://")) {
			url = BaseApplication.getInstance().formatUrl(isBaseUrl, url);
		}
		return url;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the reference makes posted bridge runnables that check webview skip their work
		// after destruction.
		if (webview != null) {
			webview = null;
		}
		url = "";
	}

	@Override
	public void onBackPressed() {
		// Walks back through WebView history first and closes the activity only when there is
		// none.
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else
			finish();
	}

	/**
	 * Consulted only when no url was restored.
	 */
	public abstract String getUrl();

	protected abstract void updateTitle(String title);

	/**
	 * Called only when a hidden WebView in a custom layout is revealed after its first load.
	 */
	public void onWebPageFinished(WebView view,String url){};

	public abstract String getFromTag();

	/**
	 * 处理下载地址
	 * @param url
	 */
	protected abstract void downApkListener(String url);

	/**
	 * 处理下载
	 * @param url
	 * @return 返回true则会调用downApkListener
	 */
	protected boolean handleDownLoad(String url){
		// Suffix matching is exact, so "a.pdf" and "a.PDF" match, while "a.Apk" or "a.apk?x=1"
		// return false.
		if((url.startsWith("http") || url.startsWith("https")) 
				&& (url.endsWith(".apk") || url.endsWith(".pdf") || url.endsWith(".PDF")))
			return true;
		return false;
				};

	public abstract String getJsInterfaceName();
	
	/**
	 * 监听是否重复点击
	 * @return 如果重复点击，返回false；否则返回true
	 */
	protected boolean checkClick(){
		// First call returns true and raises the flag; calls within the next 500 ms return false.
		// The earliest posted reset clears the flag, e.g. calls at 0, 200 and 600 ms return true,
		// false, true.
		boolean result = isClicked;
		isClicked = true;
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicked = false;
			}
		}, 500);
		return !result;
	}
	
	/**
	 * 无参数时调用，用于退出，关闭或者返回上一级<br>
	  <b>应使用此方法，不应改为其它，其它方法未知具体作用，谨慎改</b>
	 * **/
	@JavascriptInterface
	public void onClosePage(){
		finish();
	}
	
	/**
	 * 显示提示
	 * @param msg 提示语
	 * @param keepmode 提示框停留时间
	 * **/
	@JavascriptInterface
	public void showNote(final String msg,final int keepmode){
		// keepmode is passed through unchanged to decide how long the toast stays.
		DensityUtil.showToast(msg, keepmode);		
	}
	
	@JavascriptInterface
	public void alipay(final String orderInfo) {
		// Repeated calls within the checkClick window are dropped, so a double tap starts one
		// payment.
		if(checkClick())
		NativeAliPay.getInstance(BaseWebViewActivity.this).pay2(orderInfo);
	}
	
	/**
	 * 隐藏页面Loading
	 */
	@JavascriptInterface
	public void hideLoadingArea() {
		// Bridge calls arrive off the UI thread, so dialog work is posted to uiHandler.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * 页面返回
	 */
	@JavascriptInterface
	public void clientGoBack() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// 回退
				if (webview != null && webview.canGoBack()) {
					webview.goBack();
				}
			}
		});
	}
	
	@JavascriptInterface
	public void showLoading(final String msg) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				showLoadingDialog(msg);
			}
		});
	}

	/**
	 * 根据参数取对应的值返回
	 * @param key 取值的key
	 * @return 没有对应参数返回空
	 */
	@JavascriptInterface
	public String getEnv(String key) {
		String result = "";
		// "alipay_type" always answers "simple". For "net_type" the answer is JSON keyed by the
		// untrimmed key, e.g. {"net_type":"2"} on Wi-Fi, "1" on other connections and "0" offline;
		// any other key returns "".
		if ("alipay_type".equals(key.trim())) {
			return "simple";
		} else if("net_type".equals(key.trim())){
			JSONObject json = new JSONObject();
			try {
				String value = String.valueOf(getNetworkType());
				if(!StringUtils.isEmpty(value)){
					json.put(key, value);
					result = json.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Any connected type whose name is not "WIFI", such as mobile or ethernet, counts as
	 * NETWORK_GPRS; no connection or an exception gives 0.
	 */
	private int getNetworkType() {
		int netType = 0;
		try {
			ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);	
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				String type = networkInfo.getTypeName();
				if (type.trim().equals("WIFI")) {
					netType = NETWORK_WIFI;
				} else {
					netType = NETWORK_GPRS;
				}
				if(Logger.enabled)Log.e("network type Name=", "\u7f51\u7edc\u72b6\u6001type="+type+":"+netType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return netType;
	}
	
	private class ChromeClient extends WebChromeClient {

		public void onReceivedTouchIconUrl(WebView view, String url,
				boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}

		/*
		 * 设置标题(在WebChromeClient中实现)
		 */
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Only the first title received is passed to updateTitle, so later pages in this
			// activity keep it.
			if (!isSetTitle) {
				if(Logger.enabled)
					Logger.logDebug("BaseWebViewActivity" + " \u6807\u9898\uff1a" + title);
				updateTitle(title);
				isSetTitle = true;
			}
		}

		/**
		 * Progress is ignored; the loading dialog is driven by WebClient instead.
		 */
		public void onProgressChanged(WebView view, int newProgress) {
		}

		/*
		 * js中的消息通过这里输出(在WebChromeClient中实现)
		 */
		@Override
		public boolean onConsoleMessage(ConsoleMessage isMessage) {
			return super.onConsoleMessage(isMessage);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The result is confirmed right after the dialog shows, so the script resumes without
			// waiting for the button. Returning true, even after an exception, stops the WebView
			// from showing its own dialog.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setMessage(message).setPositiveButton("\u786e\u5b9a", null);
				// Consuming every key, including back, together with setCancelable(false) leaves
				// the button as the only way to close the dialog.
				builder.setOnKeyListener(new OnKeyListener() { // 禁止响应按back键的事件
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return true;
					}

				});
				builder.setCancelable(false);
				builder.create().show();
				result.confirm();// 这里必须调用，否则页面会阻塞造成假死
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// OK answers the script's confirm with true, Cancel with false, and the cancel
			// listener also answers false if the dialog is cancelled another way.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setMessage(message);
			builder.setPositiveButton("\u786e\u5b9a", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setNegativeButton("\u53d6\u6d88", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel(); // 处理js调用代码window.confirm的false情况
				}
			});
			builder.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel(); // 处理js调用代码window.confirm的false情况
				}
			});
			builder.setOnKeyListener(new OnKeyListener() { // 禁止响应按back键的事件
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							return true;
						}
					});
			builder.create().show();
			return true;
		}

		/**
		 * OK returns the edited text, which starts as defaultValue, to the script; Cancel or
		 * cancelling the dialog makes the prompt return null.
		 */
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, final JsPromptResult result) {

			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setMessage(message);
			final EditText inputField = new EditText(view.getContext());
			inputField.setSingleLine();
			inputField.setText(defaultValue);
			builder.setView(inputField);
			builder.setPositiveButton("\u786e\u5b9a", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm(inputField.getText().toString());
				}
			});
			builder.setNeutralButton("\u53d6\u6d88", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			builder.setOnKeyListener(new OnKeyListener() { // 禁止响应按back键的事件
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			builder.create().show();
			return true;
		}
	}
	

	/**
	 * Only pages under the base URL stay in this WebView; other schemes and outside sites are
	 * handed to other apps.
	 */
	private class WebClient extends WebViewClient {

		// 证书校验失败时中止加载
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself.
			if (!StringUtils.isEmpty(url)) {
				Logger.logInfo("Test", "url:"+url);
				try {
					if (url.startsWith("tel:") || url.startsWith("migumusic:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						return true;
					}else if(url.startsWith("weixin:")){
						// The intent is rebuilt from the URI with component and selector cleared,
						// so only browsable activities can receive it.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						if (Build.VERSION.SDK_INT >= 15) {
							intent.setSelector(null);
						}
						startActivity(intent);
						return true;
					}else if(url.startsWith("sms:")){
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
						startActivity(intent);
						return true;
					}else if(url.startsWith("http") && !url.startsWith(BaseApplication.getInstance().getBaseUrl())){
						/* 别的网站交给浏览器，js接口只给本服务器的页面 */
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					}
				} catch (Exception e) {
					// Any failure here, such as no app for the scheme or a malformed intent URI,
					// is swallowed and the URL is still not loaded.
					return true;
				}
			}
			// Everything else, including base-URL pages and file addresses, loads in the WebView.
			return false;
		}

		/** 开始载入页面调用 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(Logger.enabled)Logger.logError("onPageStarted\u6253\u5f00\u9875\u9762\u63d0\u793a\u6846"+url);
			// The dialog is skipped only for a custom layout whose WebView is still hidden; a page
			// that starts loading an .apk or .pdf URL is also passed to downApkListener.
			if(layoutIds<=0 || webview == null ||
					webview.getVisibility() == View.VISIBLE){
				showLoadingDialog("\u6b63\u5728\u6253\u5f00\u9875\u9762");
				if(handleDownLoad(url)){
					downApkListener(url);
				}
			}
		}

		/** 加载页面结束调用 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// After the first reveal the WebView is visible, so onWebPageFinished fires only once
			// per activity.
			if(layoutIds > 0 && webview != null && 
					webview.getVisibility() != View.VISIBLE){
				webview.setVisibility(View.VISIBLE);
				onWebPageFinished(webview, url);
			}
			// The dialog is dismissed after every page, whether or not it was shown.
			dismissLoadingDialog();
			
			if(Logger.enabled)Logger.logError("onPageFinished\u53d6\u6d88\u63d0\u793a\u6846"
					+url+", layoutIds "+layoutIds+", webview "+
					webview+", getVisibility "+( webview != null ? webview.getVisibility() : 
						"null" ));
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Dismissing on error keeps the loading dialog from staying up when a page fails.
			dismissLoadingDialog();
			if(Logger.enabled)Logger.logError("onReceivedError\u53d6\u6d88\u63d0\u793a\u6846"
					+url);
		}
	}

	
}
