/*
 * Robolectric tests of the power recommend feature against a reset BackendServer. The first test
 * checks that a new man has no entry until he is granted monthly. Opening 我 then shows the guide
 * and reveals the entry, which is found by a numeric id. The entry's dialog charges only after an
 * agreement is granted, and the server's recommendService changes from absent to 1. The second
 * test pushes a type-17 time list, opens 我, and advances the looper one minute until the dialog
 * appears. The third checks that a new man goes to the bottle guide right after sign-up when
 * bottleFlag is on.
 */
package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.app.R;
import com.app.ui.activity.BottleGuideActivity;
import com.app.ui.activity.PowerRecommendGuideActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Push;

/**
 * 强力推荐（包月男士的入口和引导；推送的时间点到了弹框；点击花费10元开启：没有签约免密支付时服务器不扣费）
 */
@RunWith(RobolectricTestRunner.class)
public class PowerRecommendHelperTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void monthlyManIsOfferedTheRecommendAndChargedOnlyWithAnAgreement() throws Exception {
		// 运营开着免密支付的一键扣费
		server.configure("isNoPayPasswordUser", new JsonPrimitive(1));
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		Activity home = Accounts.login(me);
		// 新用户不是包月会员：没有入口
		assertEquals(View.GONE, home.findViewById(872365).getVisibility());

		// Monthly is granted after login. The entry only becomes visible once the 我 tab is opened
		// and the guide has run.
		server.grant(id, "monthly", 1);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		// settleUntil keeps settling until the guide activity is in front. The next settle shows
		// that it returns to home by itself.
		Activity guide = AppLauncher.settleUntil(PowerRecommendGuideActivity.class);
		assertTrue(AppLauncher.screen(guide), AppLauncher.screen(guide).contains("男生也可以被动？使用强力推荐让更多妹子主动找你聊天"));
		assertTrue(AppLauncher.settle() == home);
		assertEquals(View.VISIBLE, home.findViewById(872365).getVisibility());

		// 还没有强力推荐：弹框，点击花费10元开启，没有签约免密支付，服务器不扣费
		((PowerRecommendHelper.PowerRecommendView) home.findViewById(872365)).getChildAt(0).performClick();
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "点击花费10元开启");
		assertTrue(AppLauncher.settle() == home);
		assertEquals("您还没有开通免密支付", ShadowToast.getTextOfLatestToast());
		// Without an agreement the server stores no recommendService entry at all, not even 0.
		assertNull(server.getUser(id).getAsJsonObject("paid").get("recommendService"));

		// 签约以后：扣费开通，推荐给在线的女生
		server.grant(id, "agreement", 1);
		((PowerRecommendHelper.PowerRecommendView) home.findViewById(872365)).getChildAt(0).performClick();
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "点击花费10元开启");
		// Paying from the dialog opens the guide again, now with the online-women message.
		guide = AppLauncher.settleUntil(PowerRecommendGuideActivity.class);
		assertTrue(AppLauncher.screen(guide), AppLauncher.screen(guide).contains("位在线女生，对你有好感的女生将会找你聊天"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// After a successful charge the server records recommendService as 1.
		assertEquals(1, server.getUser(id).getAsJsonObject("paid").get("recommendService").getAsInt());
	}

	@Test
	public void pushedTimeListPopsTheRecommendOnSchedule() throws Exception {
		server.configure("isNoPayPasswordUser", new JsonPrimitive(1));
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		Activity home = Accounts.login(me);
		// Monthly is granted before the push, so the schedule applies to a monthly man.
		server.grant(id, "monthly", 1);
		// 服务器推来定时推荐的时间点（17）：1分钟后
		JsonObject payload = new JsonObject();
		payload.addProperty("type", 17);
		JsonArray times = new JsonArray();
		// The time point is sent as the string "1" in a JSON array.
		times.add("1");
		payload.add("timeIntervals", times);
		Push.payload(payload);

		// 包月男士进入“我”：先是第一次的引导；服务器上他还没有强力推荐，开始计时，1分钟后弹框
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		assertTrue(AppLauncher.settle() == home);
		// Advancing the main looper by one minute runs the scheduled task that opens the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
		Activity popup = AppLauncher.settle();
		assertTrue(AppLauncher.screen(popup), popup instanceof PowerRecommendGuideActivity);
		assertTrue(AppLauncher.screen(popup), AppLauncher.screen(popup).contains("点击花费10元开启"));

		// 关掉弹框回到首页
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
		assertTrue(AppLauncher.settle() == home);
	}

	@Test
	public void newManWithoutTheFreeRecommendGoesToTheBottles() throws Exception {
		// 运营开着漂流瓶，没有新用户免费的强力推荐：注册后直接去漂流瓶引导
		server.configure("bottleFlag", new JsonPrimitive(1));
		// Registration with gender 0 goes through the app's own sign-up flow, and the screen that
		// follows is checked.
		Activity activity = Accounts.signUp(0);
		assertTrue(AppLauncher.screen(activity), activity instanceof BottleGuideActivity);
	}
}
