/*
 * Checks that an advert link opens the linked user's space. The test registers "her" and "me",
 * logs in as me, closes every screen, then fires a view intent at the welcome page and follows it
 * to her space. It then checks that the screen shows her nickname and that the server holds
 * exactly one visit record, from me to her.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 广告里的链接（?id=&deeplinkFrom=）打开应用：经欢迎页、首页打开链接里那位用户的空间
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		// The server is started and then reset before any account is registered. The single visit
		// expected below relies on that order.
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void linkOpensHerSpace() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		JsonObject me = Accounts.register(server, 0);
		Accounts.login(me);
		// Closing every screen left by login makes the link start the app from the welcome page,
		// as a link from outside the app would.
		AppLauncher.closeAll();

		// 链接里的id是她的id加上1000000
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://main.example/?id=" + (her.get("id").getAsInt() + 1000000)
				+ "&deeplinkFrom=advert"));
		// Naming WelcomeActivity explicitly means the intent starts there without intent-filter
		// resolution. For example, her id 7 gives the link id 1000007.
		link.setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
		Activity space = AppLauncher.open(link);
		// The screen dump is passed as the failure message, so a failed run shows which screen the
		// flow stopped on.
		assertTrue(AppLauncher.screen(space), space instanceof MemberSpaceActivity);
		String screen = AppLauncher.screen(space);
		assertTrue(screen, screen.contains("  " + her.get("nickName").getAsString() + "\n"));
		// A second visit, or one made from another account, would break the count and id checks
		// that follow.
		List<JsonObject> visits = server.getRelations("visit");
		assertEquals(1, visits.size());
		assertEquals(me.get("id").getAsString(), visits.get(0).get("fromId").getAsString());
		assertEquals(her.get("id").getAsString(), visits.get(0).get("toId").getAsString());
	}
}
