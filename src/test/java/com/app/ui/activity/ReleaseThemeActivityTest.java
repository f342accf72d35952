/*
 * Registers and logs in a user, opens the news feed once, then reaches the release screen through
 * the Me tab and My Tweets. Tapping publish on the empty form must leave the server with no
 * tweets; then text, a tag and one gallery photo, returned through a faked GET_CONTENT answer, are
 * posted. Results are checked on the server's tweet list and on the feed ListView still held by
 * the home activity.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.app.R;
import com.app.ui.fragment.UploadImageFragmentTest;
import com.google.gson.JsonObject;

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
 * 我 → 我的新鲜事 → 发布：空的不能发；文字、标签和相册里的一张照片发出去，我发布的和新鲜事列表里都有
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseThemeActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void postsTextTagAndPicture() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "附近");
		// Visiting the feed tab before posting puts new_thing_listview into the home activity's
		// views, so its adapter can be read at the end.
		AppLauncher.tap(AppLauncher.settle().getWindow().getDecorView(), "新鲜事");
		AppLauncher.settle();
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		home.findViewById(R.id.body_item_4).performClick();
		Activity mine = AppLauncher.settle();
		assertTrue(mine instanceof MyTweetActivity);
		// The action bar id comes from the com.yy R class, not from com.app.R.
		mine.findViewById(com.yy.R.id.yy_action_bar_right_icon).performClick();
		Activity release = AppLauncher.settle();
		assertTrue(release instanceof ReleaseThemeActivity);

		AppLauncher.tap(release.getWindow().getDecorView(), "发布");
		assertEquals("请填写新鲜事内容", ShadowToast.getTextOfLatestToast());
		// Zero tweets shows the empty-content check stopped the post before any request reached
		// the server.
		assertEquals(0, server.getTweets().size());

		((EditText) release.findViewById(R.id.edit_text)).setText("周末去看海");
		AppLauncher.tap(release.getWindow().getDecorView(), "晒照片");
		// 第一次点先申请存储权限（允许），再点一次
		GridView grid = (GridView) release.findViewById(R.id.image_gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppLauncher.settle();
		// The settle between the two clicks lets the permission result arrive before the grid is
		// clicked again.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		AppLauncher.settle();
		// The photo file from UploadImageFragmentTest is given back as the result of the
		// GET_CONTENT request the picker sent.
		AppLauncher.answer(Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(UploadImageFragmentTest.photo())));
		AppLauncher.settle();
		AppLauncher.tap(release.getWindow().getDecorView(), "发布");

		String screen = AppLauncher.screen(AppLauncher.settle());
		assertEquals("发布成功，可在我的空间中查看", ShadowToast.getTextOfLatestToast());
		// The dump is expected to start with the class name of the front activity, so this checks
		// the app went back to My Tweets and shows the new text.
		assertTrue(screen, screen.startsWith(MyTweetActivity.class.getName()) && screen.contains("周末去看海"));
		JsonObject tweet = server.getTweets().get(0);
		assertEquals("晒照片", tweet.getAsJsonObject("tag").get("text").getAsString());
		assertEquals(1, tweet.getAsJsonArray("listImage").size());
		HeaderViewListAdapter feed = (HeaderViewListAdapter) ((ListView) home.findViewById(R.id.new_thing_listview)).getAdapter();
		// The feed adapter is wrapped for header views, so the tweet count is read from the
		// wrapped adapter; 1 means the feed now holds the new post.
		assertEquals(1, feed.getWrappedAdapter().getCount());
	}
}
