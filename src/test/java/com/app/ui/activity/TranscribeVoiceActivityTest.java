/*
 * Robolectric tests record voice through touch events and files. The button gets synthetic
 * MotionEvents, a file is written where the app expects the recording, and the upload is checked
 * by downloading what the server stored. The first test covers the self-introduction screen: the
 * first press that asks for permission, the upload, and the play and stop toggle. The second sets
 * a -30 requirement on the woman, sends her through a background-and-back cycle, and records a
 * voice greeting. hold, download and record are static helpers.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.MotionEvent;
import android.view.View;

import com.app.R;
import com.app.util.voice.VoiceCacheDir;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 我的空间录制语音介绍：按住录音、松开上传，服务器存下语音，再试听；打招呼要先录语音招呼（-30）时录下语音招呼（中途切到后台再回来也行）
 */
@RunWith(RobolectricTestRunner.class)
public class TranscribeVoiceActivityTest {

	/**
	 * Starts with the AMR file header and is compared byte for byte with the download.
	 */
	static final byte[] AMR = "#!AMR\n voice".getBytes();

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void recordsAndUploadsVoiceIntro() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		home.findViewById(R.id.rl_self_introduction).performClick();
		Activity voice = AppLauncher.settle();
		assertTrue(voice instanceof TranscribeVoiceActivity);
		View button = voice.findViewById(R.id.transcribe_record_button);
		// 第一次按下先申请录音权限（允许），再按住录音
		hold(button, MotionEvent.ACTION_DOWN);
		// This first down and up only answers the permission request; settle lets it finish before
		// the real press.
		hold(button, MotionEvent.ACTION_UP);
		AppLauncher.settle();
		hold(button, MotionEvent.ACTION_DOWN);
		// 按住三秒（录音时长按真实时间计）
		Thread.sleep(3000);
		// Written while the button is still held, so the upload on release finds the file at the
		// temp path built from the user id.
		record(VoiceCacheDir.getInstance().getFilePath(id + "temp"), AMR);
		hold(button, MotionEvent.ACTION_UP);
		AppLauncher.settle();
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		JsonObject stored = server.getUser(id);
		// The three-second sleep comes back as audioTime 3.
		assertEquals(3, stored.get("audioTime").getAsInt());
		assertArrayEquals(AMR, download(stored.get("audioUrl").getAsString()));

		// 试听，再按停止
		hold(button, MotionEvent.ACTION_DOWN);
		hold(button, MotionEvent.ACTION_UP);
		// 播放器在后台线程里开始播放
		for (int i = 0; i < 100 && !((TranscribeVoiceActivity) voice).isPlaying(); i++) {
			// Polls up to 100 times at 20 ms, about two seconds, before asserting.
			Thread.sleep(20);
		}
		assertTrue(((TranscribeVoiceActivity) voice).isPlaying());
		hold(button, MotionEvent.ACTION_DOWN);
		hold(button, MotionEvent.ACTION_UP);
		// Checked with no polling, because the second tap stops playback before returning.
		assertFalse(((TranscribeVoiceActivity) voice).isPlaying());
	}

	@Test
	public void recordsVoiceGreetingWhenHelloNeedsIt() throws Exception {
		JsonObject man = Accounts.register(server, 0);
		JsonObject woman = Accounts.register(server, 1);
		String id = woman.get("id").getAsString();
		Accounts.complete(server, woman);
		// The -30 requirement makes greeting ask for a voice greeting first, so tapAction opens
		// the recording screen instead of sending.
		server.require(id, -30);
		Activity home = Accounts.login(woman);
		Accounts.tapAction(home, man);
		Activity trial = AppLauncher.settle();
		assertTrue(trial instanceof TrialRecordingMakeFriendView);
		// 先切到后台再回来
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(trial);
		instrumentation.callActivityOnStop(trial);
		instrumentation.callActivityOnRestart(trial);
		instrumentation.callActivityOnStart(trial);
		instrumentation.callActivityOnResume(trial);

		// 长按录音三秒，松开上传为语音招呼
		View button = trial.findViewById(R.id.record);
		// Recording starts on a long click here, not on ACTION_DOWN as on the intro screen.
		button.performLongClick();
		Thread.sleep(3000);
		// On this screen the file path is the bare user id, with no temp suffix.
		record(VoiceCacheDir.getInstance().getFilePath(id), AMR);
		hold(button, MotionEvent.ACTION_UP);
		AppLauncher.settle();
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		JsonObject reply = server.getUser(id).getAsJsonObject("replyCfg");
		assertArrayEquals(AMR, download(reply.get("voiceUrl").getAsString()));
		// No message was sent: the recording was stored as her reply voice, not delivered.
		assertEquals(0, server.getMessages(id).size());
	}

	static void hold(View button, int action) {
		// Times and coordinates are all zero; only the action is varied.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/**
	 * 服务器上的文件
	 */
	static byte[] download(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1.
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * 手机的录音机写下的录音文件
	 */
	static void record(String path, byte[] data) throws Exception {
		// Overwrites any file already at path.
		FileOutputStream out = new FileOutputStream(path);
		out.write(data);
		out.close();
	}
}
