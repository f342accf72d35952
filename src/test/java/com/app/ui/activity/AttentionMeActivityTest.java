/*
 * Checks the follow list, opened directly by intent. The man follows two women, both set to the
 * same province, so the list should show the later follow first. Unfollowing the first woman from
 * her space page and going back must refresh the same list instance without her. The server's
 * follow list then agrees.
 */
package com.app.ui.activity;

import static com.app.ui.activity.MemberSpaceActivityTest.id;
import static com.app.ui.activity.MemberSpaceActivityTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 我的关注列表（应用里没有入口，系统按清单打开）：最近关注的在前；点开她的空间取消关注，回到列表她已不在
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionMeActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void listsMyFollowsLatestFirst() throws Exception {
		JsonObject first = Accounts.register(server, 1);
		JsonObject second = Accounts.register(server, 1);
		JsonObject me = Accounts.register(server, 0);
		// The second woman is followed after the first, which is what the ordering assertion
		// relies on.
		for (JsonObject her : new JsonObject[] { first, second }) {
			JsonObject area = new JsonObject();
			// Both get province 10 "上海" so the row's area line can be checked.
			area.add("area", JsonParser.parseString("{\"provinceId\":10,\"provinceName\":\"上海\"}"));
			server.callAs(id(her), "/setting/uploadMyInfo", area);
			JsonObject follow = new JsonObject();
			follow.addProperty("uid", id(her));
			server.callAs(id(me), "/space/follow", follow);
		}

		Accounts.login(me);
		Activity list = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), AttentionMeActivity.class));
		String screen = AppLauncher.screen(list);
		assertTrue(screen, screen.contains("我的关注"));
		// A row is name, age and area on consecutive indented lines; "25岁" is what these
		// registered accounts show.
		assertTrue(screen, screen.contains("  " + name(second) + "\n  25岁\n  上海\n"));
		// Comparing the positions where the names first appear checks the order: the latest follow
		// is listed first.
		assertTrue(screen, screen.indexOf(name(second)) < screen.indexOf(name(first)));

		AppLauncher.tap(list.getWindow().getDecorView(), name(first));
		Activity space = AppLauncher.settle();
		assertTrue(space instanceof MemberSpaceActivity);
		AppLauncher.tap(space.getWindow().getDecorView(), "取消关注");
		AppLauncher.settle();
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		space.onBackPressed();
		// Back must return to the same list activity, not a new one, so the next screen read
		// proves it refreshed in place.
		assertTrue(AppLauncher.settle() == list);
		screen = AppLauncher.screen(list);
		assertFalse(screen, screen.contains(name(first)));
		// There is one follow left on the server, matching what the list shows.
		JsonArray follows = server.callAs(id(me), "/space/getFollowList", new JsonObject()).getAsJsonArray("listFollow");
		assertEquals(1, follows.size());
	}
}
