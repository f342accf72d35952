/*
 * Robolectric tests check the nearby features against a reset BackendServer seeded by woman(),
 * which registers a woman, gives her an avatar and uploads her coordinates. The first feeds a set
 * location into the app's location client, then checks ordering by distance, a single greeting,
 * the group greeting, and a row bound to a type 0 user. The second registers a new user through
 * the launcher with isShowLBS set and greets from a bubble on the map page without a map. The
 * third moves across the nearby sub-tabs and back.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.NearbyUser;
import com.app.ui.activity.MapUsersActivity;
import com.app.ui.activity.PKActivity;
import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 附近的人按离我的距离列出上传过位置的女士，点打招呼她的信箱里有这条招呼，群打招呼给这一页其他的人；地图页（无地图的页面）的气泡也能打招呼
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	@Config(qualifiers = "h1000dp") // 两行都在屏上：每行有头像和打招呼按钮
	public void listsWomenByDistanceAndGreetsOne() throws Exception {
		JsonObject far = woman(31.23, 121.47);
		// From here at 39.90, 116.40, this one is 0.03 and 0.05 degrees away, while far is about
		// 8.67 and 5.07, so near must list first.
		JsonObject near = woman(39.93, 116.45);
		JsonObject man = Accounts.register(server, 0);
		Activity home = Accounts.login(man);
		BDLocation here = new BDLocation();
		here.setLatitude(39.90);
		here.setLongitude(116.40);
		// Given before the tab opens; the latitude the server then stores is checked against 39.90
		// within 0.001.
		YYApplication.getInstance().getLocationClient().locate(here);
		AppLauncher.tap(home.findViewById(R.id.tab_bar_fragment), "附近");
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertEquals(39.90, server.getUser(man.get("id").getAsString()).getAsJsonObject("location").get("latitude").getAsDouble(), 0.001);
		// indexOf on the screen text: the nearer woman's name must appear first.
		assertTrue(screen.indexOf(near.get("nickName").getAsString()) < screen.indexOf(far.get("nickName").getAsString()));

		View row = AppLauncher.find(home.getWindow().getDecorView(), near.get("nickName").getAsString());
		// Climbs from the name view to the first ancestor holding the hello button, which is the
		// row.
		while (row.findViewById(R.id.search_list_item_user_hello) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.search_list_item_user_hello).performClick();
		assertTrue(AppLauncher.screen(AppLauncher.settle()).contains("打招呼成功"));
		// Exactly one message, the greeting.
		assertEquals(1, server.getMessages(near.get("id").getAsString()).size());

		// 群打招呼：这一页里还没打过招呼的她也收到
		home.findViewById(R.id.ll_group_greets).performClick();
		AppLauncher.settle();
		assertEquals("批量打招呼成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getMessages(far.get("id").getAsString()).size());
		// The far woman got the group greeting while near still has one message, so
		// already-greeted users are skipped.
		assertEquals(1, server.getMessages(near.get("id").getAsString()).size());

		// 服务端标成警告（type 0）的一行也有它的一行
		View list = row;
		while (!(list instanceof ListView)) {
			list = (View) list.getParent();
		}
		// The item's type is set to 0 and its row rebuilt with no view to reuse; getView must
		// still return a view.
		int at = ((ListView) list).getPositionForView(row);
		((NearbyUser) ((ListView) list).getItemAtPosition(at)).setType(0);
		assertNotNull(((ListView) list).getAdapter().getView(at, null, (ListView) list));
	}

	/**
	 * 刚注册的男士（运营开了附近功能）先到地图页：不知道他在哪，服务器让它用无地图的页面，点气泡里的她打招呼
	 */
	@Test
	public void newManSeesWomenWhoWereNearbyOnTheMapPage() throws Exception {
		JsonObject woman = woman(39.93, 116.45);
		// Set before launch so the new user is sent to the map page first.
		server.configure("isShowLBS", new JsonPrimitive("3"));
		Activity activity = AppLauncher.launch();
		activity.findViewById(R.id.btn_register).performClick();
		AppLauncher.settle();
		// Confirms registration in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_reg_dialog_reg).performClick();
		// 首页先打开附近的地图页；当天第一次的后台登录再打开“谁更吸引你”，盖在上面，他关掉它
		Activity pk = AppLauncher.settle();
		assertTrue(AppLauncher.screen(pk), pk instanceof PKActivity);
		assertEquals("为您搜索了在附近出现过的女用户", ShadowToast.getTextOfLatestToast());
		// Backing out of PKActivity uncovers the map page beneath it.
		pk.onBackPressed();
		Activity map = AppLauncher.settle();
		assertTrue(AppLauncher.screen(map), map instanceof MapUsersActivity);
		// Two seconds of looper time let delayed work on the page run before the bubbles are
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Fragment noMap = ((FragmentActivity) map).getSupportFragmentManager().findFragmentByTag(MapNoSdkFragment.class.getSimpleName());
		ViewGroup bubbles = (ViewGroup) ((ViewGroup) noMap.getView()).getChildAt(0);
		// Child 0 of the fragment's root holds two bubbles; the second is tapped, and the next
		// checks show it is hers.
		assertEquals(2, bubbles.getChildCount());
		bubbles.getChildAt(1).performClick();
		// The bubble opens a dialog, whose decor view is searched for her name.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppLauncher.find(dialog, woman.get("nickName").getAsString()) != null);
		dialog.findViewById(R.id.iv_like_map).performClick();
		AppLauncher.settle();
		assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getMessages(woman.get("id").getAsString()).size());
	}

	/**
	 * 附近tab里一页页翻到漂流瓶（附近的人那页的视图被回收），再点回附近的人：她还在列表里，应用不崩溃
	 */
	@Test
	public void backToNearbyPeopleFromTheBottlePage() throws Exception {
		JsonObject near = woman(39.93, 116.45);
		Activity home = Accounts.login(Accounts.register(server, 0));
		AppLauncher.tap(home.findViewById(R.id.tab_bar_fragment), "附近");
		AppLauncher.settle();
		View tabs = home.findViewById(R.id.nearby_box_indicator);
		AppLauncher.tap(tabs, "新鲜事");
		// Moving two sub-tabs across, to the bottles page, lets the nearby people page's view be
		// destroyed.
		AppLauncher.tap(tabs, "漂流瓶");
		AppLauncher.settle();
		AppLauncher.tap(tabs, "附近的人");
		// Her name shows again, so the list was rebuilt.
		assertTrue(AppLauncher.screen(AppLauncher.settle()).contains(near.get("nickName").getAsString()));
	}

	/**
	 * 一位有头像的女士，她的手机上传了位置
	 */
	private JsonObject woman(double latitude, double longitude) throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		Accounts.avatar(server, woman);
		JsonObject location = new JsonObject();
		location.addProperty("latitude", latitude);
		location.addProperty("longitude", longitude);
		JsonObject request = new JsonObject();
		request.add("locationInfo", location);
		// Uploaded as the woman herself, with the coordinates under locationInfo.
		server.callAs(woman.get("id").getAsString(), "/nearby/uploadLocation", request);
		return woman;
	}
}
