/*
 * Configures the isShowSp switch and one recommendation text on the server, then logs in a
 * complete male user with a monthly entitlement. The home screen should show the write-letter
 * dialog fragment. Pressing OK is checked three ways: by the toast, by the fragment being gone,
 * and by the letter in each woman's server messages.
 */
package com.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 运营开了写信推荐，首页启动时弹出写信框，列出推荐的她们；发送后她们都收到这封信
 */
@RunWith(RobolectricTestRunner.class)
public class WriteLetterDialogTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void writesToTheRecommendedWomenAtStartUp() throws Exception {
		// The switch is set before login because the login answer is where the app reads it.
		server.configure("isShowSp", JsonParser.parseString("1"));
		// spText is a JSON array with a single entry; the screen check below expects it preceded
		// by two spaces and followed by a newline.
		server.configure("spText", JsonParser.parseString("[\"看了你的资料，很想认识你\"]"));
		JsonObject me = Accounts.register(server, 0);
		Accounts.complete(server, me);
		server.grant(me.get("id").getAsString(), "monthly", 1);
		// Both women are registered after him and are the ones expected to receive the letter.
		JsonObject first = Accounts.register(server, 1);
		JsonObject second = Accounts.register(server, 1);

		Activity home = Accounts.login(me);
		WriteLetterDialog dialog = (WriteLetterDialog) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("");
		assertTrue(AppLauncher.screen(home), dialog != null && dialog.isVisible());
		assertTrue(AppLauncher.screen(home).contains("  看了你的资料，很想认识你\n"));

		dialog.getView().findViewById(R.id.btn_ok).performClick();
		AppLauncher.settle();
		assertEquals("已发送，耐心等待她的回信吧！", ShadowToast.getTextOfLatestToast());
		// No fragment left under the same tag shows the dialog dismissed itself after sending.
		assertNull(((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(""));
		for (JsonObject her : new JsonObject[] { first, second }) {
			List<JsonObject> hers = server.getMessages(her.get("id").getAsString());
			// Exactly one each: getMessages counts messages sent or received, and neither woman
			// had any before.
			assertEquals(1, hers.size());
			assertEquals(me.get("id").getAsString(), hers.get(0).get("fromId").getAsString());
			assertEquals("看了你的资料，很想认识你", hers.get(0).get("content").getAsString());
		}
	}
}
