package com.app.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * E1：信箱的私信里每个来信的人一条，最近来信的在前，未读数显示在tab上
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void showsOneBoxPerPartnerLatestFirst() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject first = Accounts.register(server, 1);
		JsonObject second = Accounts.register(server, 1);
		Accounts.complete(server, first);
		Accounts.complete(server, second);
		send(first, me, "你好，我是第一位");
		send(second, me, "晚上好");
		send(first, me, "在吗？");

		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "信箱");
		String screen = AppLauncher.screen(AppLauncher.settle());

		String firstName = first.get("nickName").getAsString();
		String secondName = second.get("nickName").getAsString();
		assertTrue(screen, screen.contains("  " + firstName + "\n  在吗？\n"));
		assertTrue(screen, screen.contains("  " + secondName + "\n  晚上好\n"));
		assertTrue(screen, screen.indexOf(firstName) < screen.indexOf(secondName));
		assertTrue(screen, !screen.contains("你好，我是第一位"));
		assertTrue(screen, screen.contains("  私信\n  2\n"));
		assertTrue(screen, screen.contains("  信箱\n  2\n  附近\n"));
	}

	private void send(JsonObject from, JsonObject to, String content) throws Exception {
		JsonObject request = new JsonObject();
		request.addProperty("uid", to.get("id").getAsString());
		request.addProperty("content", content);
		server.callAs(from.get("id").getAsString(), "/msg/sendMsg", request);
	}
}
