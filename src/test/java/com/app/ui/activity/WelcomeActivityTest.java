/*
 * Robolectric tests start the app through WelcomeActivity against a reset BackendServer. The first
 * seeds a permission notice and an old data.xml account, then counts server sessions across two
 * launches and checks the notice showed once. The other two use splashAd, which stores a JPEG,
 * sets up an ad expiring tomorrow, logs a user in and returns the launcher intent. They check the
 * ad closes on time after backgrounding, and that only one ad remains after a recreate.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 启动（一次性的权限说明，老版本保存的账号自动登录）
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private static final String NOTICE = "为了正常使用交友服务，需要获取手机信息和存储权限";

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void showsTheNoticeOnceAndLogsInWithTheLegacyAccount() throws Exception {
		JsonObject user = Accounts.register(server, 0);
		// 运营设置的首次启动权限说明
		server.configure("permissionMsg", new JsonPrimitive(NOTICE));
		// 老版本把账号存在data.xml里
		OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("data.xml", 0);
		// The registered user's account and password, so the legacy login can succeed.
		out.write(("<data><username>" + user.get("account").getAsString() + "</username><password>" + user.get("password").getAsString()
				+ "</password></data>").getBytes("UTF-8"));
		out.close();

		Activity activity = AppLauncher.launch();
		assertTrue(activity instanceof WelcomeActivity);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(NOTICE, ((TextView) notice.findViewById(R.id.content_tv)).getText().toString());
		notice.findViewById(R.id.next_btn).performClick();
		// 新装后第一次启动停在注册页，账号已在后台登录
		assertTrue(AppLauncher.settle() instanceof RegisterActivity);
		// The count of 2 includes the login made with the data.xml account.
		assertEquals(2, server.sessionCount());

		AppLauncher.closeAll();
		// closeAll then launch makes a second start; it goes straight to home and adds one more
		// session.
		assertTrue(AppLauncher.launch() instanceof HomeActivity);
		assertEquals(3, server.sessionCount());
		int notices = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			notices += dialog.findViewById(R.id.content_tv) != null ? 1 : 0;
		}
		// Dialogs holding a content_tv are counted over everything shown across both launches; 1
		// means the notice did not come back.
		assertEquals(1, notices);
	}

	/**
	 * 开屏广告停留的5秒里用户按Home键离开应用：广告到时关掉，应用不崩溃，回来时到了首页
	 */
	@Test
	public void leavingDuringTheSplashAdDoesNotCrash() throws Exception {
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, splashAd()).setup();
		Dialog shown = ShadowDialog.getLatestDialog();
		// The ad dialog is recognised by its sp_coopen_ad_image view.
		assertTrue(shown.isShowing() && shown.findViewById(R.id.sp_coopen_ad_image) != null);
		// Pause, save state and stop, in the order pressing Home causes.
		welcome.pause().saveInstanceState(new Bundle()).stop();
		// Advances the main looper five seconds, so the ad's timer fires while the activity is
		// stopped.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertFalse(shown.isShowing());
		welcome.restart().resume();
		Activity home = AppLauncher.settle();
		assertTrue(AppLauncher.screen(home), home instanceof HomeActivity);
	}

	/**
	 * 开屏广告显示时转屏（启动页重建）：只剩重建后弹出的一个广告，点它打开广告页
	 */
	@Test
	public void theSplashAdShownAgainAfterARotationOpensTheAd() throws Exception {
		// recreate rebuilds the activity, so the list of shown dialogs can hold the ad from before
		// and the one after.
		Robolectric.buildActivity(WelcomeActivity.class, splashAd()).setup().recreate();
		// Runs posted work so the rebuilt activity shows its ad.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog ad = null;
		int ads = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.sp_coopen_ad_image) != null) {
				ad = dialog;
				ads++;
			}
		}
		// Only dialogs still showing and holding the ad image count; exactly one must remain.
		assertEquals(1, ads);
		ad.findViewById(R.id.sp_coopen_ad_image).performClick();
		Activity page = AppLauncher.settle();
		// The ad page receives the configured welcomeUrl as its url extra.
		assertEquals("http://images.example/ad.html", page.getIntent().getStringExtra("url"));
	}

	/**
	 * 运营设置了开屏广告的登录用户从桌面图标启动：返回启动的Intent
	 */
	private Intent splashAd() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 48x80 bitmap compressed as JPEG at quality 90 gives real image bytes.
		Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		JsonObject ad = new JsonObject();
		// store returns the address the image is served at, which becomes welcomeImg.
		ad.addProperty("welcomeImg", server.store("images.example", "welcome.jpg", jpeg.toByteArray()));
		ad.addProperty("welcomeUrl", "http://images.example/ad.html");
		// Now plus 86400000 ms, one day, formatted yyyy-MM-dd, so the ad is still valid today.
		ad.addProperty("expirationTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)));
		server.configure("aboutCfg", ad);
		Accounts.login(Accounts.register(server, 0));
		// A logged-in user with every activity closed, so the next start is a cold start with a
		// session.
		AppLauncher.closeAll();
		// The package's launcher intent, the one a home screen icon sends.
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}
}
