/*
 * Exercises follow, blacklist and report from another user's space, using helpers shared with
 * MemberSpaceActivityTest. After following, the test reads the follow list back from the server.
 * After blacklisting, it checks that her greeting is refused, that no message reaches me and that
 * my match list is empty. Reporting is checked both without a reason and with one. The server then
 * holds a single report against her while the blacklist record remains. Menu items are reached
 * through the latest popup window, so each menu call must follow its tap directly.
 */
package com.app.ui.activity;

import static com.app.ui.activity.MemberSpaceActivityTest.id;
import static com.app.ui.activity.MemberSpaceActivityTest.openSpace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 在她的空间关注她；菜单里拉黑她（她的招呼到不了我，她从我的缘分列表里消失）、举报她
 */
@RunWith(RobolectricTestRunner.class)
public class FollowBlockReportTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void followsBlocksAndReportsHer() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		JsonObject me = Accounts.register(server, 0);
		Activity space = openSpace(me, her);

		AppLauncher.tap(space.getWindow().getDecorView(), "+关注");
		AppLauncher.settle();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("取消关注", ((TextView) space.findViewById(R.id.tv_attention)).getText().toString());
		// The first entry of my follow list must be her; this reads the nested userBase id from
		// the server reply.
		assertEquals(id(her), server.callAs(id(me), "/space/getFollowList", new JsonObject()).getAsJsonArray("listFollow").get(0)
				.getAsJsonObject().getAsJsonObject("userBase").get("id").getAsString());

		menu(space, "拉黑");
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("拉黑后将不再收到TA的来信，确定拉黑吗？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppLauncher.settle();
		assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
		JsonObject hello = new JsonObject();
		hello.addProperty("uid", id(me));
		// isSucceed 0 is the server's refusal of her greeting once she is blacklisted.
		assertEquals(0, server.callAs(id(her), "/msg/sayHello", hello).get("isSucceed").getAsInt());
		assertEquals(0, server.getMessages(id(me)).size());
		// A totalCount of zero shows that she has dropped out of my match list.
		assertEquals(0, server.callAs(id(me), "/search/getYuanfen", new JsonObject()).get("totalCount").getAsInt());

		menu(space, "举报");
		AppLauncher.settle();
		View report = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Tapping report before picking a reason shows the toast at once, with no settle needed.
		AppLauncher.tap(report, "举报");
		assertEquals("您还没选择举报内容", ShadowToast.getTextOfLatestToast());
		AppLauncher.tap(report, "骚扰");
		AppLauncher.tap(report, "举报");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("举报成功，我们会尽快核实处理，感谢您的反馈！"));
		List<JsonObject> reports = server.getRelations("report");
		assertEquals(1, reports.size());
		assertEquals(id(her), reports.get(0).get("toId").getAsString());
		// The harassment option tapped above is stored as report type 4.
		assertEquals(4, reports.get(0).get("reportType").getAsInt());
		// Reporting her leaves the earlier blacklist record in place.
		assertFalse(server.getRelations("black").isEmpty());
	}

	/**
	 * 点右上角的菜单，再点菜单里的一项
	 */
	private static void menu(Activity space, String item) {
		// Opens the top-right menu and taps an item in the newest popup window, so no other popup
		// may open in between.
		space.findViewById(R.id.action_bar_right_top).performClick();
		AppLauncher.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
	}
}
