/*
 * Tests a woman's member space as opened from the home list, using openSpace to log in and tap her
 * name. The first test checks her profile text and that the visit shows in her visitor list,
 * greets her, then moves to the next user and checks that visit too. The second shows that asking
 * for her photos is refused until he has an avatar, which is set by calling the server directly.
 * The third turns on photo blurring, meets the paywall as an unpaid man, then grants vip and
 * checks that the same tap no longer opens anything. id and name read fields from account JSON and
 * are imported by other tests.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import com.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 从缘分列表点开她的空间：资料、交友宣言、独白，她的访客里有我；打招呼进她的信箱，“下一位”换成下一位女士。
 * 索要她的照片要我先有头像；没有付费的男士看她的照片遇到付费拦截
 */
@RunWith(RobolectricTestRunner.class)
public class MemberSpaceActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void showsHerSpaceGreetsHerAndShowsTheNextUser() throws Exception {
		// 服务器上她在前：“下一位”不是正在看的她
		JsonObject her = Accounts.register(server, 1);
		// The next woman is registered after her, so 下一位 must move away from the one being viewed.
		JsonObject next = Accounts.register(server, 1);
		JsonObject info = new JsonObject();
		info.addProperty("height", "165");
		info.addProperty("monologue", "喜欢安静的周末");
		server.callAs(id(her), "/setting/uploadMyInfo", info);
		JsonObject me = Accounts.register(server, 0);

		Activity space = openSpace(me, her);
		assertTrue(space instanceof MemberSpaceActivity);
		String screen = AppLauncher.screen(space);
		// Exact screen text: name, city, height, follow button, a summary line and her monologue,
		// each indented two spaces; age and city are not set in this test.
		assertTrue(screen, screen.contains("  " + name(her) + "\n  北京\n  165cm\n  +关注\n  25岁，身高165cm\n  喜欢安静的周末\n"));
		JsonArray visitors = server.callAs(id(her), "/space/getSeeMeList", new JsonObject()).getAsJsonArray("listSeeMe");
		// One visitor: opening her space recorded this visit.
		assertEquals(1, visitors.size());
		assertEquals(id(me), visitors.get(0).getAsJsonObject().getAsJsonObject("userBase").get("id").getAsString());

		// The greet button is found by tag inside the bottom bar.
		space.findViewById(R.id.memSpaceBottomLayout).findViewWithTag("say_hi_tag").performClick();
		assertTrue(AppLauncher.screen(AppLauncher.settle()).contains("打招呼成功"));
		List<JsonObject> inbox = server.getMessages(id(her));
		assertEquals(1, inbox.size());
		// Her single letter is marked as a greeting.
		assertEquals(1, inbox.get(0).get("isSayHelloMsg").getAsInt());

		// 下一位
		space.findViewById(61524).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("  " + name(next) + "\n"));
		// Neither her name nor her monologue may remain on the new screen.
		assertFalse(screen, screen.contains(name(her)) || screen.contains("喜欢安静的周末"));
		// Moving on also recorded him as the next woman's visitor.
		assertEquals(id(me), server.callAs(id(next), "/space/getSeeMeList", new JsonObject()).getAsJsonArray("listSeeMe").get(0)
				.getAsJsonObject().getAsJsonObject("userBase").get("id").getAsString());
	}

	@Test
	public void askingForHerPhotosNeedsMyAvatar() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		JsonObject me = Accounts.register(server, 0);
		Activity space = openSpace(me, her);
		// 她的照片后面的“索要照片”
		GridView photos = (GridView) space.findViewById(R.id.gridView);
		// Grid position 1 is the ask-for-photos cell after her photo.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("上传头像后才能查看对方的照片，现在去上传吗？"));
		// The refusal sends her nothing.
		assertEquals(0, server.getMessages(id(her)).size());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

		// 我的手机上传了一张照片，设为头像
		JsonObject upload = new JsonObject();
		upload.addProperty("isMain", 2);
		// The upload and head-image calls go straight to the server as him; the app is not used to
		// set the avatar.
		JsonObject photo = server.callAs(id(me), "/photo/uploadImg", upload, "file", new byte[] { 1, 2, 3 }).getAsJsonObject("image");
		JsonObject head = new JsonObject();
		head.add("imgId", photo.get("id"));
		server.callAs(id(me), "/photo/setHeadImg", head);
		// The same cell is tapped again without reopening the space.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		AppLauncher.settle();
		assertEquals("索要请求已发送", ShadowToast.getTextOfLatestToast());
		List<JsonObject> inbox = server.getMessages(id(her));
		assertEquals(1, inbox.size());
		assertEquals(id(me), inbox.get(0).get("fromId").getAsString());
	}

	@Test
	public void unpaidManMeetsThePaywallOnHerPhotos() throws Exception {
		// 运营开了照片模糊：付费用户才看得清她的第二张起的照片
		server.configure("otherCfg", JsonParser.parseString("{\"lbsFlag\":\"1\",\"isShowBlurPhoto\":1}"));
		server.configure("payUrlCfg", JsonParser.parseString("{\"simpleInfoUrl\":\"http://api.example/pay/simpleInfo.html\"}"));
		JsonObject her = Accounts.register(server, 1);
		JsonObject album = new JsonObject();
		album.addProperty("isMain", 2);
		// Two photos for her, so grid position 1 is a photo past her first.
		server.callAs(id(her), "/photo/uploadImg", album, "file", new byte[] { 1 });
		server.callAs(id(her), "/photo/uploadImg", album, "file", new byte[] { 2 });
		JsonObject me = Accounts.register(server, 0);
		Activity space = openSpace(me, her);
		((GridView) space.findViewById(R.id.gridView)).getChildAt(1).performClick();
		AppLauncher.settle();
		// OK on the paywall dialog opens the purchase page.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Activity page = AppLauncher.settle();
		assertTrue(AppLauncher.screen(page), page instanceof WebViewActivity);
		assertEquals("购买会员", page.getIntent().getStringExtra("title"));
		page.finish();
		// Leaving the space returns to the home list, where her name is tapped again after vip is
		// granted.
		space.onBackPressed();
		AppLauncher.settle();

		// 开通会员后再看她的照片：不再拦截
		server.grant(id(me), "vip", 1);
		AppLauncher.tap(AppLauncher.current().getWindow().getDecorView(), name(her));
		space = AppLauncher.settle();
		// The latest dialog is kept so a new one can be detected.
		Dialog shown = ShadowDialog.getLatestDialog();
		((GridView) space.findViewById(R.id.gridView)).getChildAt(1).performClick();
		// No new screen and no new dialog: the tap no longer meets the paywall.
		assertTrue(AppLauncher.settle() == space);
		assertTrue(ShadowDialog.getLatestDialog() == shown);
	}

	/**
	 * 我登录后在缘分列表里点她，返回她的空间
	 */
	static Activity openSpace(JsonObject me, JsonObject her) {
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), name(her));
		return AppLauncher.settle();
	}

	static String id(JsonObject user) {
		return user.get("id").getAsString();
	}

	static String name(JsonObject user) {
		return user.get("nickName").getAsString();
	}
}
