/*
 * Tests the settings account-info screen and password change against a local backend. It checks
 * that the id is shown and that three taps on the hint reveal channel, version and server, then
 * submits an empty form, a wrong current password and a correct one; only the last changes the
 * stored password and returns to login. The server then refuses the old password while the new one
 * reaches home. settings is shared with other tests for the 我 → 设置 path, and submit fills the two
 * password fields and presses submit.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 设置 → 账号信息（账号、渠道、版本）→ 修改密码，之后要用新密码登录
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void changesThePasswordOnTheServer() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		String password = me.get("password").getAsString();
		Activity activity = settings(Accounts.login(me));
		AppLauncher.tap(activity.getWindow().getDecorView(), "账号信息");
		activity = AppLauncher.settle();
		assertTrue(activity instanceof SettingUserInfoActivity);
		assertTrue(AppLauncher.screen(activity), AppLauncher.screen(activity).contains(id));
		// 连点三下提示语：渠道、版本、服务器
		View hint = activity.findViewById(R.id.setting_userinfo_hint2);
		// Three taps in a row reveal the extra lines; the looper is idled afterwards so the change
		// is on screen when read.
		hint.performClick();
		hint.performClick();
		hint.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String screen = AppLauncher.screen(activity);
		assertTrue(screen, screen.contains("渠道号：") && screen.contains("版本号：0.1") && screen.contains("服务器地址：http://api.example"));

		activity.findViewById(R.id.setting_userinfo_passwd_layout).performClick();
		activity = AppLauncher.settle();
		assertTrue(activity instanceof ModifyPasswordActivity);
		activity.findViewById(R.id.account_manage_btn_submit).performClick();
		// The toast is read without settling, so the empty form is refused at once.
		assertEquals("请填写原密码", ShadowToast.getTextOfLatestToast());
		submit(activity, "wrong", "abc123");
		AppLauncher.settle();
		assertEquals("修改密码失败！", ShadowToast.getTextOfLatestToast());
		// The failed attempt left the server's password unchanged.
		assertEquals(password, server.getUser(id).get("password").getAsString());

		submit(activity, password, "abc123");
		activity = AppLauncher.settle();
		assertTrue(activity instanceof LoginActivity);
		assertEquals("修改密码成功!请重新登录!", ShadowToast.getTextOfLatestToast());
		JsonObject login = new JsonObject();
		login.addProperty("account", me.get("account").getAsString());
		login.addProperty("password", password);
		// Only an ApiError from the server passes; a successful login with the old password fails
		// the test.
		try {
			server.call("/user/login", login);
			fail("old password still logs in");
		} catch (BackendServer.ApiError e) {
			// 旧密码不能再登录
		}
		((EditText) activity.findViewById(R.id.input_password)).setText("abc123");
		activity.findViewById(R.id.btn_login).performClick();
		assertTrue(AppLauncher.settle() instanceof HomeActivity);
	}

	/**
	 * 首页 → 我 → 设置
	 */
	static Activity settings(Activity home) {
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		// body_item_6 is the settings row on the 我 page.
		home.findViewById(R.id.body_item_6).performClick();
		Activity activity = AppLauncher.settle();
		assertTrue(AppLauncher.screen(activity), activity instanceof SettingActivity);
		return activity;
	}

	/**
	 * Fills the current and confirm fields and presses submit without settling, so callers settle
	 * themselves.
	 */
	private static void submit(Activity activity, String current, String changed) {
		((EditText) activity.findViewById(R.id.account_manage_current_password)).setText(current);
		((EditText) activity.findViewById(R.id.account_manage_confirm_password)).setText(changed);
		activity.findViewById(R.id.account_manage_btn_submit).performClick();
	}
}
