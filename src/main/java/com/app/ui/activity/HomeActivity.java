/*
 * Serves as the main tabbed screen and the hub that routes launch and push intents into the rest
 * of the app. onCreate exits at once if the previous run crashed; otherwise it registers for
 * EventBus events and a broadcast receiver, asks for permissions, decides from the "from" extra
 * which screen to open first, then calls init() to build the five-tab bar whose focus listener
 * drives banners, float windows and the say-hello popup. The say-hello popup runs on a Handler
 * timer, with per-day limits read lazily from PopupCfg and a greeting list fetched through this
 * class's own ResponseListener callbacks. A second Handler polls speed-dating data and cycles an
 * icon through the returned users. exitAppDialog picks one of several exit dialogs from counters
 * kept in the MessageStore login task, and onDestroy removes the receivers, callbacks and timers
 * that the other methods created.
 */
package com.app.ui.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.data.VideoInviteHelper;
import com.app.db.MessageStore;
import com.app.listener.ConditionTagListener;
import com.app.event.ChangePersanolLetterTabEvent;
import com.app.event.EventScrollTop;
import com.app.event.ShowCouponHintEvent;
import com.app.event.UpdateMsgCountEvent;
import com.app.event.UpdateNewReplyCountEvent;
import com.app.model.DialogCfg;
import com.app.model.LocationInfo;
import com.app.model.MsgBox;
import com.app.model.OtherCfg;
import com.app.model.PayMaleCfg;
import com.app.model.PayUrlCfg;
import com.app.model.PhoneVerificationCfg;
import com.app.model.PopupCfg;
import com.app.model.RegRedPacketCfg;
import com.app.model.RegRedPacketInfo;
import com.app.model.SpeedDatingConfig;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SendRecallRequest;
import com.app.model.request.UploadLocationRequest;
import com.app.model.response.CheckNoPasswordResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SayHiPopupDataResponse;
import com.app.model.response.SpeedDatingDataResponse;
import com.app.model.response.TabSwitchCheckResponse;
import com.app.model.response.UploadLocationResponse;
import com.app.net.ApiClient;
import com.app.receiver.AlarmReceiver;
import com.app.service.PushIntentService;
import com.app.service.PushService;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.fragment.MySpaceTabFragment;
import com.app.ui.fragment.NearbyBoxFragment;
import com.app.ui.fragment.PersonalLetterTabFragment;
import com.app.ui.fragment.RecommendFragment;
import com.app.ui.fragment.SearchTabFragment;
import com.app.ui.fragment.YuanFenNewFragment;
import com.app.util.AvatarUploadPrompt;
import com.app.util.DeepLinkHandler;
import com.app.util.EventBusHelper;
import com.app.util.LayoutWrapper;
import com.app.util.PowerRecommendHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.PopupSayHelloView;
import com.app.widget.SpeedDatingBannerView;
import com.app.widget.SpeedDatingIconView;
import com.app.widget.dialog.AlipayActivitiesDialog;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CustomDialog;
import com.app.widget.dialog.RecallBackHintDialog;
import com.app.widget.dialog.RegRedPacketDialog;
import com.app.widget.dialog.SpeedDatingDialog;
import com.app.widget.dialog.WriteLetterDialog;
import com.baidu.location.BDLocation;
import com.solmevan.AliPayBannerHelper;
import com.solmevan.DouMiFloatHelper;
import com.solmevan.FloatWindowHelper;
import com.igexin.sdk.PushManager;
import com.sp.dialog.SendSmsDialog;
import com.sp.pay.AppConfig;
import com.sp.pay.PhoneUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.BaseApplication;
import com.yy.CommonSettings;
import com.yy.entity.FragmentParams;
import com.yy.media.ForegroundEvent;
import com.yy.media.LocationCallback;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.DensityUtil;
import com.yy.util.ExitUtils;
import com.yy.util.Logger;
import com.yy.util.ViewUtils;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ApiRequest;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.TabFragment;

import permissions.dispatcher.PermissionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ConditionTagListener so a fragment can take over the Back key, LocationCallback so
 * update() receives location fixes, and ResponseListener so say-hello, say-hi data and recall
 * requests report back to onSuccess. HomeActivityPermissionsDispatcher calls needs(),
 * showRationale(), denied() and neverAskAgain().
 */
public class HomeActivity extends MediaPlayerActivity implements ConditionTagListener,
		LocationCallback, ResponseListener

