/*
 * Walks one unpaid man through three pushed invitations from the same woman, and checks which
 * screen each push opens and where answering leads. Before the pushes, she is registered with a
 * video clip and a 5-second voice greeting, and a newly registered man is logged in. Each push is
 * delivered by Push.payload, and AppLauncher.settle returns the activity the app ends on.
 * AppLauncher.closeAll runs between stages so each push starts from an empty activity stack.
 */
package com.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import com.app.R;
import com.app.ui.activity.AudioInvitationActivity;
import com.app.ui.activity.DialogActivity;
import com.app.ui.activity.RingRingActivity;
import com.app.ui.activity.SmallVideoPalPayActivity;
import com.app.ui.activity.VoiceCallActivity;
import com.app.ui.activity.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Push;

/**
 * 她的邀请推送到男士手机上：语音邀请响铃页（13）接听要先充值，点确定去支付页；语音邀请页（21）接听后放她的语音招呼，
 * 然后是免密支付接通的底部弹窗；视频来电（18）播放她的视频，接听去支付页
 */
@RunWith(RobolectricTestRunner.class)
public class VideoInvitationTest {

	/**
	 * These bytes are uploaded as her video and later compared byte for byte with the file the
	 * call screen plays, so the test proves the uploaded clip is the one the VideoView was given.
	 */
	private static final byte[] CLIP = { 0, 0, 0, 24, 'f', 't', 'y', 'p' };
	/**
	 * This is the url extra expected on both pay screens; only the type 18 push carries it
	 * explicitly, in payUrl.
	 */
	private static final String PAY_URL = "/pay/getNofeeMessage.gy?isVideo=1";

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		// A backend is started and reset before each test, so the ids and nicknames below belong
		// only to this run.
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void answersHerInvitationsUnpaid() throws Exception {
		// Register argument 1 is used for the woman here and 0 for the man logged in below.
		String womanId = Accounts.register(server, 1).get("id").getAsString();
		Accounts.uploadVideo(server, server.getUser(womanId), CLIP);
		JsonObject voice = new JsonObject();
		voice.addProperty("time", 5);
		// Her voice greeting is uploaded as a multipart part named "file", with its length of 5
		// sent as "time".
		server.callAs(womanId, "/setting/uploadVoice", voice, "file", new byte[] { '#', '!', 'A', 'M', 'R' });
		JsonObject woman = server.getUser(womanId);
		String name = woman.get("nickName").getAsString();
		Accounts.login(Accounts.register(server, 0));

		JsonObject ring = Push.invitation(13, woman, "想和你语音聊聊");
		// isPay is set to 0 on this push; with it, tapping listen leads to the recharge
		// DialogActivity rather than a call.
		ring.addProperty("isPay", 0);
		Push.payload(ring);
		Activity ringing = AppLauncher.settle();
		assertTrue(ringing instanceof RingRingActivity);
		assertTrue(AppLauncher.screen(ringing).contains("语音邀请"));
		assertTrue(AppLauncher.screen(ringing).contains("来自" + name));
		// tv_listen is the answer button on all three invitation screens.
		ringing.findViewById(R.id.tv_listen).performClick();
		Activity intercept = AppLauncher.settle();
		assertTrue(intercept instanceof DialogActivity);
		assertTrue(AppLauncher.screen(intercept).contains("接听" + name + "的邀请需要先充值"));
		intercept.findViewById(R.id.tv_ok).performClick();
		Activity pay = AppLauncher.settle();
		assertTrue(pay instanceof WebViewActivity);
		assertEquals(PAY_URL, pay.getIntent().getStringExtra("url"));
		AppLauncher.closeAll();

		Push.payload(Push.invitation(21, woman, "想和你语音聊聊"));
		Activity audio = AppLauncher.settle();
		assertTrue(audio instanceof AudioInvitationActivity);
		// AppLauncher.screen joins visible texts as two-space-indented lines, so this pins the
		// order: sender line, her name, then her message.
		assertTrue(AppLauncher.screen(audio).contains("来自" + name + "\n  " + name + "\n  想和你语音聊聊"));
		audio.findViewById(R.id.tv_listen).performClick();
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen.contains(name + "正在等你接听"));
		// The "[dialog]" marker starts the text of the bottom sheet; the lines after it must
		// appear in exactly this order.
		assertTrue(screen.contains("[dialog]\n  关闭\n  " + name + "保留呼叫等待中... ...\n  开通免密支付，一键接通" + name));
		assertTrue(screen.contains("免密支付接通"));
		AppLauncher.closeAll();

		// The call push carries an empty message and relies on payUrl for where answering leads.
		JsonObject call = Push.invitation(18, woman, "");
		call.addProperty("payUrl", PAY_URL);
		Push.payload(call);
		Activity calling = AppLauncher.settle();
		assertTrue(calling instanceof VoiceCallActivity);
		assertTrue(AppLauncher.screen(calling).contains(name));
		// The path is read from the shadow VideoView, and the file at that path is compared with
		// CLIP.
		assertArrayEquals(CLIP, Files.readAllBytes(new File(shadowOf((VideoView) calling.findViewById(R.id.id_video_view)).getVideoPath()).toPath()));
		calling.findViewById(R.id.tv_listen).performClick();
		pay = AppLauncher.settle();
		assertTrue(pay instanceof SmallVideoPalPayActivity);
		assertEquals(PAY_URL, pay.getIntent().getStringExtra("url"));
		// Answering both starts the pay screen and finishes the call screen.
		assertTrue(calling.isFinishing());
		// No call record is created for her, since he went to pay instead of connecting.
		assertTrue(server.getCalls(womanId).isEmpty());
	}
}
