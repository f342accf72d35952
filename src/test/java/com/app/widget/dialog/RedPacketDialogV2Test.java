/*
 * A Robolectric test of reply gating in the chat screen against a reset BackendServer. The man
 * gets monthly, one write card and one red packet. The woman joins speed dating and writes to him
 * first. Sending with the write card uses the card up and switches the screen to the reply layout.
 * Replying then depends on monthly: without it the configured service page opens, and with it the
 * red packet dialog opens. Opening the packet brings its server count to 0 and shows the edit
 * layout.
 */
package com.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Inbox;

/**
 * 聊天页打开时带上写信卡和她的速配名片；用写信卡写了信，再回复时付过费的拆她的红包（用掉服务器上的红包）后可以回复，
 * 没付费的去购买服务
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogV2Test {

	/**
	 * The service page URL is configured on the server and must come back unchanged as the page's
	 * url extra.
	 */
	private static final String SERVICE_URL = "http://api.example/pay/simpleInfo.html";

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void opensHerRedPacketOrBuysTheService() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject her = Accounts.register(server, 1);
		Accounts.complete(server, me);
		// Both profiles are completed before any messaging.
		Accounts.complete(server, her);
		String id = me.get("id").getAsString();
		// 他包月，有一张写信卡、一个红包；运营的购买服务页
		server.grant(id, "monthly", 1);
		server.grant(id, "writeCard", 1);
		server.grant(id, "redPacket", 1);
		server.configure("payUrlCfg", JsonParser.parseString("{\"simpleInfoUrl\":\"" + SERVICE_URL + "\"}"));
		// 她报名了速配，给他写了信
		server.callAs(her.get("id").getAsString(), "/speedDating/oneKeySpeedDating", new JsonObject());
		Inbox.send(server, her, me, "你好");

		// Logging in and opening the chat with her shows her speed-dating card, because she joined
		// before the chat opened.
		Activity chat = Inbox.open(Accounts.login(me), her);
		String screen = AppLauncher.screen(chat);
		assertTrue(screen, screen.contains("她正在速配中"));

		// 用写信卡写了信：服务器上的写信卡用掉了，再写要点回复
		((EditText) chat.findViewById(R.id.edit_text)).setText("你好呀");
		chat.findViewById(R.id.send_btn).performClick();
		AppLauncher.settle();
		List<JsonObject> letters = server.getMessages(her.get("id").getAsString());
		assertEquals("你好呀", letters.get(letters.size() - 1).get("content").getAsString());
		// After sending, the write card count on the server is 0, and the reply layout replaces
		// free writing.
		assertEquals(0, paid(id, "writeCard"));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.message_reply_layout).getVisibility());

		// 包月到期了：回复去购买服务
		server.grant(id, "monthly", -1);
		chat.findViewById(R.id.message_reply_btn).performClick();
		Activity page = AppLauncher.settle();
		assertEquals(SERVICE_URL, page.getIntent().getStringExtra("url"));
		assertEquals("购买服务", page.getIntent().getStringExtra("title"));
		page.finish();
		AppLauncher.settle();

		// 续了包月：拆开她的红包，可以回复了
		server.grant(id, "monthly", 1);
		chat.findViewById(R.id.message_reply_btn).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		// The red packet dialog shows her nickname and the unpack prompt.
		assertTrue(screen, screen.contains("[dialog]\n  " + her.get("nickName").getAsString() + "\n  拆开红包，继续和TA聊\n"));
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_open).performClick();
		AppLauncher.settle();
		// Opening the packet brings the server's redPacket count to 0 and shows the edit layout
		// again.
		assertEquals(0, paid(id, "redPacket"));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.message_edit_layout).getVisibility());
	}

	private int paid(String id, String item) {
		// This reads a counter under the user's paid object. If the item is missing, get returns
		// null and getAsInt throws NullPointerException.
		return server.getUser(id).getAsJsonObject("paid").get(item).getAsInt();
	}
}
