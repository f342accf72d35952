package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppResources;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
 * A7：设置里切换用户（不再接收推送，回到登录页），注销账号（服务器和本机都删掉，不能再登录）
 */
@RunWith(RobolectricTestRunner.class)
public class LogoffActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void switchesUserThenDeletesTheAccount() throws Exception {
		// 运营开放了注销账号
		server.configure("logoffState", new JsonPrimitive(1));
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		Activity activity = ModifyPasswordActivityTest.settings(Accounts.login(me));
		// 滑到底部的切换用户
		ListView list = (ListView) activity.findViewById(AppResources.IdRes.setting_listview);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		AppLauncher.tap(list, "切换用户");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.btn_ok).performClick();
		activity = AppLauncher.settle();
		assertTrue(AppLauncher.screen(activity), activity instanceof LoginActivity);
		assertEquals("", server.getUser(id).get("geTuiId").getAsString());

		activity.findViewById(AppResources.IdRes.btn_login).performClick();
		activity = ModifyPasswordActivityTest.settings(AppLauncher.settle());
		AppLauncher.tap(activity.getWindow().getDecorView(), "注销账号");
		activity = AppLauncher.settle();
		assertTrue(activity instanceof LogoffActivity);
		activity.findViewById(AppResources.IdRes.logoff_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.btn_confirm).performClick();
		activity = AppLauncher.settle();
		assertTrue(AppLauncher.screen(activity), activity instanceof LoginActivity);
		assertNull(server.getUser(id));
		// 本机也不再保存这个账号
		assertEquals("", ((TextView) activity.findViewById(AppResources.IdRes.input_account)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(AppResources.IdRes.edittext_down_arrow).getVisibility());

		((EditText) activity.findViewById(AppResources.IdRes.input_account)).setText(me.get("account").getAsString());
		((EditText) activity.findViewById(AppResources.IdRes.input_password)).setText(me.get("password").getAsString());
		activity.findViewById(AppResources.IdRes.btn_login).performClick();
		assertTrue(AppLauncher.settle() instanceof LoginActivity);
		assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
