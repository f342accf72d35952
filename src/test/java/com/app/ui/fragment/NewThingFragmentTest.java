/*
 * A Robolectric test seeds two women in different provinces with posts, and a user whose matcher
 * area is Beijing. It opens the nearby feed and checks that only matching posts appear, newest
 * first. It likes and greets from the feed, opens the official topic page and rebinds a row to a
 * user with no area to check the age text. Finally it comments from the detail page and reads the
 * comment back from her messages. upload sends settings JSON through /setting/uploadMyInfo as the
 * given user.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.model.Area;
import com.app.model.Tweet;
import com.app.model.UserBase;
import com.app.ui.activity.OfficialTopicListActivity;
import com.app.ui.activity.UserTweetDetailsActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Tweets;

/**
 * 附近 → 新鲜事：我找的省份里她发的新鲜事，新的在前，点赞，打招呼，话题页（复用的行换上新的人），详情页里评论给她
 */
@RunWith(RobolectricTestRunner.class)
public class NewThingFragmentTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void browsesLikesAndComments() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		upload(her, "{\"area\":{\"provinceId\":110000,\"provinceName\":\"北京\"}}");
		Tweets.post(server, her, "周末去爬山了", "1");
		// Posted after the hiking post, so this one is expected at the top and the hiking post at
		// index 1.
		Tweets.post(server, her, "今天心情不错", "0");
		JsonObject far = Accounts.register(server, 1);
		upload(far, "{\"area\":{\"provinceId\":310000,\"provinceName\":\"上海\"}}");
		Tweets.post(server, far, "上海下雨了", "0");
		// 我找北京的：新鲜事只有北京的她发的
		JsonObject me = Accounts.register(server, 0);
		Accounts.complete(server, me);
		// Only province 110000 is searched, so the post from 310000 stays out.
		upload(me, "{\"matcherInfo\":{\"area\":{\"provinceId\":110000}}}");
		Activity activity = Accounts.login(me);
		AppLauncher.tap(activity.getWindow().getDecorView(), "附近");
		AppLauncher.tap(AppLauncher.settle().getWindow().getDecorView(), "新鲜事");
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("今天心情不错"));
		// The feed adapter wraps the item adapter with headers; getWrappedAdapter counts the two
		// posts without headers.
		HeaderViewListAdapter feed = (HeaderViewListAdapter) ((ListView) AppLauncher.current().findViewById(R.id.new_thing_listview)).getAdapter();
		assertEquals(2, feed.getWrappedAdapter().getCount());
		assertEquals("周末去爬山了", ((Tweet) feed.getWrappedAdapter().getItem(1)).getText());

		AppLauncher.tap(AppLauncher.current().getWindow().getDecorView(), "赞 0");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("赞 1"));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// Server tweets run hiking, mood, rain, so index 1 is the top post that was liked.
		assertEquals(1, server.getTweets().get(1).getAsJsonArray("praisers").size());

		AppLauncher.tap(AppLauncher.current().getWindow().getDecorView(), "打招呼");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("已打招呼"));
		// Her first message is the greeting, flagged with isSayHelloMsg 1.
		assertEquals(1, server.getMessages(her.get("id").getAsString()).get(0).get("isSayHelloMsg").getAsInt());

		AppLauncher.current().findViewById(R.id.new_thing_official_item_image_id).performClick();
		activity = AppLauncher.settle();
		assertTrue(activity instanceof OfficialTopicListActivity);
		// 列表把这一行换给没填地区的人：年龄换成她的，不留上一个人的
		View row = AppLauncher.find(activity.getWindow().getDecorView(), "周末去爬山了");
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView topics = (ListView) row.getParent();
		int at = topics.getPositionForView(row);
		UserBase she = ((Tweet) topics.getItemAtPosition(at)).getUserBase();
		// Her area is saved, cleared for the rebind and restored, so the later tap and detail page
		// see her as before.
		Area area = she.getArea();
		she.setArea(null);
		// Rebinds the same row view at its own position, the path a recycled row takes.
		topics.getAdapter().getView(at, row, topics);
		// With no area, the age text is just her age followed by 岁.
		assertEquals(she.getAge() + "岁", ((TextView) row.findViewById(R.id.user_age)).getText().toString());
		she.setArea(area);
		AppLauncher.tap(activity.getWindow().getDecorView(), "周末去爬山了");
		activity = AppLauncher.settle();
		assertTrue(activity instanceof UserTweetDetailsActivity);
		activity.findViewById(R.id.user_fresh_comment).performClick();
		((EditText) activity.findViewById(R.id.edit_text)).setText("我也喜欢爬山");
		activity.findViewById(R.id.send_btn).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertEquals("评论信发送成功，请等待回复", ShadowToast.getTextOfLatestToast());
		assertTrue(screen, screen.contains("我也喜欢爬山"));
		// Her second message is the comment, after the greeting.
		assertEquals("我也喜欢爬山", server.getMessages(her.get("id").getAsString()).get(1).get("content").getAsString());
	}

	private void upload(JsonObject user, String info) throws Exception {
		// info must parse to a JSON object, or getAsJsonObject throws.
		server.callAs(user.get("id").getAsString(), "/setting/uploadMyInfo", JsonParser.parseString(info).getAsJsonObject());
	}
}
