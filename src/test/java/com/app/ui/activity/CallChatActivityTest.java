/*
 * Checks the fake incoming call from a woman whose letter the man opened without "monthly". call
 * idles the main looper for 60 seconds on an open chat and returns where the app ends up. reopen
 * goes back to the inbox and opens a named sender's letter. The call hangs up after 15 seconds and
 * leaves a missed-call message. Answering opens the pay page, and once "monthly" is granted,
 * opening another letter brings no call.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Inbox;

import static org.robolectric.Shadows.shadowOf;

/**
 * 还没有写信包月的他打开她的来信，一分钟后她“来电”，响15秒自动挂断，留下未接来电；接听时打开写信包月；包月后不再来电
 */
@RunWith(RobolectricTestRunner.class)
public class CallChatActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void callsAMinuteAfterHerLetterUntilHePays() throws Exception {
		// The payUrlCfg config must be in place before his login so the pay page can be opened
		// from the call.
		server.configure("payUrlCfg", JsonParser.parseString("{\"buyMonthlyUrl\":\"http://api.example/pay/buyMonthly.html\"}"));
		JsonObject me = Accounts.register(server, 0);
		JsonObject her = Accounts.register(server, 1);
		JsonObject other = Accounts.register(server, 1);
		Accounts.complete(server, me);
		Accounts.complete(server, her);
		Accounts.complete(server, other);
		// The other woman's letter is kept for the final check, after payment.
		Inbox.send(server, other, me, "在吗");
		Inbox.send(server, her, me, "你好");
		Activity home = Accounts.login(me);

		// 响15秒后挂断：和她的信里多了未接来电
		Activity call = call(Inbox.open(home, her));
		assertTrue(call instanceof CallChatActivity);
		assertTrue(AppLauncher.screen(call).contains("  " + her.get("nickName").getAsString() + "\n"));
		// Advancing the looper clock 15 seconds lets the ring time out, and the app returns to the
		// chat.
		shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
		assertTrue(AppLauncher.settle() instanceof MessageContentActivity);
		List<JsonObject> messages = server.getMessages(her.get("id").getAsString());
		// The missed call is stored as her newest message, addressed to him.
		assertEquals("[未接来电]", messages.get(messages.size() - 1).get("content").getAsString());
		assertEquals(me.get("id").getAsString(), messages.get(messages.size() - 1).get("toId").getAsString());

		// 再打开她的信：接听时打开写信包月
		call = call(reopen(home, her));
		AppLauncher.tap(call.getWindow().getDecorView(), "接听");
		Activity page = AppLauncher.settle();
		assertTrue(page instanceof WebViewActivity);
		// The page title identifies where answering goes; the url is not checked here.
		assertEquals("写信包月", page.getIntent().getStringExtra("title"));
		page.finish();

		// 包月后打开另一封信，一分钟后不再来电
		server.grant(me.get("id").getAsString(), "monthly", 1);
		// After payment, a full minute on her letter still leaves the chat in front.
		assertTrue(call(reopen(home, other)) instanceof MessageContentActivity);
	}

	/**
	 * 从聊天页回到信箱，点partner的信
	 */
	private Activity reopen(Activity home, JsonObject partner) {
		// Whatever is in front, chat or call, is finished so the tap reaches the inbox on the home
		// screen.
		AppLauncher.current().finish();
		AppLauncher.tap(home.getWindow().getDecorView(), partner.get("nickName").getAsString());
		return AppLauncher.settle();
	}

	/**
	 * 打开的信过了一分钟，返回那时的页面
	 */
	private Activity call(Activity chat) {
		assertTrue(chat instanceof MessageContentActivity);
		// The call is scheduled one minute after the letter opens, so idling exactly 60 seconds
		// reaches it.
		shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
		return AppLauncher.settle();
	}
}
