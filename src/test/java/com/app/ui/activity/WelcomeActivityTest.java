package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.app.AppResources;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * A1：启动（一次性的权限说明，老版本保存的账号自动登录）
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private static final String NOTICE = "为了正常使用交友服务，需要获取手机信息和存储权限";

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void showsTheNoticeOnceAndLogsInWithTheLegacyAccount() throws Exception {
		JsonObject user = Accounts.register(server, 0);
		// 运营设置的首次启动权限说明
		server.configure("permissionMsg", new JsonPrimitive(NOTICE));
		// 老版本把账号存在data.xml里
		OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("data.xml", 0);
		out.write(("<data><username>" + user.get("account").getAsString() + "</username><password>" + user.get("password").getAsString()
				+ "</password></data>").getBytes("UTF-8"));
		out.close();

		Activity activity = AppLauncher.launch();
		assertTrue(activity instanceof WelcomeActivity);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(NOTICE, ((TextView) notice.findViewById(AppResources.IdRes.content_tv)).getText().toString());
		notice.findViewById(AppResources.IdRes.next_btn).performClick();
		// 新装后第一次启动停在注册页，账号已在后台登录
		assertTrue(AppLauncher.settle() instanceof RegisterActivity);
		assertEquals(2, server.sessionCount());

		AppLauncher.closeAll();
		assertTrue(AppLauncher.launch() instanceof HomeActivity);
		assertEquals(3, server.sessionCount());
		int notices = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			notices += dialog.findViewById(AppResources.IdRes.content_tv) != null ? 1 : 0;
		}
		assertEquals(1, notices);
	}
}
