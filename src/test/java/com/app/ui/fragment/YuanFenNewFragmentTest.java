/*
 * Robolectric tests of the 邂逅 cards and the delayed greeting popup, run against a reset
 * BackendServer. The first test checks that only the woman is shown. It greets her from her card,
 * checks the pressed drawable and her inbox, checks that a second tap sends nothing, and opens her
 * member space. The second test enables popupCfg, advances the main looper, and greets the
 * suggested woman from the popup. The card helper climbs from a name to its card so both the
 * card's action and the card itself can be clicked.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 邂逅里男士看到服务器上的女士卡片，打招呼后卡片变为已打招呼、她的信箱里有这条招呼，点卡片进她的空间
 */
@RunWith(RobolectricTestRunner.class)
public class YuanFenNewFragmentTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void greetsAWomanFromHerCard() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		JsonObject otherMan = Accounts.register(server, 0);
		Activity home = Accounts.login(Accounts.register(server, 0));
		// The other man shares the viewer's gender flag, so his name must not be on the home
		// screen at all.
		assertNull(AppLauncher.find(home.getWindow().getDecorView(), otherMan.get("nickName").getAsString()));

		View card = card(home, woman.get("nickName").getAsString());
		ImageView action = (ImageView) card.findViewById(R.id.iv_action);
		action.performClick();
		assertTrue(AppLauncher.screen(AppLauncher.settle()).contains("打招呼成功"));
		// After the greeting, the action icon shows the pressed greeting drawable.
		assertEquals(R.drawable.yuanfen_sayhello_press3, shadowOf(action.getDrawable()).getCreatedFromResId());
		List<JsonObject> inbox = server.getMessages(woman.get("id").getAsString());
		assertEquals(1, inbox.size());
		assertEquals(1, inbox.get(0).get("isSayHelloMsg").getAsInt());

		// A second tap only shows a toast, and her inbox still holds one message, so no duplicate
		// greeting is sent.
		action.performClick();
		assertEquals("已打招呼", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getMessages(woman.get("id").getAsString()).size());

		card.performClick();
		Activity space = AppLauncher.settle();
		assertTrue(space instanceof MemberSpaceActivity);
		// The member space receives her UserBase as a serializable extra, and its id must be hers.
		assertEquals(woman.get("id").getAsString(), ((UserBase) space.getIntent().getSerializableExtra("userBase")).getId());
	}

	/**
	 * 运营开了打招呼弹窗：首页停留一会儿后底部推荐一位还没打过招呼的女士，点打招呼她收得到
	 */
	@Test
	public void greetsFromTheDelayedPopup() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		// popupCfg turns on the greeting popup. The test only relies on the popup appearing within
		// the idle time below.
		server.configure("popupCfg", JsonParser.parseString("{\"isShowSayHelloDialog\":1,\"maxSayHelloCount\":20,\"showPopupInterval\":3}"));
		Activity home = Accounts.login(Accounts.register(server, 0));
		// Advancing the main looper 30 seconds lets the delayed popup task run without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		AppLauncher.settle();
		View popup = home.findViewById(R.id.popup_say_hello_view);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals(woman.get("nickName").getAsString(), ((TextView) popup.findViewById(R.id.popup_say_hello_name)).getText().toString());
		popup.findViewById(R.id.popup_say_hello_ok).performClick();
		AppLauncher.settle();
		// After the greeting the popup hides, and exactly one message reaches her.
		assertEquals(View.GONE, popup.getVisibility());
		assertEquals(1, server.getMessages(woman.get("id").getAsString()).size());
	}

	/**
	 * 列表里昵称为name的用户卡片
	 */
	public static View card(Activity activity, String name) {
		// The name must be on screen. Starting from the view that shows it, the loop climbs
		// through parents until it reaches the first ancestor holding R.id.iv, which is the card.
		// If no ancestor has it, the climb reaches a parent that is not a View and the cast
		// throws.
		View view = AppLauncher.find(activity.getWindow().getDecorView(), name);
		while (view.findViewById(R.id.iv) == null) {
			view = (View) view.getParent();
		}
		return view;
	}
}
