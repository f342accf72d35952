/*
 * Checks the complete-profile page, reached from the "我" tab or from the new user's avatar prompt.
 * Edits are made in pickers whose OK buttons change the page. They are saved either by the save
 * button or by confirming the dialog shown on back. Each test then reads the user record from the
 * server. The last test registers a fresh user, uploads an avatar through the pick-and-crop flow,
 * and checks that a profile below 80% keeps the user on this page after saving.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.app.R;
import com.app.ui.fragment.UploadImageFragmentTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
 * 完善资料：选身高、保存，服务器存下，完成度跟着变；再选籍贯，返回时保存；从上传头像引导来的新用户资料度不足80%时留在本页
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteInfoActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void picksHeightAndSaves() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		// 手机定位后服务器记下的居住地，和以前填过的资料
		server.callAs(id, "/setting/uploadMyInfo", JsonParser.parseString("{\"area\":{\"provinceId\":11,\"provinceName\":\"北京市\","
				+ "\"cityId\":1101,\"cityName\":\"市辖区\"},\"birthday\":\"1995-05-05\",\"weight\":\"130\",\"bloodType\":1,"
				+ "\"listDisposition\":[\"1\"],\"listHobby\":[\"1\"]}").getAsJsonObject());
		// infoLevel is the percentage the page title shows, so it is read before any edit.
		int before = server.getUser(id).get("infoLevel").getAsInt();

		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		// right_member_info on the "我" tab opens the profile page.
		home.findViewById(R.id.right_member_info).performClick();
		Activity info = AppLauncher.settle();
		assertTrue(AppLauncher.screen(info), AppLauncher.screen(info).contains("完善资料(" + before + "%)"));
		AppLauncher.tap(info.getWindow().getDecorView(), "身高");
		AppLauncher.settle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// One num_down_1 tap plus OK shows 171cm here; in the last test the same taps raise the
		// stored height by exactly 1.
		dialog.findViewById(R.id.num_down_1).performClick();
		dialog.findViewById(R.id.btn_ok).performClick();
		AppLauncher.settle();
		assertTrue(AppLauncher.screen(info).contains("171cm"));
		// "8/8" counts the basic items now filled, with height added to those uploaded above.
		assertTrue(AppLauncher.screen(info).contains("8/8"));

		AppLauncher.tap(info.getWindow().getDecorView(), "保存");
		AppLauncher.settle();
		assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
		// Height is stored as the string "171".
		assertEquals("171", server.getUser(id).get("height").getAsString());
		int after = server.getUser(id).get("infoLevel").getAsInt();
		// Filling height raises infoLevel, and the title follows the new value.
		assertTrue(after > before);
		assertTrue(AppLauncher.screen(info).contains("完善资料(" + after + "%)"));

		// 基本资料和爱好填满后才能到详细信息：选籍贯，返回时保存
		AppLauncher.tap(info.getWindow().getDecorView(), "详细信息");
		AppLauncher.settle();
		AppLauncher.tap(info.getWindow().getDecorView(), "籍贯");
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Back goes through onKeyDown, and the confirm dialog's OK saves the native place that was
		// picked.
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppLauncher.settle();
		// With OK pressed at once, the picker's value is what is saved, and its city name matches
		// the residence uploaded above.
		assertEquals("北京市", server.getUser(id).getAsJsonObject("nativePlace").get("cityName").getAsString());
	}

	/** 改了身高，又在个性爱好里多选一个性格，返回时确认保存：两页的修改服务器都存下了 */
	@Test
	public void savesEditsOnTwoPagesOnBack() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		server.callAs(id, "/setting/uploadMyInfo", JsonParser.parseString("{\"area\":{\"provinceId\":11,\"provinceName\":\"北京市\","
				+ "\"cityId\":1101,\"cityName\":\"市辖区\"},\"birthday\":\"1995-05-05\",\"weight\":\"130\",\"bloodType\":1,"
				+ "\"listDisposition\":[\"1\"],\"listHobby\":[\"1\"]}").getAsJsonObject());
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		home.findViewById(R.id.right_member_info).performClick();
		Activity info = AppLauncher.settle();
		AppLauncher.tap(info.getWindow().getDecorView(), "身高");
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.num_down_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppLauncher.tap(info.getWindow().getDecorView(), "个性爱好");
		AppLauncher.settle();
		AppLauncher.tap(info.getWindow().getDecorView(), "体贴");
		// One back saves edits from both the basic page and the hobby page.
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppLauncher.settle();
		assertEquals("171", server.getUser(id).get("height").getAsString());
		// "体贴" adds disposition 2 to the uploaded 1.
		assertEquals("[1,2]", server.getUser(id).get("listDisposition").toString());
	}

	@Test
	public void keepsNewUserBelow80PercentAfterAvatarPrompt() throws Exception {
		Activity activity = AppLauncher.launch();
		activity.findViewById(R.id.btn_register).performClick();
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_reg_dialog_reg).performClick();
		AppLauncher.settle();
		// 首页的上传头像引导：第一次点先申请存储权限（允许），再点一次
		View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// As the comment above says, the first click asks for storage permission and the second
		// opens the picker.
		prompt.findViewById(R.id.upload_user_icon_localhost_images).performClick();
		AppLauncher.settle();
		prompt.findViewById(R.id.upload_user_icon_localhost_images).performClick();
		AppLauncher.settle();
		// Answering ACTION_PICK with a photo file gives the picker's result to the app and leads
		// to the crop screen.
		AppLauncher.answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(UploadImageFragmentTest.photo())));
		Activity crop = AppLauncher.settle();
		AppLauncher.tap(crop.getWindow().getDecorView(), "确定");
		Activity info = AppLauncher.settle();
		assertTrue(info instanceof CompleteInfoActivity);
		assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
		// The only user this test creates is read as index 0 and read again after saving.
		JsonObject me = server.getUsers().get(0);
		assertEquals(1, me.getAsJsonArray("listImage").size());

		int height = me.get("height").getAsInt();
		AppLauncher.tap(info.getWindow().getDecorView(), "身高");
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.num_down_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// 返回时保存修改
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppLauncher.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Settling back to the same page, with the toast, shows the user is kept on it below 80%.
		assertTrue(AppLauncher.settle() == info);
		assertEquals("资料度不足80%，请继续完善", ShadowToast.getTextOfLatestToast());
		// The saved height is one above the value read before the edit.
		assertEquals(height + 1, me.get("height").getAsInt());
	}
}
