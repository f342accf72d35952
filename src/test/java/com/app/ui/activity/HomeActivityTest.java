/*
 * Robolectric test that sets up a floating service entry for one tab in the fake backend,
 * registers two accounts and has one send the other a letter. It then logs in as the receiver,
 * checks the float's visibility per tab and the page it opens, cycles through all tabs, and
 * finally cold-starts through the welcome screen with a push extra to confirm it lands on the
 * inbox tab showing that letter.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Inbox;

/**
 * 首页的浮标“在线客服”只在运营配置的tab（信箱p3t）上显示，点它打开在线客服页；五个tab来回切换，回到信箱还在；
 * 推送新信的启动（pushNewMessage）经启动页直接到信箱
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		// A cleared backend for each test keeps accounts and configuration from earlier tests out.
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void floatingServiceShowsOnItsTabAndANewMessagePushOpensTheInbox() throws Exception {
		JsonObject serviceCfg = new JsonObject();
		serviceCfg.addProperty("signType", "1");
		serviceCfg.addProperty("pageTag", "p3t");
		// The floating entry is tied to the tab tag "p3t" before any account exists, so the login
		// below already sees it.
		server.configure("serviceCfg", serviceCfg);
		JsonObject me = Accounts.register(server, 0);
		JsonObject her = Accounts.register(server, 1);
		Accounts.complete(server, her);
		Inbox.send(server, her, me, "你好");

		Activity home = Accounts.login(me);
		// The first tab after login is not the configured one, so the float starts hidden.
		assertEquals(View.GONE, home.findViewById(R.id.float_big).getVisibility());
		AppLauncher.tap(home.findViewById(R.id.tab_bar_fragment), "信箱");
		AppLauncher.settle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.float_big).getVisibility());
		home.findViewById(R.id.iv_float_enter_app).performClick();
		Activity page = AppLauncher.settle();
		assertTrue(page instanceof WebViewActivity);
		assertEquals("在线客服", page.getTitle().toString());
		// 带着用户id和手机号的客服页走https
		assertTrue(page.getIntent().getStringExtra("url").startsWith("https://"));
		// Leaving the service page returns to the home activity for the tab cycle below.
		page.onBackPressed();
		AppLauncher.settle();

		// 每个tab离开后再回来都还在：从信箱起把五个tab点两遍
		View tabs = home.findViewById(R.id.tab_bar_fragment);
		// Starts from the inbox and taps every tab twice, ending back on the inbox.
		for (String tab : new String[] { "附近", "我", "邂逅", "搜索", "信箱", "附近", "我", "邂逅", "搜索", "信箱" }) {
			AppLauncher.tap(tabs, tab);
			AppLauncher.settle();
		}
		String letters = AppLauncher.screen(home);
		// The screen dump indents each line by two spaces, so the sender's nickname and the letter
		// text appear on consecutive lines.
		assertTrue(letters, letters.contains("  " + her.get("nickName").getAsString() + "\n  你好\n"));

		// All activities are closed so the next open is a fresh start from the welcome screen.
		AppLauncher.closeAll();
		Activity pushed = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("from", "pushNewMessage"));
		assertTrue(pushed instanceof HomeActivity);
		assertEquals(HomeActivity.HOME_TAB_MESSAGE, ((HomeActivity) pushed).getCurrentTabId());
		String screen = AppLauncher.screen(pushed);
		assertTrue(screen, screen.contains("  " + her.get("nickName").getAsString() + "\n  你好\n"));
	}
}
