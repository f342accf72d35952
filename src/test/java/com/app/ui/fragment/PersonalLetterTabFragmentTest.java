/*
 * Covers the helper adverts in the 信箱 tab, which are driven by the server's msgAdverts list. In
 * the first test, the age filter marks the letter outside her range as read and saves
 * noConformAge, and the help page then turns on helloLetter. In the second test, the message
 * helper is claimed from its dialog, and a second claim through the backend returns isSucceed 0.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.R;
import com.app.ui.activity.DisdisturbHelperActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 信箱里运营投放的小助手：过滤年龄不符的来信（“已经帮你处理了 N 封信！”，记下选择即开启防骚扰），
 * 防骚扰帮助页开启招呼信；收信宝领取一次
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalLetterTabFragmentTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void helperFiltersLettersThatFailHerAgeRangeAndHelpTurnsOnHelloLetters() throws Exception {
		// The id 6 entry has autoOpen 1, so its dialog is shown when the tab opens. The id 10
		// entry has an image and autoOpen 0, and the test reaches the help page through
		// ad_image_view.
		server.configure("msgAdverts", JsonParser.parseString("[{\"id\":6,\"type\":4,\"autoOpen\":1},"
				+ "{\"id\":10,\"autoOpen\":0,\"imgUrl\":\"http://images.example/help.png\"}]"));
		JsonObject her = Accounts.register(server, 1);
		String id = her.get("id").getAsString();
		Accounts.complete(server, her);
		// Her wanted age range is 20 to 35.
		server.callAs(id, "/setting/uploadMyInfo", JsonParser.parseString("{\"matcherInfo\":{\"minAge\":20,\"maxAge\":35}}").getAsJsonObject());
		// Senders aged 45 and 30 give one letter outside her range and one inside, which is the "2
		// unread, 1 from a mismatched age" prompt.
		String older = Accounts.greet(server, 45, id);
		String younger = Accounts.greet(server, 30, id);

		Activity home = Accounts.login(her);
		AppLauncher.tap(home.getWindow().getDecorView(), "信箱");
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("你有2封未读信，其中1封来自年龄不符的人，开启过滤后不再提醒"));
		// The first OK runs the filter, which handles only the one mismatched letter.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("  已经帮你处理了1封信！\n"));
		// The message listed under the 45-year-old's id is marked read, while the 30-year-old's
		// stays unread.
		assertEquals(1, server.getMessages(older).get(0).get("isRead").getAsInt());
		assertEquals(0, server.getMessages(younger).get(0).get("isRead").getAsInt());
		// The second OK saves the choice, which is stored as disturbCfg.noConformAge = 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 保存成功"));
		assertEquals(1, server.getUser(id).getAsJsonObject("disturbCfg").get("noConformAge").getAsInt());

		home.findViewById(R.id.ad_image_view).performClick();
		Activity help = AppLauncher.settle();
		assertTrue(help instanceof DisdisturbHelperActivity);
		help.findViewById(R.id.ok).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 保存成功"));
		// Saving on the help page also finishes it.
		assertTrue(help.isFinishing());
		assertEquals(1, server.getUser(id).getAsJsonObject("disturbCfg").get("helloLetter").getAsInt());
	}

	@Test
	public void messageHelperIsClaimedOnce() throws Exception {
		// A single helper, id 2, that opens by itself.
		server.configure("msgAdverts", JsonParser.parseString("[{\"id\":2,\"autoOpen\":1}]"));
		JsonObject me = Accounts.register(server, 0);
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "信箱");
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.receiver_letter_treasure_btn).performClick();
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 领取成功"));
		assertEquals(1, server.getUser(me.get("id").getAsString()).get("msgHelper").getAsInt());
		// Claiming again through the backend returns isSucceed 0, so the helper can be claimed
		// only once.
		assertEquals(0, server.callAs(me.get("id").getAsString(), "/setting/obtainMsgHelper", new JsonObject()).get("isSucceed").getAsInt());
	}
}
