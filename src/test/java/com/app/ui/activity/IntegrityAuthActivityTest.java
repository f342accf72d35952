/*
 * Covers three verification paths. Identity verification from the integrity page first fails for
 * lack of beans and sends the user to a payment page. After beans are granted on the server, the
 * return path leads back to the same form, which succeeds, charges the beans and raises the star
 * rating. A greeting that needs identity, for a user with no avatar, goes first to a page that
 * uploads an avatar from the album. Serviceman verification, opened directly by intent, uploads a
 * license photo and spends exactly the granted beans.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.ui.fragment.UploadImageFragmentTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 诚信等级→身份认证：要60豆币，没有豆币时去充值；有了豆币认证成功、扣豆币，星级变了；
 * 打招呼要先身份认证（-21）而还没有头像时先上传头像；军人认证带证件照片
 */
@RunWith(RobolectricTestRunner.class)
public class IntegrityAuthActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void verifiesIdentityForBeans() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		// body_item_2 on the me tab opens the integrity page, which shows the identity button
		// before any verification.
		home.findViewById(R.id.body_item_2).performClick();
		Activity integrity = AppLauncher.settle();
		assertTrue(integrity instanceof IntegrityAuthActivity);
		assertEquals("去认证", text(integrity, R.id.identity_auth_button));
		integrity.findViewById(R.id.identity_auth_layout).performClick();
		Activity auth = AppLauncher.settle();
		assertTrue(auth instanceof IdentityAuthActivity);

		auth.findViewById(R.id.submit_button).performClick();
		// The name check happens in the form itself, so the toast appears with no settle.
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		((EditText) auth.findViewById(R.id.sreal_name_edittext)).setText("张三");
		((EditText) auth.findViewById(R.id.id_card_edittext)).setText("110101199505051234");
		auth.findViewById(R.id.submit_button).performClick();
		AppLauncher.settle();
		// The server rejects the submission here because the account has no beans yet.
		assertEquals("豆币余额不足", ShadowToast.getTextOfLatestToast());
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		Activity pay = AppLauncher.settle();
		assertTrue(pay instanceof WebViewActivity);
		assertEquals("http://api.example/pay/buyBeans.html", pay.getIntent().getStringExtra("url"));
		// The failed attempt must not have marked the account as verified.
		assertFalse(server.getUser(id).has("isVerifyIdentity"));

		// 充了豆币，回来再提交
		server.grant(id, "beans", 100);
		pay.onBackPressed();
		// Going back must return to the same form instance, so the typed name and ID number are
		// still filled in.
		assertTrue(AppLauncher.settle() == auth);
		auth.findViewById(R.id.submit_button).performClick();
		assertTrue(AppLauncher.settle() == integrity);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("重新认证", text(integrity, R.id.identity_auth_button));
		ViewGroup stars = (ViewGroup) integrity.findViewById(R.id.intergrity_level_star);
		// After verification the second star shows star_02 while the third still shows star_01.
		assertEquals(R.drawable.star_02, shadowOf(stars.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.star_01, shadowOf(stars.getChildAt(2).getBackground()).getCreatedFromResId());
		JsonObject stored = server.getUser(id);
		assertEquals(1, stored.get("isVerifyIdentity").getAsInt());
		assertEquals("张三", stored.get("name").getAsString());
		// 100 beans were granted and identity verification costs 60, leaving 100 − 60 = 40.
		assertEquals(40, stored.getAsJsonObject("paid").get("beans").getAsInt());
	}

	@Test
	public void helloNeedingIdentityAsksForAvatarFirst() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		JsonObject me = Accounts.register(server, 0);
		// The server is told to answer this user's greeting with -21 before he logs in.
		server.require(me.get("id").getAsString(), -21);
		Activity home = Accounts.login(me);
		Accounts.tapAction(home, woman);
		Activity before = AppLauncher.settle();
		// With no avatar, the -21 answer leads to this page instead of straight to identity
		// verification.
		assertTrue(before instanceof IdtentityAuthBeforeActivity);
		// 第一次点先申请相机、存储权限（允许），再点一次
		View icon = before.findViewById(R.id.setting_identity_auth_upload_user_icon_layout);
		icon.performClick();
		AppLauncher.settle();
		icon.performClick();
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		AppLauncher.settle();
		// The album pick is answered with a test photo file, which then goes to the crop screen.
		AppLauncher.answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(UploadImageFragmentTest.photo())));
		Activity crop = AppLauncher.settle();
		AppLauncher.tap(crop.getWindow().getDecorView(), "确定");
		assertTrue(AppLauncher.settle() == home);
		assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
		// The uploaded avatar is stored with isMain 10.
		assertEquals(10, server.getUser(me.get("id").getAsString()).getAsJsonObject("image").get("isMain").getAsInt());
	}

	@Test
	public void verifiesServicemanWithPhoto() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		String id = me.get("id").getAsString();
		// Exactly 60 beans, the cost of serviceman verification, so the balance should end at 60 −
		// 60 = 0.
		server.grant(id, "beans", 60);
		Activity home = Accounts.login(me);
		// 应用里没有入口：像系统一样按清单打开
		Activity soldier = AppLauncher.open(new Intent(home, SoldierAuthActivity.class));
		View upload = soldier.findViewById(R.id.upload_photo_button);
		upload.performClick();
		AppLauncher.settle();
		// As on the avatar page, the first tap only asks for permissions, and the second opens the
		// photo source dialog.
		upload.performClick();
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		AppLauncher.settle();
		File photo = UploadImageFragmentTest.photo();
		AppLauncher.answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(photo)));
		AppLauncher.settle();
		((EditText) soldier.findViewById(R.id.sreal_name_edittext)).setText("李四");
		((EditText) soldier.findViewById(R.id.id_card_edittext)).setText("军字第0012345号");
		soldier.findViewById(R.id.submit_button).performClick();
		assertTrue(AppLauncher.settle() == home);
		assertEquals("军人认证成功，扣除60豆币", ShadowToast.getTextOfLatestToast());
		JsonObject stored = server.getUser(id);
		assertEquals(1, stored.get("isVerifyServiceman").getAsInt());
		assertEquals(0, stored.getAsJsonObject("paid").get("beans").getAsInt());
		// The stored license photo must download as the same bytes as the local file that was
		// picked.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), TranscribeVoiceActivityTest.download(stored.get("servicemanPhoto").getAsString()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
