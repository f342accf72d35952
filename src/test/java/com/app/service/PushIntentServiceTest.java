/*
 * Robolectric tests of push handling. The first test checks that the push client id reaches the
 * BackendServer, and that a letter push pops up WindowTopActivity whose button opens the chat. The
 * second checks that a recall push with the app closed pops up RecallTopActivity and posts a
 * notification that leads to the chat. The third checks that a push to an account registered with
 * 1 is only acknowledged. Each test builds its payload with push, delivers it through
 * Push.payload, then checks the screen, the server's pushReceipts and the notification manager.
 */
package com.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.app.R;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.RecallTopActivity;
import com.app.ui.activity.WindowTopActivity;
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
import host.Inbox;
import host.Push;

/**
 * 首页在个推注册了PushIntentService，个推的client id传到服务器；她来信的推送（7）取来信箱、顶部弹出，点“查看”打开和她的聊天
 */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		// A reset server keeps users and receipts from other tests out of the index-0 receipt
		// checks.
		server.reset();
	}

	@Test
	public void letterPushPopsUpAndOpensTheChat() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject her = Accounts.register(server, 1);
		Accounts.complete(server, her);
		Accounts.login(me);
		// Deriving the client id from the user id ties the value checked in the geTuiId field to
		// this account.
		Push.clientId("cid" + me.get("id").getAsString());
		AppLauncher.settle();
		assertEquals("cid" + me.get("id").getAsString(), server.getUser(me.get("id").getAsString()).get("geTuiId").getAsString());

		// The letter is stored on the server before the push arrives, so it is already there when
		// the push is handled.
		Inbox.send(server, her, me, "在吗？");
		// The returned message id is compared below with the first receipt recorded for the
		// account.
		String messageId = Push.payload(push(7, her, "在吗？"));
		Activity window = AppLauncher.settleUntil(WindowTopActivity.class);
		assertTrue(window instanceof WindowTopActivity);
		String screen = AppLauncher.screen(window);
		// The two leading spaces and the trailing newline make the check match a whole rendered
		// line rather than part of a longer one.
		assertTrue(screen, screen.contains("  " + her.get("nickName").getAsString() + "\n"));
		assertTrue(screen, screen.contains("  在吗？\n"));
		assertEquals(messageId, server.getUser(me.get("id").getAsString()).getAsJsonArray("pushReceipts").get(0).getAsString());

		window.findViewById(R.id.tv_window_top_look).performClick();
		Activity chat = AppLauncher.settle();
		assertTrue(chat instanceof MessageContentActivity);
		assertTrue(AppLauncher.screen(chat), AppLauncher.screen(chat).contains("  在吗？\n"));
	}

	/**
	 * 召回（25）：应用关着时顶部弹出她的召回，状态栏有通知，点通知经启动页回到首页、打开和她的聊天
	 */
	@Test
	public void recallPopsUpAndItsNotificationLeadsToHerChat() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject her = Accounts.register(server, 1);
		Accounts.login(me);
		// Closing everything first means the recall arrives while no screen is open.
		AppLauncher.closeAll();
		Push.payload(push(25, her, "好久不见，最近在忙什么？"));
		Activity recall = AppLauncher.settleUntil(RecallTopActivity.class);
		assertTrue(recall instanceof RecallTopActivity);
		String screen = AppLauncher.screen(recall);
		assertTrue(screen, screen.contains("  " + her.get("nickName").getAsString() + "\n"));
		assertTrue(screen, screen.contains("  好久不见，最近在忙什么？\n"));

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		// The notification's title must be her nickname and its text the pushed text, both read
		// from the notification extras.
		assertEquals(her.get("nickName").getAsString(), notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("好久不见，最近在忙什么？", notifications.get(0).extras.getString(Notification.EXTRA_TEXT));
		// Closing again means opening the content intent has to start from no open screen before
		// the chat appears.
		AppLauncher.closeAll();
		Activity chat = AppLauncher.open(shadowOf(notifications.get(0).contentIntent).getSavedIntent());
		assertTrue(chat instanceof MessageContentActivity);
		assertTrue(AppLauncher.screen(chat).contains("  " + her.get("nickName").getAsString() + "\n"));
	}

	/**
	 * 女用户不处理推送（只回执）
	 */
	@Test
	public void aWomanIgnoresThePushes() throws Exception {
		JsonObject me = Accounts.register(server, 1);
		JsonObject him = Accounts.register(server, 0);
		Accounts.complete(server, him);
		server.grant(him.get("id").getAsString(), "monthly", 1);
		Activity home = Accounts.login(me);
		Inbox.send(server, him, me, "在吗？");
		String messageId = Push.payload(push(7, him, "在吗？"));
		// settleUntil handing back the home activity itself shows that no popup took its place.
		// The receipt check and the empty notification list then show the push was acknowledged
		// and nothing more.
		assertTrue(AppLauncher.settleUntil(WindowTopActivity.class) == home);
		assertEquals(messageId, server.getUser(me.get("id").getAsString()).getAsJsonArray("pushReceipts").get(0).getAsString());
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	/**
	 * 服务器推来的透传消息：类型、推送的内容、发来的用户
	 */
	static JsonObject push(int type, JsonObject from, String text) {
		// The sender's id and nickname go into a nested pushUser object, and the nickname is also
		// used as the title.
		JsonObject user = new JsonObject();
		user.addProperty("id", from.get("id").getAsString());
		user.addProperty("nickName", from.get("nickName").getAsString());
		JsonObject payload = new JsonObject();
		payload.addProperty("type", type);
		payload.addProperty("title", from.get("nickName").getAsString());
		payload.addProperty("text", text);
		payload.add("pushUser", user);
		return payload;
	}
}
