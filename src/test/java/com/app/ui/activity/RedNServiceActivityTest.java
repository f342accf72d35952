/*
 * Covers the matchmaker service for a female user against a reset backend. In the first test the
 * service is switched on server-side, so her first login opens RedNServiceActivity directly.
 * Claiming fails until an avatar is uploaded through the album-and-crop flow; afterwards claiming
 * succeeds and the questionnaire answers are stored in matchmakerCfg. In the second test she has
 * already claimed and answered through server calls. From settings she then changes the service
 * condition, edits the name in her introduction, and unsubscribes. Each step is checked on both
 * screen text and stored user fields.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.app.R;
import com.app.ui.fragment.UploadImageFragmentTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 红娘服务：她第一次登录时首页打开红娘服务；没有头像时领取不了，上传头像后领取，填红娘问卷，服务器存下答案；
 * 设置里的红娘服务：修改服务条件、交友宣言，退订
 */
@RunWith(RobolectricTestRunner.class)
public class RedNServiceActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void claimsTheServiceOnceTheProfileIsCompleteAndAnswersTheQuestionnaire() throws Exception {
		// 运营开着红娘服务
		server.configure("redNService", new JsonPrimitive(1));
		JsonObject her = Accounts.register(server, 1);
		String id = her.get("id").getAsString();
		Accounts.complete(server, her);
		// Because the service is on and this is her first login, login lands on the service page
		// instead of home.
		Activity redn = Accounts.login(her);
		assertTrue(redn instanceof RedNServiceActivity);
		String screen = AppLauncher.screen(redn);
		assertTrue(screen, screen.contains("  2.上传一张本人头像（未上传）\n"));

		// user_info_btn_4 is the claim button; without an avatar it must be refused.
		redn.findViewById(R.id.user_info_btn_4).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 领取条件未满足，不能领取"));
		// A refused claim must leave the field absent, not set to 0.
		assertFalse(server.getUser(id).has("isMatchmakerUser"));

