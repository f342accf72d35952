/*
 * Drives the "my tags" page end to end against a freshly reset backend. A registered user answers
 * one question on the server, logs in and opens the tag page from the 我 tab. The tests then check
 * the n/6 counter, the toast shown at the limit, the back-key prompt and the exact tag list the
 * server stores. Each test builds its own account and answer, so no test relies on data left by
 * another.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Tweets;

/**
 * 我 → 我的标签：答题得到的标签已选上，再选满6个，第7个不行，去掉一个后保存到服务器
 */
@RunWith(RobolectricTestRunner.class)
public class MyTagActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		// Starting and resetting before every test keeps accounts, answers and tags from earlier
		// tests out of the server the next test reads.
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void choosesUpToSixTagsAndSaves() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		// This server-side answer is what puts 早起鸟 on the page before anything is tapped, which is
		// why the page must open at 1/6 and not 0/6.
		Tweets.answer(server, me, 3, 31, "0");
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		home.findViewById(R.id.body_item_9).performClick();
		Activity tags = AppLauncher.settle();
		String screen = AppLauncher.screen(tags);
		assertTrue(screen, tags instanceof MyTagActivity && screen.contains("1/6") && screen.contains("早起鸟"));

		// One tag is already chosen, so the first five taps fill the six slots and the sixth, 浪漫,
		// must be refused with the toast checked below. Idling the main looper after each tap runs
		// that tap's queued work before the next tap lands.
		for (String tag : new String[] { "爱旅行", "宅家", "运动达人", "文艺青年", "夜猫子", "浪漫" }) {
			AppLauncher.tap(tags.getWindow().getDecorView(), tag);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("已选标签已满，请删除后重试", ShadowToast.getTextOfLatestToast());
		assertTrue(AppLauncher.screen(tags).contains("6/6"));
		// Unselecting 宅家 drops the count from 6 to 5, so the save below is made under the limit.
		AppLauncher.tap(tags.getWindow().getDecorView(), "宅家");
		shadowOf(Looper.getMainLooper()).idle();
		AppLauncher.tap(tags.getWindow().getDecorView(), "保存");

		assertTrue(AppLauncher.settle() == home);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The comparison is on the exact JSON text, so order matters: the preselected tag first,
		// then the taps in tap order, with 宅家 removed and 浪漫 never added.
		assertEquals("[\"早起鸟\",\"爱旅行\",\"运动达人\",\"文艺青年\",\"夜猫子\"]",
				server.getUser(me.get("id").getAsString()).get("listLable").toString());
	}

	/** 选了新标签后按返回键：页面还在，弹出是否保存，点保存后服务器存下 */
	@Test
	public void backWithChangedTagsAsksToSave() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		Tweets.answer(server, me, 3, 31, "0");
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		home.findViewById(R.id.body_item_9).performClick();
		Activity tags = AppLauncher.settle();
		AppLauncher.tap(tags.getWindow().getDecorView(), "爱旅行");
		// A full back press, down then up, sent right after a change to the selection; the
		// activity settle returns must still be the tag page, now showing the save prompt.
		tags.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tags.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Activity now = AppLauncher.settle();
		assertTrue(AppLauncher.screen(now), now == tags && AppLauncher.screen(now).contains("标签已修改，是否保存？"));
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
		assertTrue(AppLauncher.settle() == home);
		// Only the one tap made in this test is stored, after the tag that came from the answered
		// question.
		assertEquals("[\"早起鸟\",\"爱旅行\"]", server.getUser(me.get("id").getAsString()).get("listLable").toString());
	}
}
