/*
 * Checks the chat screen opened from the inbox. The first test reads her letter, which marks it
 * read on the server, and sends a text and then a voice reply. The voice reply is made with a
 * touch on the voice button, a recording file written by the test and an EventRecordComplete
 * event. The second test changes server state between three sends and checks where each refusal
 * leads. The third cuts the network for one fetch and shows that later fetches still bring her new
 * letter.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.app.R;
import com.app.event.EventRecordComplete;
import com.app.util.EventBusHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Inbox;

/**
 * 从信箱打开和她的聊天，看到她的来信（服务器记为已读），发文字和语音，她的聊天记录和信箱里有
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void readsHerLetterAndRepliesWithTextAndVoice() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject her = Accounts.register(server, 1);
		Accounts.complete(server, me);
		Accounts.complete(server, her);
		// "monthly" is granted first so both replies are accepted rather than refused.
		server.grant(me.get("id").getAsString(), "monthly", 1);
		Inbox.send(server, her, me, "你好，周末有空吗？");

		Activity chat = Inbox.open(Accounts.login(me), her);
		assertTrue(chat instanceof MessageContentActivity);
		assertTrue(AppLauncher.screen(chat), AppLauncher.screen(chat).contains("  你好，周末有空吗？\n"));
		// Opening the chat is enough to set her letter's isRead to 1 on the server.
		assertEquals(1, server.getMessages(her.get("id").getAsString()).get(0).get("isRead").getAsInt());

		((EditText) chat.findViewById(R.id.edit_text)).setText("有空，一起喝咖啡吧");
		chat.findViewById(R.id.send_btn).performClick();
		AppLauncher.settle();

		// voice_img switches the input to the hold-to-talk button used by touch.
		chat.findViewById(R.id.voice_img).performClick();
		touch(chat, MotionEvent.ACTION_DOWN);
		// 录音机录好的文件
		File file = new File(chat.getCacheDir(), "voice.amr");
		FileOutputStream out = new FileOutputStream(file);
		// The test writes the file itself and posts the completion event, so no recorder runs;
		// ISO-8859-1 writes one byte per character.
		out.write("#!AMR\n".getBytes("ISO-8859-1"));
		out.close();
		// The third argument, 3, is the duration that appears as 3'' in the chat and as audioTime
		// on the server.
		EventBusHelper.getInstance().post(new EventRecordComplete(file.getPath(), "voice", 3, false));
		// Releasing the button after the event sends the recording.
		touch(chat, MotionEvent.ACTION_UP);
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("  有空，一起喝咖啡吧\n"));
		assertTrue(screen, screen.contains("  3''\n"));

		JsonObject request = new JsonObject();
		request.addProperty("uid", me.get("id").getAsString());
		// lastMsgId "0" asks for the whole conversation: her letter, then the text, then the
		// voice.
		request.addProperty("lastMsgId", "0");
		JsonArray hers = server.callAs(her.get("id").getAsString(), "/msg/getMsgList", request).getAsJsonArray("listMsg");
		assertEquals(3, hers.size());
		assertEquals("有空，一起喝咖啡吧", hers.get(1).getAsJsonObject().get("content").getAsString());
		JsonObject voice = hers.get(2).getAsJsonObject();
		// The voice entry is msgType 2, unlike the text reply before it.
		assertEquals(2, voice.get("msgType").getAsInt());
		assertEquals(3, voice.get("audioTime").getAsInt());
		JsonObject box = server.callAs(her.get("id").getAsString(), "/msg/getMsgBoxList", new JsonObject())
				.getAsJsonArray("listMsgBox").get(0).getAsJsonObject();
		assertEquals("[语音]", box.get("msg").getAsString());
		// Her box summarises the last message as "[语音]" and counts it as unread.
		assertEquals(0, box.get("isRead").getAsInt());
	}

	@Test
	public void refusedLettersRouteToWhatTheServerAsks() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject her = Accounts.register(server, 1);
		// Only her profile is completed here, so his first send is refused for his own incomplete
		// profile.
		Accounts.complete(server, her);
		Inbox.send(server, her, me, "你好");
		Activity chat = Inbox.open(Accounts.login(me), her);

		// 资料不完整（errType 11）：去完善资料
		assertTrue(send(chat) instanceof PerfectInformationToLetter);
		// The completion page is closed before the next send so the chat is in front again.
		AppLauncher.current().finish();
		// 没有写信包月：打开购买页
		Accounts.complete(server, me);
		// With the profile complete but no "monthly", the send opens the member purchase page.
		Activity page = send(chat);
		assertTrue(page instanceof WebViewActivity);
		assertEquals("升级会员", page.getIntent().getStringExtra("title"));
		assertEquals("http://api.example/pay/buyMonthly.html", page.getIntent().getStringExtra("url"));
		page.finish();
		// 要先验证手机（errType 9）：提示后去手机认证
		server.grant(me.get("id").getAsString(), "monthly", 1);
		// With "monthly" granted, the remaining refusal comes from the required -6.
		server.require(me.get("id").getAsString(), -6);
		send(chat);
		assertTrue(AppLauncher.screen(chat), AppLauncher.screen(chat).contains("为了交友安全，请先完成手机认证"));
		// The server list for his id still has one entry after the three refused sends.
		assertEquals(1, server.getMessages(me.get("id").getAsString()).size());
	}

	/**
	 * 聊天开着时手机断网，一次取新消息失败；网络恢复后她又来信，到了下次取新消息的时候她的信显示出来
	 */
	@Test
	public void keepsFetchingHerLettersAfterAFailedFetch() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject her = Accounts.register(server, 1);
		Accounts.complete(server, her);
		server.grant(me.get("id").getAsString(), "monthly", 1);
		Inbox.send(server, her, me, "你好");
		Activity chat = Inbox.open(Accounts.login(me), her);

		ConnectivityManager manager = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored after the outage.
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		// 30 seconds without a network lets one fetch fail; 30 more after her new letter reach the
		// next fetch.
		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		shadowOf(manager).setActiveNetworkInfo(network);
		Inbox.send(server, her, me, "在吗？");
		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("  在吗？\n"));
	}

	/**
	 * Fills the input with a fixed text, presses send and returns wherever the app settles.
	 */
	private Activity send(Activity chat) {
		((EditText) chat.findViewById(R.id.edit_text)).setText("我们聊聊吧");
		chat.findViewById(R.id.send_btn).performClick();
		return AppLauncher.settle();
	}

	private void touch(Activity chat, int action) {
		// Down time and event time are both now, so down and up are dispatched straight to the
		// hold-to-talk button as separate events.
		long now = SystemClock.uptimeMillis();
		chat.findViewById(R.id.voice_hint_btn).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
	}
}
