/*
 * Shows the launch splash screen, then decides where the app goes next: Register, Login or Home.
 * onCreate shows either a cached splash image or the default one, and may show an ad dialog. It
 * starts a location request and then the /sys/initApp call. From there, onSuccess and onFailure
 * chain the calls: initApp leads to init, which may show a permission dialog first; init then logs
 * in from AccountDb or CredentialStore; a logged-in session loads /search/getYuanfen. Each path
 * ends in startLoginGuideActivity, which waits out the rest of the splash time before routing. The
 * isLoadInitApp flag, the two handlers and the dialog timer make sure initApp is started from
 * onCreate, onResume or the ad dialog in the right order.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.analytics.AnalyticsInit;
import com.app.R;
import com.app.YYApplication;
import com.app.config.AppConfig;
import com.app.data.CredentialStore;
import com.app.db.AccountDb;
import com.app.model.AccountInfo;
import com.app.model.LocationInfo;
import com.app.model.User;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.LoginRequest;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.InitAppResponse;
import com.app.model.response.LoginResponse;
import com.app.net.ApiClient;
import com.app.receiver.AlarmReceiver;
import com.app.service.DownloadService;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.YuanFenNewFragment;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.baidu.location.BDLocation;
import com.sp.dialog.CoopenAdDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.media.LocationCallback;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.CannotRecycledImageView;

import java.util.List;

public class WelcomeActivity extends YYBaseActivity implements LocationCallback, ResponseListener {

	/**
	 * Deep-link "id" query parameter; it is null when the launch intent has no data Uri, and every
	 * forward Intent passes it on as the "id" extra.
	 */
	private String strategyId;
	/**
	 * mHandler runs the delayed routing Runnable, and mHandlerCloseDialog runs the ad dialog's 5 s
	 * auto-close; onDestroy clears both so neither fires after the activity is gone.
	 */
	private Handler mHandler, mHandlerCloseDialog;
	private Runnable mRunnable, mRunnableCloseDialog;
	private FrameLayout welcomeLayout;
	private AnimationDrawable welcomeLoadingAnim;
	private final String AD_URL_OPEN = "1";
	private final String AD_URL_DOWN = "2";
	/**
	 * True while /sys/initApp still has to be requested. onCreate and showCoopenAdDialog set it to
	 * false, and the ad dialog's click listener sets it back to true so that onResume sends the
	 * request.
	 */
	private boolean isLoadInitApp = true;
	/**
	 * Minimum time the splash stays on screen, in ms; onCreate replaces it with the stored stop
	 * time times 1000 when a splash image is shown.
	 */
	private long LOGIN_WAITING_TIME = 2000;
	private long delayMillis = 0;
	/**
	 * Set only in the splash branch of onCreate; while it stays 0, the elapsed time in
	 * startLoginGuideActivity is the full epoch time, so the delay works out to 0.
	 */
	private long startTitme = 0;
	private boolean isTrace = true;
	/**
	 * Set to true only when login uses CredentialStore credentials, so that onSuccess saves the
	 * returned user into AccountDb.
	 */
	private boolean isGetOld = false;
	private AlertDialog dialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// startupMarker is a static on the application, so it is still null only the first time
		// this activity is created in a process; later launches skip the uninstall observer.
		if (YYApplication.startupMarker == null) {// 判断是否冷启动
			YYApplication.startupMarker = new Object();
			startUninstallObserver();// 冷启动的时候，注册卸载监听
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		// A deep-link Uri supplies the strategy id and its origin; both are stored on the
		// application before any request is built.
		Uri uri = getIntent().getData();
		if (uri != null) {
			strategyId = uri.getQueryParameter("id");
			String from = uri.getQueryParameter("deeplinkFrom");
			YYApplication.getInstance().setToken(from);
			YYApplication.getInstance().setUserSign(strategyId);
			Logger.logInfo("Test", "strategyId:" + strategyId);

		}
		AlarmReceiver.startLoopAlarm();
		UmsAgent.onStartEvent(getApplication(), "ubt_client_startapp_multname");
		UmsAgent.init(mContext);
		// Registers for location updates before starting them, so the first fix reaches update(),
		// which then unregisters.
		YYApplication.getInstance().addLocationCallback(this);
		startLocation();
		AppPreferences settings = AppPreferences.getInstance();
		settings.setAskPermission(false);
		settings.setShowAsk4Info(false);
		if (!settings.isShortcutCreated()) {
			ToastUtil.createShortcut(WelcomeActivity.this);
			settings.setShortcutCreated(true);
		}
		settings.setLbsFlag("0");
		welcomeLayout = (FrameLayout) findViewById(R.id.welcome_layout);
		// 初始化创建文件夹
		FileNameUtil.createDirs(mContext);
		// If both guides have already been shown while checkEnabled is set, the splash image, the
		// ad and the initApp call are all skipped. startTitme is still 0 here, so routing runs
		// with no delay.
		if (AppConfig.checkEnabled && settings.isWelcomeVideoGuideShown() && settings.isWelcomeGuideShown()) {
			startLoginGuideActivity();
		} else {

			startTitme = System.currentTimeMillis();
			if (Logger.enabled)
				Logger.logError("\u5f00\u59cb\u65f6\u95f4\uff1a" + startTitme);
			CannotRecycledImageView bgView = (CannotRecycledImageView) findViewById(R.id.welcome_bg);
			try {
				String expirationTime = settings.getExpirationTime();
				String nowTime = DateUtil.formatCurrentDate("yyyy-MM-dd");

				// The cached splash image is used only while today's date is not past the stored
				// expiration date; otherwise the default drawable is shown.
				if (DateUtil.isNotExpired(nowTime, expirationTime)) {

					// 开屏图片
					Bitmap welcomeImg = ImageUtil
							.decodeSampledBitmap(FileNameUtil.getImageDir(mContext) + "/welcomeImg.jpg",
									480, 800);
					if (welcomeImg != null) {
						// Example: a stored stop time of 3 makes the splash last 3000 ms instead
						// of the 2000 ms default.
						LOGIN_WAITING_TIME = settings.getStopTime() * 1000;
						if (Logger.enabled)
							Logger.logError("\u83b7\u53d6\u505c\u7559\u65f6\u95f4\uff1a" + LOGIN_WAITING_TIME);
						UmsAgent.onEvent(mContext, "welcomeAdShow");
						bgView.setBackgroundDrawable(new BitmapDrawable(welcomeImg));
						final String url = settings.getWelcomeUrl();
						// The URL type decides what the ad does: "1" opens a dialog now, and "2"
						// makes a tap on the image start an APK download.
						final String type = welcomeUrlType(url);
						final String coopenClickUrl = settings.getCoopenClickUrl();
						String coopenLoadUrl = settings.getCoopenLoadUrl();
						if (!StringUtils.isEmpty(coopenLoadUrl)) {
							Logger.logInfo("Test", "\u5f00\u5c4f\u52a0\u8f7d:" + coopenLoadUrl);
							// The stored load-tracking URL is requested through ApiClient each
							// time the ad image is shown.
							ApiClient.getInstance().preloadUrls(coopenLoadUrl);
						} else {
							Logger.logInfo("Test", "\u5f00\u5c4f\u52a0\u8f7dcoopenLoadUrl==null");

						}

						if (AD_URL_OPEN.equals(type)) {
							// When the dialog decodes its image, showCoopenAdDialog sets
							// isLoadInitApp to false before the check below, so initApp then waits
							// for the dialog's click or its 5 s timeout.
							showCoopenAdDialog();
						}
						bgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								UmsAgent.onEvent(mContext, "welcomeClick");
								// Only download-type ads react to a tap; for any other type the
								// tap only records the click event.
								if (AD_URL_DOWN.equals(type)) {

									if (!StringUtils.isEmpty(coopenClickUrl)) {
										Logger.logInfo("Test", "\u4e0b\u8f7d\u5f00\u5c4f\u70b9\u51fb:" + coopenClickUrl);
										ApiClient.getInstance().preloadUrls(coopenClickUrl);
									} else {
										Logger.logInfo("Test", "\u4e0b\u8f7d\u5f00\u5c4f\u70b9\u51fbcoopenClickUrl==null");
									}

									UmsAgent.onEvent(mContext, "welcomeDownApk");

									// DownloadService receives the ad URL as the "url" extra and
									// does the download in the background.
									Intent intent = new Intent(mContext, DownloadService.class);
									intent.putExtra("url", url);
									startService(intent);
								}

							}
						});
					} else {
						// 默认图片
						bgView.setBackgroundDrawable(ImageUtil.getDrawable(mContext, R.drawable.welcome_bg));
					}
				} else {
					// 默认图片
					bgView.setBackgroundDrawable(ImageUtil.getDrawable(mContext, R.drawable.welcome_bg));
				}

			} catch (Exception e) {
				// Any failure while reading preferences or decoding the image falls back to the
				// default background, so the splash never stays blank.
				if (Logger.enabled)
					e.printStackTrace();
				bgView.setBackgroundDrawable(ImageUtil.getDrawable(mContext, R.drawable.welcome_bg));
			}

			// 加载动画
			final CannotRecycledImageView bg = (CannotRecycledImageView) findViewById(R.id.welcome_loading);
			welcomeLoadingAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.welcome_loading_anim_list);
			bg.setBackgroundDrawable(welcomeLoadingAnim);
			// The animation is started in a posted Runnable, which runs only after the view has
			// been attached and laid out.
			bg.post(new Runnable() {
				@Override
				public void run() {
					welcomeLoadingAnim.start();
				}
			});

			Logger.logInfo("Test", "onCreate--isLoadInitApp:" + isLoadInitApp);
			// Clearing the flag before the call keeps onResume, which runs right after onCreate,
			// from sending a second initApp.
			if (isLoadInitApp) {
				isLoadInitApp = false;
				ApiClient.getInstance().initApp(InitAppResponse.class, this);
			}
		}

	}

	/**
	 * 展示开屏广告弹框
	 */
	private void showCoopenAdDialog() {

		// Checks again that the URL is a non-APK http link and has not expired, and decodes the
		// image at screen size instead of 480x800, so the dialog can be shown apart from
		// onCreate's checks. Any exception means no dialog is shown.
		try {
			AppPreferences settings = AppPreferences.getInstance();
			String expirationTime = settings.getExpirationTime();
			String nowTime = DateUtil.formatCurrentDate("yyyy-MM-dd");
			final String url = settings.getWelcomeUrl();
			final String coopenClickUrl = settings.getCoopenClickUrl();
			if (!StringUtils.isEmpty(url)) {

				if (!url.endsWith(".apk")) {

					if (DateUtil.isNotExpired(nowTime, expirationTime) && url.startsWith("http")) {
						Bitmap setWelcomeImg = ImageUtil.decodeSampledBitmap(
								FileNameUtil.getImageDir(mContext) + "/welcomeImg.jpg",
								AppPreferences.getInstance().getScreenWidth(), AppPreferences.getInstance().getScreenHeight());
						if (setWelcomeImg != null) {
							isLoadInitApp = false;
							Logger.logInfo("Test", "\u5f39\u6846\uff0c\u663e\u793a\u5f00\u5c4f\u5e7f\u544a");
							CoopenAdDialog dialog = CoopenAdDialog.newInstance(setWelcomeImg);
							dialog.setOpenUrlListener(new CoopenAdDialog.OpenUrlListener() {
								@Override
								public void openUrlClick(String openUrl) {
									// Setting the flag back to true makes onResume call initApp
									// when the user returns from the web page.
									isLoadInitApp = true;
									if (!StringUtils.isEmpty(openUrl)) {
										Logger.logInfo("Test", "setOpenUrlListener--openUrlClick:" + openUrl);
										UmsAgent.onEvent(mContext, "welcomeOpenUrl");
										if (!StringUtils.isEmpty(coopenClickUrl)) {
											Logger.logInfo("Test", "\u843d\u5730\u9875\u5f00\u5c4f\u70b9\u51fb:" + coopenClickUrl);
											ApiClient.getInstance().preloadUrls(coopenClickUrl);
										} else {
											Logger.logInfo("Test", "\u843d\u5730\u9875\u5f00\u5c4f\u70b9\u51fbcoopenClickUrl==null");
										}
										// Cancels the 5 s auto-close first, so the dialog timer
										// cannot start initApp while the web page is open.
										closeDialogRunnable();
										showWebViewActivity(openUrl, "");
									} else {
										// An empty URL from the dialog moves straight on to
										// initApp instead of opening a page.
										ApiClient.getInstance().initApp(InitAppResponse.class, WelcomeActivity.this);
									}
								}
							});

							dialog.show(getSupportFragmentManager(), mContext, url);
							// 关闭弹窗倒计时
							startCloseDialogRunnable(dialog);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private String welcomeUrlType(String setWelcomeUrl) {
		if (StringUtils.isEmpty(setWelcomeUrl)) {
			return "0";
		}
		if (setWelcomeUrl.startsWith("http") && !setWelcomeUrl.endsWith(".apk")) {
			return AD_URL_OPEN;
		} else if (setWelcomeUrl.startsWith("http") && setWelcomeUrl.endsWith(".apk")) {
			return AD_URL_DOWN;
		}
		return "0";
	}

	/**
	 * Closes the ad dialog after 5 s without user action and then starts initApp.
	 * dismissAllowingStateLoss lets the dismiss go through even after the activity state has been
	 * saved.
	 */
	private void startCloseDialogRunnable(final CoopenAdDialog dialog) {
		if (mHandlerCloseDialog == null) {
			mHandlerCloseDialog = new Handler();
		}
		mRunnableCloseDialog = new Runnable() {
			@Override
			public void run() {
				dialog.dismissAllowingStateLoss();
				// 5s内无操作
				ApiClient.getInstance().initApp(InitAppResponse.class, WelcomeActivity.this);
			}
		};
		mHandlerCloseDialog.postDelayed(mRunnableCloseDialog, 1000 * 5);
	}

	/**
	 * Removes any pending auto-close and drops the handler; it is called on a dialog click and in
	 * onDestroy, and does nothing if no timer was started.
	 */
	private void closeDialogRunnable() {
		if (mHandlerCloseDialog != null) {
			if (mRunnableCloseDialog != null) {
				mHandlerCloseDialog.removeCallbacks(mRunnableCloseDialog);
				mRunnableCloseDialog = null;
			}
			mHandlerCloseDialog = null;
		}
	}

	/**
	 * Only the first fix is used: location is stopped and this callback removed before the result
	 * is stored. A null fix is dropped, so the application's earlier LocationInfo stays in place.
	 */
	@Override
	public void update(BDLocation bdLocation) {
		stopLocation();
		YYApplication app = YYApplication.getInstance();
		app.removeLocationCallback(this);
		if (bdLocation != null) {
			LocationInfo locInfo = new LocationInfo(bdLocation.getAddrStr(), bdLocation.getProvince(), bdLocation.getCity(),
					bdLocation.getCityCode(), bdLocation.getDistrict(), bdLocation.getStreet(), bdLocation.getStreetNumber(),
					bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getRadius(), bdLocation.getOperators(),
					bdLocation.getLocType(), bdLocation.getNetworkLocationType());
			app.setLocationInfo(locInfo);
		}
	}

	/**
	 * Chooses the credentials for automatic login. The first account from AccountDb is tried
	 * first, then CredentialStore, and if neither has both a username and a password, routing
	 * starts with no login.
	 */
	private void init() {
		isGetOld = false;
		AccountDb.getInstance(mContext).loadAccounts(new AccountDb.LoadCallback<List<AccountInfo>>() {
			@Override
			public void callBack(List<AccountInfo> result) {

				// Only the first account in the list is tried; an empty list, a null list or empty
				// fields fall through to CredentialStore.
				if (result != null && result.size() > 0) {
					AccountInfo account = result.get(0);
					if (account != null) {
						String userName = account.getAccount();

						String pw = account.getPassword();

						if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(pw)) {
							// 清除缓存
							AppPreferences.getInstance().setCoopenClickUrl("");

							// The "type" extra of the launch intent defaults to 0, and the device
							// id is read from the app's "_dna" preferences, defaulting to "", and
							// sent with the login.
							int from = getIntent().getIntExtra("type", 0);
							String deviceId = getSharedPreferences(getPackageName() + "_dna", MODE_PRIVATE).getString("device_id",
									"");
							LoginRequest lRequest = new LoginRequest(userName, pw, from, strategyId, deviceId);
							ApiClient.getInstance().login(lRequest, LoginResponse.class, WelcomeActivity.this);
							return;
						}
					}
				}

				CredentialStore.Credentials account = CredentialStore.loadCredentials(mContext);

				if (account != null && !StringUtils.isEmpty(account.username) && !StringUtils.isEmpty(account.password)) {
					isGetOld = true;
					String userName = account.username;
					String pw = account.password;
					int from = getIntent().getIntExtra("type", 0);
					String deviceId = getSharedPreferences(getPackageName() + "_dna", MODE_PRIVATE).getString("device_id", "");
					LoginRequest lRequest = new LoginRequest(userName, pw, from, strategyId, deviceId);
					ApiClient.getInstance().login(lRequest, LoginResponse.class, WelcomeActivity.this);
				} else {
					startLoginGuideActivity();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The trace flag returned by isTrace() turns false from the first resume on.
		isTrace = false;
		if (isLoadInitApp) {
			ApiClient.getInstance().initApp(InitAppResponse.class, this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected boolean isTrace() {
		return isTrace;
	}

	/**
	 * Routes once the splash time is up: the delay is the stop time minus the time already spent.
	 * For example, with 2000 ms required and 1200 ms elapsed since startTitme, the Runnable is
	 * posted after 800 ms; with 2500 ms elapsed, it runs at once.
	 */
	private void startLoginGuideActivity() {

		if (mHandler == null) {
			mHandler = new Handler();
		}
		long currentMillis = System.currentTimeMillis();
		long useTime = currentMillis - startTitme;
		if (Logger.enabled)
			Logger.logError("\u7ed3\u675f\u65f6\u95f4\uff1a" + currentMillis + ", \u6240\u7528\u65f6\u95f4\uff1a" + useTime + "\uff0c\u95ea\u5c4f\u505c\u7559\u65f6\u95f4\uff1a" + LOGIN_WAITING_TIME);

		if (useTime >= LOGIN_WAITING_TIME) {
			delayMillis = 0;
		} else {
			delayMillis = LOGIN_WAITING_TIME - useTime;
		}
		if (Logger.enabled)
			Logger.logError("\u8df3\u8f6c\u5ef6\u8fdf====" + delayMillis);
		mRunnable = new Runnable() {
			public void run() {

				AppPreferences settings = AppPreferences.getInstance();

				// 安卓的did
				boolean isUploadDid = settings.getBooleanOr("uploadDid", false);
				// Analytics initialization runs here only while the "uploadDid" preference is
				// false or missing.
				if (!isUploadDid) {
					AnalyticsInit.init(YYApplication.getInstance());
				}
				// The registration screen is shown when the app guide flag is set and either
				// checkEnabled is off or the welcome guide has not been shown; the flag is then
				// cleared so this happens only once.
				if ((!AppConfig.checkEnabled && settings.isWelcomeGuideAppShown())
						|| (settings.isWelcomeGuideAppShown() && !settings.isWelcomeGuideShown())) {
					Intent intent = new Intent(mContext, RegisterActivity.class);
					intent.putExtra("id", strategyId);
					intent.putExtras(getIntent());
					startActivity(intent);
					if (settings.isLoginDialogPending()) {
						settings.setLoginDialogPending(false);
					}
					settings.setWelcomeGuideAppShown(false);
				} else {
					// A user who fails the current-member check goes to Register if the client is
					// marked as initialized, and to Login otherwise; a user who passes goes to
					// Home. Each of these paths ends by calling finish.
					if (!isCheckCurrentMember()) {
						if (settings.isInitClient()) {
							Intent intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
							intent.putExtra("id", strategyId);
							startActivity(intent);
							if (settings.isLoginDialogPending()) {
								settings.setLoginDialogPending(false);
							}
							// This return skips the shared finish() below, so finish() is called
							// here.
							finish();
							return;
						}

						Intent intent = new Intent(mContext, LoginActivity.class);
						intent.putExtras(getIntent());
						intent.putExtra("id", strategyId);
						startActivity(intent);

					} else {
						Intent intent = new Intent(mContext, HomeActivity.class);
						intent.putExtras(getIntent());
						intent.putExtra("id", strategyId);
						startActivity(intent);
					}
					if (settings.isLoginDialogPending()) {
						settings.setLoginDialogPending(false);
					}
				}
				finish();
			}
		};
		mHandler.postDelayed(mRunnable, delayMillis);
	}

	@Override
	public void onDestroy() {
		// Cancels pending requests first, so their callbacks do not reach a destroyed activity;
		// onSuccess also checks isFinishing for the same reason.
		ApiClient.getInstance().cancelRequests(this);
		super.onDestroy();
		if (mHandler != null) {
			if (mRunnable != null) {
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			mHandler = null;
		}
		if (welcomeLoadingAnim != null && welcomeLoadingAnim.isRunning()) {
			welcomeLoadingAnim.stop();
		}

		closeDialogRunnable();

		// Swapping in an empty layout before destroyViewGroupAndGC separates the splash view tree
		// from the window so it can be torn down.
		setContentView(R.layout.view_null);
		destroyViewGroupAndGC(welcomeLayout);
		YYApplication.getInstance().removeLocationCallback(this);
	}

	@Override
	public void onResponeStart(String uri) {
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String uri, Object obj) {
		// A response that arrives after finish is ignored, so it cannot start a second round of
		// navigation.
		if (isFinishing()) {
			return;
		}
		if ("/user/login".equals(uri)) {
			if (obj instanceof LoginResponse) {

				LoginResponse response = (LoginResponse) obj;
				if (response.getThirdAdConfig() != null) {
					YYApplication.getInstance().setThirdAdConfig(response.getThirdAdConfig());
				}
				// Only logins that used CredentialStore save the returned user into AccountDb, so
				// the next launch finds it in the first lookup.
				if (isGetOld) {
					saveUserInfo(response.getUser());
				}

				YYApplication.getInstance().setGender(response.getIsShowSayHelloButlerDialog());
				// 获取缘分数据
				initYuanFenData();
				isCheckVersion();

			}

		} else if ("/search/getYuanfen".equals(uri)) {
			if (obj instanceof GetYuanfenResponse) {
				GetYuanfenResponse response = (GetYuanfenResponse) obj;
				YYApplication.getInstance().setYuanfenResponse(response);
			}

			// Routing starts even when the response has another type, so the splash always moves
			// on.
			startLoginGuideActivity();
		} else if ("/sys/initApp".equals(uri)) {

			if (obj instanceof InitAppResponse) {
				InitAppResponse response = (InitAppResponse) obj;
				// The two registration settings are saved only when the server reports success; in
				// either case the flow goes on to the permission check and init.
				if (response.getIsSucceed() == 1) {
					AppPreferences.getInstance().saveIntValue("Mobilephoneregistered", response.getIsMobileReg());
					AppPreferences.getInstance().saveIntValue("Mobilephoneregistered_2", response.getRealnameScope());
				}

				if (StringUtils.isEmpty(response.getPermissionMsg())) {
					init();
				} else {
					// 取得permission_dialog值
					int permission = AppPreferences.getInstance().getIntValue("permission_dialog");
					// The permission notice is shown only when it has not been accepted before (a
					// stored value of 0) and the app targets API 23 or higher; otherwise login
					// starts at once.
					if (permission == 0) {
						if (getApplicationInfo().targetSdkVersion < 23) {

							init();

							return;
						}
						showPermissionDialog(response.getPermissionMsg());
					} else {
						init();
					}
				}

			}
		}
	}

	/**
	 * Shows the server's HTML permission notice in a dialog that cannot be cancelled. The button
	 * stores permission_dialog = 1 so the notice is not shown again, and the dismiss listener then
	 * calls init, so login always follows.
	 */
	private void showPermissionDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View layoutView = View.inflate(this, R.layout.permission_dialog, null);
		TextView contentTv = (TextView) layoutView.findViewById(R.id.content_tv);
		contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentTv.setScrollbarFadingEnabled(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			contentTv.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
		} else {
			contentTv.setText(Html.fromHtml(content));
		}

		Button button = (Button) layoutView.findViewById(R.id.next_btn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog field set below is read here, so the click works only once the dialog
				// exists and is showing.
				if (dialog != null && dialog.isShowing()) {
					AppPreferences.getInstance().saveIntValue("permission_dialog", 1);
					dialog.dismiss();
				}
			}
		});
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				init();
			}
		});
		// The window attributes and custom content view are set after show(), when the dialog's
		// window is available; the width is 300 dp.
		dialog.show();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = ToastUtil.dp2px(300.0F);
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white2);
		dialog.getWindow().setContentView(layoutView);
	}

	@Override
	public void onFailure(String uri, Throwable error, int statusCode, String msg) {
		ToastUtil.showError(msg);
		if ("/sys/initApp".equals(uri)) {
			init();
		} else if ("/user/login".equals(uri)) {
			Intent intent = new Intent(mContext, RegisterActivity.class);
			intent.putExtra("id", strategyId);
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
		} else {
			startLoginGuideActivity();
		}

	}

	private void initYuanFenData() {
		// The area comes from YuanFenNewFragment; the request also passes the fixed values 1 and
		// 96.
		GetYuanfenRequest request = new GetYuanfenRequest(YuanFenNewFragment.getYFArea(), 1, 96);
		ApiClient.getInstance().getYuanfen(request, GetYuanfenResponse.class, true, this);
	}

	/**
	 * Copies the account, password and member id from the login response into AccountDb with the
	 * current timestamp; a null user or an empty account name means nothing is saved.
	 */
	private void saveUserInfo(User user) {

		if (user != null) {
			AccountInfo info = new AccountInfo();
			info.setPassword(user.getPassword());
			info.setAccount(user.getAccount());
			if (!StringUtils.isEmpty(info.getAccount())) {
				info.setMemberId(user.getId());
				info.setTime(DateUtil.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
				AccountDb.getInstance(mContext).saveAccount(info);

			}
		}

	}

}