{
	/**
	 * Bottom tab bar, looked up in init(); it stays null until init() runs, which is why every
	 * caller checks it before use.
	 */
	private TabFragment actionBarFragment;

	/**
	 * Optional view: homePageLoadWhiteList and init() do nothing with it when the layout has no
	 * R.id.webView_home.
	 */
	private WebView webViewHome;

	/**
	 * Tab ids passed to TabFragment and compared with getSelectedTabId(); they identify tabs and
	 * are not positions in the bar.
	 */
	public static final int HOME_TAB_YUANFEN = 1000;

	public static final int HOME_TAB_SEARCH = 2000;

	public static final int HOME_TAB_MESSAGE = 3000;

	public static final int HOME_TAB_MY_SPACE = 4000;

	public static final int HOME_TAB_NEAR_BY = 5000;

	public static final int HOME_TAB_POPULAR = 6000;

	/**
	 * The R.id.comment_bar layout, exposed through getEditextLauoyt() once init() has run.
	 */
	private LinearLayout mEditextLauoyt;

	private SpeedDatingBannerView speedDatingBannerView;

	private SpeedDatingIconView speedDatingIconView;

	/**
	 * Request code given to ActivityCompat.requestPermissions in initPushCfg;
	 * onRequestPermissionsResult initialises push without checking it.
	 */
	private static final int REQUEST_PERMISSION = 0;
	/**
	 * Platform API level, parsed from the Build.VERSION.SDK string in onCreate.
	 */
	public int version = 0;

	/**
	 * False until the first onResume, so work that onResume guards with it (the PK screen and the
	 * update-version check) runs only from the second resume on.
	 */
	private boolean isInit = false;

	/**
	 * Shared lazily created Handler: preLoadMsgBox posts mRunnable on it and
	 * showSpeedIconViewHandler posts the icon cycle; onDestroy removes its known callbacks and
	 * drops it.
	 */
	private Handler mHandler = null;

	private Runnable showUploadImageRun = null;

	/**
	 * Set when a recommend list is cached; startPkActivity clears it only after it has actually
	 * opened PKActivity, so a skipped attempt is retried on a later resume.
	 */
	private boolean isShowPkActivity = false;

	public TabFragment getActionBarFragment()
	{
		return actionBarFragment;
	}

	public LinearLayout getEditextLauoyt()
	{
		return mEditextLauoyt;
	}

	/**
	 * "from" extra of the launching intent; it must be read in onCreate before init(), which picks
	 * the starting tab from it. onNewIntent uses a local variable and leaves this field unchanged.
	 */
	private String from = null;

	/**
	 * Service class handed to PushManager.initialize both in initPushCfg and in
	 * onRequestPermissionsResult.
	 */
	private Class userPushService = PushService.class;

	/**
	 * Fragment registered through setConditionShowTag; while it is non-null, Back is passed to it
	 * instead of opening the exit dialog.
	 */
	private MyFragment SearchConditionShow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Creates the application-wide lock object only once, so later launches keep the existing
		// instance.
		if(YYApplication.lock == null){
			YYApplication.lock = new Object();
		}
		setHeadMenuPaddingTop(-1);
		super.onCreate(savedInstanceState);
		// Integer.valueOf throws NumberFormatException if the SDK string is not numeric; on real
		// devices it holds the API level, for example "23".
		version = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
		onRestoreInstanceState(savedInstanceState);
		DouMiFloatHelper.addFloatView(this); // 添加到需要展示的地方
		FloatWindowHelper.addFloatWindows(this);
		AliPayBannerHelper.addBannerView(this);
		PowerRecommendHelper.showRecommendView(this);

		AppPreferences prefs = AppPreferences.getInstance();
		// After a recorded crash the flag is cleared and the activity exits before any receiver or
		// EventBus registration, which is why onDestroy wraps unregisterReceiver in a try.
		if (prefs.isAppCrash() ) {
			prefs.setAppCrashed(false);
			exit();
		} else {
			// Marks the activity as alive; onDestroy writes true under the same key.
			prefs.commitBoolean("homeActivityOnDestroy", false);

			EventBusHelper.getInstance().register(this);

			// The generated dispatcher calls needs() when the permission is granted, or goes
			// through showRationale/denied/neverAskAgain otherwise.
			HomeActivityPermissionsDispatcher.needsWithPermissionCheck(this);
			// All four actions are handled by mReceiver: close the screen, show yesterday's
			// say-hello dialog, and switch the speaker on headset plug changes.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.youyuan.CLOSE_HOME_ACTIVITY");
			intentFilter.addAction("com.yy.SHOW_YESTERDAY_SAYHELLO_DIALOG");
			intentFilter.addAction("android.intent.action.HEADSET_PLUG");
			intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
			registerReceiver(mReceiver, intentFilter);
			AlarmReceiver.startNearbyAlarm();

			initPushCfg();

			// 用户进入有缘主页统计
			ToastUtil.recordStat(1, new HashMap());

			// User type 1 never shows the head menu (see canShowHeadMenu), and the tweet alarm
			// starts only on their first login day.
			if (AppPreferences.getInstance().getUserType() == 1) {
				if (YYApplication.getInstance().getLoginDays() == 1) {
					AlarmReceiver.startTweetMsgAlarm();
				}
				setIsInitViewShowMenu(false);
			}

			sendBroadcast(new Intent("com.youyuan.yyhl.start.fork"));

			final YYApplication application = YYApplication.getInstance();
			String chatId = YYApplication.getInstance().getLastChatId();
			User user = YYApplication.getInstance().getCurrentUser();
			// Opens the stored chat page only for a logged-in user with gender 1 and a non-empty
			// last chat id.
			if (user != null && !StringUtils.isEmpty(chatId) && user.getGender() == 1) {
				showWebViewActivity(chatId, "完善资料");
			}

			from = getIntent().getStringExtra("from");
			ArrayList listMembers = application.getRecommendList();
			if (Logger.enabled) {
				Logger.logError("from ============>" + from + ", isShowAsk4Info "
						+ prefs.isShowAsk4Info() + ", isAppCrash " + prefs.isAppCrash()
						+ ", listMembers " + listMembers);
			}

			DeepLinkHandler.handleLaunchIntent(this);
			// isPush launches the follow-up screen itself and returns true for every push "from"
			// value it knows; only then are all notifications cleared.
			if (isPush(from, getIntent())) {
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
				
				// On a push launch the PK screen is not opened here; the flag lets onResume open
				// it once isInit is true.
				if (listMembers != null && listMembers.size() > 0) {
					isShowPkActivity = true;
				}
			} else if ("ask4info".equals(from) && !prefs.isShowAsk4Info()) {
				prefs.setShowAsk4Info(true);
				// 屌丝从Ask4info过来
				if (AppPreferences.getInstance().getUserType() == 0) {
					// 屌丝
					RegRedPacketInfo regRedPacketInfo = RegRedPacketCfg.getInstance()
							.getRegRedPacketInfo();
					if (regRedPacketInfo != null
							&& !StringUtils.isEmpty(regRedPacketInfo.getImageUrl())) {
						RegRedPacketDialog.newInstance().show(getSupportFragmentManager(), "");
					}

					// Users with no register Q&A list get the recommend guide instead of
					// MaleAsk4InfoActivity; both a null response and an empty list count as none.
					GetRegisterQAResponse response = application.getRegisterQaResponse();
					if (response == null || response.getQaList() == null
							|| response.getQaList().isEmpty()) {
						PowerRecommendHelper.openRecommendGuide(this, 1);
					} else {
						startActivity(new Intent(mContext, MaleAsk4InfoActivity.class));
					}
				} else if (AppPreferences.getInstance().getUserType() == 1) {
					startInterceptWomanInfoActivity(false);
				}
				// Cleared so that a recommend list cached during the ask4info flow does not open
				// PKActivity on the next resume.
				isShowPkActivity = false;
			} else if (AppPreferences.getInstance().getUserType() == 1
					&& ToastUtil.checkUserInfo(null)) {
				startInterceptWomanInfoActivity(true);
			} else if (listMembers != null && listMembers.size() > 0) {
				isShowPkActivity = true;
				startPkActivity();
			} else if (application.getLoginCount() == 1) // 弹出红娘服务窗口
			{
				Intent intent = new Intent(this, RedNServiceActivity.class);
				startActivity(intent);
			}

			// The callback unregisters itself on its first call, so the login time is logged at
			// most once per registration.
			application.addLoginTimeCallback(new MessageStore.ResultCallback<String>() {
				public void callBack(String data) {
					if (Logger.enabled) {
						Logger.logError("HomeActivity首次登录时间：" + data);
					}
					application.removeLoginTimeCallback(this);
				}
			});
			// init() runs after the launch routing, so activities started above are already queued
			// before the content view and tabs exist.
			init();
			// The count is delivered as an UpdateMsgCountEvent;
			// onEventMainThread(UpdateMsgCountEvent) sets the message tab badge and returns early
			// while actionBarFragment is null.
			MessageStore.getInstance().getAllUnreadMsgBoxCount(
					new MessageStore.ResultCallback<Integer>() {

						@Override
						public void callBack(Integer data) {
							UpdateMsgCountEvent event = new UpdateMsgCountEvent(data);
							EventBusHelper.getInstance().post(event);
						}
					});

			// A cached location is uploaded at once; otherwise this activity waits for update(),
			// which unregisters itself after the first non-null fix.
			LocationInfo locationInfo = application.getLocationInfo();
			if (locationInfo != null) {
				ApiClient.getInstance().uploadLocation(new UploadLocationRequest(locationInfo),
						UploadLocationResponse.class);
			} else {
				application.addLocationCallback(this);
				startLocation();
			}

			preLoadMsgBox();
			LayoutWrapper.applyLayout(this);
			showSendDialog();

			AvatarUploadPrompt.showAvatarUploadPrompt(this);

			// Skipped for users arriving from the ask4info flow.
			if (!"ask4info".equals(from)) {
				// 不是从知寻页过来才显示
				showDownlaodPluginDialog();
			}
			
			// Runs once per creation; the tab focus listener calls the companion
			// showVipWelfareWindow on every tab change.
			showFirstVipWelfareWindow();
			// The first speed-dating fetch runs 5 seconds after creation; later fetches are
			// scheduled only from the speed-dating dialog callback.
			startGetSpeedDataRun();
			WriteLetterDialog.showRecommend(this, WriteLetterDialog.getCachedFlag() == 0);
		}
	}
	
	
	/**
	 * Opens VipWelfareActivity for a logged-in gender-0 user when the cached OtherCfg has
	 * isShowVipWelfare == 1. It is called on every tab focus change, so it opens again on each
	 * switch while the flag stays 1; tabSwitchCheck refreshes that flag.
	 */
	private void showVipWelfareWindow() {
		User user = YYApplication.getInstance().getCurrentUser();
		if (null != user) {
			int gender = user.getGender();
			if (gender == 0) {
				// 男性用户
				GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
				if(null != response){
					OtherCfg mOtherCfg = response.getOtherCfg();
					if (mOtherCfg != null) {
						int isShowVipWelfare = mOtherCfg.getIsShowVipWelfare();
						if (isShowVipWelfare == 1) {
							Intent intent = new Intent(YYApplication.getInstance(), VipWelfareActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Fetches the current welfare flags and writes them into the cached OtherCfg, so the next
	 * showVipWelfareWindow or showFirstVipWelfareWindow call sees the new values. Failures leave
	 * the cached flags untouched.
	 */
	private void tabSwitchCheck(){
		ApiClient.getInstance().tabSwitchCheck(TabSwitchCheckResponse.class, new ResponseListener() {

			@Override
			public void onSuccess(String url, Object responseObj) {
				if (responseObj instanceof TabSwitchCheckResponse) {
					TabSwitchCheckResponse response = (TabSwitchCheckResponse) responseObj;
					OtherCfg otherCfg = YYApplication.getInstance().getConfigInfo().getOtherCfg();
					if (otherCfg != null) {
						otherCfg.setIsShowVipWelfare(response.getIsShowVipWelfare());
						otherCfg.setIsShowFirstVipWelfare(response.getIsShowFirstVipWelfare());
					}
				}
			}
			
			@Override
			public void onResponeStart(String url) {
			}

			@Override
			public void onLoading(String url, long count, long current) {
			}

			@Override
			public void onFailure(String url, Throwable t, int errorNo, String strMsg) {
			}
		});
	}

	
	/**
	 * Complements showVipWelfareWindow: it opens the welfare screen only when isShowVipWelfare is
	 * 0 and isShowFirstVipWelfare is 1. With flags (1, any) it does nothing and the tab-switch
	 * path opens the screen instead, so one configuration never triggers both methods.
	 */
	private void showFirstVipWelfareWindow() {
		User user = YYApplication.getInstance().getCurrentUser();
		if (null != user) {
			int gender = user.getGender();
			if (gender == 0) {
				// 男性用户
				GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
				if(null != response){
					OtherCfg mOtherCfg = response.getOtherCfg();
					if (mOtherCfg != null) {
						int isShowVipWelfare = mOtherCfg.getIsShowVipWelfare();
						int isShowFirstVipWelfare = mOtherCfg.getIsShowFirstVipWelfare();
						if (isShowVipWelfare == 0 && isShowFirstVipWelfare == 1) {
							Intent intent = new Intent(YYApplication.getInstance(), VipWelfareActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		}
	}
	
	public void showDownlaodPluginDialog()
	{
	}

	/**
	 * Shows the SMS dialog only when AppConfig asks for it and the SIM serial is non-empty; the
	 * pending flag is cleared only after the dialog has been shown, so a device without a SIM
	 * keeps it pending. Any exception from the telephony lookup is logged and otherwise ignored.
	 */
	private void showSendDialog()
	{
		AppConfig config = AppConfig.getInstance();
		if (config.shouldShowSendSms())
		{

			try
			{

				Logger.logInfo("Test", "true->显示");

				// 判断手机是否存在sim卡
				TelephonyManager telMgr = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (!StringUtils.isEmpty(PhoneUtil
						.getSimSerialNumber(telMgr)))
				{

					// The stored "showCount" preference, defaulting to 0, is passed through to the
					// dialog.
					SendSmsDialog.newInstance().showDialog(
							getSupportFragmentManager(), mContext,
							AppPreferences.getInstance()
									.getIntOr("showCount", 0));

					config.setSendSmsPending(false);
				}
				else
				{
					Logger.logInfo("Test", "无sim卡--false->不显示");
				}

			}
			catch (Exception e)
			{
				Logger.logInfo("Test", "showSendDialog->Exception");
			}

		}
		else
		{
			Logger.logInfo("Test", "false->不显示");
		}
	}

	public void setChangeTab()
	{
		if (actionBarFragment != null) actionBarFragment.selectTab(HOME_TAB_YUANFEN);
	}

	/**
	 * isLogin tells InterceptWomanInfoActivity which path sent the user: true from the normal
	 * login check, false from the ask4info flow.
	 */
	private void startInterceptWomanInfoActivity(boolean isLogin)
	{
		Intent intent = new Intent(mContext, InterceptWomanInfoActivity.class);
		intent.putExtra("isLogin", isLogin);
		startActivity(intent);
	}

	// 初始化个推
	private void initPushCfg()
	{
		// Both permission checks go through PackageManager for this package, so they reflect the
		// current grant state at creation time.
		PackageManager pm = getPackageManager();
		boolean permission_storage = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						getPackageName()));
		boolean permission_phone_state = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission(Manifest.permission.READ_PHONE_STATE,
						getPackageName()));

		// The request branch runs when phone-state permission is missing, or when storage
		// permission is missing on API 23 and above; in that case PushManager is initialised later
		// in onRequestPermissionsResult instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !permission_storage || !permission_phone_state)
		{

			String[] permissions = new String[]{
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.READ_PHONE_STATE};

			ActivityCompat.requestPermissions(this, permissions,
					REQUEST_PERMISSION);

		}
		else
		{

			PushManager.getInstance().initialize(this.getApplicationContext(),
					userPushService);

		}

		// The intent service is registered in both branches, independently of whether initialize
		// has run yet.
		PushManager.getInstance().registerPushIntentService(
				this.getApplicationContext(), PushIntentService.class);

	}

	/**
	 * Location is stopped first, so a null fix ends locating without caching or uploading
	 * anything. A real fix is cached in the application, this callback is removed so later fixes
	 * no longer reach it, and the location is uploaded once.
	 */
	@Override
	public void update(BDLocation data)
	{
		stopLocation();
		if (data != null)
		{
			LocationInfo locationInfo = new LocationInfo(data.getAddrStr(),
					data.getProvince(), data.getCity(), data.getCityCode(),
					data.getDistrict(), data.getStreet(),
					data.getStreetNumber(), data.getLatitude(),
					data.getLongitude(), data.getRadius(),
					data.getOperators(), data.getLocType(),
					data.getNetworkLocationType());

			YYApplication application = YYApplication.getInstance();
			application.setLocationInfo(locationInfo);
			application.removeLocationCallback(this);
			ApiClient.getInstance().uploadLocation(
					new UploadLocationRequest(locationInfo),
					UploadLocationResponse.class);
		}
	}

	/**
	 * Maps push "from" values to the screen each one opens and returns true for the six handled
	 * values. pushNewMessage, pushNotice and pushMsgBox restart HomeActivity with a new "from"
	 * (showMsgTab, adminMessage, pushMsgBoxHome) that onNewIntent has branches for; any other
	 * value returns false and starts nothing.
	 */
	private boolean isPush(String from, Intent intent)
	{
		boolean ret = true;
		if (intent == null)
		{
			// onCreate and onNewIntent both pass an intent; a null one falls back to the launching
			// intent.
			intent = getIntent();
		}
		if ("pushNewMessage".equals(from))
		{
			Intent i = new Intent(mContext, HomeActivity.class);
			i.putExtra("from", "showMsgTab");
			startActivity(i);
			// The msgId extra, when present, is reported to UmsAgent under "jpushClick".
			if (intent.hasExtra("msgId"))
			{
				UmsAgent.a(mContext, "jpushClick", intent
						.getStringExtra("msgId"));
			}

		}
		else if ("pushNotice".equals(from))
		{
			Intent i = new Intent(mContext, HomeActivity.class);
			i.putExtra("userBase", intent.getSerializableExtra("userBase"));
			i.putExtra("from", "adminMessage");
			startActivity(i);
		}
		else if ("pushUserSpace".equals(from))
		{
			Intent i = new Intent(mContext, MemberSpaceActivity.class);
			i.putExtra("userBase", intent.getSerializableExtra("userBase"));
			i.putExtra("from", "pushUserSpace");
			startActivity(i);

		}
		else if ("pushWapUrl".equals(from))
		{
			// Each stored recall URL is preloaded and then reset to "", so a second pushWapUrl
			// launch does not request the same URL again.
			String recallClickUrl = AppPreferences.getInstance()
					.getRecallClickUrl();
			if (!StringUtils.isEmpty(recallClickUrl))
			{
				Logger.logInfo("Test", "点击召回" + ":" + recallClickUrl);

				ApiClient.getInstance().preloadUrls(recallClickUrl);
				AppPreferences.getInstance().setRecallClickUrl("");
			}
			else
			{
				Logger.logInfo("Test", "点击召回recallClickUrl==null");
			}

			String recallLoadUrl = AppPreferences.getInstance()
					.getRecallLoadUrl();
			if (!StringUtils.isEmpty(recallLoadUrl))
			{
				ApiClient.getInstance().preloadUrls(recallLoadUrl);
				AppPreferences.getInstance().setRecallLoadUrl("");
			}
			else
			{
				Logger.logInfo("Test", "加载召回recallLoadUrl==null");
			}

			UmsAgent.a(mContext, "recall_click");

			// The target URL is copied as a Serializable extra, so WebViewActivity receives
			// whatever object type the push intent carried.
			Intent i = new Intent(mContext, WebViewActivity.class);
			i.putExtra("from", "pushWapUrl");
			i.putExtra("url", intent.getSerializableExtra("url"));
			startActivity(i);
			if (android.os.Build.VERSION.SDK_INT > 4)
			{
				overridePendingTransition(R.anim.in_from_right, 0);
			}
		}
		else if ("pushMsgBox".equals(from))
		{
			Intent i = new Intent(mContext, HomeActivity.class);
			i.putExtra("userBase", intent.getSerializableExtra("userBase"));
			i.putExtra("from", "pushMsgBoxHome");
			startActivity(i);
		}
		else if ("pushAliPayNotice".equals(from))
		{
			Intent i = new Intent(mContext, WebViewActivity.class);
			i.putExtra("url", intent.getStringExtra("aliPayUrl"));
			startActivity(i);
		}
		else
		{
			ret = false;
		}
		return ret;

	}

	/**
	 * Opens PKActivity only when the flag is set and this is not the first launch; on a first
	 * launch the flag is kept, so a later resume can still open the screen.
	 */
	private void startPkActivity()
	{
		if (isShowPkActivity
				&& !YYApplication.getInstance().isFirstLaunch())
		{
			startActivity(new Intent(mContext, PKActivity.class));
			isShowPkActivity = false;
		}
	}

	/**
	 * Sets the content view, builds the tab list, installs the focus and double-click listeners
	 * and looks up the popup and speed-dating views. It must run before anything that reads
	 * actionBarFragment, mShowSayHelloView or the speed-dating views.
	 */
	public void init()
	{
		setContentView(R.layout.new_home_layout);

		actionBarFragment = (TabFragment) getSupportFragmentManager()
				.findFragmentById(R.id.tab_bar_fragment);

		mEditextLauoyt = (LinearLayout) findViewById(R.id.comment_bar);

		// The index marks which tab starts selected: 1 first tab, 2 second, 3 messages, 4 my
		// space, 5 nearby. For example, from "pushRecall" with code 4 the "我" tab starts selected;
		// a value outside 1–5 marks no tab.
		int index = 1;
		if ("pushNewMessage".equals(from))
		{
			index = 3;
		}
		else if ("pushRecall".equals(from))
		{
			index = getIntent().getIntExtra("code", 1);
		}

		ArrayList<FragmentParams> datas = new ArrayList<FragmentParams>();

		datas.add(new FragmentParams(HOME_TAB_YUANFEN,
				R.drawable.tab_1_selector, "邂逅",
				R.color.tab_text_color_selector, new YuanFenNewFragment(),
				index == 1));

		// Both alternatives use the HOME_TAB_POPULAR id; a user of type 0 with banner count 1 or
		// the isShowVideoDating preference at 1 gets RecommendFragment, everyone else
		// SearchTabFragment.
		if (AppPreferences.getInstance().getUserType() == 0
				&& (YYApplication.getInstance().getBannerCount() == 1 || AppPreferences.getInstance().getIntOr("isShowVideoDating", 0) == 1))
		{
			datas.add(new FragmentParams(HOME_TAB_POPULAR,
					R.drawable.tab_0_selector, "语聊",
					R.color.tab_text_color_selector,
					new RecommendFragment(), index == 2));
		}
		else
		{
			datas.add(new FragmentParams(HOME_TAB_POPULAR,
					R.drawable.tab_2_selector, "搜索",
					R.color.tab_text_color_selector,
					new SearchTabFragment(), index == 2));
		}

		datas.add(new FragmentParams(HOME_TAB_MESSAGE,
				R.drawable.tab_3_selector, "信箱",
				R.color.tab_text_color_selector,
				new PersonalLetterTabFragment(), index == 3));

		// Tabs are added in display order (first, second, messages, nearby, my space), which is
		// why nearby matches index 5 and my space index 4.
		datas.add(new FragmentParams(HOME_TAB_NEAR_BY,
				R.drawable.tab_4_selector, "附近",
				R.color.tab_text_color_selector, new NearbyBoxFragment(),
				index == 5));

		datas.add(new FragmentParams(HOME_TAB_MY_SPACE,
				R.drawable.tab_5_selector, "我",
				R.color.tab_text_color_selector, new MySpaceTabFragment(),
				index == 4));

		actionBarFragment.setup(this, datas,
				new TabFragment.OnTabFocusChangeListener()
				{

					@Override
					public void OnFocusChange(int tabId, int lastTabId)
					{
						// isShowMessageTab records that the message tab hid the popup; the next
						// focus change only makes the popup visible again and clears the flag
						// instead of restarting the timer.
						if (!isShowMessageTab) {
							if (getCurrentTabId() != HomeActivity.HOME_TAB_MESSAGE) {
								if (showSayHelloWindowsTimer == null) {
									showSayHelloWindowsTimer = new Handler();
								}
								// Pending checks are removed before reposting, so switching tabs
								// repeatedly leaves a single check queued 30 seconds after the
								// last switch.
								if (showSayHelloWindowsRun != null) {
									showSayHelloWindowsTimer
											.removeCallbacks(showSayHelloWindowsRun);
								}
								showSayHelloWindowsTimer.postDelayed(
										showSayHelloWindowsRun,
										30000);
								if (Logger.enabled) {
									Logger.logDebug(PopupSayHelloView.TAG,
											"延迟一分钟后开始显示打招呼弹窗");
								}
							} else {
								// The popup is hidden while the message tab is current and the
								// flag lets the next switch restore it.
								PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
								if (showSayHelloView.getVisibility() == View.VISIBLE) {
									isShowMessageTab = true;
									showSayHelloView.setVisibility(View.GONE);
									if (Logger.enabled) {
										Logger.logDebug(PopupSayHelloView.TAG,
												"消息TAB不显示打招呼弹窗");
									}
								}
							}
						} else {
							isShowMessageTab = false;
							PopupSayHelloView view = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
							view.setVisibility(View.VISIBLE);
						}
						// The head menu closes when the newly focused tab is messages or the
						// current tab is nearby; otherwise it is refreshed, except for user type
						// 1.
						if (tabId == HOME_TAB_MESSAGE
								|| getCurrentTabId() == HOME_TAB_NEAR_BY) {
							closeHeadMenuHome();
						} else {
							if (AppPreferences.getInstance().getUserType() != 1) {
								refreshHeadMenu();
							}
						}
						User user = YYApplication.getInstance().getCurrentUser();
						if(user != null){
							// Reports 1 to UmsAgent for monthly members or users holding at least
							// 20 beans, 0 otherwise; nothing is reported without a current user.
							if (user.getIsMonthly() == 1 || user.getBeanCurrencyCount() >= 20) {
			                    UmsAgent.a(mContext, 1);
			                } else {
			                    UmsAgent.a(mContext, 0);
			                }
						}
						AlarmReceiver.refreshLoopMessages();
						Logger.logInfo("Test", "currentTabId:"+tabId);
						showVipWelfareWindow();						
						switch (tabId)
						{
							case HOME_TAB_YUANFEN :
							{
								UmsAgent.a(mContext, "ubt_yuanFenTab_multname");
								FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p1t");
								tabSwitchCheck();
								// The first-tab counter is read and then incremented on every
								// focus. The banner shows only when the stored count is exactly 2
								// before the increment and the stored page number is 1; for counts
								// 0, 1, 3 and up it is hidden.
								int pageCount = AppPreferences.getInstance().getYuanfenPageCount();
								int pageNo = AppPreferences.getInstance().getIntOr("yuanfenPageNo", 1);
								if (pageCount == 2 && pageNo == 1) {
									AliPayBannerHelper.updateBanner(HomeActivity.this, "p1t");
								} else {
									AliPayBannerHelper.hideBanner(HomeActivity.this);
								}
								AppPreferences.getInstance().setYuanfenPageCount(
										pageCount + 1);
								PowerRecommendHelper.checkRecommendEligibility(HomeActivity.this);
								// Each non-message tab shows the speed-dating icon only if the
								// view reports itself available; the message tab hides it.
								if (speedDatingIconView != null
										&& speedDatingIconView.isAvailable()) {
									speedDatingIconView.setVisibility(View.VISIBLE);
								}
							}
								break;
							case HOME_TAB_SEARCH :
								UmsAgent.a(mContext, "ubt_searchTab_multname");
								FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p2t");
								AliPayBannerHelper.updateBanner(HomeActivity.this, "p2t");
								if (YYApplication.getInstance().getPriorityLevel() == 1
										&& YYApplication.getInstance().getPushCount() == 1)
								{
									UmsAgent.b(
											YYApplication.getInstance(),
											"bottleTabShow");
								}
								if (speedDatingIconView != null
										&& speedDatingIconView.isAvailable()) {
									speedDatingIconView.setVisibility(View.VISIBLE);
								}
								break;
							case HOME_TAB_MESSAGE :
								// Phone authentication counting runs only for gender-0 users
								// entering the message tab.
								if (user != null && user.getGender() == 0) {
									PhoneVerificationCfg.getInstance().phoneAuthCount();
								}
								UmsAgent.a(mContext, "ubt_msgBoxTab_multname");
								FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p3t");
								AliPayBannerHelper.updateBanner(HomeActivity.this, "p3t");
								tabSwitchCheck();
								if (speedDatingIconView != null
										&& speedDatingIconView.isAvailable()) {
									speedDatingIconView.setVisibility(View.GONE);
								}
								break;
							case HOME_TAB_MY_SPACE :
								UmsAgent.a(mContext, "ubt_mySpaceTab_multname");
								FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p5t");
								AliPayBannerHelper.updateBanner(HomeActivity.this, "p5t");

								PowerRecommendHelper.checkRecommendEligibility(HomeActivity.this);

								if (speedDatingIconView != null
										&& speedDatingIconView.isAvailable()) {
									speedDatingIconView.setVisibility(View.VISIBLE);
								}
								break;
							case HOME_TAB_NEAR_BY :
								UmsAgent.a(mContext, "ubt_nearbyTab_multname");
								FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p4t");
								AliPayBannerHelper.updateBanner(HomeActivity.this, "p4t");
								if (speedDatingIconView != null
										&& speedDatingIconView.isAvailable()) {
									speedDatingIconView.setVisibility(View.VISIBLE);
								}
								break;
							case HOME_TAB_POPULAR :
								UmsAgent.a(mContext, "ubt_popularTab_multname");
								FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p8t");
								AliPayBannerHelper.updateBanner(HomeActivity.this, "p8t");
								if (speedDatingIconView != null
										&& speedDatingIconView.isAvailable()) {
									speedDatingIconView.setVisibility(View.VISIBLE);
								}
								break;

							default :
								break;
						}

					}
				});

		// A double tap posts EventScrollTop with the code 1, 2 or 4 that the listening fragment
		// reacts to; other tabs ignore double taps.
		actionBarFragment
				.setOnDoubleClickListener(new TabFragment.OnTabDoubleClickListener()
				{
					@Override
					public void onDoubleClick(int tabId)
					{
						switch (tabId)
						{
							case HomeActivity.HOME_TAB_YUANFEN :
								EventBusHelper.getInstance().post(
										new EventScrollTop(1));
								break;
							case HomeActivity.HOME_TAB_SEARCH :
								EventBusHelper.getInstance().post(
										new EventScrollTop(2));
								break;
							case HomeActivity.HOME_TAB_NEAR_BY :
								EventBusHelper.getInstance().post(
										new EventScrollTop(4));
								break;

							default :
								break;
						}
					}
				});

		// These lookups come after setContentView, so the popup and speed-dating views are null
		// until init() has run.
		mShowSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
		speedDatingBannerView=(SpeedDatingBannerView) findViewById(R.id.speed_banner_view);
		speedDatingIconView=(SpeedDatingIconView) findViewById(R.id.speed_icon_view);

		GetConfigInfoResponse getConfigInfoResponse = YYApplication
				.getInstance().getConfigInfo();
		if (getConfigInfoResponse != null)
		{
			OtherCfg otherCfg = getConfigInfoResponse.getOtherCfg();
			if (otherCfg != null)
			{
				// Coupon state 2 posts ShowCouponHintEvent, which onEventMainThread turns into a
				// hint on the my-space tab.
				if (otherCfg.getCouponState() == 2)
				{
					EventBusHelper.getInstance().post(
							new ShowCouponHintEvent());
				}
			}
		}

		webViewHome = (WebView) findViewById(R.id.webView_home);
		if (webViewHome != null) {
			// The client only logs page start and finish; loading itself goes through loadUrl
			// below.
			webViewHome.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					Logger.logInfo("webView", "onPageStarted--webViewHome");
				}

				public void onPageFinished(WebView view, String url) {
					Logger.logInfo("webView", "onPageFinished--webViewHome");
				}

			});
		}
		homePageLoadWhiteList();
	}

	/**
	 * Loads the whitelist page only when the web view exists and isLoadWhiteList() agrees; the
	 * reload right after loadUrl requests the page again.
	 */
	private void homePageLoadWhiteList() {
		if (webViewHome != null) {
			if (isLoadWhiteList()) {
				Logger.logInfo("Test", "加载白名单");
				String url = assemblyUrl("/sppay/whiteMobileService.jsp", true);
				loadUrl(webViewHome, url);
				webViewHome.reload();
			}
		}
	}

	/**
	 * Adds the session id header only when one is stored; urlFormat is told whether the URL
	 * already starts with the server URL, so relative and absolute paths are formatted
	 * differently.
	 */
	private void loadUrl(WebView webView, String url) {
		if (webView != null) {
			Map<String, String> head = new HashMap<String, String>();
			String sessionId = CommonSettings.getInstance().getSessionId();
			if (!StringUtils.isEmpty(sessionId)) {
				head.put("sessionId", sessionId);
			}
			String finalUrl = urlFormat(url.startsWith(
					BaseApplication.getInstance().getServerUrl()), url);
			webView.loadUrl(finalUrl, head);
		}
	}

	/**
	 * Plays the slide-in animation only when a popup is currently allowed, but makes the view
	 * visible in both cases.
	 */
	@SuppressWarnings("deprecation")
	private void showBottomDialog()
	{
		if (mShowSayHelloView != null)
		{
			if (isShowSayHelloDialog()) {
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.in_from_up);
				mShowSayHelloView.startAnimation(animation);
			}
			mShowSayHelloView.setVisibility(View.VISIBLE);
		}
	}

	public void onEventMainThread(ShowCouponHintEvent event)
	{
		if (actionBarFragment != null)
		{
			actionBarFragment.setTabHint(HomeActivity.HOME_TAB_MY_SPACE, true);
		}
	}

	// 点击打招呼布局
	public boolean isSowSayHelloView()
	{
		return ViewUtils.isVisible(mShowSayHelloView);
	}

	public View getSayHelloView()
	{
		return mShowSayHelloView;
	}

	/**
	 * Returns -1 before init() has created the tab bar, so comparisons against tab ids are false
	 * until then.
	 */
	public int getCurrentTabId()
	{
		return actionBarFragment == null
				? -1
				: actionBarFragment.getSelectedTabId();
	}

	@Override
	public void setConditionShowTag(MyFragment fragment)
	{
		SearchConditionShow = fragment;

	}

	/**
	 * super.onKeyDown is never called, so Back only runs the registered fragment's onBackPressed
	 * or the exit dialog and never finishes the activity here; every key, Back included, returns
	 * false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (this.SearchConditionShow != null)
			{
				this.SearchConditionShow.onBackPressed();
			}
			else
			{
				exitAppDialog();
			}
		}
		return false;

	}

	/**
	 * Only the value "1" clears all notifications and reports the click; null or any other value
	 * does nothing, and exceptions from the notification service are ignored.
	 */
	private void cleanNotification(String notificationClick)
	{
		try
		{
			if ("1".equals(notificationClick))
			{
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
				UmsAgent.a(mContext, "notificationClick");
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Handles intents delivered to the running activity: exit_flag 1 or a recorded crash ends the
	 * app, otherwise the "from" extra is routed like in onCreate, with tab changes for mySpace,
	 * showMsgTab, adminMessage and pushMsgBoxHome. super.onNewIntent runs last, even after the
	 * exit branches.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		cleanNotification(intent.getStringExtra("notificationClick"));

		int exitFlag = intent.getIntExtra("exit_flag", 0);
		if (Logger.enabled)
		{
			Logger.logError("onNewIntent退出应用" + exitFlag);
		}
		if (exitFlag == 1)
		{
			setExit(true);
			exit();
		}
		else
		{
			AppPreferences prefs = AppPreferences.getInstance();
			if (prefs.isAppCrash()) {
				prefs.setAppCrashed(false);
				setExit(true);
				exit();
				// Returns before super.onNewIntent, unlike the exit_flag branch.
				return;
			}
			String from = intent.getStringExtra("from");
			if (Logger.enabled)
			{
				Logger.logError("onNewIntent from " + from);
			}
			if (isPush(from, intent))
			{
				// 接到推送信息
				NotificationManager manager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancelAll();
			}
			else if ("mySpace".equals(from))
			{
				if (actionBarFragment != null)
				{
					actionBarFragment.selectTab(HOME_TAB_MY_SPACE);
				}
			}
			else if ("showMsgTab".equals(from))
			{
				if (actionBarFragment != null)
				{
					actionBarFragment.selectTab(HOME_TAB_MESSAGE);
				}
				// Besides selecting the message tab, posts an event so PersonalLetterTabFragment
				// switches to its inner tab 1.
				ChangePersanolLetterTabEvent event = new ChangePersanolLetterTabEvent(
						true,
						1);
				EventBusHelper.getInstance().post(event);
			}
			else if ("adminMessage".equals(from))
			{
				// The opened chat screen receives the same userBase extra that isPush copied from
				// the original push.
				Intent i = new Intent(mContext, MessageContentActivity.class);
				i.putExtra("userBase", intent.getSerializableExtra("userBase"));
				i.putExtra("from", "adminMessage");
				startActivity(i);
				if (actionBarFragment != null)
				{
					actionBarFragment.selectTab(HOME_TAB_MESSAGE);
				}
			}
			else if ("pushMsgBoxHome".equals(from))
			{
				Intent i = new Intent(mContext, MessageContentActivity.class);
				i.putExtra("userBase", intent.getSerializableExtra("userBase"));
				startActivity(i);
				if (actionBarFragment != null)
				{
					actionBarFragment.selectTab(HOME_TAB_MESSAGE);
				}
			}
		}
		super.onNewIntent(intent);
	}

	/**
	 * Cancels network tasks and alarms, clears the current member and finishes; on API 8 and below
	 * it also kills the process.
	 */
	private void exit()
	{
		ApiClient.getInstance().cancelAllTasks();
		AlarmReceiver.stopNearbyAlarm();
		AlarmReceiver.stopTweetMsgAlarm();
		clearCurrentMember();
		if (mContext != null)
		{
		}
		finish();
		if (android.os.Build.VERSION.SDK_INT <= 8)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);

		}
	}

	/**
	 * On every resume: opens the pending PK screen and the update-version info from the second
	 * resume on, offers the one-yuan dialog, refreshes the float window for the current tab and
	 * shows or hides the float view for a stored chat.
	 */
	@SuppressWarnings("deprecation")
	public void onResume()
	{
		super.onResume();
		if (Logger.enabled)
		{
			Logger.logDebug("home onResume isInit " + isInit + ", isShowPkActivity " + isShowPkActivity);
		}
		
		if (isInit && isShowPkActivity)
		{
			startPkActivity();
		}
		if (isInit) {
			showUpdateVersionInfo();
		}
		// isInit flips only once, so the first resume after onCreate skips the PK and version
		// checks above.
		if (!isInit)
		{
			isInit = true;
		}

		showOneYuanDialog();
		if (!isExit) {
		    // Tabs without a case here, including HOME_TAB_POPULAR and the -1 returned before
		    // init, leave the float window unchanged.
		    switch (getCurrentTabId()) {
			case HOME_TAB_YUANFEN:
				FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p1t");
				break;
			case HOME_TAB_SEARCH:
				FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p2t");
				break;
			case HOME_TAB_MESSAGE:
				FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p3t");
				break;
			case HOME_TAB_MY_SPACE:
				FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p5t");
				break;
			case HOME_TAB_NEAR_BY:
				FloatWindowHelper.updateFloatWindow(HomeActivity.this, "p4t");
				break;
			}
		} else {
			FloatWindowHelper.updateFloatWindow(HomeActivity.this, "");
		}
		Logger.logInfo("Test", "判断是否显示斗米浮标view");
		String chatId = YYApplication.getInstance().getLastChatId();
		// The float view is shown only for a logged-in user with a non-empty last chat id; in
		// every other case it is hidden.
		if(YYApplication.getInstance().getCurrentUser() != null){
			if (!StringUtils.isEmpty(chatId)) {
				DouMiFloatHelper.showFloatView(this);
				Logger.logInfo("Test", "显示斗米浮标view");
			}else{
				DouMiFloatHelper.hideFloatView(this);
				Logger.logInfo("Test", "隐藏斗米浮标view11");
			}
		}else {
			DouMiFloatHelper.hideFloatView(this);
			Logger.logInfo("Test", "隐藏斗米浮标view22");
		}
		// Reads the extra from the launching intent, so a launch with notificationClick "1" clears
		// notifications on every resume.
		cleanNotification(getIntent().getStringExtra("notificationClick"));

	}

	/**
	 * Shows the one-yuan offer when the video count is 1 and a buy URL is configured; the count is
	 * reset to 0 right after showing, so the dialog appears once. With an empty URL the count
	 * stays 1 and the check repeats on each resume.
	 */
	private void showOneYuanDialog()
	{
		YYApplication application = YYApplication.getInstance();
		if (application.getVideoCount() == 1)
		{
			GetConfigInfoResponse getConfigInfoResponse = application.getConfigInfo();
			if (getConfigInfoResponse != null)
			{
				PayUrlCfg payUrlCfg = getConfigInfoResponse.getPayUrlCfg();
				if (payUrlCfg != null)
				{
					final String oneYuanBuyUrl = payUrlCfg.getOneYuanBuyUrl();
					if (!StringUtils.isEmpty(oneYuanBuyUrl))
					{
						CommonDiaLog.newInstance(new CommonDiaLog.DialogActionListener()
								{
									@Override
									public void onClickOk()
									{
										showWebViewActivity(oneYuanBuyUrl, "活动详情");
									}

									@Override
									public void onClickCancal()
									{

									}
								}).show(getSupportFragmentManager(), "dialog");
						application.setVideoCount(0);
					}
				}
			}
		}
	}

	@Override
	protected boolean isTrace()
	{
		return false;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * The destroyed flag is written before super.onDestroy; cleanup then releases what onCreate,
	 * init and the timers created.
	 */
	@Override
	protected void onDestroy() {
		// 标记HomeActivity已销毁
		AppPreferences.getInstance().commitBoolean(
				"homeActivityOnDestroy", true);
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
		YYApplication.getInstance().removeLocationCallback(this);
		// unregisterReceiver is wrapped because after the crash exit in onCreate the receiver was
		// never registered and the call throws.
		if (mReceiver != null) {
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
			mReceiver = null;
		}
		// The popup is looked up again rather than read from mShowSayHelloView, so the release
		// works even if that field was never set.
		PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
		if (showSayHelloView != null) {
			showSayHelloView.release();
		}
		// Both the timer and its runnable are dropped, so a late startShowSyDialogTimer call
		// creates a new Handler with no runnable to run.
		if (showSayHelloWindowsTimer != null) {
			if(showSayHelloWindowsRun != null){
				showSayHelloWindowsTimer
				.removeCallbacks(showSayHelloWindowsRun);
				showSayHelloWindowsRun = null;
			}
			showSayHelloWindowsTimer = null;
		}
		if (mHandler != null) {
			if (mRunnable != null) {
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			if (showUploadImageRun != null) {
				mHandler.removeCallbacks(showUploadImageRun);
				showUploadImageRun = null;
			}
			mHandler = null;
		}
		VideoInviteHelper.clearQueue();
		ApiClient.getInstance().cancelAllTasks();
		ApiRequest.release();
	}

	/**
	 * Posted by preLoadMsgBox one second after the message-box store reports it is not
	 * initialised.
	 */
	private Runnable mRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			preload();

		}
	};

	@Override
	public void onResponeStart(String url)
	{

	}

	@Override
	public void onLoading(String url, long count, long current)
	{

	}

	/**
	 * Shared callback for requests that pass this activity as listener: say-hi popup data,
	 * sayHello, sendRecall and CheckNoPassword. After any success it cancels this listener's
	 * remaining tasks and dismisses the loading dialog.
	 */
	@Override
	public void onSuccess(String url, Object responseObj)
	{

		if ("/recommend/sayHiPopupData".equals(url))
		{
			// Clearing the in-flight flag lets startShowSyDialogTimer schedule checks again; the
			// list is stored where isHasSayHiUsers reads it, and only a non-empty list triggers
			// showSayHelloDialog.
			isGetListMemberBase = false;
			if (responseObj instanceof SayHiPopupDataResponse)
			{
				ArrayList<UserBase> listMemberBase = ((SayHiPopupDataResponse) responseObj)
						.getListUser();
				if (listMemberBase != null && listMemberBase.size() > 0)
				{
					YYApplication.getInstance().setBlockedList(listMemberBase);
					showSayHelloDialog();
				}

			}

		}
		else if ("/msg/sayHello".equals(url))
		{
			// After a greeting is sent, the next popup check is scheduled only if a popup would
			// still be allowed now.
			if (isShowSayHelloDialog())
			{
				startShowSyDialogTimer();
			}
		}
		else if (responseObj instanceof CheckNoPasswordResponse) {
			CheckNoPasswordResponse response = (CheckNoPasswordResponse) responseObj;
			try {
				// Type 0 shows dialog 12; any other type shows dialog 11 unless a given package is
				// already installed. showIfNotAdded keeps a second response from stacking the same
				// dialog.
				if (response.getType() == 0) {

					CustomDialog.obtain(12)
							.showIfNotAdded(getSupportFragmentManager());

				} else {

					if (!ToastUtil.isPackageInstalled(YYApplication.getInstance(), "com.huizheng.lasq.video")) {
						CustomDialog.obtain(11)
								.showIfNotAdded(getSupportFragmentManager());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		ApiClient.getInstance().cancelTasks((ResponseListener) this);
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(String url, Throwable t, int errorNo, String strMsg)
	{

	}

	// 显示打招呼弹窗
	private boolean showSayHelloDialog()
	{
		boolean flag = isShowSayHelloDialog();
		if (Logger.enabled)
		{
			// Element 1 of the stack trace is the caller of this method, so the log line names
			// where the popup check came from.
			StackTraceElement[] ste = new Throwable().getStackTrace();
			String s = String
					.format("[%s] %s", ste[1].getFileName() + "->"
									+ ste[1].getMethodName() + "->"
									+ ste[1].getLineNumber() + ":",
							"isShowSayHelloDialog 是否显示打招呼弹窗 ：" + flag);
			Logger.logVerbose(PopupSayHelloView.TAG, s);
		}

		if (flag)
		{
			if (actionBarFragment != null)
			{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShowSayHelloView
						.getLayoutParams();
				params.bottomMargin = ToastUtil.dpToPx(10.0F)
						+ actionBarFragment.getTabBarHeight();
				mShowSayHelloView.setLayoutParams(params);
			}

			if (Logger.enabled)
			{
				Logger.logVerbose(PopupSayHelloView.TAG,
						"showSayHelloDialog 是否正在加载数据isLoadSyDialogData： "
								+ isLoadSyDialogData);
			}
			// While a load is already running, the method reports true without reloading or
			// re-registering the listener.
			if (isLoadSyDialogData)
			{
				return true;
			}
			else
			{
				isLoadSyDialogData = true;
				mShowSayHelloView.loadData();
				mShowSayHelloView
						.setOnSayHelloListener(new PopupSayHelloView.OnSayHelloListener()
						{

							@Override
							public void onClickSayHello(String info)
							{
								// The info string holds an id and a number joined by "_": "123_2"
								// sends SayHelloRequest("123", 2). A string without "_" or with a
								// non-numeric second part throws here.
								String[] ids = info.split("_");

								ApiClient.getInstance()
										.sayHello(
												new SayHelloRequest(
														ids[0],
														Integer.parseInt(ids[1])),
												SayHelloResponse.class,
												HomeActivity.this);

								isLoadSyDialogData = false;

							}

							@Override
							public void onClickNotSayHello(String info)
							{
								// Dismissing the popup cancels any queued check and starts a fresh
								// one after SHOW_SAY_HELLO_FIRST_DELAY_MILLIS.
								if (showSayHelloWindowsTimer != null
										&& showSayHelloWindowsRun != null)
								{
									showSayHelloWindowsTimer
											.removeCallbacks(showSayHelloWindowsRun);
								}
								startShowSyDialogTimer();
								if (Logger.enabled)
								{
									Logger.logVerbose(
											PopupSayHelloView.TAG,
											"点击onClickNotSayHello了，5分钟后在显示打招呼弹窗");
								}
								isLoadSyDialogData = false;

							}

							// Once every member in the popup has been shown, the timer and its
							// runnable are discarded on the UI thread, ending the periodic checks
							// for this activity.
							@Override
							public void showAllMemberDataOk()
							{
								isLoadSyDialogData = false;
								// 关闭定时
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										if (showSayHelloWindowsTimer != null)
										{
											if (showSayHelloWindowsRun != null)
											{
												showSayHelloWindowsTimer
														.removeCallbacks(showSayHelloWindowsRun);
												showSayHelloWindowsRun = null;
											}
											showSayHelloWindowsTimer = null;
										}
									}
								});

							}

						});

			}

		}
		return flag;
	}

	// 开始打招呼计时器
	private void startShowSyDialogTimer()
	{

		if (isShowSayHelloDialog && !isGetListMemberBase)
		{
			if (showSayHelloWindowsTimer == null)
			{
				showSayHelloWindowsTimer = new Handler();
			}
			showSayHelloWindowsTimer.postDelayed(showSayHelloWindowsRun,
					SHOW_SAY_HELLO_FIRST_DELAY_MILLIS);
		}
	}

	private Handler showSayHelloWindowsTimer = null;

	/**
	 * 60000 ms, one minute: delay before a check started by startShowSyDialogTimer.
	 */
	private final int SHOW_SAY_HELLO_FIRST_DELAY_MILLIS = 60000;

	/**
	 * 360000 ms, six minutes: repeat delay used after a check that allowed a popup.
	 */
	private final int SHOW_SAY_HELLO_DEFAULT_DELAY_MILLIS = 360000;

	/**
	 * Each run asks showSayHelloDialog; if it allowed a popup the check repeats after six minutes,
	 * otherwise this chain stops and only the paths inside isShowSayHelloDialog or the callbacks
	 * restart it.
	 */
	private Runnable showSayHelloWindowsRun = new Runnable()
	{

		@Override
		public void run()
		{
			if (Logger.enabled)
			{
				Logger.logError(PopupSayHelloView.TAG, "后台1分钟或5分钟检测是否打招呼");

			}
			if (showSayHelloDialog()) {
				showSayHelloWindowsTimer.postDelayed(showSayHelloWindowsRun,
						SHOW_SAY_HELLO_DEFAULT_DELAY_MILLIS);
			}
		}
	};


	/**
	 * True while a getSayHiPopupData request is running; onSuccess resets it.
	 */
	private boolean isGetListMemberBase = false;

	/**
	 * Set when the popup was hidden because the message tab is current, so the next tab change
	 * restores it.
	 */
	private boolean isShowMessageTab = false;


	/**
	 * Loads the count limit, interval and enable flag from PopupCfg while either number is still
	 * 0; a config value of 0 makes it reload on each call. A popup is allowed only when today's
	 * count is below the limit, the message tab is not current, the popup is hidden, greeting
	 * users exist and the last greeting lies outside the interval. Example: limit 20, count 5,
	 * last greeting inside the interval gives false and schedules another check in one minute.
	 */
	private boolean isShowSayHelloDialog()
	{
		YYApplication application = YYApplication.getInstance();
		if (mMaxSayHelloCount == 0 || mShowSyDialogTime == 0)
		{
			GetConfigInfoResponse getConfigInfoResponse = application.getConfigInfo();
			if (getConfigInfoResponse != null)
			{
				PopupCfg popupCfg = getConfigInfoResponse.getPopupCfg();
				if (popupCfg != null)
				{
					if (mMaxSayHelloCount == 0)
					{
						mMaxSayHelloCount = popupCfg.getMaxSayHelloCount();
					}
					if (mShowSyDialogTime == 0)
					{
						mShowSyDialogTime = popupCfg.getShowPopupInterval();
					}
					isShowSayHelloDialog = popupCfg
							.getIsShowSayHelloDialog() == 1;
				}
			}
		}

		boolean isShow = false;
		if (isShowSayHelloDialog)
		{
			MessageStore messageStore = MessageStore.getInstance(mContext);
			DBTask task = messageStore.getLoginTask();
			if (task != null)
			{
				// Today's greeting count and last greeting time come from the stored login task;
				// with no task the method returns false.
				int sayHelloCount = task.getShowSayHelloDialogCount();
				String lastSayHelloTime = task.getLastSayHelloTime();

				if (Logger.enabled)
				{
					Logger.logVerbose(PopupSayHelloView.TAG,
							"每天最多打多少个招呼mMaxSayHelloCount "
									+ mMaxSayHelloCount);
					Logger.logVerbose(PopupSayHelloView.TAG,
							"2次打招呼之间时间间隔mShowSyDialogTime "
									+ mShowSyDialogTime);
					Logger.logVerbose(PopupSayHelloView.TAG, "今天打招呼数sayHelloCount "
							+ sayHelloCount);
					Logger.logVerbose(PopupSayHelloView.TAG,
							"距离上一次打招呼时间lastSayHelloTime "
									+ lastSayHelloTime);
					Logger.logVerbose(PopupSayHelloView.TAG,
							"距离上次打招呼是否小于3分钟 "
									+ DateUtil.isWithinInterval(
									lastSayHelloTime,
									mShowSyDialogTime));
				}
				if (sayHelloCount < mMaxSayHelloCount)
				{
					PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
					if (Logger.enabled)
					{
						Logger.logVerbose(PopupSayHelloView.TAG, "当前tab "
								+ getCurrentTabId() + ", showSayHelloView getVisibility "
								+ showSayHelloView.getVisibility());
					}
					if (getCurrentTabId() != HOME_TAB_MESSAGE)
					{
						if (showSayHelloView.getVisibility() != View.VISIBLE)
						{
							if (isHasSayHiUsers())
							{
								if (!DateUtil.isWithinInterval(lastSayHelloTime, mShowSyDialogTime))
								{
									isShow = true;
								}
								else
								{
									startShowSyDialogTimer();
								}
							}

						}
					}
					else
					{
						// On the message tab a visible popup is hidden and remembered, and the
						// result stays false.
						if (showSayHelloView.getVisibility() == View.VISIBLE)
						{
							isShowMessageTab = true;
							showSayHelloView.setVisibility(View.GONE);
						}
					}
				}
				else
				{
					if (Logger.enabled)
					{
						Logger.logError(PopupSayHelloView.TAG, "打招呼够20个了");
					}
				}
			}
		}

		return isShow;

	}

	// 判断 isShowSayHelloDialog（） 是否有符合条件的招呼数据
	private boolean isHasSayHiUsers()
	{
		ArrayList<UserBase> list = YYApplication.getInstance().getBlockedList();
		boolean result = false;
		if (list == null || list.size() == 0)
		{
			ApiClient.getInstance().getSayHiPopupData(SayHiPopupDataResponse.class,this);
			isGetListMemberBase = true;
		}
		else
		{
			if (Logger.enabled)
			{
				Logger.logVerbose(PopupSayHelloView.TAG,
						"isShowSayHelloDialog listMemberBase " + (list != null ? list.size() : "null"));
			}
			if (list != null && list.size() > 0)
			{
				result = true;
			}
		}
		return result;

	}

	/**
	 * Guards showSayHelloDialog against loading popup data twice; every popup listener callback
	 * resets it.
	 */
	private boolean isLoadSyDialogData = false;

	/**
	 * Daily greeting limit from PopupCfg; 0 means not loaded yet.
	 */
	private int mMaxSayHelloCount = 0;

	/**
	 * Minimum interval between greetings from PopupCfg, passed as is to DateUtil.isWithinInterval;
	 * 0 means not loaded yet.
	 */
	private int mShowSyDialogTime = 0;

	/**
	 * PopupCfg enable flag, refreshed whenever the config values are reloaded.
	 */
	private boolean isShowSayHelloDialog = false;

	private PopupSayHelloView mShowSayHelloView;

	/**
	 * New-reply counts go to the nearby tab badge; nothing changes while the tab bar does not
	 * exist.
	 */
	public void onEventMainThread(UpdateNewReplyCountEvent event)
	{
		if (event != null)
		{
			int count = event.getMsgCount();
			if (actionBarFragment != null)
			{
				actionBarFragment.setTabBadge(
						HomeActivity.HOME_TAB_NEAR_BY, count, 11);
			}
		}
	}



	/**
	 * Updates the app-wide unread badge even before init(), and the message tab badge once the tab
	 * bar exists.
	 */
	public void onEventMainThread(UpdateMsgCountEvent event)
	{
		if (event != null)
		{
			int count = event.getMsgCount();
			ToastUtil.setUnreadBadge(count);
			if (actionBarFragment != null)
			{
				actionBarFragment.setTabBadge(
						HomeActivity.HOME_TAB_MESSAGE, count, 11);
			}
		}
	}

	/**
	 * Reacts only while the screen is on. Coming to the foreground refreshes the message loop,
	 * restarts location and saves the UmsAgent id if it is non-empty; going to the background
	 * swaps the notification alarm for the loop alarm and saves the id unconditionally before the
	 * other UmsAgent calls.
	 */
	public void onEventMainThread(ForegroundEvent foregroundEvent)
	{
		if (foregroundEvent != null)
		{
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (pm.isScreenOn())
			{
				if (foregroundEvent.getForeground())
				{
					AlarmReceiver.refreshLoopMessages();
					startLocation();
					// 切换的时候保存umsid
					if(  !StringUtils.isEmpty(UmsAgent.g()))
					{
						CommonSettings.getInstance().saveUmsId(UmsAgent.g());
					}
				}
				else
				{
					AlarmReceiver.stopNotificationAlarm();
					AlarmReceiver.startLoopAlarm();
					// 切换的时候保存umsid
					CommonSettings.getInstance().saveUmsId(UmsAgent.g());
					UmsAgent.g(com.wbtech.ums.a.a_2.a());
					UmsAgent.b(mContext);

				}
			}
		}
	}

	/**
	 * Triggered by the SHOW_YESTERDAY_SAYHELLO broadcast; shows dialog 3 with the configured
	 * title, text and button only when ToastUtil says it is needed and PayMaleCfg has a no-say-hi
	 * dialog config.
	 */
	private void showYesterdaySayHelloDialog()
	{
		GetConfigInfoResponse configInfoResponse = YYApplication.getInstance()
				.getConfigInfo();
		if (configInfoResponse != null
				&& ToastUtil.isYesterdayDialogNeeded())
		{
			PayMaleCfg payMaleCfg = configInfoResponse.getPayMaleCfg();
			if (payMaleCfg != null)
			{
				DialogCfg dialogCfg = payMaleCfg.getNoSayHiDialogCfg();
				if (dialogCfg != null)
				{
					CustomDialog.obtain(3, dialogCfg.getTitle(),
							dialogCfg.getText(),dialogCfg.getBtnText()
							).showIfNotAdded(getSupportFragmentManager());
				}
			}
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; each action is handled independently.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("com.youyuan.CLOSE_HOME_ACTIVITY".equals(action))
			{
				finish();
			}
			else if ("com.yy.SHOW_YESTERDAY_SAYHELLO_DIALOG".equals(action))
			{
				showYesterdaySayHelloDialog();
			}
            else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // Headset state 0 (unplugged) routes voice-call audio to the speakerphone at
                // maximum volume, using communication mode on API 11 and above; state 1 (plugged
                // in) turns the speaker off. Intents without a "state" extra are ignored.
                if (intent.hasExtra("state")) {
                    AudioManager audioManager = (AudioManager) context
                            .getSystemService(Context.AUDIO_SERVICE);
                    if (intent.getIntExtra("state", 0) == 0) {
                        if (audioManager != null) {
                            audioManager.setMode(AudioManager.MODE_IN_CALL);
                            if (!audioManager.isSpeakerphoneOn()) {
                                if (android.os.Build.VERSION.SDK_INT >= 11) {
                                    audioManager
                                            .setMode(AudioManager.MODE_IN_COMMUNICATION);
                                } else {
                                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                                }
                                audioManager.setSpeakerphoneOn(true);
                                audioManager
                                        .setStreamVolume(
                                                AudioManager.STREAM_VOICE_CALL,
                                                audioManager
                                                        .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                                                0);

                            }
                            if (Logger.enabled) {
                                Logger.logError("PushIntentService"
                                        , "耳机拔出，扬声器状态：" + audioManager.isSpeakerphoneOn());
                            }

                        }

                    } else if (intent.getIntExtra("state", 0) == 1) {
                        if (audioManager != null) {
                            audioManager.setSpeakerphoneOn(false);
                            if (Logger.enabled) {
                                Logger.logError("PushIntentService"
                                        , "耳机已插入，扬声器状态：" + audioManager.isSpeakerphoneOn());
                            }
                        }
                    }

                    if (Logger.enabled) {
                        Logger.logError("PushIntentService"
                                , "isSpeakerphoneOn是否打开扬声器：" + audioManager.isSpeakerphoneOn() + " isWiredHeadsetOn是否连接耳机：" + audioManager.isWiredHeadsetOn());
                    }
                }
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                // AUDIO_BECOMING_NOISY gets the same treatment as an unplugged headset, so audio
                // switches to the speaker at full voice-call volume.
                AudioManager audioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                if (!audioManager.isSpeakerphoneOn()) {
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        audioManager
                                .setMode(AudioManager.MODE_IN_COMMUNICATION);
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    }
                    audioManager.setSpeakerphoneOn(true);
                    audioManager
                            .setStreamVolume(
                                    AudioManager.STREAM_VOICE_CALL,
                                    audioManager
                                            .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                                    0);


                }
                if (Logger.enabled) {
                    Logger.logError("PushIntentService"
                            , "ACTION_AUDIO_BECOMING_NOISY 耳机拔出，扬声器状态：" + audioManager.isSpeakerphoneOn());
                }

            }
		}
	};

	/**
	 * 按返回键时弹出的退出对话框
	 */
	public void exitAppDialog()
	{
		// The back click is reported to UmsAgent before any dialog choice.
		UmsAgent.a(mContext, "exitAppBackClick");
		
		String title = "提示";
		String message = "确认退出应用吗？";
		String trasferContent = "";
		String ok = "";
		String cancel = "";

		final MessageStore messageStore = MessageStore.getInstance();
		final DBTask task = messageStore.getLoginTask();
		
		// A pending AlipayActivitiesDialog takes precedence over every other exit dialog, and the
		// method returns right after showing it.
		boolean isShouldShow = AlipayActivitiesDialog.shouldShow();

		if (isShouldShow) {
			exitType = EXIT_ALI_PAY;
			AlipayActivitiesDialog.newInstanceFromConfig().show(
					getSupportFragmentManager(), "aliPayDialog");
			
			return ;
		}
		
		boolean favorDialog = ToastUtil.needRateReminder();
		
		// With a login task: below 20 greetings and fewer than 2 exits, a greeting summary is
		// shown (8 or more greetings praise, fewer encourage); with 2 or more exits and the
		// recommend screen not yet seen, a recommend dialog; otherwise the rating or plain dialog.
		// Example: exitTimes 0 and 9 greetings shows the praise text.
		if (task != null)
		{
			int showSayHelloDialogCount = task.getShowSayHelloDialogCount();
			int exitTimes = task.getExitTimes();
			int isSeeAgain = task.getIsSeeAgain();

			int color = getResources().getColor(
					R.color.color_f25e3d);

			if (showSayHelloDialogCount < 20)
			{
				if (exitTimes < 2)
				{
					title = "提示";
					if (showSayHelloDialogCount >= 8)
					{
						message = "您今天打了<font color=" + color + ">"
								+ showSayHelloDialogCount
								+ "个招呼</font>，好样的，表现真棒！";
					}
					else
					{
						message = "您今天打了<font color=" + color + ">"
								+ showSayHelloDialogCount
								+ "个招呼</font>，继续努力哦~";
					}
					trasferContent = "确认退出应用吗？";
					ok = "";
					cancel = "";
					// The literal 3 matches none of the EXIT_ constants, so confirming this dialog
					// takes the default exit branch, which increments exitTimes.
					exitType = 3;
				}
				else if (isSeeAgain == 0)
				{
					// The recommend title depends on user type: type 0 gets one wording, all
					// others the second.
					if (AppPreferences.getInstance().getUserType() == 0)
					{
						title = "一大波美女来袭！";
					}
					else
					{
						title = "一大波帅哥来袭！";
					}
					message = "新鲜出炉，还冒热气呢~";
					trasferContent = "您确定要退出应用么？";
					ok = "去看看";
					cancel = "确定退出";
					exitType = EXIT_COMMEND;
				}
				else
				{
					if (favorDialog){
						title = "退出";
						message = "真要退出吗？要不去给个好评吧！";
						ok = "立即前往";
						cancel = "退出";
						trasferContent = "";
						exitType = EXIT_FAVOR;
					} else {
						title = "提示";
						message = "确认退出应用吗？";
						trasferContent = "";
						ok = "";
						cancel = "";
						exitType = EXIT_SIMPLE;
					}
				}
			}
			else
			{
				if (favorDialog){
					title = "退出";
					message = "真要退出吗？要不去给个好评吧！";
					ok = "立即前往";
					cancel = "退出";
					trasferContent = "";
					exitType = EXIT_FAVOR;
				} else {
					title = "提示";
					exitType = EXIT_SIMPLE;
					trasferContent = "";
					ok = "";
					message = "确认退出应用吗？";
					cancel = "";
				}
			}
		}
		else
		{
			if (favorDialog){
				title = "退出";
				message = "真要退出吗？要不去给个好评吧！";
				ok = "立即前往";
				cancel = "退出";
				trasferContent = "";
				exitType = EXIT_FAVOR;
			} else {
				title = "提示";
				exitType = EXIT_SIMPLE;
				trasferContent = "";
				ok = "";
				message = "确认退出应用吗？";
				cancel = "";
			}
		}
		
		// A retry count of 1 with a random user available replaces the dialog built above with the
		// recall dialog; the title, message and exitType set above are then not used.
		final UserBase userBase = YYApplication.getInstance().getRandomUser();
		boolean showRecallDiaLog = (YYApplication.getInstance()
				.getRetryCount() == 1 && userBase != null) ? true : false;
		if (showRecallDiaLog)
		{
			RecallBackHintDialog dialog = RecallBackHintDialog
					.newInstance(userBase);
			dialog.setListener(new RecallBackHintDialog.RecallBackActionListener()
			{

				// Opens a chat with the random user and sends a greeting of type 1 without exiting
				// the app.
				@Override
				public void onClickOk()
				{
					UmsAgent.a(mContext, "exitRecallRightClick");
					Intent intent = new Intent(YYApplication.getInstance(),
							MessageContentActivity.class);
					intent.putExtra("userBase", userBase);
					startActivity(intent);

					ApiClient.getInstance().sayHello(
							new SayHelloRequest(userBase.getId(), 1),
							SayHelloResponse.class, HomeActivity.this);
				}

				// Sends a recall request for that user, then exits; the response reaches this
				// activity's onSuccess.
				@Override
				public void onClickCancal()
				{
					UmsAgent.a(mContext, "exitRecallLeftClick");
					ApiClient.getInstance().sendRecall(
							new SendRecallRequest(userBase.getId()),
							HomeActivity.this);
					setExit(true);
					new ExitUtils(mContext).exitApp(getLocalClassName());
				}

				@Override
				public void onClickClose()
				{
					UmsAgent.a(mContext, "exitRecallCloseClick");
				}
			});

			dialog.show(getSupportFragmentManager(), "dialog");

		}
		else
		{
			// The five strings are title, message, secondary text and the two button labels; empty
			// labels are passed through to CommonDiaLog as they are.
			CommonDiaLog dialog = CommonDiaLog.newInstance(
					5, new String[]{title,
							message, trasferContent, ok, cancel},
					new CommonDiaLog.DialogActionListener()
					{

						// The login task is read again at click time, so counters written by other
						// screens since the dialog opened are included.
						@Override
						public void onClickOk()
						{
							UmsAgent.a(mContext, "exitAppSureClick");
							MessageStore messageStore = MessageStore.getInstance(mContext);
							
							DBTask task = messageStore
									.getLoginTask();
							if (task != null) {
								// The recommend option opens ExitRecommendActivity without exiting
								// and sets isSeeAgain to 1, so this dialog is not offered again.
								if (exitType == EXIT_COMMEND) {
									Intent intent = new Intent(mContext,
											ExitRecommendActivity.class);
									startActivity(intent);
									task.setIsSeeAgain(1);

									messageStore.saveLoginTask(task);
								} else if (exitType == EXIT_FAVOR) {
									
									// The rating option opens the app market and leaves the app
									// running.
									ToastUtil.goToMarket();
								} else if (exitType == EXIT_ALI_PAY) {
									if (task != null) {
										task.setExitTimes(task
												.getExitTimes() + 1);
										messageStore.saveLoginTask(task);
									}
									setExit(true);
									new ExitUtils(mContext).exitApp(getLocalClassName());
								} else {
									UmsAgent.a(mContext, "ubt_client_exit_multname");
									setExit(true);
									task.setExitTimes(task
											.getExitTimes() + 1);
									messageStore.saveLoginTask(task);

									new ExitUtils(mContext).exitApp(getLocalClassName());
									
									//往公共变量中设计离开时的默认值
									YYApplication.getInstance().setOnlineStatus(false);
									YYApplication.getInstance().setVipMode(false);
								}
							} else {
								if (exitType == EXIT_FAVOR) {
									
									ToastUtil.goToMarket();
								} else if (exitType == EXIT_ALI_PAY) {
									if (task != null) {
										task.setExitTimes(task
												.getExitTimes() + 1);
										messageStore.saveLoginTask(task);
									}
									setExit(true);
									new ExitUtils(mContext).exitApp(getLocalClassName());
								} else {
									setExit(true);
									new ExitUtils(mContext).exitApp(getLocalClassName());
								} 
							}
						}

						@Override
						public void onClickCancal()
						{
							UmsAgent.a(mContext, "exitAppCancelClick");
							// For the recommend and rating dialogs the cancel button is the exit
							// button: it counts the exit and leaves the app. For other exit types
							// cancelling only closes the dialog.
							if (exitType == EXIT_COMMEND
									|| exitType == EXIT_FAVOR) {
								
								if (task != null) {
									task.setExitTimes(task.getExitTimes() + 1);
									messageStore.saveLoginTask(
											task);
								}
								setExit(true);
								new ExitUtils(mContext).exitApp(getLocalClassName());
							} else if (exitType == EXIT_ALI_PAY) {
								UmsAgent.a(mContext, "alipay_exit_click");
								GetConfigInfoResponse response = YYApplication
										.getInstance().getConfigInfo();
								if (response != null) {
									OtherCfg otherCfg = response.getOtherCfg();
									if (otherCfg != null) {
										String url = otherCfg
												.getExitAliPayUrl();
										if (!StringUtils.isEmpty(url)) {
											showWebViewActivity(url, "");
										}
									}
								}
								AppPreferences.getInstance().setClickReceive(1);
							}
						}
					});
			dialog.show(getSupportFragmentManager(), "dialog");
		}

	}

	/**
	 * Written by exitAppDialog and read by the dialog callbacks only when a button is clicked, so
	 * it always reflects the most recent dialog.
	 */
	private int exitType = EXIT_SIMPLE;

	private final static int EXIT_SIMPLE = 0;

	private final static int EXIT_COMMEND = 2;
	
	private final static int EXIT_FAVOR = 1;
	
	private final static int EXIT_ALI_PAY = 4;

	/**
	 * Matches the repeated user-type checks before refreshHeadMenu: type 1 users never get the
	 * head menu.
	 */
	@Override
	protected boolean canShowHeadMenu()
	{
		return AppPreferences.getInstance().getUserType() != 1;
	}

	public boolean isYuanFenTab()
	{
		return getCurrentTabId() == HOME_TAB_YUANFEN;
	}

	/**
	 * Preloads message boxes only when the store reports they are not initialised yet, one second
	 * later via mRunnable.
	 */
	private void preLoadMsgBox()
	{
		MessageStore.getInstance().checkMsgBoxInitialized(
				new MessageStore.ResultCallback<Boolean>()
				{
					@Override
					public void callBack(Boolean data)
					{
						if (!data.booleanValue())
						{
							if (mHandler == null)
							{
								mHandler = new Handler();
							}
							mHandler.postDelayed(mRunnable, 1 * 1000);
						}
					}
				});
	}

	/**
	 * Fetches page 1 with 200 message boxes. On success it stores the last time and box id and the
	 * friend unread count; a non-empty list is saved, and only after the save the unread count is
	 * recomputed and posted and the head menu refreshed. An empty list or a failure leaves the
	 * database unchanged.
	 */
	private void preload()
	{
		ApiClient.getInstance().getMsgBoxList(new GetMsgBoxListRequest(1, 200),
				GetMsgBoxListResponse.class,
				new ResponseListener()
				{
					@Override
					public void onResponeStart(String url)
					{

					}

					@Override
					public void onLoading(String url, long count, long current)
					{

					}

					@Override
					public void onSuccess(String url, Object responseObj)
					{
						if ("/msg/getMsgBoxList".equals(url)
								&& responseObj instanceof GetMsgBoxListResponse)
						{
							GetMsgBoxListResponse response = (GetMsgBoxListResponse) responseObj;

							AppPreferences appPreferences = AppPreferences.getInstance();
							appPreferences.saveMessageTime(response.getLastTime());
							appPreferences.saveMessageBoxId(response.getLastMsgBoxId());
							YYApplication.getInstance().setLinkmanCount(
									response.getFriendMsgUnreadNum());

							ArrayList<MsgBox> listMsgBox = response.getListMsgBox();
							if (listMsgBox != null && listMsgBox.size() > 0)
							{

								MessageStore.getInstance().saveMsgBoxes(
										listMsgBox,
										new MessageStore.SaveCallback()
										{
											@Override
											public void onSaveOk()
											{
												MessageStore.getInstance()
														.getAllUnreadMsgBoxCount(
																new MessageStore.ResultCallback<Integer>()
																{

																	@Override
																	public void callBack(Integer data)
																	{
																		UpdateMsgCountEvent event = new UpdateMsgCountEvent(
																				data);
																		EventBusHelper
																				.getInstance()
																				.post(event);
																	}
																});

												if (AppPreferences.getInstance().getUserType() != 1)
												{
													refreshHeadMenu();
												}
											}
										});
							}

						}
					}

					@Override
					public void onFailure(String url, Throwable t,
										  int errorNo, String strMsg)
					{

					}
				});
	}


	
	private void showSpeedDatingBannerView(SpeedDatingConfig config){
		speedDatingBannerView.show(config);
	}
	
	private void showSpeedDatingIconView(User user,int showTime){
		speedDatingIconView.show(user,showTime);	
	}
	
	/**
	 * Shows the speed-dating dialog once per successful fetch: isShowSpeedDialog is set by
	 * getSpeedDatingData and cleared here. Polling continues only when the one-key action supplies
	 * a config and speedRunFlag is 1: after speedRunTime minutes (5 gives 300000 ms), or after 4
	 * minutes when the time is 0 or less.
	 */
	private void showSpeedDatingDialog(final List<User> users,int closeFlag,final int speedRunFlag,final int speedRunTime){
		if(users != null && users.size()>0&& isShowSpeedDialog){
			isShowSpeedDialog=false;
			SpeedDatingDialog dialog=SpeedDatingDialog.newInstance(users,closeFlag);
			dialog.setOneKeyListener(new SpeedDatingDialog.OneKeyClickListener() {
				
				@Override
				public void oneKeyClick(SpeedDatingConfig config) {
					if(config!=null){
						showSpeedDatingBannerView(config);
						// The icon cycle restarts from the fourth user (index 3) each time the
						// one-key action runs.
						showSpeedIconIndex=3;
						showSpeedIconViewHandler(users, config);
						if(speedRunFlag==1){
							if(speedRunTime>0){
								Logger.logInfo("Test", "返回速配轮询开启，"+speedRunTime+"分钟后执行轮询");
								speedDatingDataTimer.postDelayed(showspeedDatingDialogRun, speedRunTime*60*1000);
							}
							else{
								Logger.logInfo("Test", "返回速配轮询开启，1分钟后执行轮询");
								speedDatingDataTimer.postDelayed(showspeedDatingDialogRun, 4*60*1000);
							}
						}
						else{
							Logger.logInfo("Test", "返回速配轮询关闭，关闭轮询");
						}
					}
				}
			});
			dialog.showWithActivity(getSupportFragmentManager(), this);	
		}
	}
	
	/**
	 * Position in the speed-dating user list of the next icon to show; reset to 3 when the cycle
	 * ends.
	 */
	private int showSpeedIconIndex=3;
	
	/**
	 * Every iconJumpTime seconds, shows the user at showSpeedIconIndex and advances, pausing
	 * without advancing while the message tab is current. It stops when index + 1 exceeds
	 * iconCount: with iconCount 5 it shows users 3 and 4, then resets and returns. A missing user
	 * is skipped, but the index still advances.
	 */
	private void showSpeedIconViewHandler(final List<User> users,final SpeedDatingConfig speedConfig) {
		if(mHandler==null)
			mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Logger.logInfo("Test", "showSpeedIconIndex:"+showSpeedIconIndex);
				if(getCurrentTabId()!=HOME_TAB_MESSAGE){
					if(showSpeedIconIndex+1>speedConfig.getIconCount()){
						//超过设定的次数
						showSpeedIconIndex=3;
						return;
					}
					try {
						User user=users.get(showSpeedIconIndex);
						showSpeedDatingIconView(user, speedConfig.getIconShowTime());
					} catch (Exception e) {
					}
					showSpeedIconIndex++;
				}
				showSpeedIconViewHandler(users,speedConfig);
			}
		},speedConfig.getIconJumpTime()*1000);
	}
	
	/**
	 * Created by startGetSpeedDataRun in onCreate, so it already exists when the dialog callback
	 * reposts the poll.
	 */
	private Handler speedDatingDataTimer=null;
	private boolean isShowSpeedDialog = false;
	
	/**
	 * 240000 ms equals four minutes, the same length as the fallback poll delay.
	 */
	private final int SPEED_RUN_TIME=240000;

	private void startGetSpeedDataRun() {
		if (speedDatingDataTimer == null) {
			speedDatingDataTimer = new Handler();
		}
		Logger.logInfo("Test", "开启速配数据轮询");
		speedDatingDataTimer.postDelayed(showspeedDatingDialogRun,
				5000);
	}
	
	/**
	 * Each run performs one fetch; the next one is scheduled only from the speed-dating dialog
	 * callback.
	 */
	private Runnable showspeedDatingDialogRun = new Runnable() {

		@Override
		public void run() {
			Logger.logInfo("Test", "后台4分钟执行--showspeedDatingDialogRun，获取速配数据");
			getSpeedDatingData();
		}
	};
	
	private void getSpeedDatingData(){
		ApiClient.getInstance().getSpeedDatingData(SpeedDatingDataResponse.class, new ResponseListener() {
			
			@Override
			public void onResponeStart(String url) {
			}
			
			@Override
			public void onLoading(String url, long count, long current) {
			}
			
			@Override
			public void onSuccess(String url, Object responseObj) {
				// Only a non-empty user list marks the dialog as allowed and shows it; an empty
				// response ends polling, since no further run is posted.
				if("/speedDating/getSpeedDatingData".equals(url)){
					if(responseObj instanceof SpeedDatingDataResponse){
						SpeedDatingDataResponse response=(SpeedDatingDataResponse)responseObj;
						if(response!=null){
							int speedRunFlag=response.getSpeedRunFlag();
							int speedRunTime=response.getSpeedRunTime();
							
							List<User> users=response.getSpeedUsers();
							Logger.logInfo("Test", "1111");
							if(users!=null&&users.size()>0){
								isShowSpeedDialog=true;
								int closeFlag=response.getCloseFlag();
								showSpeedDatingDialog(users, closeFlag, speedRunFlag, speedRunTime);
							}
						}
					}
				}
			}
			
			@Override
			public void onFailure(String url, Throwable t, int errorNo,
					String strMsg) {
			}
		});
	}

	/**
	 * Called by the permissions dispatcher; device info and UmsAgent are initialised only once
	 * READ_PHONE_STATE is granted.
	 */
	@Override
	public void needs() {
		if (DensityUtil.isPermissionGranted(BaseApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
			YYApplication.getInstance().initDeviceInfo();
			UmsAgent.a(mContext);
		}
	}

	@Override
	public void showRationale(PermissionRequest request) {
		// Continues the request straight away without explaining the rationale to the user.
		request.proceed();
	}

	@Override
	public void denied() {
		ToastUtil.showToast("您已经禁止了相关权限");
	}

	@Override
	public void neverAskAgain() {

	}

	/**
	 * Push is initialised whatever the result, which completes the deferred branch of initPushCfg;
	 * the result is then forwarded to the dispatcher for its own request codes.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PushManager.getInstance().initialize(this.getApplicationContext(),
				userPushService);
		HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
	}

	/**
	 * Exact, case-sensitive comparison of Build.MANUFACTURER with one fixed string.
	 */
	public boolean isMIUI(){
		return Build.MANUFACTURER.equals("Xiaomi");
	}

}
