/*
 * Runs a newly registered woman through the profile wizard after two men are registered. Closing
 * the recommendation screen that covers it reveals the wizard. The test uploads an avatar from the
 * album through the crop screen. A voice greeting is checked twice: a quick press is rejected, and
 * a held press with recorded audio is uploaded. Last, the whole list of recommended men is
 * greeted. Each man must hold exactly one greeting message from her, and the wizard must close
 * back to the home screen.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.app.R;
import com.app.ui.fragment.UploadImageFragmentTest;
import com.app.util.voice.VoiceCacheDir;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 女士注册后的完善资料向导（头像、语音招呼，然后给推荐的男士群打招呼）
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptWomanInfoActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void womanCompletesTheWizardAndGreetsTheRecommendedMen() throws Exception {
		// The two men are registered first, so they are the ones the wizard recommends to her.
		JsonObject first = Accounts.register(server, 0);
		JsonObject second = Accounts.register(server, 0);
		// 首页先打开完善资料的向导；当天第一次的后台登录再打开推荐的男士“谁更吸引你”，盖在上面，她关掉它
		Activity pk = Accounts.signUp(1);
		assertTrue(AppLauncher.screen(pk), pk instanceof PKActivity);
		// Backing out of the recommendation screen uncovers the wizard opened underneath it.
		pk.onBackPressed();
		Activity activity = AppLauncher.settle();
		assertTrue(AppLauncher.screen(activity), activity instanceof InterceptWomanInfoActivity);
		// She is the third account registered, after the two men, so index 2 of the server's user
		// list is her.
		String id = server.getUsers().get(2).get("id").getAsString();

		// 头像：从相册选一张，裁剪后上传
		activity.findViewById(R.id.upload_user_icon_localhost_images).performClick();
		AppLauncher.settle();
		AppLauncher.answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(UploadImageFragmentTest.photo())));
		Activity crop = AppLauncher.settle();
		AppLauncher.tap(crop.getWindow().getDecorView(), "确定");
		assertTrue(AppLauncher.settle() == activity);
		assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getUser(id).getAsJsonArray("listImage").size());

		// 语音招呼：一按就松开太短，不上传；按住三秒录好上传
		View button = activity.findViewById(R.id.transcribe_record_button);
		TranscribeVoiceActivityTest.hold(button, MotionEvent.ACTION_DOWN);
		TranscribeVoiceActivityTest.hold(button, MotionEvent.ACTION_UP);
		assertEquals("时间太短了...", ShadowToast.getTextOfLatestToast());
		// The rejected short press must leave no voice greeting stored on her account.
		assertFalse(server.getUser(id).has("replyCfg"));
		TranscribeVoiceActivityTest.hold(button, MotionEvent.ACTION_DOWN);
		// Holding for three seconds makes the press long enough to count as a recording.
		Thread.sleep(3000);
		// Test audio is written to the cache path built from her id plus "temp" before release, so
		// the upload sends these bytes.
		TranscribeVoiceActivityTest.record(VoiceCacheDir.getInstance().getFilePath(id + "temp"), TranscribeVoiceActivityTest.AMR);
		TranscribeVoiceActivityTest.hold(button, MotionEvent.ACTION_UP);
		AppLauncher.settle();
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The uploaded voice must download as exactly the audio written before release.
		assertArrayEquals(TranscribeVoiceActivityTest.AMR, TranscribeVoiceActivityTest.download(server.getUser(id).getAsJsonObject("replyCfg").get("voiceUrl").getAsString()));

		// 最后给推荐的男士（默认全选）群打招呼
		String screen = AppLauncher.screen(activity);
		assertTrue(screen, screen.contains(first.get("nickName").getAsString()) && screen.contains(second.get("nickName").getAsString()));
		// The tip dialog over the men's list is dismissed first, so the greeting button can be
		// tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_i_know).performClick();
		AppLauncher.tap(activity.getWindow().getDecorView(), "打招呼");
		Activity top = AppLauncher.settle();
		// 向导关闭，回到首页
		assertTrue(activity.isFinishing());
		assertTrue(AppLauncher.screen(top), top instanceof HomeActivity);
		for (JsonObject man : new JsonObject[] { first, second }) {
			List<JsonObject> messages = server.getMessages(man.get("id").getAsString());
			assertEquals(1, messages.size());
			assertEquals(id, messages.get(0).get("fromId").getAsString());
			// isSayHelloMsg 1 marks each message as a greeting, not an ordinary letter.
			assertEquals(1, messages.get(0).get("isSayHelloMsg").getAsInt());
		}
	}
}
