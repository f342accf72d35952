/*
 * Checks the drift-bottle guide for a man who has just logged in, after a woman has thrown a text
 * bottle. With the permissionState config set to 1, confirming the guide shows her bottle being
 * picked up and a "去看看" dialog that opens the home message tab. Without it, confirming goes
 * straight home with the bottle already delivered. The second test also opens
 * BottleSecondVActivity directly: its throw button leads to the read-message pay page until the
 * man is granted "monthly", and to ThrowBottleActivity after.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 新用户的漂流瓶引导（运营开着时捞瓶子的动画后打开她们的瓶子，“去看看”到信箱；否则直接把一个瓶子送进信箱），
 * 没有入口的漂流瓶页（BottleSecondVActivity）扔瓶子：没包月去包月页，包月了去扔瓶子
 */
@RunWith(RobolectricTestRunner.class)
public class BottleGuideActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void guideOpensHerBottlesAndShowsTheInbox() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		// Her bottle is thrown before he registers; the guide later delivers it to him.
		throwBottle(her, "今晚的月亮很圆");
		JsonObject me = Accounts.register(server, 0);
		// 运营的开关permissionState，应用存为pushCount（YYApplication.setStoredValueA）：为1时引导先捞瓶子
		server.configure("permissionState", new JsonPrimitive(1));
		// The config is set before login, so the app reads it when he logs in.
		Accounts.login(me);

		Activity guide = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), BottleGuideActivity.class));
		String screen = AppLauncher.screen(guide);
		assertTrue(screen, screen.contains("有人捡到了你的漂流瓶，快去看看吧"));
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppLauncher.settle();
		screen = AppLauncher.screen(AppLauncher.current());
		assertTrue(screen, screen.contains("去看看"));
		List<JsonObject> mine = server.getMessages(me.get("id").getAsString());
		// The newest entry in the server's list for him carries her bottle text, so the guide
		// delivered it.
		assertEquals("今晚的月亮很圆", mine.get(mine.size() - 1).get("content").getAsString());

		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去看看");
		Activity home = AppLauncher.settle();
		assertTrue(home instanceof HomeActivity);
		// "去看看" must land on the message tab, where her row shows her name and bottle text.
		assertEquals(HomeActivity.HOME_TAB_MESSAGE, ((HomeActivity) home).getCurrentTabId());
		screen = AppLauncher.screen(home);
		assertTrue(screen, screen.contains("  " + her.get("nickName").getAsString() + "\n  今晚的月亮很圆\n"));
	}

	@Test
	public void secondBottlePageThrowsOnlyForMonthlyMembers() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		throwBottle(her, "今晚的月亮很圆");
		JsonObject me = Accounts.register(server, 0);
		Accounts.login(me);

		// 运营没开：引导不捞，直接把她的瓶子送进信箱
		AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), BottleGuideActivity.class));
		// Without the config, confirming skips the pick-up animation and returns home directly.
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(AppLauncher.settle() instanceof HomeActivity);
		List<JsonObject> mine = server.getMessages(me.get("id").getAsString());
		assertEquals("今晚的月亮很圆", mine.get(mine.size() - 1).get("content").getAsString());

		Activity bottles = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), BottleSecondVActivity.class));
		bottles.findViewById(R.id.bottle_throw).performClick();
		Activity page = AppLauncher.settle();
		assertTrue(page instanceof WebViewActivity);
		// The url is passed as the failure message so a wrong page shows what was opened.
		assertTrue(page.getIntent().getStringExtra("url"), page.getIntent().getStringExtra("url").endsWith("/pay/getReadMsgPage.gy"));
		// The pay page is finished and the app settled so the bottle page is in front for the
		// second click.
		page.finish();
		AppLauncher.settle();

		// With "monthly" granted, the same button opens the throw screen.
		server.grant(me.get("id").getAsString(), "monthly", 1);
		bottles.findViewById(R.id.bottle_throw).performClick();
		assertTrue(AppLauncher.settle() instanceof ThrowBottleActivity);
	}

	/**
	 * user的手机扔出一个文字瓶子
	 */
	private void throwBottle(JsonObject user, String text) throws Exception {
		JsonObject request = new JsonObject();
		request.addProperty("text", text);
		// The bottle is sent from her account, as her phone would send it.
		server.callAs(user.get("id").getAsString(), "/bottle/sendTextBottle", request);
	}
}
