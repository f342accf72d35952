/*
 * Walks through the drift bottle page under the 附近 tab. A man with the monthly grant throws a text
 * bottle, picks up the one she threw earlier, and replies from the pickup dialog. The chat must
 * then deliver that reply to her. The backend is seeded by calling it directly as her and is
 * checked afterwards, including that her own pickup returns his bottle.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.ThrowBottleActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 附近的漂流瓶页，包月的男士扔出一个瓶子（“扔出去”，动画后回到附近），捞起她的瓶子，回复后打开和她的聊天，她收到回复
 */
@RunWith(RobolectricTestRunner.class)
public class BottleFragmentTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void throwsABottleAndAnswersTheOneHePicksUp() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		JsonObject me = Accounts.register(server, 0);
		// His profile is completed and he is granted "monthly" with the value 1 before login, so
		// throwing and picking up are open to him.
		Accounts.complete(server, me);
		server.grant(me.get("id").getAsString(), "monthly", 1);
		// Her bottle is thrown before he logs in, so it is already waiting when he picks up.
		throwBottle(her, "今晚的月亮很圆");
		String name = her.get("nickName").getAsString();

		Activity home = Accounts.login(me);
		AppLauncher.tap(home.findViewById(R.id.tab_bar_fragment), "附近");
		AppLauncher.settle();
		AppLauncher.tap(home.getWindow().getDecorView(), "漂流瓶");
		AppLauncher.settle();

		home.findViewById(R.id.bottle_throw).performClick();
		Activity throwing = AppLauncher.settle();
		assertTrue(throwing instanceof ThrowBottleActivity);
		// 切到文字，点按钮出输入框
		throwing.findViewById(R.id.voice_img).performClick();
		throwing.findViewById(R.id.hint_btn).performClick();
		assertTrue(AppLauncher.find(throwing.getWindow().getDecorView(), "扔出去") != null);
		((EditText) throwing.findViewById(R.id.edit_text)).setText("有人一起看星星吗");
		// The second click on the same button throws the bottle.
		throwing.findViewById(R.id.hint_btn).performClick();
		assertTrue(AppLauncher.settle() instanceof HomeActivity);
		// After the throw, home is on top again, yet the thrown activity still shows its letter
		// view for the animation and is already finishing.
		assertEquals(View.VISIBLE, throwing.findViewById(R.id.bottle_letter).getVisibility());
		assertTrue(throwing.isFinishing());

		home.findViewById(R.id.bottle_pickup).performClick();
		AppLauncher.settle();
		// The picked-up bottle is shown in the most recent dialog, which carries her nickname and
		// text.
		View found = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppLauncher.find(found, name) != null);
		assertTrue(AppLauncher.find(found, "今晚的月亮很圆") != null);
		AppLauncher.tap(found, "回复");
		Activity chat = AppLauncher.settle();
		assertTrue(chat instanceof MessageContentActivity);
		String screen = AppLauncher.screen(chat);
		// The chat header quotes her nickname inside single quotes.
		assertTrue(screen, screen.contains("  又捡起一个来自'" + name + "'的漂流瓶\n"));
		assertTrue(screen, screen.contains("  今晚的月亮很圆\n"));

		((EditText) chat.findViewById(R.id.edit_text)).setText("我也在看月亮");
		chat.findViewById(R.id.send_btn).performClick();
		AppLauncher.settle();
		List<JsonObject> hers = server.getMessages(her.get("id").getAsString());
		// Her newest message must be the reply, addressed to her id.
		assertEquals("我也在看月亮", hers.get(hers.size() - 1).get("content").getAsString());
		assertEquals(her.get("id").getAsString(), hers.get(hers.size() - 1).get("toId").getAsString());
		// 她捞起的是他扔的瓶子
		JsonObject picked = server.callAs(her.get("id").getAsString(), "/bottle/pickupBottle", new JsonObject());
		assertEquals("有人一起看星星吗", picked.get("content").getAsString());
	}

	/**
	 * user的手机扔出一个文字瓶子
	 */
	private void throwBottle(JsonObject user, String text) throws Exception {
		JsonObject request = new JsonObject();
		request.addProperty("text", text);
		// Posts the text under "text" to /bottle/sendTextBottle on behalf of the user's id.
		server.callAs(user.get("id").getAsString(), "/bottle/sendTextBottle", request);
	}
}
