/*
 * She is registered, completed and given a minimum partner age of 30 through a direct server call,
 * then records an auto-reply from settings. The recorder is faked by writing AMR into the temp
 * file between the press and the release. Replies are checked by having other users greet her
 * through Accounts.greet and looking for a voice message in their inbox with voiceReplyTo; the
 * ages 25 and 35 sit on either side of her minAge of 30.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.app.R;
import com.app.util.voice.VoiceCacheDir;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 自动回复（设置里打开）：她录下语音招呼，之后向她打招呼的人收到这段语音（只回复符合她择偶条件的人时，
 * 不符合的人收不到）
 */
@RunWith(RobolectricTestRunner.class)
public class SettingReplyActivityTest {

	private static final byte[] AMR = "#!AMR\n hello".getBytes();

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void greetingsAreAnsweredWithHerVoice() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		String id = her.get("id").getAsString();
		Accounts.complete(server, her);
		// minAge 30 is set before login so the condition switch later has a rule to apply.
		server.callAs(id, "/setting/uploadMyInfo", JsonParser.parseString("{\"matcherInfo\":{\"minAge\":30}}").getAsJsonObject());
		Activity home = Accounts.login(her);
		Activity setting = ModifyPasswordActivityTest.settings(home);
		AppLauncher.tap(setting.getWindow().getDecorView(), "自动回复");
		Activity reply = AppLauncher.settle();
		assertTrue(reply instanceof SettingReplyActivity);

		// 按住录音三秒（录音时长按真实时间计），松开上传
		View record = reply.findViewById(R.id.record_timing_button);
		touch(record, MotionEvent.ACTION_DOWN);
		Thread.sleep(3000);
		// The file must be in place before the release, since releasing is what ends recording and
		// uploads.
		TranscribeVoiceActivityTest.record(VoiceCacheDir.getInstance().getFilePath(id + "temp"), AMR);
		touch(record, MotionEvent.ACTION_UP);
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 上传成功"));
		JsonObject replyCfg = server.getUser(id).getAsJsonObject("replyCfg");
		// type 1 is the state after recording; it becomes 2 once the condition box is checked.
		assertEquals(1, replyCfg.get("type").getAsInt());
		assertArrayEquals(AMR, TranscribeVoiceActivityTest.download(replyCfg.get("voiceUrl").getAsString()));
		// While the condition is off, even a 25-year-old greeter gets the voice.
		assertEquals(replyCfg.get("voiceUrl").getAsString(), voiceReplyTo(Accounts.greet(server, 25, id)));

		// 只对符合条件的人有效：录音不变，25岁的人收不到回复，35岁的人收到
		reply.findViewById(R.id.setting_reply_condition_people_layout).performClick();
		AppLauncher.settle();
		assertTrue(((CheckBox) reply.findViewById(R.id.setting_reply_condition_people_cb)).isChecked());
		assertEquals(2, server.getUser(id).getAsJsonObject("replyCfg").get("type").getAsInt());
		assertEquals(null, voiceReplyTo(Accounts.greet(server, 25, id)));
		assertEquals(replyCfg.get("voiceUrl").getAsString(), voiceReplyTo(Accounts.greet(server, 35, id)));
	}

	/**
	 * 他收到的语音回复的地址，没有为null
	 */
	private String voiceReplyTo(String himId) {
		for (JsonObject message : server.getMessages(himId)) {
			// A voice reply is a message addressed to him with msgType 2; the first match is
			// returned.
			if (himId.equals(message.get("toId").getAsString()) && message.get("msgType").getAsInt() == 2) {
				return message.get("audioUrl").getAsString();
			}
		}
		return null;
	}

	private static void touch(View button, int action) {
		// Sent through dispatchTouchEvent so the button's touch handling sees it; coordinates and
		// times are all 0.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}
}
