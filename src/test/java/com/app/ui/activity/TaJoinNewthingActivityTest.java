/*
 * A Robolectric test seeds a woman with one post of her own and comments by her on two of a man's
 * posts, then logs in a third user. It opens TaJoinNewthingActivity and HerParticipateActivity
 * directly with intents. From her posts it likes and greets, checking toasts, the on-screen
 * counter and the server's praisers and messages. It then checks the year header rule in the
 * participation adapter and that tapping an entry opens its detail page.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.ui.adapter.HerParticipateListAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Tweets;

/**
 * 她发布的（点赞、打招呼）和她参与的（跨年的那条上有年份，打开详情）；这两页只有没人用的MemberSpaceActivity2会打开，按清单打开
 */
@RunWith(RobolectricTestRunner.class)
public class TaJoinNewthingActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void listsHerTweetsAndParticipations() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		Accounts.complete(server, her);
		JsonObject him = Accounts.register(server, 0);
		// Her comments on his posts are what make them her participations.
		Tweets.comment(server, her, Tweets.post(server, him, "他的新车", "0"), "好帅的车");
		Tweets.post(server, her, "她的花园", "0");
		Tweets.comment(server, her, Tweets.post(server, him, "他的旧车", "0"), "旧车也好看");
		JsonObject me = Accounts.register(server, 0);
		Accounts.login(me);

		UserBase she = new UserBase();
		she.setId(her.get("id").getAsString());
		she.setGender(1);
		// Only id and gender are set on the UserBase the activity receives.
		Activity activity = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), TaJoinNewthingActivity.class).putExtra("mUserBase", she));
		String screen = AppLauncher.screen(activity);
		assertTrue(screen, screen.contains("她发布的") && screen.contains("她的花园"));
		AppLauncher.tap(activity.getWindow().getDecorView(), "赞 0");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen, screen.contains("赞 1"));
		AppLauncher.tap(activity.getWindow().getDecorView(), "打招呼");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen, screen.contains("已打招呼"));
		// Tweets were created his new car, her garden, his old car, so index 1 is her post, the
		// one just liked.
		assertEquals(1, server.getTweets().get(1).getAsJsonArray("praisers").size());
		// The third of her messages is the greeting, sent by the logged-in user.
		assertEquals(me.get("id").getAsString(), server.getMessages(her.get("id").getAsString()).get(2).get("fromId").getAsString());

		activity = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), HerParticipateActivity.class).putExtra("userId", she.getId()));
		// 和上一条不在同一年的那条上面有它的年份，第一条上面没有
		ListView list = (ListView) activity.findViewById(R.id.lv_her_par_list);
		// The list has a header, so its adapter is a HeaderViewListAdapter and the participation
		// adapter sits inside it.
		HerParticipateListAdapter participations = (HerParticipateListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Item 1 gets a date in a different year from item 0, so its row must show a year header
		// reading 2020.
		participations.getItem(1).setTime("2020-05-01 10:00:00");
		View row = participations.getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_her_par_item_year).getVisibility());
		assertEquals("2020", ((TextView) row.findViewById(R.id.tv_her_par_item_year)).getText().toString());
		// Reusing that row for item 0 must hide the header the previous binding showed, so
		// recycled rows do not keep a stale year.
		assertEquals(View.GONE, participations.getView(0, row, list).findViewById(R.id.ll_her_par_item_year).getVisibility());
		AppLauncher.tap(activity.getWindow().getDecorView(), "他的新车");
		screen = AppLauncher.screen(AppLauncher.settle());
		// screen() begins with the current activity's class name, which is how the detail page is
		// recognised.
		assertTrue(screen, screen.startsWith(UserTweetDetailsActivity.class.getName()) && screen.contains("好帅的车"));
	}
}
