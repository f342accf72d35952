/*
 * Hosts a web page inside MessageContentActivity and registers this fragment with the page's
 * JavaScript under one bridge name, so the page can start native actions: payments, opening member
 * or message screens, uploading images, and recording, uploading and playing voice. onViewCreated
 * resolves the url, prefixing relative paths with the server url and session id, then sets up the
 * WebView and loads the page through loadUrl, which adds the session header and query parameters
 * for server pages. MyWebViewClient keeps server links in the view and hands every other http link
 * to the system. Bridge methods run on a WebView background thread, so those that touch views post
 * to uiHandler or runOnUiThread. Native results go back to the page through runJs, which builds a
 * javascript: url and loads it in the same WebView; recording works through RecordVoiceDialog and
 * EventBus events, while playback state is held in playSound and audioStatus.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.android.msp.NativeAliPay;
import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordStatus;
import com.app.event.RefreshMsgBoxAdvertEvent;
import com.app.event.RefreshYuanFenAdvertEvent;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.SuperSayHelloCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UploadVoiceRequest;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.UploadVoiceResponse;
import com.app.net.ApiClient;
import com.app.tencent.WxConfig;
import com.app.tencent.WxPayHelper;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IdentityAuthActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.voice.VoiceCacheDir;
import com.app.util.prefs.AppPreferences;
import com.app.widget.RecordVoiceDialog;
import com.google.gson.Gson;
import com.payeco.android.plugin.PayecoPluginPayCallBack;
import com.payeco.android.plugin.PayecoPluginPayIn;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.BaseApplication;
import com.yy.CommonSettings;
import com.yy.entity.NotificationInfo;
import com.yy.media.MediaPlayerListener;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.AudioPlayer;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.NetworkUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;
import com.yy.widget.NotificationDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebViewFragment extends MyFragment implements AudioManager.OnAudioFocusChangeListener {
	/**
	 * Compared with "advertUrl" in onDestroy; when it matches, the two advert refresh events are
	 * posted as the fragment is destroyed.
	 */
	private String fromTag = null;
	private View mRootView;	
	/**
	 * onCreate replaces this with the host activity, so the installed-package checks that read it
	 * depend on onCreate having run first.
	 */
	public Context mContext = getActivity();
	/**
	 * Name of the global object page scripts call into, e.g. a page calls youyuan.wxpay(json) to
	 * reach wxpay below.
	 */
	private final String JS_INTERFACE_NAME = "youyuan";//JS bridge通讯对象名称
	private boolean isSetTitle = false;
	/**
	 * Debounce flag owned by checkClick: set on an accepted call and cleared by a delayed
	 * runnable.
	 */
	private boolean isClicked = false;
	/**
	 * Set in onCreate by casting the host, so this fragment must be attached to a
	 * MessageContentActivity or onCreate throws ClassCastException.
	 */
	private MessageContentActivity mActivity;
	PayReq req;
	/**
	 * Built in onCreate from WxConfig.appId; weiXinPayCollection sends its open-webview request
	 * through it.
	 */
	private IWXAPI api;
	public WebView webview;
	private AudioManager mAudioManager;
	/**
	 * Created when the fragment is constructed, so it posts to that thread's Looper, normally the
	 * main thread; bridge methods use it to reach the UI thread.
	 */
	public Handler uiHandler = new Handler();
	/**
	 * Values returned to the page by getEnv("net_type"); getNetworkType returns 0 when there is no
	 * usable connection.
	 */
	private static final int NETWORK_GPRS = 1;//GPRS网络
	private static final int NETWORK_WIFI = 2;//WiFi网络
	private String url = null;
	/**
	 * Appended to the user id to name the recording file; recordVoice and playVoice must use the
	 * same key or playback looks up a different file.
	 */
	private String VOICENAMEKEY = "activity520";
	
	/**
	 * 判断是否安装微信
	 */
	@JavascriptInterface
	public boolean hasWxPay(){
		// getPackageInfo throws NameNotFoundException when the package is absent; the catch leaves
		// info null, so the method returns false.
		PackageInfo info = null;
		try {
			info = getActivity().getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (Exception e) {
			// 未安装微信
		}
		return info != null;
	}
	
	/**
	 * 请求微信支付
	 * @param payJson
	 */
	@JavascriptInterface
	public void wxpay(final String payJson){
		// checkClick rejects a repeat call within 500 ms, so a double tap on the page cannot start
		// two payment flows.
		if(checkClick()){
			// Posted to the UI thread because this method is called on the bridge thread and the
			// helper works with the activity.
			uiHandler.post(new Runnable() {
				
				@Override
				public void run() {
					WxPayHelper wxPay = WxPayHelper.getInstance(getActivity());
					int check = wxPay.checkPayEnvironment();
					Logger.logError("wxPay.check()=" + check);
					// Only a check result of 0 goes on to handle the order; any other value is
					// just logged and the payment silently stops.
					if(check == 0){
						wxPay.handleOrderResponse(payJson);
					}
				}
			});
		}
	}
	
	/**
	 * Stores the url in the arguments Bundle so it survives fragment recreation; onViewCreated
	 * reads it back under the same "url" key.
	 */
	public static WebViewFragment newInstance(String url){
		WebViewFragment fragment = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MessageContentActivity)getActivity();
		mContext = mActivity;
		req = new PayReq();
		api = WXAPIFactory.createWXAPI(mActivity, WxConfig.appId);

		//设置底导航状态
		YYApplication.getInstance().setSelectedTab(1);
		YYApplication.getInstance().setTabCount(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The root view is inflated only once and reused if the framework asks for the view again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.web_view_fragment_layout,container, false);
		}
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A view can have only one parent; returning the cached view while still attached would
        // make the framework throw IllegalStateException when it adds it.
        if (parent != null) {
            parent.removeView(mRootView);
        }
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both must be set: mActivity comes from onCreate and mRootView from onCreateView.
		if(mActivity != null && mRootView != null){
            url = getArguments().getString("url");
            if(Logger.enabled) Logger.logError("wap url === "+url);
            // A url with none of the three schemes is a server-relative path. Example:
            // "/user/info" with session id "abc" becomes serverUrl + "/(abc)/user/info"; with no
            // session id, "unkonw" sits in the parentheses.
            if(!StringUtils.isEmpty(url) && !url.trim().toLowerCase().startsWith("http://")
                    && !url.trim().toLowerCase().startsWith("https://")
                    && !url.trim().toLowerCase().startsWith("file://")){
                CommonSettings commSettings = CommonSettings.getInstance();
                String sessionId = "unkonw";
                if(!StringUtils.isEmpty(commSettings.getSessionId())){
                    sessionId = commSettings.getSessionId();
                }
                url = BaseApplication.getInstance().getServerUrl()+"/("+sessionId+")"+url;
                if(Logger.enabled) Logger.logError("wap new url === "+url);
            }
			// With an empty url the WebView is never configured and the webview field stays null,
			// so the methods that check it for null then do nothing.
			if(!StringUtils.isEmpty(url)){
				webview = (WebView)mRootView.findViewById(R.id.webview);
				NativeWebChromeClient nativeWebChromeClient = new NativeWebChromeClient();
				webview.setWebChromeClient(nativeWebChromeClient);
				webview.setWebViewClient(new MyWebViewClient());
				// Colour 0 is fully transparent, letting the layout behind show through.
				webview.setBackgroundColor(0);

				WebSettings settings = webview.getSettings();
				settings.setAllowFileAccess(true);
				settings.setBuiltInZoomControls(false);
				settings.setDatabaseEnabled(true);  
				settings.setSupportZoom(true);  
			    // App cache off and DOM storage on: pages can still use localStorage, while
			    // together with LOAD_NO_CACHE every load goes to the network.
			    if(Build.VERSION.SDK_INT > 6){
			    	settings.setAppCacheEnabled(false);
			    	settings.setDomStorageEnabled(true);
                } 
				settings.setJavaScriptEnabled(true);
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

				// Exposes this fragment's public methods to page scripts; on API 17 and above only
				// those marked @JavascriptInterface can be called.
				webview.addJavascriptInterface(this, JS_INTERFACE_NAME);
				//移除系统注入的searchBoxJavaBredge_接口
				if(Build.VERSION.SDK_INT >= 11){    
				    webview.removeJavascriptInterface("searchBoxJavaBredge_");
				}
				loadUrl(webview,url);
			}
		}
	}

	/** 加载url*/
	private void loadUrl(WebView webView, String url){
		if(webView != null){
			Map<String, String> map = new HashMap<String, String>();  
			String sessionId = CommonSettings.getInstance().getSessionId();
			if(!StringUtils.isEmpty(sessionId) && url.startsWith(BaseApplication.getInstance().getServerUrl())){
				map.put("sessionId", sessionId); 
			}
			boolean isInServer = url.startsWith(BaseApplication.getInstance().getServerUrl());
			// isInServer tells appendQueryParams whether the url points at the app's own server.
			url = urlFormat(isInServer,url);
			webView.loadUrl(url, map);
		}
	}
	
	protected String urlFormat(boolean isInServer,String url){
		if(StringUtils.isEmpty(url)){
			url = "";
		}else if(!url.startsWith("file://")){
			url = BaseApplication.getInstance().appendQueryParams(isInServer,url);
		}
		return url;
	}

	/**
	 * Reloads the current url with a plain loadUrl, so no session header and no parameters are
	 * added this time.
	 */
	public void onRefresh() {
		if(webview != null){
			String url = webview.getUrl();
			if(!StringUtils.isEmpty(url)){
				webview.loadUrl(url);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// If there is page history, go back one page and show the close button so the user can
		// still leave; with no history the host activity is finished.
		if(webview != null && webview.canGoBack()){
			//显示关闭按钮
			if(mActivity != null){
				mActivity.showWebViewCloseBtn();
			}
			webview.goBack();
		}else{ //webView没有上一个区域就直接关闭掉当前browser
		    if(mActivity != null){
		        mActivity.finish();
            }
		}
	}

	/**
	 * Returns true for the first call and false for calls while the flag is set. Example: calls at
	 * 0 ms and 200 ms give true and false; the reset posted at 0 ms clears the flag at 500 ms, so
	 * a call at 600 ms gives true again.
	 */
	protected boolean checkClick(){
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
	
	//-----------------------begin js bredge interface------------------------
	/*
	 * 功能: 显示通知
	 * 参数: msg--显示的信息
	 * duration--显示时长
	 */
	@JavascriptInterface
	public void showNote(String msg,int duration){
		// Delegates to DensityUtil; duration is passed through unchanged.
		DensityUtil.showNote(msg, duration);
	}
	
	@JavascriptInterface
	public void showNote2(String msg, String spare, int duration){
		
	}

	/**
	 * 请求支付宝支付
	 * @param payJson
	 */
	@JavascriptInterface
	public void alipay(String payJson){
		// pay2 is called directly on the bridge thread, after the same 500 ms debounce used by
		// wxpay.
		if(checkClick()){
			if(mActivity != null ){
				NativeAliPay.getInstance(mActivity).pay2(payJson);
			}
		}
	}
	
	@JavascriptInterface
	public void hideNotice(){
		
	}
	
	/**
	 * 显示加载动画
	 * @param msg
	 */
	@JavascriptInterface
	public void showLoading(final String msg){
		uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mActivity != null){
					mActivity.showLoadingDialog(msg);					
				}				
			}
		});
	}
	
	/**
	 * 关闭加载动画
	 */
	@JavascriptInterface
	public void hideLoadingArea(){
		uiHandler.post(new Runnable() {			
			@Override
			public void run() {
				if(mActivity != null){
					mActivity.dismissLoadingDialog();
				}				
			}
		});
	}
	
	@JavascriptInterface
	public void showPopup(String id){
		
	}
	
	/**
	 * 功能: 返回上一个页面
	 */
	@JavascriptInterface
	public void clientGoBack(){
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if(webview != null && webview.canGoBack()){
					webview.goBack();
				}
			}
		});
	}
	
	@JavascriptInterface
	public void setBackFlag(boolean flag){
		
	}
	
	@JavascriptInterface
	public void clientGoBack(boolean flag){
		
	}
	
	@JavascriptInterface
	public void closePopup(){
		
	}
	
	@JavascriptInterface
	public String localGet(String key){
		return null;
	}
	
	@JavascriptInterface
	public void localPut(String key,String value){
		
	}
	
	@JavascriptInterface
	public void localAdd(String key,String value){
		
	}
	
	@JavascriptInterface
	public void localDel(String key){
		
	}
	
	@JavascriptInterface
	public String tempGet(String key){
		return null;
	}

	@JavascriptInterface
	public void tempPut(String key,String value){
		
	}

	@JavascriptInterface
	public void tempAdd(String key,String value){
		
	}

	@JavascriptInterface
	public void tempDel(String name){
		
	}
	

	@JavascriptInterface
	public boolean isFreshing(){
		return false;
	}
	
	@JavascriptInterface
	public String getDistance(String lat,String lgt){
		return null;
	}

	@JavascriptInterface
	public void refreshFunction(String caiPath){
		
	}

	@JavascriptInterface
	public void download(String url,String file,String token){
		
	}
    
	@JavascriptInterface
	public void destUid(String uid){
		
	}
	
	@JavascriptInterface
	public void audioDownload(String callback){
		
	}

	@JavascriptInterface
	public void audioPlay(String callback){
		
	}

	@JavascriptInterface
	public void audioStop(){
		
	}

	@JavascriptInterface
	public void audioUpload(String callback){
		
	}
	
	@JavascriptInterface
	public void setAudio(boolean flag){
		
	}
	
	@JavascriptInterface
	public String getLoaclUserInfo(int num){
		return null;
	}

	@JavascriptInterface
	public void switch2RegisterPage(){
		
	}

	@JavascriptInterface
	public void refresh(){
		
	}

	@JavascriptInterface
	public void showPage(String url){
		
	}

	@JavascriptInterface
	public void switch2ChangePassword(){
		
	}
	
	@JavascriptInterface
	public int isPop(){
		return 0;
	}
	
	@JavascriptInterface
	public void show360(){
		
	}
	
	@JavascriptInterface
	public void imageDownload(String callback){
		
	}
	
	@JavascriptInterface
	public String imageGet(String count){
		return null;
	}
	
	@JavascriptInterface
	public void postEvent(String key){
		
	}

	@JavascriptInterface
	public void event(String key){
		
	}
	
	@JavascriptInterface
	public String getNoticeTime(String null_or_false){
		return null;
	}

	@JavascriptInterface
	public void mailRead(String uid){
		
	}
	
	@JavascriptInterface
	public int getNum2(String pause){
		return 0;
	}
	
	@JavascriptInterface
	public void jump2tab(int num,boolean flag){
		
	}

	@JavascriptInterface
	public void jump2tabWithUrl(int num,String url){
		
	}
	
	/**
	 *判断是否有支付宝
	 */
	@JavascriptInterface
	public boolean hasAlipay() {
		// Scans the whole installed-package list and compares each name case-insensitively,
		// stopping at the first match.
		boolean isAlipay = false;
		PackageManager pm = mContext.getPackageManager();  
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);   
		  
		for (int i = 0; i < pinfo.size(); i++) {      
			if (pinfo.get(i).packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
				isAlipay = true;
				break;
			}
		}
		return isAlipay;
	}
	/**
	 *判断是否有支付宝
	 */
	@JavascriptInterface
	public boolean hasAlipayNew() {
		// Same scan and result as hasAlipay, exposed under a second bridge name.
		boolean isAlipay = false;
		PackageManager pm = mContext.getPackageManager();  
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);   
		  
		for (int i = 0; i < pinfo.size(); i++) {      
			if (pinfo.get(i).packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
				isAlipay = true;
				break;
			}
		}
		return isAlipay;
	}
	
	@JavascriptInterface
	public void alipayCollection(String url){
		// A non-empty url is opened with ACTION_VIEW only when the wallet package is installed;
		// otherwise a toast asks the user to install it. An empty url shows the failure toast
		// instead.
		if(!TextUtils.isEmpty(url)){
			if(isMobile_spExist()){
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				startActivity(intent);
			}else{
				DensityUtil.showToast("对不起，请您安装支付宝");
			}
		}else{
			DensityUtil.showToast("支付宝免密支付失败");
			Log.i("xwt activity","url = "+url);
		}
	}
	
	@JavascriptInterface
	public void weiXinPayCollection(String url){
		// Sends the url to the installed chat app through api as an open-webview request; without
		// that app installed, only a toast is shown.
		if(!TextUtils.isEmpty(url)){
			if(weixin_isMobile_spExist()){
				OpenWebview.Req  req = new OpenWebview.Req();
				req.url = url;
				api.sendReq(req );
			}else{
				DensityUtil.showToast("对不起，请您安装微信");
			}
		}else{
			DensityUtil.showToast("微信支付失败");
			Log.i("xwt activity","url = "+url);
		}
	}
	
	/**
	 * Package scan used by alipayCollection; returns true on the first case-insensitive match.
	 */
	public boolean isMobile_spExist(){ 
        boolean isAlipay = false;
		PackageManager pm = mContext.getPackageManager();  
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);    
		for (int i = 0; i < pinfo.size(); i++) {     
			if (pinfo.get(i).packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
				isAlipay = true;
				break;
			}
		}
		return isAlipay;
    }
	
	/**
	 * Same scan as isMobile_spExist but for the package weiXinPayCollection depends on, despite
	 * the local variable's name.
	 */
	public boolean weixin_isMobile_spExist(){ 
        boolean isAlipay = false;
		PackageManager pm = mContext.getPackageManager();  
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);    
		for (int i = 0; i < pinfo.size(); i++) {     
			if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
				isAlipay = true;
				break;
			}
		}
		return isAlipay;
    }
	
	@JavascriptInterface
	public void sendSMS(String no,String content){
		
	}
	
	@JavascriptInterface
	public String getWelcome(){
		return null;
	}
	
	@JavascriptInterface
	public void onSayHello(String uid){
		
	}
	
	@JavascriptInterface
	public void loadPage(String url,int type){
		
	}
	
	/**
	 * 获取客户端环境参数
	 * alipay_type 返回支付宝支付类型
	 * net_type 返回网络类型 (1 GPRS网络, 2 WiFi网络)
	 */
	@JavascriptInterface
	public String getEnv(String type){
		// Example: getEnv("net_type") on WiFi returns {"net_type":"2"}, offline it returns
		// {"net_type":"0"}; "alipay_type" returns "simple" and any other key returns "".
		if ("alipay_type".equals(type.trim())) {
			return "simple";
		}else if("net_type".equals(type.trim())){
			JSONObject map = new JSONObject();
			
			// String.valueOf of an int is never empty, so the JSON is returned whenever put
			// succeeds.
			String netState = String.valueOf(getNetworkType());
			
			if (!StringUtils.isEmpty(netState)) {
				try {
					map.put(type, netState);
					return map.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return "";
		} else
			return "";
	}
	
	/**
	 * Returns 0 with no activity, no active network, an unconnected network or any exception; a
	 * connected network whose type name is "WIFI" gives 2, and any other connected type gives 1.
	 */
	private int getNetworkType(){
		int netWorkType = 0;
		if(mActivity != null){
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
				if (netWorkInfo != null && netWorkInfo.isConnected()) {
					String netWorkName = netWorkInfo.getTypeName();
					if (netWorkName.trim().equals("WIFI")) {
						netWorkType = NETWORK_WIFI;
					} else {
						netWorkType = NETWORK_GPRS;
					}
					if(Logger.enabled) Log.e("network type Name=", "网络状态type="+netWorkName+ ":"+netWorkType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			netWorkType = 0;
		}
		return netWorkType;
	}
	
	@JavascriptInterface
	public String getSayHellos(String uid, int type){
		return null;
	}
	
	@JavascriptInterface
	public String getMailList(String userId,int currentPage,int type){
		return null;
	}
	
	@JavascriptInterface
	public String getNextMail(String emailId,int type){
		return null;
	}
	
	@JavascriptInterface
	public int getSayhelloNum(){
		return 0;
	}
	
	@JavascriptInterface
	public String getLastId(){
		return null;
	}
	
	@JavascriptInterface
	public int getUnreadMailListNum(int userId){
       return 0;
	}

	@JavascriptInterface
	public void showAudioInputBox(boolean flag, String title, String message){
		
	}

	@JavascriptInterface
	public void forbidBack(boolean flag){
		
	}
	
	//-----------------------end js bredge interface------------------------
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only pages opened with this tag make the message-box and advert lists refresh on close.
		if("advertUrl".equals(fromTag)){
			EventBusHelper.getInstance().post(new RefreshMsgBoxAdvertEvent());
			EventBusHelper.getInstance().post(new RefreshYuanFenAdvertEvent());
		}
		// EventBus registration happens in recordVoice at the same moment the dialog is created,
		// so a non-null dialog marks that this fragment is registered.
		if (dialog != null) {
			EventBusHelper.getInstance().unregister(this);
		}
		if (mAudioManager != null)
			mAudioManager.abandonAudioFocus(this);
		// stop also runs the page's playComplete function, then release frees the player.
		stop();
		release();
	}
	
	/**
	 * 功能：关闭浏览器页面
	 */
	@JavascriptInterface
	public void onClosePage(){
		// Finishes the whole host activity, not just the current page.
		if(mActivity != null){
			mActivity.finish();
		}
	}

	/**
	 * 功能：进入用户个人空间
	 */
	@JavascriptInterface
	public void enterUserSpace(String memberId, String nickName, String imgUrl,boolean isSayHello){
		// Builds a minimal UserBase from the page's arguments for the member space screen; an
		// empty memberId ignores the call. The loading dismissal is posted because this runs on
		// the bridge thread.
		if(!StringUtils.isEmpty(memberId)){
			UserBase userBase = new UserBase();
			userBase.setId(memberId);
			userBase.setNickName(nickName);
			Image img = new Image();
			img.setThumbnailUrl(imgUrl);
			userBase.setImage(img);
			userBase.setSayHello(isSayHello);
			Intent intent = new Intent(YYApplication.getInstance(), MemberSpaceActivity.class);
			intent.putExtra("userBase", userBase);
			startActivity(intent);
			uiHandler.post(new Runnable() {					
				@Override
				public void run() {
					/**
					 * 关闭加载动画
					 */
					if(mActivity != null){
						mActivity.dismissLoadingDialog();
					}
				}
			});
		}
	}

	/**
	 * 解析json对象
	 * @return
	 */
	private UserBase analysisGetMemberInfo(String json){
		// Expects an object with a "userBase" member; optString returns "" when it is missing and
		// Gson maps "" to null. A JSONException returns null and shows a toast only when logging
		// is on.
		if(!StringUtils.isEmpty(json)){
			try {
				JSONObject  jsonObject = new JSONObject(json);				
				String userBaseJson = jsonObject.optString("userBase");
				Gson gson = new Gson();
				UserBase userBase = gson.fromJson(userBaseJson, UserBase.class);
				return userBase;
			} catch (JSONException e) {
				e.printStackTrace();
				if(Logger.enabled){
					ToastUtil.showToast("解析会员信息出错");
				}
			}		
		}
		return null;
	}
	
	/**
	 * 功能：进入到消息列表
	 */
	@JavascriptInterface
	public void enterMessageList(){
		// The "from" extra set to "showMsgTab" is what HomeActivity receives to identify this
		// entry.
		Intent intent = new Intent(YYApplication.getInstance(),HomeActivity.class);
		intent.putExtra("from", "showMsgTab");
        startActivity(intent);
	}
	
	/**
	 * 功能：进入到管理员消息
	 */
	@JavascriptInterface
	public void enterAdminMessage(String memberJson){
		if(Logger.enabled) Logger.logDebug("enterAdminMessage memberJson "+memberJson);
		// The member is marked read and saved as a single MsgBox before HomeActivity opens with
		// the "pushNotice" extra; invalid JSON does nothing.
		if(!StringUtils.isEmpty(memberJson)){
			UserBase userBase = analysisGetMemberInfo(memberJson);		
			if(userBase != null){
				ArrayList<MsgBox> msgBoxes = new ArrayList<MsgBox>();
				MsgBox msgBox = new MsgBox();
				userBase.setIsRead(1);
				msgBox.setUserBase(userBase);
				msgBoxes.add(msgBox);
				MessageStore.getInstance().saveMsgBoxes(msgBoxes);
				Intent intent = new Intent(YYApplication.getInstance(), HomeActivity.class);
				intent.putExtra("userBase", userBase);
				intent.putExtra("from", "pushNotice");
				startActivity(intent);
				uiHandler.post(new Runnable() {					
					@Override
					public void run() {
						/**
						 * 关闭加载动画
						 */
						if(mActivity != null){
							mActivity.dismissLoadingDialog();
						}
					}
				});
			}		
		}		
	}
	
	/**
	 * 功能：打开系统短信
	 * @param msgBody
	 * @param to
	 */
	@JavascriptInterface
	public boolean startSmsActivity(String msgBody,String to){
		// Returns false only when sendSms throws; with no activity the fallback dialog is shown
		// and true is still returned.
		boolean status = true;
		try{
			if(mActivity != null){
				DensityUtil.sendSms(mActivity,msgBody, to);
			}else{
				sendMsgFailureDialog(msgBody, to);				
			}				
		}catch(Exception e){
			e.printStackTrace();
			status = false;
			sendMsgFailureDialog(msgBody, to);
		}	
		
		return status;
	}
	
	/**
	 * 打开短信失败
	 */
	private void sendMsgFailureDialog(String msgBody,String to){
		// Shows a one-button notice under the tag "dialog" with the body and recipient in its
		// text, so the user can send the message by hand; the button and cancel both dismiss it.
		FragmentManager manger = getChildFragmentManager();
		FragmentTransaction ft = manger.beginTransaction();
		Fragment prev = manger.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }		
        ft.addToBackStack(null);
        
        NotificationInfo info = new NotificationInfo();
        info.setMessage("提示");
        info.setTitle("请编辑短信内容("+msgBody+") 到 ("+to+")");
		final NotificationDialog newFragment = NotificationDialog.newInstance(info);
        
        ArrayList<String> buttons = new ArrayList<String>();
        buttons.add("确定");
        
        newFragment.setButtonsAndListener(buttons, new NotificationDialog.OnNotificationClickListener(){
			@Override
			public void OnClick(NotificationDialog dialog,NotificationInfo info,View v,int index){
				newFragment.dismiss();
			}
			@Override
			public void onCancel(NotificationDialog dialog) {
				newFragment.dismiss();
			}
        });
        newFragment.show(getChildFragmentManager(), "dialog");
	}
	
	/**
	 * 功能:上传图片
	 * @param type 上传类型
	 */
	@JavascriptInterface
	public void uploadImg(final int type){
		// type is passed unchanged into UploadImgRequest; a successful upload replaces the current
		// user's image in memory.
		if(mActivity != null){
			mActivity.showInsertPictureDialog(new InsertPictureDialog.OnAddImageListener() {				
				@Override
				public void onAddImageFinish(String filePath,Bitmap bitmap) {
					if(!StringUtils.isEmpty(filePath)){
						String fileName = FileNameUtil.getFileName(filePath);
						try {
							// If the chosen file cannot be opened, the upload is skipped and only
							// the stack trace is printed.
							FileInputStream inputStream = new FileInputStream(new File(filePath));
							// 上传图片
							ApiClient.getInstance().uploadImg(new UploadImgRequest(type,inputStream, fileName,com.wbtech.ums.a_2.a()), UploadImgResponse.class,new ResponseListener(){
								
								@Override
								public void onSuccess(String transaction, Object o) {
									if(o instanceof UploadImgResponse){
										UploadImgResponse response = (UploadImgResponse)o;
										if(response != null && response.getImage() != null){
											// 图片上传成功, 更新当前用户的图片
											Image image = response.getImage();
											User user = YYApplication.getInstance().getCurrentUser();
											if(user != null){
												user.setImage(image);
											}
											ToastUtil.showToast("上传图片成功");
										}
									}
								}

								@Override
								public void onResponeStart(String transaction) {	
									// The loading dialog opens only for the "/photo/uploadImg"
									// transaction; a failure dismisses it.
									if("/photo/uploadImg".equals(transaction)&&mActivity != null){
										mActivity.showLoadingDialog("上传图片中...");
									}
								}

								@Override
								public void onLoading(String transaction, long count, long current) {
									
								}

								@Override
								public void onFailure(String transaction, Throwable error,int errorNo, String errorMsg) {
									if(mActivity != null){
										mActivity.dismissLoadingDialog();		
									}
								}								
							});
                            
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}			
					}					
				}
			});
		}			
	}
	
	/**
	 * 功能：打招呼
	 * @param memberId
	 */
	@JavascriptInterface
	public void sayHello(String memberId){
		// Runs on the UI thread because the loading dialog must be shown there. On success,
		// isSucceed 0 shows the server message, 1 replaces the spinner with a completion message
		// and icon, and any other value does nothing.
		if(!StringUtils.isEmpty(memberId) && mActivity != null){
			mActivity.runOnUiThread(new Runnable () {
				public void run(){
					mActivity.showLoadingDialog("打招呼中...");
					ApiClient.getInstance().sayHello(new SayHelloRequest(memberId,15), SayHelloResponse.class,
					        new ResponseListener() {
						
						@Override
						public void onSuccess(String transaction, Object o) {
							if("/msg/sayHello".equals(transaction) && o instanceof SayHelloResponse){
								SayHelloResponse info =  (SayHelloResponse)o;
								if(info.getIsSucceed() == 0){
									ToastUtil.showToast(info.getMsg());
								}
								//打招呼成功，显示完成提示
								if(info.getIsSucceed() == 1){
									mActivity.onCompleteLoadingDialog(
											getResources().getString(
													R.string.str_sayed_hello_message),
											getResources().getDrawable(
													R.drawable.say_hello_completed_icon));
								}
							}
						}

						@Override
						public void onResponeStart(String transaction) {
							LoadingDialog loadingDialog = mActivity.getLoadingDialog();
							if(loadingDialog != null){
								// Inside the anonymous back-cancel listener "this" would refer to
								// that listener, so the request callback is captured here to
								// cancel the right task.
								final ResponseListener callBack = this;
								loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {									
									@Override
									public void onBackCancel(DialogInterface dialog) {
										// Pressing back on the loading dialog cancels the
										// say-hello request instead of leaving it running.
										if("/msg/sayHello".equals(transaction)){
											ApiClient.getInstance().forceCancelTask(callBack, transaction);
										}
									}
								});
							}
						}

						@Override
						public void onLoading(String transaction, long count, long current) {
							
						}

						@Override
						public void onFailure(String transaction,Throwable error, int errorNo, String errorMsg) {
							ToastUtil.showToast(errorMsg);
							mActivity.dismissLoadingDialog();
							// A failure also cancels the task so the client drops this callback.
							ApiClient.getInstance().forceCancelTask(this, transaction);
						}
					});	
				}
			});
		}
	}
	
	/**
	 * 功能：跳转到身份认证页面
	 */
	@JavascriptInterface
	public void verifyIdentity(){
		// Opens identity verification and finishes the host, so the web page does not remain
		// behind it.
		if(mActivity != null){
			startActivity(new Intent(YYApplication.getInstance(), IdentityAuthActivity.class));
			mActivity.finish();
		}
	}	
	
	@JavascriptInterface
	public void freshPage(){
		
	}

	@JavascriptInterface
	public String getClientData(){
		return null;
	}
	
	@JavascriptInterface
	public void showInputBox(String message){
		
	}
	
	@JavascriptInterface
	public void nextPersonBtnClickable(String flag){
		
	}
	
	@JavascriptInterface
	public void logOut(){
		
	}
	
	@JavascriptInterface
	public void uploadUserPortrait(){
		// Like uploadImg but always uses type 1 and needs a logged-in user; success updates the
		// user's image and closes the spinner, and failure shows a toast and closes it.
		if(mActivity != null){
			mActivity.showInsertPictureDialog(new InsertPictureDialog.OnAddImageListener() {				
				@Override
				public void onAddImageFinish(String filePath,Bitmap bitmap) {
					if(!StringUtils.isEmpty(filePath) && 
					        YYApplication.getInstance().getCurrentUser() != null){
						String fileName = FileNameUtil.getFileName(filePath);
						try {
							FileInputStream inputStream = new FileInputStream(new File(filePath));
							// 上传图片
							ApiClient.getInstance().uploadImg(new UploadImgRequest(1,inputStream, fileName,com.wbtech.ums.a_2.a()), UploadImgResponse.class,new ResponseListener(){
								
								@Override
								public void onResponeStart(String transaction) {
									mActivity.showLoadingDialog("正在上传头像中...");
								}

								@Override
								public void onLoading(String transaction, long count, long current) {
									
								}

								@Override
								public void onSuccess(String transaction, Object o) {
									if(o != null && o instanceof UploadImgResponse){
										UploadImgResponse response = (UploadImgResponse)o;
										if(response != null && response.getImage() != null){
											// 头像上传成功, 更新当前用户的头像
											Image image = response.getImage();
											User user = YYApplication.getInstance().getCurrentUser();
											if(user != null){
												user.setImage(image);
											}
											ToastUtil.showToast("上传头像成功");
											mActivity.dismissLoadingDialog();
										}
									}
								}

								@Override
								public void onFailure(String transaction, Throwable error,int errorNo, String errorMsg) {
									/**
									 * 头像上传失败
									 */
									ToastUtil.showToast("上传头像失败");
									mActivity.dismissLoadingDialog();		
								}								
							});
                            
						} catch (IOException e) {
							e.printStackTrace();
						}			
					}					
				}
			});
		}	
	}
	
	@JavascriptInterface
	public void recordVoice(){
		// The dialog is created once, and the fragment registers on EventBus at the same time to
		// receive EventRecordStatus and EventRecordComplete. initPlay runs on every call and
		// builds a new AudioPlayer each time.
		uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (dialog == null && mActivity != null) {
					dialog = new RecordVoiceDialog(mActivity);
					EventBusHelper.getInstance().register(WebViewFragment.this);
				}
				dialog.startRecording(AppPreferences.getInstance().getUserId()+VOICENAMEKEY);
				initPlay();
			}
		});
	}
	
	/**
	 * Doubles as the record that this fragment is registered on EventBus; onDestroy checks it
	 * before unregistering.
	 */
	private RecordVoiceDialog dialog;
	@JavascriptInterface
	public void stopRecordVoice(){
		// Acts only while the recording dialog is on screen.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	@JavascriptInterface
	public void playVoice(){
		
		// Looks up the file saved under the same user id and key as recordVoice; a missing file
		// only shows a toast, and playback is still attempted.
		String filePath = VoiceCacheDir.getInstance().getFilePath(AppPreferences.getInstance().getUserId()+VOICENAMEKEY);
		if(!StringUtils.isEmpty(filePath)){
			File file = new File(filePath);
			if(!file.exists()){
				ToastUtil.showToast("没找到语音文件");
			}
		}
		if(Logger.enabled) Logger.logError("play path = "+filePath);
		// Stopping first runs the page's playComplete before play runs startPlay, so the page sees
		// one play end before the next begins.
		if (this.isPlaying()) {
			this.stop();
		}
		this.play(filePath);
	}
	
	@JavascriptInterface
	public void stopPlay(){
		stop();
	}
	
	/**
	 * Holds the last completed recording; its file path and length feed the voice upload.
	 */
	private EventRecordComplete recordEvent;
	private AudioPlayer playSound;
	/**
	 * Reused so a quick series of recording status messages updates one toast instead of stacking
	 * new ones.
	 */
	private Toast toastRemaining;
	/**
	 * EventBus calls onEventMainThread handlers on the main thread, so a toast can be shown here
	 * directly.
	 */
	public void onEventMainThread(EventRecordStatus event){
		String msg = event.msg;
		noticeAudioMsg(msg);
	}
	
	private void noticeAudioMsg(String msg) {
		if (toastRemaining == null) {
			if (mActivity != null) {
				toastRemaining = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
				toastRemaining.setGravity(Gravity.CENTER, 0, 0);
			}
		} else {
			toastRemaining.setText(msg);
		}
		toastRemaining.show();
	}
	
	/**
	 * An automatic stop (event.auto) closes the dialog here. The size comes from available(); if
	 * that throws IOException, file.length() is used, and if the file cannot be opened the request
	 * is built with a null stream and size 0.
	 */
	public void onEventMainThread(EventRecordComplete event){
		recordEvent = event;
		if(event.auto){
			dialog.dismiss();
		}
		// The type is fixed, so every recording is uploaded as amr.
		String fileType="amr";
		long size = 0;
		File file = null;
		//上传文件输入流，和文件大小，文件类型
	    InputStream inputStream = null;
	    try {
	    	file = new File(recordEvent.filePath);
			inputStream = new FileInputStream(file);
			size = inputStream.available();	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			size = file.length();
		}
	   
		ApiClient.getInstance().uploadVoice(
				new UploadVoiceRequest(recordEvent.timeLength, inputStream,
						fileType, size), UploadVoiceResponse.class,
				new ResponseListener() {
					@Override
					public void onSuccess(String transaction, Object o) {
						if (o instanceof UploadVoiceResponse) {

							UploadVoiceResponse response = (UploadVoiceResponse) o;
							String msg = response.getMsg();
							// Only isSucceed 1 with a non-empty voice url tells the page; the
							// server's message is shown as a toast in every case.
							if (response.getIsSucceed() == 1) {
								// 获取上传语音的Url
								String voiceUrl = response.getVoiceUrl();
								if (!StringUtils.isEmpty(voiceUrl)) {
									String fileName = event.filePath;
									runJs("uploadVoice", new String[] {
											fileName, voiceUrl });
									if (Logger.enabled)
										Logger.logDebug("EventRecordComplete voiceUrl "
												+ voiceUrl
												+ ", filePath "
												+ fileName);
								}
							}

							ToastUtil.showToast(msg);

						}
						mActivity.dismissLoadingDialog();
					}
					
					@Override
					public void onResponeStart(String transaction) {

						mActivity.showLoadingDialog("正在上传语音");

					}
					
					@Override
					public void onLoading(String transaction, long count,
							long current) {

					}

					@Override
					public void onFailure(String transaction, Throwable error,
							int errorNo, String errorMsg) {
						errorMsg = StringUtils.isEmpty(errorMsg) ? "上传失败"
								: errorMsg;
						ToastUtil.showToast(errorMsg);
						mActivity.dismissLoadingDialog();
					}
				});
    }
	
	/**
	 * Sets mAudioManager, which onStart and onDestroy use for audio focus. A player error stops
	 * and releases playback; completion only stops it, which also notifies the page.
	 */
	public void initPlay(){
    	mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		playSound = new AudioPlayer();
		playSound.setPlayerListener(new MediaPlayerListener() {
			@Override
			public void rebackDefaultStatus() {
				
			}

			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return false;
			}

			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				
			}

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				WebViewFragment.this.stop();
				WebViewFragment.this.release();
				return false;
			}

			@Override
			public void onCompletion(MediaPlayer mp) {
				WebViewFragment.this.stop();
			}
		});
    }
    
    @Override
	public void onStart() {
		super.onStart();
        // Focus is requested only after initPlay has set mAudioManager, that is, once recording
        // has started at least once.
        if (mAudioManager != null)
        	mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);        
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Permanent or transient loss stops playback unless already stopped; gain and other
		// changes such as ducking are ignored.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (audioStatus != AUDIO_STOP) {
				this.stop();
			}
			break;
		}
	}
	
	public static final int AUDIO_PLAY = 1;
	public static final int AUDIO_PAUSE = 2;
	public static final int AUDIO_STOP = 3;
	
	/**
	 * Starts at AUDIO_STOP; play and reStart set AUDIO_PLAY, and stop resets it only when a player
	 * exists.
	 */
	private int audioStatus = AUDIO_STOP;
	
	/**
	 * The page's startPlay runs before the data source is set; if initPlay never ran, only the
	 * page call and the status change happen.
	 */
	private void play(String filepath) {
		runJs("startPlay");
		audioStatus = AUDIO_PLAY;
		if (playSound != null)
			playSound.setDataSource(filepath);
	}

	public void reStart() {
		audioStatus = AUDIO_PLAY;
		if (playSound != null)
			playSound.play();
	}

	/**
	 * The page's playComplete runs even with no player. Errors from stopping the player are
	 * swallowed, printed only when logging is on.
	 */
	private void stop() {
		runJs("playComplete");
		if (playSound != null) {
			try {
				playSound.stop();
			} catch (Exception e) {
				if (Logger.enabled)
					e.printStackTrace();
			}
			audioStatus = AUDIO_STOP;
		}
	}

	private void release() {
		if (playSound != null)
			playSound.release();
	}

	private boolean isPlaying() {
		return playSound != null ? playSound.isPlaying() : false;
	}
	
	//-------------------------------原生支付begin-----------------------------------------
	/**
	 * 易联支付
	 * @param params
	 */
	@JavascriptInterface
	public int easylinkPay(String params) {
		// params must be JSON object text or the JSONException is caught. The method returns 0 in
		// every case, and the outcome reaches the user only through toasts in the callback.
		int result = 0;
		try {
			JSONObject jsonSuccess = new JSONObject(params);
			// 公共参数，固定值
			Map<String, String> payMap = new HashMap<String, String>();
			// 环境
			payMap.put("Environment",
					"01");
			// 商家业务参数
			payMap.put("upPay.Req", jsonSuccess.toString());
			payMap.put("thePackageName", mActivity.getPackageName());//商户使用包名

			PayecoPluginPayIn.doPay(mActivity, payMap, new PayecoPluginPayCallBack() {
				
				@Override
				@SuppressLint("ShowToast")
				public void callBack(String result, String resultCode,
						String resultDesc) {
					// A non-null resultCode is shown as an error with its code and description;
					// otherwise "respDesc" from the result JSON is shown, or a fixed message if
					// that JSON cannot be parsed.
					if (resultCode != null) {
						ToastUtil.showToast(String.format("发生异常，错误码：%s，错误描述：%s",
								resultCode, resultDesc));
					} else{
						String resultMsg = "";
						try {
							JSONObject jsonObject = new JSONObject(result);
							resultMsg = jsonObject.optString("respDesc");
						} catch (Exception e) {
							e.printStackTrace();
							resultMsg = "返回数据有误！";
						}
						ToastUtil.showToast(resultMsg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//---------------------end----------------------------
	
	@JavascriptInterface
	public void redirectTpMySpace() {

	};
	
	@JavascriptInterface
	public String getPackageName(){		
		// Returns the application's package name to the page.
		return YYApplication.getInstance().getPackageName();
	}
	
	/**读取超级打招呼的免费支付状态*/
	@Override
	public void onResume() {
		SuperSayHelloCfg.getInstance().getIsFreePay();
		super.onResume();
	}
	
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(!StringUtils.isEmpty(url)){
				if(url.startsWith(BaseApplication.getInstance().getServerUrl())){
					loadUrl(view,url);
				}else if(url.startsWith("http")){
					//别的网站交给浏览器，页面接口只给本服务器的页面
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}			
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(mActivity != null){
				// Each page start shows the loading dialog; onPageFinished or onReceivedError
				// closes it, so redirects show and close it once per hop.
				mActivity.showLoadingDialog("正在打开页面");
			}		
			if(Logger.enabled) Logger.logError("onPageStarted打开页面提示框"+url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(mActivity != null){
				mActivity.dismissLoadingDialog();
			}		
			if(Logger.enabled) Logger.logError("onPageFinished取消提示框"+url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Closing it here keeps a failed load from leaving the spinner up.
			if(mActivity != null){
				mActivity.dismissLoadingDialog();
			}		
			if(Logger.enabled) Logger.logError("onReceivedError取消提示框"+url);
		}
	}
		
	@SuppressWarnings("unused")
	private class NativeWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			super.onReceivedTitle(view, title);

			// Only the first non-empty title sets the flag and is logged; later titles are
			// ignored.
			if (!StringUtils.isEmpty(title) && !isSetTitle) {
				if (Logger.enabled)
					Logger.logDebug("BaseWebViewActivity 标题：" + title);
				isSetTitle = true;
			}
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url,
				boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);

		}// end ReceivedTouchIcon

		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			return super.onConsoleMessage(cm);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			try {

				AlertDialog.Builder builder = new AlertDialog.Builder(view
						.getContext());
				// The positive button has no listener, so it only closes the dialog.
				builder.setMessage(message).setPositiveButton("确定", null);
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int arg1,
							KeyEvent arg2) {
						
						// Consuming every key means back cannot close the alert; together with
						// setCancelable(false), only the button closes it.
						return true;
					}
				});
				builder.setCancelable(false);
				builder.create().show();
				// The alert is confirmed at once, so the script continues without waiting for the
				// user to press the button.
				result.confirm();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// The script waits until one of the handlers resolves result; because the key listener
			// swallows back, a button press is what resolves it.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setMessage(message);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			builder.create().show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, final JsPromptResult result) {

			// Returns the typed text on confirm; the neutral button acts as cancel, and the
			// EditText starts with the page's default value.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setMessage(message);
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			builder.setView(et);

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm(et.getText().toString());

						}
					});
			builder.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			builder.create().show();

			return true;
		}

	}// end innerclass

	/**
	 * Calls a page function with no arguments, e.g. runJs("playComplete") loads
	 * "javascript:playComplete()".
	 */
	protected boolean runJs(String methodName) {
		return loadingJsUrl(formatJsMethod(methodName, null));
	}

	protected boolean runJs(String methodName, String[] parameters) {
		return loadingJsUrl(formatJsMethod(methodName, parameters));
	}

	/**
	 * Each parameter is wrapped in single quotes and joined with commas. Example: ("f", {"a","b"})
	 * gives "javascript:f('a','b')"; null gives "javascript:f()", and an empty array gives the
	 * same.
	 */
	protected String formatJsMethod(String methodName, String[] parameters) {
		String js = "";
		if (parameters == null) {
			js += "javascript:" + methodName + "()";
		} else {
			String parameterStr = "";
			for (int i = 0; i < parameters.length; i++) {
				String s = "'" + parameters[i] + "'";
				if (i != 0)
					s = "," + s;
				parameterStr += s;
			}
			js += "javascript:" + methodName + "(" + parameterStr + ")";
		}
		return js;
	}

	protected boolean loadingJsUrl(final String js) {
		// Runs only when attached and online; offline it returns false and the page is never told.
		// true means the call was posted, not that it ran, and it is posted because WebView must
		// be used on its UI thread while callers include bridge threads.
		if (mActivity != null && NetworkUtil.isNetworkAvailable(mActivity)) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						webview.loadUrl(js);
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
			});
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onVisible(boolean flag){
		
	}
	
	/**
	 * 动米关闭Float悬浮窗
	 * @param result
	 * @param userinfo
	 */
	@JavascriptInterface
	public void doumiCloseFloat(String result,String userinfo){
		// Shows result as a toast, stores userinfo as the current user's work field, and resets
		// the last chat id to an empty string; nothing changes without a current user.
		ToastUtil.showToast(result);
		//设置用户信息
		YYApplication app = YYApplication.getInstance();
		if(app != null){
			User user = app.getCurrentUser();
			if (user != null) {
				user.setWork(userinfo);
				app.setCurrentUser(user);
				app.setLastChatId("");
			}
		}
	}
}
