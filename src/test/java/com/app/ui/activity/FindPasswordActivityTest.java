/*
 * Covers password recovery by phone. A shared helper walks from launch to the login page, opens
 * recovery, enters the number and requests a code. One test registers an account with that number,
 * fails once with a wrong code and then succeeds into the home screen. The other uses a number
 * with no account and follows the dialog's offer to register.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.app.R;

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
 * 找回密码（绑定的手机号收验证码，找回后直接登录；没有绑定账号的号码提示重新注册）
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

	/**
	 * The same number is used to register and to read the sent code back through server.smsCode,
	 * so both must match.
	 */
	private static final String MOBILE = "13900139000";

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void logsInWithTheBoundPhone() throws Exception {
		// 用这个号码注册的账号（另一台手机上）
		Accounts.registerWithMobile(server, MOBILE);

		Activity activity = findPassword(MOBILE);
		assertEquals("验证码已发送到" + MOBILE, ShadowToast.getTextOfLatestToast());
		// 验证码填错：服务器说明原因
		((EditText) activity.findViewById(R.id.id_edittext_verification)).setText(server.smsCode(MOBILE) + "0");
		activity.findViewById(R.id.id_button_next).performClick();
		AppLauncher.settle();
		assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.id_edittext_verification)).setText(server.smsCode(MOBILE));
		activity.findViewById(R.id.id_button_next).performClick();
		assertTrue(AppLauncher.settle() instanceof HomeActivity);
		// A count of two takes in the session opened by this recovery login.
		assertEquals(2, server.sessionCount());
	}

	@Test
	public void anUnboundPhoneOffersToRegister() {
		// No account is registered here, so the number is unbound and the page stays on
		// FindPasswordActivity behind a dialog.
		Activity activity = findPassword(MOBILE);
		assertTrue(activity instanceof FindPasswordActivity);
		assertTrue(AppLauncher.screen(activity), AppLauncher.screen(activity).contains("您的手机尚未绑定账号"));
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新注册");
		assertTrue(AppLauncher.settle() instanceof RegisterActivity);
	}

	/**
	 * 登录页点找回密码，填手机号获取验证码
	 */
	private static Activity findPassword(String mobile) {
		// Each tap opens a new screen, so the helper settles after every tap and takes the
		// resulting activity as the next step. It returns the recovery page even when requesting
		// the code opens a dialog over it.
		Activity activity = AppLauncher.launch();
		activity.findViewById(R.id.btn_login).performClick();
		activity = AppLauncher.settle();
		activity.findViewById(R.id.btn_retrieve_password).performClick();
		activity = AppLauncher.settle();
		((EditText) activity.findViewById(R.id.id_edittext_phone)).setText(mobile);
		activity.findViewById(R.id.id_button_obtain).performClick();
		AppLauncher.settle();
		return activity;
	}
}
