/*
 * Exercises phone verification through three entry points against a reset backend. The user first
 * verifies from the integrity page, where a wrong SMS code is refused and the right one binds the
 * number. Then greeting someone is blocked by a server requirement (-6 or -102), and the matching
 * verification screen opens. In the -6 case the number is first bound to another account, so the
 * user must unbind it there before the same code is accepted. Codes are read back from the
 * server's SMS store, and results are checked on both the screen and the stored user.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * 手机认证：我的空间→诚信等级→手机认证，收验证码（倒计时），错的验证码被拒，对的绑定手机号；
 * 打招呼要先验证手机（-6）时在弹出的认证页验证，号码已绑定别的账号时解除那边的绑定；要先真人认证（-102）时在认证对话框验证
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAuthActivityTest {

	/**
	 * Every test uses this number; the reset before each test keeps one test's binding from
	 * carrying into the next.
	 */
	private static final String MOBILE = "13800138000";

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void verifiesMyPhone() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		home.findViewById(R.id.body_item_2).performClick();
		Activity integrity = AppLauncher.settle();
		assertTrue(integrity instanceof IntegrityAuthActivity);
		// Before verification the button reads 去认证; after a successful verification below it must
		// read 重新认证.
		assertEquals("去认证", text(integrity, R.id.phone_auth_button));
		integrity.findViewById(R.id.phone_auth_layout).performClick();
		Activity auth = AppLauncher.settle();
		assertTrue(auth instanceof PhoneAuthActivity);

		((EditText) auth.findViewById(R.id.phone_number_edittext)).setText(MOBILE);
		auth.findViewById(R.id.security_button).performClick();
		AppLauncher.settle();
		assertEquals("验证码已发送到" + MOBILE, ShadowToast.getTextOfLatestToast());
		assertTrue(text(auth, R.id.security_button).endsWith("秒后可重发"));
		// The real code is taken from the server's SMS store only after the send button was
		// pressed.
		String code = server.smsCode(MOBILE);

		((EditText) auth.findViewById(R.id.security_id_edittext)).setText(code.equals("123456") ? "654321" : "123456");
		// The code typed just above always differs from the real one: 654321 if the real code is
		// 123456, otherwise 123456. The page must stay open and show the error toast.
		auth.findViewById(R.id.submit_button).performClick();
		assertTrue(AppLauncher.settle() == auth);
		assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());

		((EditText) auth.findViewById(R.id.security_id_edittext)).setText(code);
		// The correct code returns to the integrity page, which settle must report as the top
		// activity.
		auth.findViewById(R.id.submit_button).performClick();
		assertTrue(AppLauncher.settle() == integrity);
		assertEquals("手机认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("重新认证", text(integrity, R.id.phone_auth_button));
		JsonObject stored = server.getUser(me.get("id").getAsString());
		assertEquals(MOBILE, stored.get("mobile").getAsString());
		assertEquals(1, stored.get("isVerifyMobile").getAsInt());
	}

	@Test
	public void helloNeedingPhoneRecoversANumberBoundElsewhere() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		// 这个号码以前绑定在另一个账号上
		JsonObject old = Accounts.register(server, 0);
		// The old account binds MOBILE through direct server calls: one request asks for a code,
		// then the code is added to the same request object and sent to the verify call.
		JsonObject request = new JsonObject();
		request.addProperty("mobile", MOBILE);
		server.callAs(old.get("id").getAsString(), "/setting/getVerifyCode", request);
		request.addProperty("code", server.smsCode(MOBILE));
		server.callAs(old.get("id").getAsString(), "/setting/verifyPhone", request);
		JsonObject me = Accounts.register(server, 0);
		// From now on the server answers this user's greetings with -6, so the next greeting opens
		// phone verification instead of going through.
		server.require(me.get("id").getAsString(), -6);

		Activity home = Accounts.login(me);
		// The card is kept so its greet button can be pressed again once the phone is verified.
		View card = Accounts.tapAction(home, woman);
		Activity dialog = AppLauncher.settle();
		assertTrue(dialog instanceof PhoneAuthDialog);
		((EditText) dialog.findViewById(R.id.phone_number_edittext)).setText(MOBILE);
		dialog.findViewById(R.id.security_button).performClick();
		AppLauncher.settle();
		String code = server.smsCode(MOBILE);
		((EditText) dialog.findViewById(R.id.security_id_edittext)).setText(code);
		dialog.findViewById(R.id.submit_button).performClick();
		// This first submit meets a number still bound to the old account, and the dialog it
		// raises offers to unbind it.
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除绑定");
		AppLauncher.settle();
		assertEquals("已解除原账号的绑定", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.security_id_edittext)).setText(code);
		// The same code is submitted a second time after unbinding, and the test expects it to be
		// accepted.
		dialog.findViewById(R.id.submit_button).performClick();
		assertTrue(AppLauncher.settle() == home);
		assertEquals("手机认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MOBILE, server.getUser(me.get("id").getAsString()).get("mobile").getAsString());
		// The old account must lose the mobile field entirely, not just keep an empty value.
		assertFalse(server.getUser(old.get("id").getAsString()).has("mobile"));

		// The greet button is pressed again on the same card; with the phone now verified the
		// greeting must reach her, giving exactly one message.
		card.findViewById(R.id.iv_action).performClick();
		AppLauncher.settle();
		assertEquals(1, server.getMessages(woman.get("id").getAsString()).size());
	}

	@Test
	public void helloNeedingRealPersonVerifiesPhoneInDialog() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		JsonObject me = Accounts.register(server, 0);
		// -102 selects the real-person path, which must open PhoneVerificationDialogActivity
		// instead of PhoneAuthDialog.
		server.require(me.get("id").getAsString(), -102);
		Activity home = Accounts.login(me);
		Accounts.tapAction(home, woman);
		Activity dialog = AppLauncher.settle();
		assertTrue(dialog instanceof PhoneVerificationDialogActivity);
		((EditText) dialog.findViewById(R.id.phone_number_edittext)).setText(MOBILE);
		dialog.findViewById(R.id.security_button).performClick();
		AppLauncher.settle();
		((EditText) dialog.findViewById(R.id.security_id_edittext)).setText(server.smsCode(MOBILE));
		dialog.findViewById(R.id.submit_button).performClick();
		assertTrue(AppLauncher.settle() == home);
		assertEquals("手机认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getUser(me.get("id").getAsString()).get("isVerifyMobile").getAsInt());
	}

	/**
	 * Reads the current text of a view as a String. It fails with a cast error if the id is not a
	 * TextView, and with a null pointer if the activity has no view with that id.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
