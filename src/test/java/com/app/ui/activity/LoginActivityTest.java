/*
 * Robolectric test of logging in again after the session is taken over elsewhere. Two accounts
 * register; each logs in through the UI, then a direct backend login for the same account makes
 * the app's next request fail and return to the login page. Both logins leave saved accounts in
 * the dropdown, where the test deletes one, picks the other and logs in; it ends by checking that
 * a login request carries the device's android id.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.model.request.LoginRequest;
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
 * 登录（账号在别的手机上登录后回到登录页，下拉列表里选保存的账号登录、删除保存的账号）
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		// Starts from an empty backend, so the session count asserted later depends only on this
		// test.
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void picksASavedAccountAfterBeingLoggedInElsewhere() throws Exception {
		JsonObject first = Accounts.register(server, 0);
		JsonObject second = Accounts.register(server, 0);
		Activity activity = Accounts.login(first);
		activity = loggedInElsewhere(activity, first);
		// After the forced logout the account field is filled with the account that was logged in.
		assertEquals(first.get("account").getAsString(), text(activity, R.id.input_account));
		((EditText) activity.findViewById(R.id.input_account)).setText(second.get("account").getAsString());
		((EditText) activity.findViewById(R.id.input_password)).setText(second.get("password").getAsString());
		activity.findViewById(R.id.btn_login).performClick();
		// The second account goes through the same takeover, leaving two saved accounts.
		activity = loggedInElsewhere(AppLauncher.settle(), second);

		// 下拉列表：两个保存的账号，删掉第二个，选第一个登录
		activity.findViewById(R.id.edittext_down_arrow).performClick();
		AppLauncher.settle();
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.account_list_layout);
		assertEquals(2, list.getChildCount());
		View row = row(list, second);
		row.findViewById(R.id.delete_account).performClick();
		// Runs pending main-looper work so the delete confirmation dialog exists before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppLauncher.settle();
		// The dropdown is reopened so the list is rebuilt after the deletion.
		activity.findViewById(R.id.edittext_down_arrow).performClick();
		AppLauncher.settle();
		assertEquals(1, list.getChildCount());
		row(list, first).performClick();
		// Choosing a saved row fills in its stored password as well as the account.
		assertEquals(first.get("password").getAsString(), text(activity, R.id.input_password));
		activity.findViewById(R.id.btn_login).performClick();
		assertTrue(AppLauncher.settle() instanceof HomeActivity);
		// Counts every session the backend created during the test, including the direct logins
		// made from loggedInElsewhere.
		assertEquals(7, server.sessionCount());

		// 登录请求和注册请求一样带手机的android id
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", new LoginRequest(first.get("account").getAsString(), "", 0, null, null).getAndroidid());
	}

	/**
	 * 这个账号在另一台手机上登录：本机的下一个请求被拒，提示后回到登录页
	 */
	private Activity loggedInElsewhere(Activity home, JsonObject user) throws Exception {
		// The screen dump is the failure message, so a wrong screen shows what was displayed.
		assertTrue(AppLauncher.screen(home), home instanceof HomeActivity);
		JsonObject request = new JsonObject();
		request.addProperty("account", user.get("account").getAsString());
		request.addProperty("password", user.get("password").getAsString());
		// Logging in through the backend directly plays the other phone and ends the app's
		// session.
		server.call("/user/login", request);
		// Tapping a tab makes the app send a request with its old session, which the backend
		// rejects.
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		// The latest dialog is taken before the check so its "确定" button can be tapped afterwards.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppLauncher.screen(home), AppLauncher.screen(home).contains("您的账号已在其它地方登陆，点击确定重新登录"));
		AppLauncher.tap(dialog, "确定");
		Activity login = AppLauncher.settle();
		assertTrue(AppLauncher.screen(login), login instanceof LoginActivity);
		return login;
	}

	private static View row(ViewGroup list, JsonObject user) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Rows are matched by the account name text, not by position, so the order in the list
			// does not matter.
			if (user.get("account").getAsString().equals(text(list.getChildAt(i), R.id.account_name))) {
				return list.getChildAt(i);
			}
		}
		// Fails the test when no row shows the account.
		throw new AssertionError("no row for " + user);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
