/*
 * Covers sign-up when the server demands a phone number. The helper goes from the launch screen's
 * register button through the dialog; the refusal (-77) must land on PhoneVerificationActivity
 * with the number filled in. The tests then request a code, try a wrong one and the right one, and
 * count the users on the server. A second test shows the prompt for a number already taken and the
 * login link.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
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
 * 运营要求手机号注册时，注册被拒（-77）转到手机验证页，用短信验证码注册
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationActivityTest {

	private static final String MOBILE = "13800138000";

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
		// This must be set before any screen is launched, because it is what makes the register
		// call be refused and routed to phone verification.
		server.configure("isMobileReg", new JsonPrimitive(1));
	}

	@Test
	public void signsUpWithTheSmsCode() {
		Activity activity = phoneVerification();
		activity.findViewById(R.id.id_button_obtain).performClick();
		AppLauncher.settle();
		assertEquals("验证码已发送到" + MOBILE, ShadowToast.getTextOfLatestToast());
		assertTrue(text(activity, R.id.id_button_obtain).endsWith("秒后可重发"));

		String code = server.smsCode(MOBILE);
		// The code passed here always differs from the real one: 654321 when the real code is
		// 123456, else 123456. Settle must still report the verification page, with no user
		// created.
		next(activity, code.equals("123456") ? "654321" : "123456");
		assertTrue(AppLauncher.settle() instanceof PhoneVerificationActivity);
		assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.getUsers().size());

		// The correct code must create exactly one user, carry the app to HomeActivity and store
		// MOBILE on that user.
		next(activity, code);
		assertTrue(AppLauncher.settle() instanceof HomeActivity);
		assertEquals(1, server.getUsers().size());
		assertEquals(MOBILE, server.getUsers().get(0).get("mobile").getAsString());
	}

	@Test
	public void refusesANumberAlreadyUsedAndOffersLogin() throws Exception {
		// 另一台手机已用这个号码注册
		Accounts.registerWithMobile(server, MOBILE);

		// With the number already used by another account, the server holds one user before this
		// flow starts.
		Activity activity = phoneVerification();
		activity.findViewById(R.id.id_button_obtain).performClick();
		AppLauncher.settle();
		next(activity, server.smsCode(MOBILE));
		AppLauncher.settle();
		assertTrue(AppLauncher.screen(activity), AppLauncher.screen(activity).contains("该手机号码已注册过账号，是否用此号码继续注册？"));
		// While the prompt is showing, no second account exists yet.
		assertEquals(1, server.getUsers().size());

		ShadowDialog.getLatestDialog().cancel();
		// The login entry is a ClickableSpan inside this TextView's text, so the test calls the
		// first span's onClick with the view instead of clicking the view itself.
		TextView link = (TextView) activity.findViewById(R.id.id_textview_account);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		assertTrue(AppLauncher.settle() instanceof LoginActivity);
	}

	/**
	 * 注册页点注册：服务器要手机号（-77），转到手机验证页，填上号码
	 */
	private Activity phoneVerification() {
		// Launch, register, then confirm in the registration dialog; each step is settled so the
		// next findViewById runs on the screen the previous one opened.
		Activity activity = AppLauncher.launch();
		activity.findViewById(R.id.btn_register).performClick();
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_reg_dialog_reg).performClick();
		activity = AppLauncher.settle();
		assertTrue(AppLauncher.screen(activity), activity instanceof PhoneVerificationActivity);
		((EditText) activity.findViewById(R.id.id_edittext_phone)).setText(MOBILE);
		return activity;
	}

	/**
	 * Types the code and presses next but does not settle; each caller settles and checks the
	 * result itself.
	 */
	private static void next(Activity activity, String code) {
		((EditText) activity.findViewById(R.id.id_edittext_verification)).setText(code);
		activity.findViewById(R.id.id_button_next).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
