/*
 * Tests the settings screen against a fresh BackendServer per test: update prompts and downloads,
 * the listed rows, web pages for unbinding and security, QQ unbinding, the about page and list
 * scrolling. The release helper must run before login so the app sees the version config, and
 * assertInstallerGetsTheApk compares the file handed to an ACTION_VIEW intent with the bytes the
 * server stored. openSetting reuses the navigation helper from ModifyPasswordActivityTest. Screen
 * checks match the text dump from AppLauncher.screen, where rows appear one per line after two
 * spaces.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 设置（我tab打开）列出各项；服务器发布了新版本时检查更新提示它、下载服务下载安装包交给安装器；
 * 没有新版本时是“已是最高版本”；关于我们显示版本号，连点三下显示配置；解除QQ绑定改服务器上的状态；
 * 签过支付宝免密支付的用户有解约一项，打开服务器的解约网页
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Bytes served as the update package; the same array is compared byte for byte after the
	 * download.
	 */
	private static final byte[] APK = "PK\3\4 yy-9.0".getBytes();

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void newVersionIsDownloadedAndInstalled() throws Exception {
		release(0, "新版本：修复了一些问题");
		JsonObject me = Accounts.register(server, 0);
		// 签过支付宝免密支付：设置里有解约
		server.grant(me.get("id").getAsString(), "agreement", 1);
		Activity setting = openSetting(me);
		String screen = AppLauncher.screen(setting);
		assertTrue(screen, screen.contains("  账号信息\n"));
		// The row title and its new badge must be on consecutive lines, which is how a pending
		// update is shown.
		assertTrue(screen, screen.contains("  检查更新\n  新\n"));
		assertTrue(screen, screen.contains("  关于我们\n"));
		AppLauncher.tap(setting.getWindow().getDecorView(), "支付宝免密支付解约");
		Activity page = AppLauncher.settle();
		// Only a path is expected in the url extra, with no host.
		assertEquals("/pay/unbindSign.gy", page.getIntent().getStringExtra("url"));
		// The web page is closed and settled so the next tap reaches the settings activity again.
		page.finish();
		AppLauncher.settle();

		AppLauncher.tap(setting.getWindow().getDecorView(), "检查更新");
		AppLauncher.settle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(AppLauncher.find(dialog, "新版本：修复了一些问题"));
		// Confirming starts the download; settle lets it finish before the installer intent is
		// checked.
		dialog.findViewById(R.id.btn_ok).performClick();
		AppLauncher.settle();
		assertInstallerGetsTheApk();
	}

	@Test
	public void forcedUpdateDownloadsInDialog() throws Exception {
		release(1, "必须升级到新版本");
		Activity home = Accounts.login(Accounts.register(server, 0));
		// 登录时查到了新版本，回到首页时提示
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		// Finishing the opened screen returns to home, and the dump of that resumed activity must
		// contain the update dialog.
		home.findViewById(R.id.right_member_info).performClick();
		AppLauncher.settle().finish();
		String screen = AppLauncher.screen(AppLauncher.settle());
		// Title, update text and the upgrade button must follow each other on consecutive lines of
		// the dialog block.
		assertTrue(screen, screen.contains("[dialog]\n  发现新版本\n  必须升级到新版本\n  升级\n"));

		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "升级");
		AppLauncher.settle();
		assertInstallerGetsTheApk();
	}

	@Test
	public void latestVersionAboutAndCancelQQ() throws Exception {
		JsonObject me = Accounts.register(server, 1);
		Accounts.complete(server, me);
		String id = me.get("id").getAsString();
		server.bindQQ(id);
		// Only securityCenter is configured, and the security center row must open exactly this
		// URL.
		server.configure("aboutCfg", JsonParser.parseString("{\"securityCenter\":\"http://api.example/html/safety.html\"}"));
		Activity setting = openSetting(me);
		String screen = AppLauncher.screen(setting);
		// No version is configured after reset, so the update row says the app is already up to
		// date.
		assertTrue(screen, screen.contains("  检查更新\n  已是最高版本\n"));
		assertTrue(screen, screen.contains("  防骚扰设置\n"));
		assertTrue(screen, screen.contains("  自动回复\n"));

		AppLauncher.tap(setting.getWindow().getDecorView(), "解除QQ绑定");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertEquals(0, server.getUser(id).get("isVerifyQQ").getAsInt());
		assertTrue(screen, screen.contains("[toast] 已解除QQ绑定"));
		// The row must be gone after unbinding, so the list was rebuilt from the new state.
		assertTrue(screen, !screen.contains("  解除QQ绑定\n"));

		AppLauncher.tap(setting.getWindow().getDecorView(), "安全中心");
		Activity page = AppLauncher.settle();
		assertTrue(page instanceof WebViewActivity);
		assertEquals("http://api.example/html/safety.html", page.getIntent().getStringExtra("url"));
		page.finish();
		AppLauncher.settle();

		AppLauncher.tap(setting.getWindow().getDecorView(), "关于我们");
		Activity about = AppLauncher.settle();
		// The version is expected as 0.1, both on this page and in the dialog below.
		assertTrue(AppLauncher.screen(about), AppLauncher.screen(about).contains("  版本号 v0.1\n"));
		View info = about.findViewById(R.id.ll_info);
		// Three clicks in a row, with no settle between them, are what open the config dialog.
		info.performClick();
		info.performClick();
		info.performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[dialog]"));
		assertTrue(screen, screen.contains("版本号：0.1"));
	}

	/**
	 * 小屏手机上把设置列表快速滑到底再滑回顶（滑出屏的行被复用），每一项照常显示
	 */
	@Test
	@Config(qualifiers = "h240dp")
	public void flingingTheListKeepsEachRow() throws Exception {
		// The h240dp qualifier gives a short screen, so the list is longer than the window and
		// rows get reused.
		Activity setting = openSetting(Accounts.register(server, 0));
		ListView list = setting.findViewById(R.id.setting_listview);
		// A positive velocity flings toward the bottom; idling the main looper for three seconds
		// of fake time lets the fling run out.
		list.fling(3000);
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		String screen = AppLauncher.screen(setting);
		// The last rows must appear in this order with their own text after being reused.
		assertTrue(screen, screen.contains("  检查更新\n  已是最高版本\n  关于我们\n  切换用户\n"));
		list.fling(-3000);
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		screen = AppLauncher.screen(setting);
		// Back at the top, the title and first rows must read correctly again.
		assertTrue(screen, screen.contains("  设置\n  账号信息\n  安全中心\n"));
	}

	/**
	 * 运营发布新版本9.0（type 1强制升级），安装包放在服务器上
	 */
	private void release(int type, String updateInfo) {
		JsonObject version = new JsonObject();
		version.addProperty("newVersionCode", "9.0");
		version.addProperty("type", type);
		version.addProperty("updateInfo", updateInfo);
		// store returns the URL the app will download the package from.
		version.addProperty("url", server.store("api.example", "yy-9.0.apk", APK));
		server.configure("version", version);
	}

	/**
	 * 下载完成：下载的安装包（和服务器上发布的一样）交给了安装器
	 */
	private static void assertInstallerGetsTheApk() throws Exception {
		// handedOut returns the ACTION_VIEW intent the app sent; its type must be the Android
		// package MIME type.
		Intent install = AppLauncher.handedOut(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file named by the intent is read back so the downloaded bytes must equal APK
		// exactly.
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	/**
	 * 登录，我tab里点设置
	 */
	private static Activity openSetting(JsonObject user) {
		return ModifyPasswordActivityTest.settings(Accounts.login(user));
	}
}
