/*
 * A Robolectric test of the man's 语聊 tab when the video-dating switch is on, run against a
 * BackendServer that is started and reset before the test. It registers two women, gives only one
 * of them a clip, and turns on the switch. It then logs in a new man, checks which woman is
 * listed, and checks where her call button leads.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.R;
import com.app.ui.activity.SmallVideoPalPayActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 运营开了视频约会时男士的第二个tab是语聊，列出有视频的女士，点她的通话按钮开始视频通话（没有豆币先去支付）
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		// Resetting right after start means the test sees only the accounts and settings it
		// creates itself.
		server.reset();
	}

	@Test
	public void listsVideoGirlsToCall() throws Exception {
		// Only this woman uploads a clip. The second woman has the same gender flag 1 but no clip,
		// so the list must leave her out.
		JsonObject girl = Accounts.register(server, 1);
		Accounts.uploadVideo(server, girl, new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		JsonObject other = Accounts.register(server, 1);
		// The switch is set before the man logs in, so his home screen already reflects it.
		server.configure("isShowVideoDating", new JsonPrimitive(1));

		Activity home = Accounts.login(Accounts.register(server, 0));
		AppLauncher.tap(home.findViewById(R.id.tab_bar_fragment), "语聊");
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertTrue(screen.contains(girl.get("nickName").getAsString()));
		assertFalse(screen.contains(other.get("nickName").getAsString()));

		// No beans were granted to the man, so her action button opens the pay activity instead of
		// a call.
		Accounts.tapAction(home, girl);
		assertTrue(AppLauncher.settle() instanceof SmallVideoPalPayActivity);
	}
}
