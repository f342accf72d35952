/*
 * Checks the anti-harassment settings and the member recommendation switch. The first test sets
 * config, a completed profile, an age range of 20 to 35 and an open greeting letter for her. It
 * then toggles options on AvoidInterferenceActivity2 and reads her user record back from the
 * server after each action. It also greets her from a man outside the range and one inside, to see
 * which reaches her box list. The second test registers through the launch screen and toggles the
 * member recommendation switch.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 防骚扰设置（设置里打开）：开“年龄不符”后，年龄不在她择偶范围的人的招呼进不了她的信箱；
 * 选一个防骚扰问题和小助手问题，服务器记下；会员推荐的开关
 */
@RunWith(RobolectricTestRunner.class)
public class AvoidInterferenceActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void ageFilterHoldsBackGreetingsAndQuestionsAreSaved() throws Exception {
		// 运营：显示防骚扰问答，问题模板和小助手问题
		server.configure("qaCfg", JsonParser.parseString("{\"isShowQA\":1}"));
		// This template gives type "生活" one question, and both strings are later tapped in the
		// pickers.
		server.configure("qaTemplatesV2", JsonParser.parseString("[{\"questionType\":1,\"questionTypeName\":\"生活\",\"questions\":"
				+ "[{\"questionId\":11,\"question\":\"你周末一般做什么？\",\"voiceUrl\":\"http://voice.example/q11.amr\"}]}]"));
		// Helper question 2 is the second entry, the one picked below.
		server.configure("helperQuestions", JsonParser.parseString("[\"你为什么来这里？\",\"你想找什么样的人？\"]"));
		JsonObject her = Accounts.register(server, 1);
		String id = her.get("id").getAsString();
		Accounts.complete(server, her);
		// Her range 20 to 35 puts the greeter aged 45 outside it and the one aged 30 inside it.
		server.callAs(id, "/setting/uploadMyInfo", JsonParser.parseString("{\"matcherInfo\":{\"minAge\":20,\"maxAge\":35}}").getAsJsonObject());
		// 她开着“招呼信”（问答在它下面）
		server.callAs(id, "/setting/setDisturbState", JsonParser.parseString("{\"type\":1,\"isOpen\":1}").getAsJsonObject());

		Activity home = Accounts.login(her);
		AppLauncher.tap(ModifyPasswordActivityTest.settings(home).getWindow().getDecorView(), "防骚扰设置");
		Activity avoid = AppLauncher.settle();
		assertTrue(avoid instanceof AvoidInterferenceActivity2);

		// sv_4 is the age-mismatch toggle; it saves disturbCfg.noConformAge as 1.
		avoid.findViewById(R.id.avoid_interference_sv_4).performClick();
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 设置成功"));
		assertEquals(1, server.getUser(id).getAsJsonObject("disturbCfg").get("noConformAge").getAsInt());
		// Accounts.greet returns the greeter's id, so the box list can be matched against the
		// younger one.
		String older = Accounts.greet(server, 45, id);
		String younger = Accounts.greet(server, 30, id);
		JsonArray boxes = server.callAs(id, "/msg/getMsgBoxList", new JsonObject()).getAsJsonArray("listMsgBox");
		// Only one box appears, and it belongs to the 30-year-old.
		assertEquals(1, boxes.size());
		assertEquals(younger, boxes.get(0).getAsJsonObject().getAsJsonObject("userBase").get("id").getAsString());
		// 他的招呼在服务器上，只是拦在她的信箱外
		assertEquals(1, server.getMessages(older).size());

		// 短信传情
		avoid.findViewById(R.id.avoid_interference_sv_6).performClick();
		// sv_6 saves smsLove as 1 and shows its own toast.
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 您已开启短信传情功能"));
		assertEquals(1, server.getUser(id).get("smsLove").getAsInt());

		// 防骚扰问题：选类型，再选问题
		avoid.findViewById(R.id.QA_type_select_tv).performClick();
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生活");
		avoid.findViewById(R.id.QA_content_select_tv).performClick();
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你周末一般做什么？");
		AppLauncher.settle();
		// The saved qa record keeps the type name under "question" and the chosen question text
		// under "answer".
		JsonObject qa = server.getUser(id).getAsJsonObject("qa");
		assertEquals("生活", qa.get("question").getAsString());
		assertEquals("你周末一般做什么？", qa.get("answer").getAsString());

		// 小助手的问题2：选好，离开时提交
		AppLauncher.tap(avoid.getWindow().getDecorView(), "问题2");
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你想找什么样的人？");
		// The helper question is submitted when the page closes, so finishing and settling must
		// come before reading the server.
		avoid.finish();
		AppLauncher.settle();
		assertEquals("你想找什么样的人？", server.getUser(id).get("helperQuestion").getAsString());
	}

	/**
	 * 刚注册的男士（付费版）设置里有会员推荐：开关存到服务器
	 */
	@Test
	public void vipMessageRecommendSwitchIsSaved() throws Exception {
		// No Accounts helper here: the user comes from the registration dialog, as a fresh install
		// would.
		Activity activity = AppLauncher.launch();
		activity.findViewById(R.id.btn_register).performClick();
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_reg_dialog_reg).performClick();
		Activity home = AppLauncher.settle();
		AppLauncher.tap(ModifyPasswordActivityTest.settings(home).getWindow().getDecorView(), "会员推荐");
		Activity vip = AppLauncher.settle();
		assertTrue(vip instanceof VipMsgRecommendActivity);
		vip.findViewById(R.id.avoid_interference_sv_1).performClick();
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 设置成功"));
		// This test creates only one user, which is read back as index 0.
		assertEquals(1, server.getUsers().get(0).getAsJsonObject("disturbCfg").get("vipMsg").getAsInt());
	}
}
