package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.app.R;
import com.app.receiver.AlarmReceiverTest;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Inbox;

/**
 * 信箱的私信里每个来信的人一条，最近来信的在前，未读数显示在tab上；忽略未读、通知、最近联系
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		// Reset before registering, so the row order and unread counts come only from the three
		// letters below.
		server.reset();
	}

	@Test
	public void showsOneBoxPerPartnerLatestFirst() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject first = Accounts.register(server, 1);
		JsonObject second = Accounts.register(server, 1);
		Accounts.complete(server, first);
		Accounts.complete(server, second);
		Inbox.send(server, first, me, "你好，我是第一位");
		Inbox.send(server, second, me, "晚上好");
		// The first partner writes again after the second, so the first partner's latest letter is
		// the newest of all.
		Inbox.send(server, first, me, "在吗？");

		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "信箱");
		String screen = AppLauncher.screen(AppLauncher.settle());

		String firstName = first.get("nickName").getAsString();
		String secondName = second.get("nickName").getAsString();
		assertTrue(screen, screen.contains("  " + firstName + "\n  在吗？\n"));
		assertTrue(screen, screen.contains("  " + secondName + "\n  晚上好\n"));
		// The first partner is listed above the second because of the letter at 154, even though
		// the second partner's letter came later than the first partner's opening one.
		assertTrue(screen, screen.indexOf(firstName) < screen.indexOf(secondName));
		// Only the latest letter per partner is shown, so the first partner's opening letter must
		// not appear.
		assertTrue(screen, !screen.contains("你好，我是第一位"));
		// The count is 2 although three letters were sent, which matches the two rows.
		assertTrue(screen, screen.contains("  私信\n  2\n"));
		assertTrue(screen, screen.contains("  信箱\n  2\n  附近\n"));

		// 他给第二位回了信，回到信箱；她又来信，应用开着时轮询闹钟到点：信箱里她那一行换成新信，未读数在tab上
		Accounts.complete(server, me);
		// As in the bottle test, he is completed and granted before he sends a reply.
		server.grant(me.get("id").getAsString(), "monthly", 1);
		// 手机连上了网络：轮询打开
		AppLauncher.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Activity chat = Inbox.open(home, second);
		((EditText) chat.findViewById(R.id.edit_text)).setText("晚上好，在忙什么？");
		chat.findViewById(R.id.send_btn).performClick();
		AppLauncher.settle();
		chat.onBackPressed();
		AppLauncher.settle();
		Inbox.send(server, second, me, "在看电影");
		// The screen is read from home right after the alarm, with no settle in between.
		AlarmReceiverTest.fire("com.yy.LOOP_NOTIFICATION");
		screen = AppLauncher.screen(home);
		assertTrue(screen, screen.contains("  " + secondName + "\n  在看电影\n"));
		// The count stays 2: the second partner's row has a new unread letter, and the first
		// partner's letters are still unread.
		assertTrue(screen, screen.contains("  信箱\n  2\n  附近\n"));
	}

	@Test
	public void ignoresUnreadListsAndDeletesNoticesAndShowsContacts() throws Exception {
		JsonObject me = Accounts.register(server, 1);
		JsonObject writer = Accounts.register(server, 0);
		JsonObject reader = Accounts.register(server, 0);
		Accounts.complete(server, me);
		Accounts.complete(server, writer);
		server.grant(writer.get("id").getAsString(), "monthly", 1);
		Inbox.send(server, writer, me, "你好");
		Inbox.send(server, me, reader, "认识一下？");
		JsonObject read = new JsonObject();
		read.addProperty("uid", me.get("id").getAsString());
		// The reader marks my letter read, which gives me the notice checked under 通知.
		server.callAs(reader.get("id").getAsString(), "/msg/recordMsgRead", read);

		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "信箱");
		AppLauncher.settle();
		// 忽略未读：服务器上发给我的都已读
		AppLauncher.tap(home.getWindow().getDecorView(), "忽略未读");
		AppLauncher.settle();
		// Confirms the dialog that "忽略未读" opens. The unread mark only clears after this.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 已忽略全部未读"));
		assertTrue(screen, !screen.contains("  私信\n  1\n"));
		// Ignoring reaches the server: the writer's letter is flagged read there, not just hidden
		// on screen.
		assertEquals(1, server.getMessages(writer.get("id").getAsString()).get(0).get("isRead").getAsInt());

		// 通知：她读了我的信；长按删除
		AppLauncher.tap(home.getWindow().getDecorView(), "通知");
		screen = AppLauncher.screen(AppLauncher.settle());
		String notice = reader.get("nickName").getAsString() + "读了你的信";
		assertTrue(screen, screen.contains(notice));
		// This assumes the notice text sits two levels below the ListView, inside its row.
		ListView list = (ListView) AppLauncher.find(home.getWindow().getDecorView(), notice).getParent().getParent();
		int position = list.getPositionForView(AppLauncher.find(list, notice));
		// The long-click listener is called directly, with a null view and id 0. Only the position
		// is real.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
		assertTrue(!AppLauncher.screen(AppLauncher.settle()).contains(notice));
		// A notice total of 0 on the server shows the delete went through, not just a removal from
		// the list.
		assertEquals(0, server.callAs(me.get("id").getAsString(), "/msg/getMsgNotice", new JsonObject()).get("totalCount").getAsInt());

		// 最近联系：通过信的两个人
		AppLauncher.tap(home.getWindow().getDecorView(), "最近联系");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains(writer.get("nickName").getAsString()));
		assertTrue(screen, screen.contains(reader.get("nickName").getAsString()));
	}
}
