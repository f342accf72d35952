/*
 * Drives the chat screen under Robolectric against the local backend. Three letters are seeded on
 * the server, then the phone user sends a reply; the test expects the attitude rating dialog, and
 * tapping yes should store his rating on her server record. A later send must not show the dialog
 * again.
 */
package com.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Inbox;

/**
 * 和她通过信、她回了信，他再写时请他评价她的交友态度，评价存在服务器上
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketEvaluateDialogTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		// start() returns the same server for the whole process, so reset() is what gives each
		// test an empty store.
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void ratesHerAttitudeOnce() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject her = Accounts.register(server, 1);
		Accounts.complete(server, me);
		Accounts.complete(server, her);
		// Records a monthly entitlement of 1 for him on the server before he logs in, so the login
		// answer already carries it.
		server.grant(me.get("id").getAsString(), "monthly", 1);
		Inbox.send(server, her, me, "你好");
		Inbox.send(server, me, her, "你好呀");
		Inbox.send(server, her, me, "最近在忙什么？");

		Activity chat = Inbox.open(Accounts.login(me), her);
		send(chat, "在上班，你呢？");
		String screen = AppLauncher.screen(chat);
		assertTrue(screen, screen.contains("[dialog]") && screen.contains("的交友态度是否真诚?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_red_evaluate_yes).performClick();
		AppLauncher.settle();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The rating is read from her stored record under evaluations, keyed by his id; tapping
		// yes is expected to store "1".
		assertEquals("1", server.getUser(her.get("id").getAsString()).getAsJsonObject("evaluations").get(me.get("id").getAsString()).getAsString());

		// 评价过了不再请他评价
		send(chat, "周末一起吃饭吧");
		// The latest dialog is still the rating dialog from the first send, so a hidden state
		// means the second send did not bring it back.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Types into the chat box and taps send, then settles so the app's work and its network calls
	 * finish before the caller asserts.
	 */
	private void send(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.edit_text)).setText(text);
		chat.findViewById(R.id.send_btn).performClick();
		AppLauncher.settle();
	}
}
