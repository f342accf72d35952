/*
 * A Robolectric test seeds a fresh BackendServer with a woman who turns on hello letters and two
 * men who greet her. It then logs her in and checks the mailbox header, the greeters list, a reply
 * to one greeter and the read state after going back. Messages are read straight from the server
 * to confirm who received what. listRow climbs from a text view to its list row, and hello sends a
 * greeting through the server API as one user.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 开了招呼信的她，信箱顶上“打招呼的人”列出收到的招呼；回应一个，他收到她的招呼；返回时都记为已读
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveSayHelloListActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void listsGreetingsAndRepliesToOne() throws Exception {
		JsonObject me = Accounts.register(server, 1);
		JsonObject first = Accounts.register(server, 0);
		JsonObject second = Accounts.register(server, 0);
		Accounts.complete(server, me);
		// 她在防骚扰设置里开了“招呼信”
		JsonObject helloLetter = new JsonObject();
		helloLetter.addProperty("type", 1);
		helloLetter.addProperty("isOpen", 1);
		server.callAs(me.get("id").getAsString(), "/setting/setDisturbState", helloLetter);
		hello(first, me);
		hello(second, me);

		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "信箱");
		String screen = AppLauncher.screen(AppLauncher.settle());
		// The exact text includes the leading spaces and line breaks screen() gives rows; the
		// count 2 matches the two greetings sent.
		assertTrue(screen, screen.contains("  打招呼的人\n  有2个新的招呼\n"));
		AppLauncher.tap(home.getWindow().getDecorView(), "打招呼的人");
		Activity list = AppLauncher.settle();
		assertTrue(list instanceof ReceiveSayHelloListActivity);
		screen = AppLauncher.screen(list);
		assertTrue(screen, screen.contains(first.get("nickName").getAsString()) && screen.contains(second.get("nickName").getAsString()));

		View row = (View) AppLauncher.find(list.getWindow().getDecorView(), first.get("nickName").getAsString()).getParent();
		row.findViewById(R.id.img_look).performClick();
		AppLauncher.settle();
		// After her reply, his message list holds two entries and the second one is from her.
		List<JsonObject> his = server.getMessages(first.get("id").getAsString());
		assertEquals(2, his.size());
		assertEquals(me.get("id").getAsString(), his.get(1).get("fromId").getAsString());
		// The other greeting is still unread while the list is open; it becomes read only on going
		// back.
		assertEquals(0, server.getMessages(second.get("id").getAsString()).get(0).get("isRead").getAsInt());

		// 还没回过的那一行换给已回过的他（列表复用一行）：点它不再给原来那一行的人回招呼
		View reused = listRow(AppLauncher.find(list.getWindow().getDecorView(), second.get("nickName").getAsString()));
		ListView listView = (ListView) reused.getParent();
		int hisRow = listView.getPositionForView(listRow(AppLauncher.find(listView, first.get("nickName").getAsString())));
		listView.getAdapter().getView(hisRow, reused, listView).findViewById(R.id.img_look).performClick();
		AppLauncher.settle();
		// Still one message for the second man, so the reused row did not send him a reply.
		assertEquals(1, server.getMessages(second.get("id").getAsString()).size());

		list.onBackPressed();
		assertTrue(AppLauncher.settle() instanceof HomeActivity);
		// Going back flips his greeting's isRead from 0 to 1.
		assertEquals(1, server.getMessages(second.get("id").getAsString()).get(0).get("isRead").getAsInt());
	}

	/**
	 * Returns the ListView's direct child that holds the view; with no ListView above it, the
	 * climb ends in a failed cast or a null parent and throws.
	 */
	private static View listRow(View view) {
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	private void hello(JsonObject from, JsonObject to) throws Exception {
		JsonObject request = new JsonObject();
		// uid names the receiver; the sender is the user callAs acts as.
		request.addProperty("uid", to.get("id").getAsString());
		server.callAs(from.get("id").getAsString(), "/msg/sayHello", request);
	}
}
