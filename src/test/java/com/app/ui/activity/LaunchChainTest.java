/*
 * Checks the app's launch path against a local backend. A first launch lands on registration, one
 * confirmed registration reaches home, and a relaunch after closing every activity goes straight
 * home again. A second test puts a user on the server and shows that a wrong password keeps the
 * login screen, shows a failure toast and adds no session.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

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

/**
 * 首次安装进注册页，注册后进首页，重启后用保存的账号自动登录；登录页密码错误被拒绝
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchChainTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void registersThenLogsInBySelfOnRestart() {
		Activity activity = AppLauncher.launch();
		assertTrue(activity instanceof RegisterActivity);

		activity.findViewById(R.id.btn_register).performClick();
		AppLauncher.settle();
		// Registration is confirmed in a dialog, so the register button alone does not create the
		// account.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_reg_dialog_reg).performClick();
		assertTrue(AppLauncher.settle() instanceof HomeActivity);
		// Exactly one user, which relies on the reset leaving nothing from earlier tests.
		assertEquals(1, server.getUsers().size());

		AppLauncher.closeAll();
		assertTrue(AppLauncher.launch() instanceof HomeActivity);
		// Two sessions: one from registering and one from the automatic login on relaunch, with no
		// password typed.
		assertEquals(2, server.sessionCount());
	}

	@Test
	public void refusesAWrongPassword() throws Exception {
		JsonObject user = Accounts.register(server, 1);

		Activity activity = AppLauncher.launch();
		activity.findViewById(R.id.btn_login).performClick();
		activity = AppLauncher.settle();
		assertTrue(activity instanceof LoginActivity);
		((EditText) activity.findViewById(R.id.input_account)).setText(user.get("account").getAsString());
		((EditText) activity.findViewById(R.id.input_password)).setText("wrong");
		activity.findViewById(R.id.btn_login).performClick();

		assertTrue(AppLauncher.settle() instanceof LoginActivity);
		assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
		// The single session is the one Accounts.register opened; the refused login added none.
		assertEquals(1, server.sessionCount());
	}
}
