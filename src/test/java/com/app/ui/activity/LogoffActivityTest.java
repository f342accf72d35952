/*
 * Takes a man's account through switching user and then deleting it, with the log-off entry and
 * recall pop-up turned on by server config. Five women greet him first; their nicknames are mapped
 * to ids so the name on the recall dialog leads back to the woman whose inbox is checked. After
 * leaving through the dialog, the test checks the login screen, the cleared push id and the recall
 * letter. It then logs back in, deletes the account from settings, and checks that server and
 * device have both forgotten it and that login fails.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 设置里切换用户（召回弹窗里离开时召回信发给联系过的人，不再接收推送，回到登录页），注销账号（服务器和本机都删掉，不能再登录）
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
		// 运营开放了注销账号和召回弹窗；五位女士和他打过招呼
		server.configure("logoffState", new JsonPrimitive(1));
		server.configure("popFlag", new JsonPrimitive(1));
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		// Keyed by nickname because the recall dialog shows only a name; if two nicknames matched,
		// the later id would replace the earlier.
		Map<String, String> women = new HashMap<String, String>();
		JsonObject hello = new JsonObject();
		hello.addProperty("uid", id);
		for (int i = 0; i < 5; i++) {
			JsonObject her = Accounts.register(server, 1);
			server.callAs(her.get("id").getAsString(), "/msg/sayHello", hello);
			women.put(her.get("nickName").getAsString(), her.get("id").getAsString());
		}
		Activity activity = ModifyPasswordActivityTest.settings(Accounts.login(me));
		// 滑到底部的切换用户
		ListView list = (ListView) activity.findViewById(R.id.setting_listview);
		// Selecting the last row scrolls the list so the 切换用户 row at the bottom is laid out and
		// can be found by its text.
		list.setSelection(list.getCount() - 1);
		// Lets the scroll settle before the tap.
		shadowOf(Looper.getMainLooper()).idle();
		AppLauncher.tap(list, "切换用户");
		// Lets the recall dialog be shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// 召回弹窗：联系过的一位女士，点离开时召回信到了她的信箱
		Dialog recall = ShadowDialog.getLatestDialog();
		String herId = women.get(((TextView) recall.findViewById(R.id.tv_recall_back_dialog_name)).getText().toString());
		// Cancel is the leave choice that sends the recall letter.
		recall.findViewById(R.id.tv_recall_back_dialog_cancel).performClick();
		activity = AppLauncher.settle();
		assertTrue(AppLauncher.screen(activity), activity instanceof LoginActivity);
		assertEquals("", server.getUser(id).get("geTuiId").getAsString());
		List<JsonObject> letters = server.getMessages(herId);
		// The newest letter in her inbox must be from him, with the recall text.
		assertEquals(id, letters.get(letters.size() - 1).get("fromId").getAsString());
		assertEquals("我先离开一会儿，给我写信我就回来", letters.get(letters.size() - 1).get("content").getAsString());

		activity.findViewById(R.id.btn_login).performClick();
		// Logs back in with the account still filled in, then returns to settings.
		activity = ModifyPasswordActivityTest.settings(AppLauncher.settle());
		AppLauncher.tap(activity.getWindow().getDecorView(), "注销账号");
		activity = AppLauncher.settle();
		assertTrue(activity instanceof LogoffActivity);
		activity.findViewById(R.id.logoff_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		activity = AppLauncher.settle();
		assertTrue(AppLauncher.screen(activity), activity instanceof LoginActivity);
		// After deletion the server no longer returns him.
		assertNull(server.getUser(id));
		// 本机也不再保存这个账号
		assertEquals("", ((TextView) activity.findViewById(R.id.input_account)).getText().toString());
		// The drop-down arrow is hidden because no saved account is left on the device.
		assertEquals(View.GONE, activity.findViewById(R.id.edittext_down_arrow).getVisibility());

		((EditText) activity.findViewById(R.id.input_account)).setText(me.get("account").getAsString());
		((EditText) activity.findViewById(R.id.input_password)).setText(me.get("password").getAsString());
		activity.findViewById(R.id.btn_login).performClick();
		assertTrue(AppLauncher.settle() instanceof LoginActivity);
		// The deleted account's real credentials are refused like a wrong password.
		assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
