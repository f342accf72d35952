/*
 * Tests two home-screen promotions for a man. The welfare page is switched on by three server
 * settings made before he registers, and his custom greeting is saved through the server.
 * Switching tabs then opens the page, asks once for a job, and on the second tap greets both women
 * with his text. In the speed-dating test a woman joins first; his login shows an offer dialog
 * whose button greets her and marks him as joined.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 首页的推广：会员福利页（运营开了活动、还不是会员的男士）先选职业，再一起向女士们打招呼；速配对话框一键向报名速配的女士打招呼
 */
@RunWith(RobolectricTestRunner.class)
public class HomePromosTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void vipWelfareGreetsTheWomenAtOnce() throws Exception {
		JsonObject first = Accounts.register(server, 1);
		JsonObject second = Accounts.register(server, 1);
		// The three welfare settings are made before the man registers, so his account picks them
		// up from the start.
		server.configure("vipWelfare", new JsonPrimitive(1));
		server.configure("otherCfg", new JsonObject());
		server.configure("isShowWorkWelfare", new JsonPrimitive(1));
		JsonObject man = Accounts.register(server, 0);
		JsonObject greeting = new JsonObject();
		greeting.addProperty("text", "你好，周末一起去爬山吗");
		// This greeting text is what each woman must later receive, showing that the page sends
		// his saved greeting.
		server.callAs(man.get("id").getAsString(), "/setting/setSayHello", greeting);

		// 回到邂逅时tabSwitchCheck问服务器，下次换tab时打开福利页
		View tabs = Accounts.login(man).findViewById(R.id.tab_bar_fragment);
		AppLauncher.tap(tabs, "搜索");
		AppLauncher.settle();
		AppLauncher.tap(tabs, "邂逅");
		AppLauncher.settle();
		// This third tap, after the tab-switch check, opens the welfare page instead of staying on
		// home.
		AppLauncher.tap(tabs, "附近");
		Activity welfare = AppLauncher.settle();
		assertTrue(welfare instanceof VipWelfareActivity);
		assertTrue(AppLauncher.screen(welfare).contains(second.get("nickName").getAsString()));
		// 运营要先问职业：选好职业存到服务器，再点一次打招呼
		welfare.findViewById(R.id.id_say_hello).performClick();
		AppLauncher.settle();
		// Confirming the job dialog stores the preselected job; the server then holds work "1".
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppLauncher.settle();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.getUser(man.get("id").getAsString()).get("work").getAsString());
		welfare.findViewById(R.id.id_say_hello).performClick();
		// The second tap sends the greetings and returns to the home screen; "2" in the toast
		// matches the two women registered.
		assertTrue(AppLauncher.settle() instanceof HomeActivity);
		assertEquals("成功向2位用户打招呼", ShadowToast.getTextOfLatestToast());
		for (JsonObject woman : new JsonObject[] { first, second }) {
			assertEquals("你好，周末一起去爬山吗", server.getMessages(woman.get("id").getAsString()).get(0).get("content").getAsString());
		}
	}

	@Test
	public void speedDatingGreetsTheWomenWhoJoined() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		// She joins speed dating before the man exists, so his offer finds one woman to greet.
		server.callAs(woman.get("id").getAsString(), "/speedDating/oneKeySpeedDating", new JsonObject());
		JsonObject man = Accounts.register(server, 0);
		Accounts.login(man);
		assertTrue(AppLauncher.screen(AppLauncher.current()).contains("免费获得×10倍加速推荐，快来领!"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_speed).performClick();
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen.contains("加速推荐中，已推荐给1位异性"));
		assertEquals("领取成功，已向1位异性打招呼", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getMessages(woman.get("id").getAsString()).size());
		// speedDating 1 on his stored account shows that the offer was claimed.
		assertEquals(1, server.getUser(man.get("id").getAsString()).get("speedDating").getAsInt());
	}
}
