/*
 * Robolectric tests of the search flow against a BackendServer that is reset before each test. The
 * first test searches with no area, then sets an area on the matcher page. It checks that the area
 * is saved in the man's matcherInfo on the server, that the list narrows to the woman living
 * there, and that greeting her puts one message in her inbox. The second test saves a partner area
 * from the 我 tab, sees the empty-result hint, then sets the area back to unrestricted and finds
 * her again. The helpers share one convention: the area dialog opens on the unrestricted entry,
 * and each down step moves one province into DataPool's province table.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.IdNamePair;
import com.app.ui.activity.MatcherConditionActivity;
import com.app.ui.activity.SearchMatcherActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 搜索tab按条件列出服务器上的异性，搜索条件页改了地区后只列出那里的人，向她打招呼；择偶条件页存的条件下次搜索也用
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTabFragmentTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	@Config(qualifiers = "h1000dp") // 两行都在屏上：每行有头像和打招呼按钮
	public void searchesByTheChosenArea() throws Exception {
		JsonObject near = Accounts.register(server, 1);
		// Only near gets a province (index 0 of the table). far keeps none, so any area filter
		// drops her.
		IdNamePair province = livesIn(near, 0);
		JsonObject far = Accounts.register(server, 1);
		JsonObject man = Accounts.register(server, 0);

		Activity home = Accounts.login(man);
		AppLauncher.tap(home.findViewById(R.id.tab_bar_fragment), "搜索");
		home = AppLauncher.settle();
		assertTrue(AppLauncher.screen(home).contains(far.get("nickName").getAsString()));
		// 列表滑到底（服务器上只有她们两位）：每位只列一次
		((ListView) home.findViewById(R.id.search_fragment_layout_result)).fling(3000);
		String listed = AppLauncher.screen(AppLauncher.settle());
		for (JsonObject her : new JsonObject[] { near, far }) {
			// A split with limit -1 keeps trailing empty pieces, so a name that appears exactly
			// once gives 2 pieces. A name listed twice would give 3, and a missing name would give
			// 1.
			assertEquals(listed, 2, listed.split(her.get("nickName").getAsString(), -1).length);
		}
		home.findViewById(R.id.search_right_button).performClick();
		Activity matcher = AppLauncher.settle();
		assertTrue(matcher instanceof SearchMatcherActivity);
		matcher.findViewById(R.id.search_condition_area).performClick();
		// One step down from the unrestricted first entry lands on province index 0, the same
		// province livesIn gave near.
		pickProvince(1);
		matcher.findViewById(R.id.search_fragment_condition_save_btn).performClick();

		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen.contains(near.get("nickName").getAsString()));
		assertFalse(screen.contains(far.get("nickName").getAsString()));
		// The area chosen on the matcher page is stored on the server as
		// matcherInfo.area.provinceId. It must equal near's province id, which is a string.
		assertEquals(province.getId(), server.getUser(man.get("id").getAsString()).getAsJsonObject("matcherInfo").getAsJsonObject("area").get("provinceId").getAsString());

		// 向搜到的她打招呼
		Accounts.tapAction(AppLauncher.current(), near);
		assertTrue(AppLauncher.screen(AppLauncher.settle()).contains("打招呼成功"));
		// Exactly one message reaches her inbox, so the greeting was sent once.
		assertEquals(1, server.getMessages(near.get("id").getAsString()).size());
	}

	/**
	 * 我tab的择偶条件存到服务器，下次搜索用它：那里没有人时提示修改搜索条件
	 */
	@Test
	public void partnerConditionsFromMySpaceNarrowTheSearch() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		// She lives in province index 0. The man later picks two steps down, which is index 1, so
		// the search finds nobody.
		livesIn(her, 0);
		Activity home = Accounts.login(Accounts.register(server, 0));
		View tabs = home.findViewById(R.id.tab_bar_fragment);
		AppLauncher.tap(tabs, "搜索");
		AppLauncher.settle();
		Activity conditions = conditions(tabs);
		conditions.findViewById(R.id.myspace_location_view_rel).performClick();
		pickProvince(2);
		conditions.findViewById(R.id.save).performClick();
		home = AppLauncher.settle();
		// This toast confirms the conditions page saved to the server before the search tab is
		// reopened.
		assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
		AppLauncher.tap(tabs, "搜索");
		assertTrue(AppLauncher.screen(AppLauncher.settle()).contains("没有找到符合要求的人，点击修改搜索条件。"));

		// 地区改回不限：搜索tab收到条件改变，按新条件再搜，列出她
		conditions = conditions(tabs);
		conditions.findViewById(R.id.myspace_location_view_rel).performClick();
		// Idling the main looper lets the click open the area dialog, so getLatestDialog returns
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Two steps up undo the two steps down taken earlier and return to the unrestricted first
		// entry.
		dialog.findViewById(R.id.num_up_province).performClick();
		dialog.findViewById(R.id.num_up_province).performClick();
		dialog.findViewById(R.id.btn_ok).performClick();
		conditions.findViewById(R.id.save).performClick();
		AppLauncher.settle();
		AppLauncher.tap(tabs, "搜索");
		String screen = AppLauncher.screen(AppLauncher.settle());
		// The screen text is passed as the assertion message, so a failure shows what was listed.
		assertTrue(screen, screen.contains(her.get("nickName").getAsString()));
	}

	/**
	 * 我tab里点择偶条件，返回择偶条件页
	 */
	private static Activity conditions(View tabs) {
		AppLauncher.tap(tabs, "我");
		// Settling after the tab tap makes the 我 page current before its partner-conditions row is
		// clicked.
		AppLauncher.settle().findViewById(R.id.body_item_1).performClick();
		Activity conditions = AppLauncher.settle();
		assertTrue(conditions instanceof MatcherConditionActivity);
		return conditions;
	}

	/**
	 * 用户住在省份表里的第index个省（如同她在资料里填的），返回这个省
	 */
	private IdNamePair livesIn(JsonObject user, int index) throws Exception {
		// The province comes from the app's own DataPool, so its id and name are the ones the app
		// itself uses. An index past the end of the list throws.
		IdNamePair province = DataPool.getInstance(RuntimeEnvironment.getApplication()).getProvinces().get(index);
		JsonObject area = new JsonObject();
		// The id is sent as a JSON number parsed from the string id. A non-numeric id throws
		// NumberFormatException.
		area.addProperty("provinceId", Integer.parseInt(province.getId()));
		area.addProperty("provinceName", province.getName());
		JsonObject info = new JsonObject();
		info.add("area", area);
		// The call is posted as that user, so the server records the area on her own profile.
		server.callAs(user.get("id").getAsString(), "/setting/uploadMyInfo", info);
		return province;
	}

	/**
	 * 地区对话框里往下拨count个省（第一项是不限），点确定
	 */
	private static void pickProvince(int count) {
		// The main looper is idled first so the area dialog opened by the previous click exists
		// and is the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (int i = 0; i < count; i++) {
			// Each click moves one entry down the province list. A count of 0 confirms the
			// unrestricted entry.
			dialog.findViewById(R.id.num_down_province).performClick();
		}
		dialog.findViewById(R.id.btn_ok).performClick();
	}
}
