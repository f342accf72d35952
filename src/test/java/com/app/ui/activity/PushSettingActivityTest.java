/*
 * Tests the push settings page, opened directly by intent. It drives the two number pickers with
 * synthetic taps, saves, and checks the pushCfg object on the server. It then reopens the page to
 * check the saved hours are shown, and switches quiet hours off. The tap helper sends raw touch
 * events, so which edge of a picker is touched decides whether the value goes up or down.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 推送设置（应用里没有入口，按清单打开）：选好免打扰时段保存，服务器记下；再打开时显示它，关掉开关服务器也关掉
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void savesQuietHoursAndTurnsThemOff() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		Accounts.login(me);
		Activity push = open();
		String screen = AppLauncher.screen(push);
		// Before anything is saved the page already reports quiet hours as on.
		assertTrue(screen, screen.contains("  已开启免打扰，以下时段不会收到消息推送\n"));
		// 从0点往上拨两格到22点，到23点往下拨八格到7点
		View night = push.findViewById(R.id.push_setting_number_picker_night);
		View noon = push.findViewById(R.id.push_setting_number_picker_noon);
		// Values wrap around 24: two steps up from 0 give 22, and eight steps from 23 give 23 + 8
		// = 31, minus 24 = 7.
		tap(night, 1, 2);
		// height - 1 is the last pixel row inside the picker, so each touch lands on its bottom
		// row.
		tap(noon, noon.getHeight() - 1, 8);
		push.findViewById(R.id.push_setting_confirm).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 设置成功"));
		// Saving must also close the page, as well as show the success toast.
		assertTrue(push.isFinishing());
		assertEquals("{\"isOpen\":1,\"startTime\":22,\"endTime\":7}", server.getUser(id).get("pushCfg").toString());

		push = open();
		screen = AppLauncher.screen(push);
		assertTrue(screen, screen.contains("  免打扰时段：22 - 7\n"));
		// One click on the switch turns quiet hours off; pushCfg stays an object on the server,
		// with isOpen now 0.
		push.findViewById(R.id.push_sv).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 已关闭免打扰"));
		assertEquals(0, server.getUser(id).getAsJsonObject("pushCfg").get("isOpen").getAsInt());
	}

	private static Activity open() {
		return AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), PushSettingActivity.class));
	}

	/**
	 * 用户点选择器的上面（y小）或下面一行times次
	 */
	private static void tap(View picker, float y, int times) {
		// Each step is a down and an up at the same point, x = 10, 50 ms apart, so the picker sees
		// a short tap with no movement. A new timestamp is taken on every step.
		for (int i = 0; i < times; i++) {
			long now = SystemClock.uptimeMillis();
			picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
			picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
		}
	}
}
