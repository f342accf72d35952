/*
 * Checks how the app reacts when a greeting is refused with a negative error code. The first test
 * takes the server path: the server is told to require -13 of the man, his greeting is refused,
 * and the prompt dialog leads to setting a greeting, after which the same button delivers it. The
 * second test skips the server and sends the refusal broadcast directly through refuse. For each
 * code, it checks the started activity's class, its extras, or the text on the current screen.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.app.ui.activity.CustomCallActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IdtentityAuthBeforeActivity;
import com.app.ui.activity.PhoneAuthDialog;
import com.app.ui.activity.PhoneVerificationDialogActivity;
import com.app.ui.activity.TrialRecordingMakeFriendView;
import com.app.ui.fragment.YuanFenNewFragmentTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 服务器以未满足的条件拒绝打招呼，页面的接收器打开满足条件的页面，满足后招呼发得出去
 */
@RunWith(RobolectricTestRunner.class)
public class YYBaseActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void setsAGreetingWhenTheServerAsksForOne() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		JsonObject man = Accounts.register(server, 0);
		// From here on, the server refuses his greetings with code -13.
		server.require(man.get("id").getAsString(), -13);
		Activity home = Accounts.login(man);
		// The greeting button on her card is kept and clicked again after the greeting is set, so
		// both attempts use the same view.
		View action = YuanFenNewFragmentTest.card(home, woman.get("nickName").getAsString()).findViewById(R.id.iv_action);
		action.performClick();
		AppLauncher.settle();
		// Her message list staying empty shows the first greeting was refused and not stored.
		assertTrue(server.getMessages(woman.get("id").getAsString()).isEmpty());
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppLauncher.find(dialog, "设置一句自己的招呼语，让更多人回复你") != null);

		AppLauncher.tap(dialog, "去设置");
		Activity custom = AppLauncher.settle();
		assertTrue(custom instanceof CustomCallActivity);
		((EditText) custom.findViewById(R.id.custom_call_edittext)).setText("你好，我也喜欢旅行");
		custom.findViewById(R.id.custom_call_submit_button).performClick();
		// Submitting the custom greeting finishes CustomCallActivity and returns to HomeActivity.
		assertTrue(AppLauncher.settle() instanceof HomeActivity);

		action.performClick();
		AppLauncher.settle();
		List<JsonObject> inbox = server.getMessages(woman.get("id").getAsString());
		// Exactly one message arrives, and its content is the greeting just set, not a default
		// text.
		assertEquals(1, inbox.size());
		assertEquals("你好，我也喜欢旅行", inbox.get(0).get("content").getAsString());
	}

	/**
	 * 其他条件：手机验证、真人认证、身份认证打开各自的页面，头像条件弹出上传头像的提示，写信礼包弹出会员特权；
	 * 运营配置的QQ认证页（免费领会员）、自定义招呼提示框；女士没有语音招呼时打开录语音的页面
	 */
	@Test
	public void opensTheScreenOfEachRequirement() throws Exception {
		// verifyQQUrl is what code -99 must pass as the url extra.
		server.configure("otherCfg", JsonParser.parseString("{\"verifyQQUrl\":\"http://main.example/verifyQQ\"}"));
		// The sayHiDialogCfg text is what code -101 must show on screen.
		server.configure("payMaleCfg", JsonParser.parseString("{\"sayHiDialogCfg\":{\"title\":\"设置招呼语\",\"text\":\"设置一句自己的招呼语再打招呼\",\"btnText\":\"去设置\"}}"));
		// The logged-in user is registered with 1; refuse works on the app, so no second account
		// is needed.
		Accounts.login(Accounts.register(server, 1));
		// Each code is checked by the class name of the activity it started, without letting that
		// activity settle.
		assertEquals(PhoneAuthDialog.class.getName(), refuse(-6).getComponent().getClassName());
		assertEquals(PhoneVerificationDialogActivity.class.getName(), refuse(-102).getComponent().getClassName());
		assertEquals(IdtentityAuthBeforeActivity.class.getName(), refuse(-21).getComponent().getClassName());
		assertEquals(TrialRecordingMakeFriendView.class.getName(), refuse(-30).getComponent().getClassName());
		Intent qq = refuse(-99);
		assertEquals("http://main.example/verifyQQ", qq.getStringExtra("url"));
		assertEquals("免费领会员活动", qq.getStringExtra("title"));
		// The -40 result is ignored because it starts nothing asserted; instead, the current
		// screen must show errorMsg, which refuse sets only for -40.
		refuse(-40);
		assertTrue(AppLauncher.screen(AppLauncher.current()).contains("上传头像后才能打招呼"));
		refuse(-101);
		assertTrue(AppLauncher.screen(AppLauncher.current()).contains("设置一句自己的招呼语再打招呼"));
		// The -101 dialog is dismissed and the looper idled so the next screen check reads the
		// -100 result.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		refuse(-100);
		assertTrue(AppLauncher.screen(AppLauncher.current()).contains("特权一：无限畅聊，写信不限次数"));
	}

	/**
	 * 打招呼被拒（如ApiClient收到的错误码），返回应用要打开的页面
	 */
	private static Intent refuse(int code) {
		// The action string must match what the app's receiver is registered for, or nothing
		// opens.
		Intent refused = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
		refused.putExtra("errorCode", code);
		refused.putExtra("errorMsg", code == -40 ? "上传头像后才能打招呼" : "");
		RuntimeEnvironment.getApplication().sendBroadcast(refused);
		// Broadcasts are delivered on the main looper, so idling runs the receiver before the
		// started-activity queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// refusal started, and null if it started nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
