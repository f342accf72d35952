/*
 * Drives the home back key through the exit flow. On a given day the first two presses show an
 * exit dialog; confirming it leaves the app, and the test relaunches. The third press offers a
 * recommendation page, where greetings are sent through each woman's row. The server then shows a
 * message delivered to one woman and none to the woman who had blacklisted the man. The helpers
 * work on the newest dialog and on the view tree, so each one must run right after the screen it
 * reads has settled.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 首页按返回键，前两次是退出对话框（确定即离开应用），当天第三次推荐还没打过招呼的女士，打招呼她收得到
 */
@RunWith(RobolectricTestRunner.class)
public class ExitRecommendActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void recommendsWomenOnTheThirdExit() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		JsonObject blocker = Accounts.register(server, 1);
		JsonObject man = Accounts.register(server, 0);
		JsonObject block = new JsonObject();
		block.addProperty("uid", man.get("id").getAsString());
		// The blacklist is made through the server as the blocker, before the man logs in, so the
		// recommendation list still shows her but the server refuses his greeting.
		server.callAs(blocker.get("id").getAsString(), "/space/dragBlackList", block);
		Activity home = Accounts.login(man);
		// Each pass presses back, confirms, expects no activity left, and relaunches to a fresh
		// home screen; two passes use up the plain exit dialogs.
		for (int i = 0; i < 2; i++) {
			assertTrue(back(home).contains("您今天打了0个招呼，继续努力哦~"));
			tapOk();
			// A null result shows that confirming the dialog left the app entirely.
			assertNull(AppLauncher.settle());
			home = AppLauncher.launch();
		}

		assertTrue(back(home).contains("一大波美女来袭！"));
		tapOk();
		Activity recommend = AppLauncher.settle();
		assertTrue(recommend instanceof ExitRecommendActivity);
		hello(recommend, woman);
		assertTrue(AppLauncher.screen(AppLauncher.settle()).contains("打招呼成功"));
		// Exactly one message confirms that the greeting reached her and was not sent twice.
		assertEquals(1, server.getMessages(woman.get("id").getAsString()).size());

		// 拉黑了他的女士：招呼被拒，提示原因，“打招呼中...”不再挡着页面
		hello(recommend, blocker);
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 对方已把你拉黑"));
		assertFalse(screen.contains("打招呼中..."));
		// Zero messages shows that the refusal came from the server, not only from the toast.
		assertEquals(0, server.getMessages(blocker.get("id").getAsString()).size());
	}

	/**
	 * 点列表里这位女士那一行的打招呼
	 */
	private static void hello(Activity recommend, JsonObject woman) {
		View row = AppLauncher.find(recommend.getWindow().getDecorView(), woman.get("nickName").getAsString());
		// Climbs from the nickname view until an ancestor contains the hello button; that ancestor
		// is taken as her row. The nickname must therefore sit inside a row that has the button.
		while (row.findViewById(R.id.search_list_item_user_hello) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.search_list_item_user_hello).performClick();
	}

	/**
	 * 在首页按返回键，返回弹出的退出对话框上的文字
	 */
	private static String back(Activity home) {
		// Calls onKeyDown directly with a down event, as the home activity would receive it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return AppLauncher.screen(AppLauncher.settle());
	}

	private static void tapOk() {
		// Uses the most recent dialog, so it must be called while the exit dialog is the latest
		// one shown.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.btn_ok).performClick();
	}
}
