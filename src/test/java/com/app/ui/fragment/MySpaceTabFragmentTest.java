/*
 * Checks the 我 tab for a fresh account. It must show the nickname, "ID：" plus the id, a settings
 * button with empty text and the photo guide. The member info entry must open
 * CompleteInfoActivity, whose title shows the server-side infoLevel as a percentage.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.app.R;
import com.app.ui.activity.CompleteInfoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 我的空间（我tab）显示自己的名片、择偶条件、照片引导，菜单打开完善资料
 */
@RunWith(RobolectricTestRunner.class)
public class MySpaceTabFragmentTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void showsMyCardAndOpensCompleteInfo() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject conditions = new JsonObject();
		conditions.add("matcherInfo", JsonParser.parseString("{\"minAge\":20,\"maxAge\":30}"));
		// Partner conditions (age 20 to 30) are uploaded first, so the profile is partly filled.
		server.callAs(me.get("id").getAsString(), "/setting/uploadMyInfo", conditions);

		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		home = AppLauncher.settle();
		assertEquals(me.get("nickName").getAsString(), text(home, R.id.nick_name));
		assertEquals("ID：" + me.get("id").getAsString(), text(home, R.id.user_id));
		// The settings button is expected to carry no text.
		assertEquals("", text(home, R.id.setting_btn));
		assertEquals("上传照片，让她更了解你", text(home, R.id.no_img_guide_text));

		home.findViewById(R.id.right_member_info).performClick();
		Activity info = AppLauncher.settle();
		assertTrue(info instanceof CompleteInfoActivity);
		// The level comes from the server and must lie strictly between 0 and 100. For example,
		// level 40 must appear as "完善资料(40%)".
		int level = server.getUser(me.get("id").getAsString()).get("infoLevel").getAsInt();
		assertTrue(level > 0 && level < 100);
		assertTrue(AppLauncher.screen(info), AppLauncher.screen(info).contains("完善资料(" + level + "%)"));
	}

	private static String text(Activity activity, int id) {
		// Assumes the view with that id exists and is a TextView; otherwise the cast or the call
		// fails the test.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
