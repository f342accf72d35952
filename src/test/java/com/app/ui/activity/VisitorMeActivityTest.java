/*
 * Checks the visitor list reached from the 我 tab. Two accounts view my space through the backend,
 * then the logged-in app must list the later visitor above the earlier one. Tapping a row must
 * open that visitor's space.
 */
package com.app.ui.activity;

import static com.app.ui.activity.MemberSpaceActivityTest.id;
import static com.app.ui.activity.MemberSpaceActivityTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.R;
import com.app.model.UserBase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 我 tab 的“谁看过我”列出看过我空间的人，最近看的在前；点一行进她的空间
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorMeActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		// Reset the freshly started server so accounts and visits from other tests cannot show up
		// in the list.
		server.reset();
	}

	@Test
	public void listsWhoVisitedMeLatestFirst() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject earlier = Accounts.register(server, 1);
		JsonObject later = Accounts.register(server, 1);
		JsonObject visit = new JsonObject();
		visit.addProperty("uid", id(me));
		// Both visitors send the same request body, and the order of these two calls is what makes
		// one of them the latest, so swapping them flips the expected order on screen.
		server.callAs(id(earlier), "/space/userInfo", visit);
		server.callAs(id(later), "/space/userInfo", visit);

		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		home.findViewById(R.id.body_item_7).performClick();
		Activity visitors = AppLauncher.settle();
		assertTrue(visitors instanceof VisitorMeActivity);
		String screen = AppLauncher.screen(visitors);
		assertTrue(screen, screen.contains("谁看过我"));
		// One contiguous string holds the later visitor's row, with its age line and greeting
		// button, followed directly by the earlier visitor's name, so it checks both the order and
		// that the rows are adjacent.
		assertTrue(screen, screen.contains("  " + name(later) + "\n  25岁\n  打招呼\n  " + name(earlier) + "\n"));

		AppLauncher.tap(visitors.getWindow().getDecorView(), name(earlier));
		Activity space = AppLauncher.settle();
		assertTrue(space instanceof MemberSpaceActivity);
		// The space is expected to receive the tapped visitor as the serializable "userBase"
		// extra, and its id must be the earlier visitor's.
		assertEquals(id(earlier), ((UserBase) space.getIntent().getSerializableExtra("userBase")).getId());
	}
}