		// 从相册选一张头像，裁剪后上传（第一次点先申请相机、存储权限）
		redn.findViewById(R.id.user_info_btn_2).performClick();
		AppLauncher.settle();
		redn.findViewById(R.id.user_info_btn_2).performClick();
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		AppLauncher.settle();
		// Supplies the result for the ACTION_PICK request with the test photo's file URI, then 确定
		// on the crop page uploads it.
		AppLauncher.answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(UploadImageFragmentTest.photo())));
		AppLauncher.tap(AppLauncher.settle().getWindow().getDecorView(), "确定");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("  2.上传一张本人头像（已上传）\n"));

		redn.findViewById(R.id.user_info_btn_4).performClick();
		AppLauncher.settle();
		// The flag is already set when the claim succeeds, before the dialog is dismissed.
		assertEquals(1, server.getUser(id).get("isMatchmakerUser").getAsInt());
		ShadowDialog.getLatestDialog().findViewById(R.id.redn_dialog_ok).performClick();
		Activity questions = AppLauncher.settle();
		assertTrue(questions instanceof RedNQuestionsActivity);
		// The clicks below map to stored values: q1 option 2 gives 170-180cm, q2 option 1 gives
		// 有责任心, q3 option 2 gives 活泼开朗, and q4 option 3 gives question 3.
		questions.findViewById(R.id.rednquestions_q1_answner2).performClick();
		questions.findViewById(R.id.rednquestions_q2_answer_1).performClick();
		questions.findViewById(R.id.rednquestions_q3_answer_2).performClick();
		// 必答题没答完：保存还不能点
		assertFalse(questions.findViewById(R.id.rednquestions_answner_save).isEnabled());
		questions.findViewById(R.id.rednquestions_q4_answner3).performClick();
		((EditText) questions.findViewById(R.id.rednquestions_q5_answner1_icon)).setText("林");
		// 籍贯、现居地：选择框里选第一个省市
		questions.findViewById(R.id.rednquestions_q5_answner2).performClick();
		AppLauncher.settle();
		// OK accepts whatever the picker offers by default, so only non-empty values are asserted
		// for native place and area.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		questions.findViewById(R.id.rednquestions_q5_answner3).performClick();
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(questions.findViewById(R.id.rednquestions_answner_save).isEnabled());
		questions.findViewById(R.id.rednquestions_answner_save).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 提交成功"));
		JsonObject cfg = server.getUser(id).getAsJsonObject("matchmakerCfg");
		assertEquals("170-180cm", cfg.get("height").getAsString());
		assertEquals("有责任心", cfg.get("quality").getAsString());
		assertEquals("活泼开朗", cfg.get("character").getAsString());
		assertEquals(3, cfg.get("question").getAsInt());
		assertEquals("林", cfg.get("name").getAsString());
		assertFalse(cfg.get("nativePlace").getAsString().isEmpty());
		assertFalse(cfg.get("area").getAsString().isEmpty());
	}

	@Test
	public void editsConditionAndIntroductionThenUnsubscribes() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		String id = her.get("id").getAsString();
		Accounts.complete(server, her);
		// The avatar is added through the server, so the claim below does not need the upload
		// flow.
		Accounts.avatar(server, her);
		// 她花60豆币做了身份认证
		server.grant(id, "beans", 60);
		// The 60 beans granted just before are spent on this identity check.
		server.callAs(id, "/setting/verifyIdentity", JsonParser.parseString("{\"name\":\"林\",\"idCard\":\"110101199003070000\"}").getAsJsonObject());
		// 她已经领取了红娘服务、填过问卷
		server.callAs(id, "/setting/receiveService", new JsonObject());
		// The questionnaire is stored through the server; its address field is what the
		// introduction later shows as the current residence.
		server.callAs(id, "/setting/matchmakerQa", JsonParser.parseString("{\"quality\":\"有责任心\",\"character\":\"活泼开朗\",\"name\":\"林\","
				+ "\"nativePlace\":\"湖南省长沙市\",\"address\":\"北京市海淀区\"}").getAsJsonObject());
		Activity home = Accounts.login(her);
		// Reaches settings through the helper from ModifyPasswordActivityTest, then taps 红娘服务.
		AppLauncher.tap(ModifyPasswordActivityTest.settings(home).getWindow().getDecorView(), "红娘服务");
		Activity service = AppLauncher.settle();
		assertTrue(service instanceof SettingLoverWomanActivity);

		service.findViewById(R.id.setting_lover_woman_item_1).performClick();
		Activity condition = AppLauncher.settle();
		// Choosing condition button 2 stores serviceCondition 2.
		condition.findViewById(R.id.setting_lover_woman_condition_rb_2).performClick();
		condition.findViewById(R.id.setting_lover_woman_confirm).performClick();
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 修改成功"));
		assertEquals(2, server.getUser(id).getAsJsonObject("matchmakerCfg").get("serviceCondition").getAsInt());

		service.findViewById(R.id.setting_lover_woman_item_2).performClick();
		Activity introduction = AppLauncher.settle();
		screen = AppLauncher.screen(introduction);
		// The sentence is built from the stored answers in this order: character, quality, name,
		// native place, address.
		assertTrue(screen, screen.contains("我是一个活泼开朗,我希望未来的伴侣有责任心,我姓林,老家在湖南省长沙市,目前居住在北京市海淀区."));
		introduction.findViewById(R.id.setting_lover_woman_introduction_confirm).performClick();
		Activity modify = AppLauncher.settle();
		((EditText) modify.findViewById(R.id.setting_lover_woman_modify_name_edittext)).setText("");
		modify.findViewById(R.id.setting_lover_woman_modify_save_button).performClick();
		// The empty name is rejected with a toast while the edit page stays, so that page's own
		// screen is read without settling.
		assertTrue(AppLauncher.screen(modify).contains("[toast] 姓名不能为空"));
		((EditText) modify.findViewById(R.id.setting_lover_woman_modify_name_edittext)).setText("王");
		modify.findViewById(R.id.setting_lover_woman_modify_save_button).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		// After saving, the settled screen must carry the new name, and the server must hold it
		// too.
		assertTrue(screen, screen.contains("我姓王,"));
		assertEquals("王", server.getUser(id).getAsJsonObject("matchmakerCfg").get("name").getAsString());
		// Closing the introduction page returns to the service page for the unsubscribe step.
		introduction.finish();
		AppLauncher.settle();

		service.findViewById(R.id.setting_lover_woman_unsubscribe_button).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("[toast] 已退订红娘服务"));
		assertEquals(0, server.getUser(id).get("isMatchmakerUser").getAsInt());
		// Unsubscribing sets the flag to 0 and closes the service page.
		assertTrue(service.isFinishing());
	}
}
