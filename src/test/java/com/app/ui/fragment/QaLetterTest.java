/*
 * She sets a question and answer taken from a server template, then greets me. Opening her letter
 * must show the question with its answers and mark her greeting read. Tapping an answer must send
 * it to her as a new message, and her backend message list is checked for it.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.ui.activity.MessageContentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Inbox;

/**
 * 她设了问答，她的招呼是问答信：打开后看到她的问题和可选的答案，点一个答案发给她
 */
@RunWith(RobolectricTestRunner.class)
public class QaLetterTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void answersHerQuestion() throws Exception {
		// One template: a question with three answers.
		server.configure("qaTemplates", JsonParser.parseString("[{\"question\":\"你喜欢什么样的约会？\",\"listAnswer\":[\"看电影\",\"逛公园\",\"吃火锅\"]}]"));
		JsonObject me = Accounts.register(server, 0);
		JsonObject her = Accounts.register(server, 1);
		String herId = her.get("id").getAsString();
		JsonObject qa = new JsonObject();
		// The question text goes in "type" and her chosen answer in "content".
		qa.addProperty("type", "你喜欢什么样的约会？");
		qa.addProperty("content", "逛公园");
		server.callAs(herId, "/setting/setQA", qa);
		JsonObject hello = new JsonObject();
		hello.addProperty("uid", me.get("id").getAsString());
		server.callAs(herId, "/msg/sayHello", hello);

		// Opens the chat with her from my inbox.
		Activity chat = Inbox.open(Accounts.login(me), her);
		assertTrue(chat instanceof MessageContentActivity);
		String screen = AppLauncher.screen(chat);
		assertTrue(screen, screen.contains("  你喜欢什么样的约会？\n"));
		assertTrue(screen, screen.contains("  看电影\n") && screen.contains("  吃火锅\n"));
		// Opening the chat marks her greeting as read.
		assertEquals(1, server.getMessages(herId).get(0).get("isRead").getAsInt());

		AppLauncher.tap(chat.getWindow().getDecorView(), "逛公园");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 私信发送成功！"));
		assertTrue(screen, screen.contains("等待" + her.get("nickName").getAsString() + "的回复"));
		// After answering, the other options are gone from the screen.
		assertTrue(screen, !screen.contains("  看电影\n"));
		List<JsonObject> messages = server.getMessages(herId);
		// Her list now holds two messages: her greeting, then my answer sent from my id.
		assertEquals(2, messages.size());
		assertEquals(me.get("id").getAsString(), messages.get(1).get("fromId").getAsString());
		assertEquals("逛公园", messages.get(1).get("content").getAsString());
	}
}
