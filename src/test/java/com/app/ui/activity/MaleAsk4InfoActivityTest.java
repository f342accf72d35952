/*
 * Covers two steps of a man's guided start after sign-up, with the red packet, questionnaire, free
 * recommendation and nearby switches turned on through server config. The first test answers five
 * questions by tapping their text, waits for the recommendation screen, checks the answers stored
 * on the server and then expects the nearby map. The second opens the avatar step directly,
 * answers the image picker with a local photo, confirms the crop, and checks that one image
 * reached the server and the questionnaire comes next.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.app.R;
import com.app.ui.fragment.UploadImageFragmentTest;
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
 * 男士注册后的引导（注册红包、注册问答，然后免费的强力推荐；上传头像这一步）
 */
@RunWith(RobolectricTestRunner.class)
public class MaleAsk4InfoActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void manAnswersTheQuestionnaireThenIsRecommended() throws Exception {
		// 运营：开着注册问答、注册红包、新用户免费的强力推荐、附近
		JsonObject packet = new JsonObject();
		packet.addProperty("imageUrl", server.store("images.example", "packet.png", Accounts.picture()));
		server.configure("regRedPacket", packet);
		server.configure("isQaSwitch", new JsonPrimitive(1));
		server.configure("isRecommendGuide", new JsonPrimitive(1));
		server.configure("isShowLBS", new JsonPrimitive("1"));

		Activity activity = Accounts.signUp(0);
		boolean packetShown = false;
		// The packet dialog need not be the latest one, so every shown dialog is searched for its
		// image.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			packetShown |= dialog.findViewById(R.id.im_regredpacket) != null;
		}
		assertTrue(packetShown);
		assertTrue(AppLauncher.screen(activity), activity instanceof MaleAsk4InfoActivity);
		assertTrue(AppLauncher.screen(activity), AppLauncher.screen(activity).contains("注册成功！回答几个小问题"));
		// Dismisses the top dialog before the answers are tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_i_know).performClick();

		String[] answers = { "在家看书追剧", "能", "顺其自然", "自己买房", "AA制" };
		for (int i = 0; i < answers.length; i++) {
			AppLauncher.tap(activity.getWindow().getDecorView(), answers[i]);
			// Each answer but the last goes to the next question; after the fifth, it waits for
			// the recommendation guide in particular.
			activity = i < answers.length - 1 ? AppLauncher.settle() : AppLauncher.settleUntil(PowerRecommendGuideActivity.class);
		}
		assertTrue(AppLauncher.screen(activity), AppLauncher.screen(activity).contains("位在线女生，对你有好感的女生将会找你聊天"));
		// He is the only user on the server, hence index 0.
		JsonObject me = server.getUsers().get(0);
		assertEquals("{\"weekend\":\"在家看书追剧\",\"distance\":\"能\",\"marry\":\"顺其自然\",\"house\":\"自己买房\",\"pay\":\"AA制\"}",
				me.get("regQaAnswers").toString());
		// 推荐完：去看附近的人
		assertTrue(AppLauncher.settle() instanceof MapUsersActivity);
	}

	@Test
	public void avatarStepUploadsThePickedPhoto() throws Exception {
		JsonObject man = Accounts.register(server, 0);
		Accounts.login(man);
		// Opens the avatar step directly rather than through sign-up.
		Activity activity = AppLauncher.open(new Intent(AppLauncher.current(), MaleRegisterUploadImageActivity.class));
		activity.findViewById(R.id.upload_user_icon_localhost_images).performClick();
		AppLauncher.settle();
		// Provides the result for the ACTION_PICK request the button started.
		AppLauncher.answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(UploadImageFragmentTest.photo())));
		Activity crop = AppLauncher.settle();
		AppLauncher.tap(crop.getWindow().getDecorView(), "确定");
		activity = AppLauncher.settle();
		assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
		// Exactly one image in his list: the picked photo.
		assertEquals(1, server.getUsers().get(0).getAsJsonArray("listImage").size());
		// 传好后接着是注册问答
		assertTrue(AppLauncher.screen(activity), activity instanceof MaleAsk4InfoActivity);
	}
}
