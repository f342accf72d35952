/*
 * A woman with an uploaded video is called by a new man from her space through the view tagged
 * voice_hi_tag. Without beans the call opens the pay page and records no call; after 2 beans are
 * granted the call screen plays her video while the main looper runs in fake time. Hanging up must
 * log one call with the seconds shown and leave 1 bean; a second call left open for 60 seconds
 * must stay up with no charge yet.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 男士在有视频的女士空间里点语音视频：没有豆币时打开视频支付页；有豆币时通话页播放她的视频并计时，
 * 挂断后服务器按通话秒数扣豆币；接通后不挂断，60秒时通话也不被掐断
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void callsAWomanWithBeansAndPaysBySeconds() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		Accounts.uploadVideo(server, woman, new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		String manId = Accounts.register(server, 0).get("id").getAsString();
		Activity home = Accounts.login(server.getUser(manId));
		AppLauncher.tap(home.getWindow().getDecorView(), woman.get("nickName").getAsString());
		Activity space = AppLauncher.settle();
		// The same call view is clicked each time; her space stays underneath every call.
		View call = space.getWindow().getDecorView().findViewWithTag("voice_hi_tag");

		call.performClick();
		Activity pay = AppLauncher.settle();
		assertTrue(pay instanceof SmallVideoPalPayActivity);
		assertEquals("/pay/getNofeeMessage.gy?isVideo=1", pay.getIntent().getStringExtra("url"));
		// No call record may exist when the pay page opened instead.
		assertTrue(server.getCalls(manId).isEmpty());
		pay.onBackPressed();

		server.grant(manId, "beans", 2);
		call.performClick();
		Activity chat = AppLauncher.settle();
		assertTrue(chat instanceof VideoChatViewActivity);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.id_video_view).getVisibility());
		// Advancing 30 seconds of looper time drives the call timer.
		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		String[] time = ((TextView) chat.findViewById(R.id.id_video_time)).getText().toString().split(":");
		// The timer reads minutes:seconds; for example "00:31" gives 0 * 60 + 31 = 31 seconds.
		int seconds = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
		// Strictly more than the 30 seconds idled.
		assertTrue(seconds > 30);
		chat.findViewById(R.id.id_video_back).performClick();
		assertEquals(space, AppLauncher.settle());
		List<JsonObject> calls = server.getCalls(manId);
		assertEquals(woman.get("id").getAsString(), calls.get(0).get("toId").getAsString());
		// The server must bill the same seconds the screen showed.
		assertEquals(seconds, calls.get(0).get("practicalTime").getAsInt());
		// Of the 2 granted beans, one is spent on this call.
		assertEquals(1, server.getUser(manId).getAsJsonObject("paid").get("beans").getAsInt());

		call.performClick();
		chat = AppLauncher.settle();
		shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
		assertFalse(chat.isFinishing());
		assertFalse(ShadowToast.showedToast("对方暂时无法接通，请稍后再试"));
		// Still 1: nothing is charged while the second call stays open.
		assertEquals(1, server.getUser(manId).getAsJsonObject("paid").get("beans").getAsInt());
	}
}
