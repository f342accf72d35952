/*
 * Covers the "my posts" page and the tweet reply page against a reset backend. The tests seed
 * tweets and comments directly on the server, then log in and use the UI: one post is deleted from
 * the published list, the 我参与的 tab shows a post the user commented on, and a commenter is answered
 * with text and with a voice clip. A second test shows that a user with an incomplete profile is
 * sent to fill it in instead of replying. openReply opens the reply page straight from an intent
 * built from the seeded tweet.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.app.R;
import com.app.event.EventRecordComplete;
import com.app.model.MsgBoxTweet;
import com.app.model.UserBase;
import com.app.util.EventBusHelper;
import com.app.util.voice.VoiceCacheDir;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Tweets;

/**
 * 我 → 我的新鲜事：我发布的（删除一条）、我参与的；动态回复页里用文字和语音回复评论过的人，资料不全时先去完善资料
 */
@RunWith(RobolectricTestRunner.class)
public class MyTweetActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void listsDeletesAndRepliesToCommenters() throws Exception {
		JsonObject me = Accounts.register(server, 1);
		Accounts.complete(server, me);
		JsonObject him = Accounts.register(server, 0);
		Accounts.complete(server, him);
		// moon is kept because both tests reply on it; the second post exists only so that one can
		// be deleted.
		JsonObject moon = Tweets.post(server, me, "今晚的月亮好圆", "0");
		Tweets.post(server, me, "这条要删掉", "0");
		// My comment on his post is what makes that post appear under 我参与的; his comment on moon
		// gives the reply page a commenter to answer.
		Tweets.comment(server, me, Tweets.post(server, him, "新开的咖啡馆不错", "0"), "在哪里呀");
		Tweets.comment(server, him, moon, "确实很圆");

		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		home.findViewById(R.id.body_item_4).performClick();
		Activity mine = AppLauncher.settle();
		String screen = AppLauncher.screen(mine);
		assertTrue(screen, screen.contains("这条要删掉") && screen.contains("今晚的月亮好圆"));

		ListView published = (ListView) mine.findViewById(R.id.my_publish_listview);
		// Header rows are skipped and the delete button of the first data row is pressed. The
		// assertion below expects that row to be 这条要删掉, so a different list order would delete a
		// different tweet.
		published.getChildAt(published.getHeaderViewsCount()).findViewById(R.id.delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_sure).performClick();
		screen = AppLauncher.screen(AppLauncher.settle());
		assertFalse(screen, screen.contains("这条要删掉"));
		// Three tweets were posted in all and one was deleted, leaving moon and his coffee-shop
		// post: 3 - 1 = 2.
		assertEquals(2, server.getTweets().size());

		AppLauncher.tap(mine.getWindow().getDecorView(), "我参与的");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("新开的咖啡馆不错"));

		// The reply page is opened for moon as posted by me, and it must list his comment on it.
		Activity reply = openReply(moon, me);
		screen = AppLauncher.screen(reply);
		assertTrue(screen, screen.contains("确实很圆"));
		((EditText) reply.findViewById(R.id.edit_text)).setText("谢谢你");
		reply.findViewById(R.id.send_btn).performClick();
		AppLauncher.settle();
		// 录音机录好一段语音
		String voice = VoiceCacheDir.getInstance().getFilePath("reply.amr");
		FileOutputStream out = new FileOutputStream(voice);
		out.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 });
		out.close();
		EventBusHelper.getInstance().post(new EventRecordComplete(voice, "reply", 5, false));
		AppLauncher.settle();

		// The text reply and then the voice reply are expected to be his last two messages, in
		// that order, so they are read from the end of the list.
		List<JsonObject> his = server.getMessages(him.get("id").getAsString());
		assertEquals("谢谢你", his.get(his.size() - 2).get("content").getAsString());
		assertTrue(his.get(his.size() - 1).get("audioUrl").getAsString().startsWith("http://voice.example/"));
		assertEquals(me.get("id").getAsString(), his.get(his.size() - 1).get("fromId").getAsString());
	}

	@Test
	public void incompleteProfileIsSentToCompleteIt() throws Exception {
		// Unlike the first test, me is never completed here, and that is what diverts the reply.
		JsonObject me = Accounts.register(server, 1);
		JsonObject him = Accounts.register(server, 0);
		Accounts.complete(server, him);
		JsonObject moon = Tweets.post(server, me, "今晚的月亮好圆", "0");
		Tweets.comment(server, him, moon, "确实很圆");
		Accounts.login(me);

		Activity reply = openReply(moon, me);
		((EditText) reply.findViewById(R.id.edit_text)).setText("谢谢你");
		reply.findViewById(R.id.send_btn).performClick();
		assertTrue(AppLauncher.settle() instanceof PerfectInformationToLetter);
		// Only one message may be on his side, whereas in the first test the typed reply reached
		// him; here the typed reply adds nothing.
		assertEquals(1, server.getMessages(him.get("id").getAsString()).size());
	}

	/**
	 * 信箱里的动态消息打开回复页（应用里没有入口，按清单打开）
	 */
	private static Activity openReply(JsonObject tweet, JsonObject author) {
		// Builds the extra the reply page reads under "tweet_info": the tweet's id and text, plus
		// a UserBase that holds only the author's id.
		MsgBoxTweet box = new MsgBoxTweet();
		box.setId(tweet.get("id").getAsString());
		box.setText(tweet.get("text").getAsString());
		UserBase userBase = new UserBase();
		userBase.setId(author.get("id").getAsString());
		box.setUserBase(userBase);
		return AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), DynamicReplyActivity.class).putExtra("tweet_info", box));
	}
}
