/*
 * Robolectric tests run the app's screens against a BackendServer that is reset before each test.
 * The first test seeds one account with an uploaded clip and a plugin config, logs in a second
 * account, and walks from the nearby video tab through her video space, following, inviting and
 * her member space to the player. It asserts on screen text, on backend records and on the bytes
 * each VideoView is given. The second test closes the player before its download finishes and
 * checks that nothing is played.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.app.R;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.VideoActivity;
import com.app.ui.activity.VideoSpaceActivity;
import com.app.ui.activity.WebViewActivity;
import com.google.gson.JsonObject;
import com.qihoo360.replugin.RePlugin;
import com.yy.util.file.FileNameUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 附近的视频页列出上传了视频的女士，点开她的视频空间播放视频（第一次有引导，之后不再有），关注她，
 * 邀请视频（没付费去购买会员页；有豆币时下载视频插件，插件装不上），从她的空间打开视频播放页
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

	/**
	 * Uploaded as the woman's clip and compared byte for byte with the file each VideoView
	 * receives, so the upload and playback paths must both keep these exact bytes.
	 */
	private static final byte[] CLIP = { 0, 0, 0, 24, 'f', 't', 'y', 'p' };

	private BackendServer server;

	/**
	 * Resetting here means relation, call and grant lists hold only this test's data, which the
	 * index-0 lookups below rely on.
	 */
	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void watchesFollowsAndInvitesAWomanFromHerClip() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		String name = woman.get("nickName").getAsString();
		Accounts.uploadVideo(server, woman, CLIP);
		// Plugin version 3 in this config is why the cache file checked below is named
		// videoPlugin_3.apk, so the two must change together.
		JsonObject other = new JsonObject();
		other.addProperty("lbsFlag", "1");
		other.addProperty("videoPluginVer", 3);
		other.addProperty("videoPluginUrl", server.store("video.example", "videoPlugin.apk", new byte[] { 'P', 'K', 3, 4 }));
		server.configure("otherCfg", other);
		String manId = Accounts.register(server, 0).get("id").getAsString();
		Activity home = Accounts.login(server.getUser(manId));
		AppLauncher.tap(home.getWindow().getDecorView(), "附近");
		AppLauncher.settle();
		AppLauncher.tap(home.getWindow().getDecorView(), "视频");
		AppLauncher.settle();
		assertTrue(AppLauncher.screen(home).contains(name + "\n  25岁"));

		home.findViewById(R.id.gif_short_item_1).performClick();
		Activity space = AppLauncher.settle();
		assertTrue(space instanceof VideoSpaceActivity);
		// The guide dialog is expected only on the first visit, and the last block checks that it
		// stays away on a later visit.
		assertTrue(AppLauncher.screen(space).contains("[dialog]\n  在这里可以观看TA的视频"));
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
		// Playback is verified through the path handed to the shadow VideoView, so the clip must
		// already be saved as a local file by the time settle returns.
		assertArrayEquals(CLIP, Files.readAllBytes(new File(shadowOf((VideoView) space.findViewById(R.id.videoview_video_space)).getVideoPath()).toPath()));

		space.findViewById(R.id.iv_video_space_follow).performClick();
		AppLauncher.settle();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		// After following, the header reads name, offline status, the follow label and a count of
		// 1.
		assertTrue(AppLauncher.screen(space).contains(name + "\n  不在线\n  关注\n  1\n"));
		assertEquals(woman.get("id").getAsString(), server.getRelations("follow").get(0).get("toId").getAsString());

		// With no payment, inviting opens the pay web page with the video no-fee URL; finishing it
		// returns to the same space activity, whose views are reused below.
		space.findViewById(R.id.ll_video_with_ta).performClick();
		Activity pay = AppLauncher.settle();
		assertTrue(pay instanceof WebViewActivity);
		assertEquals("/pay/getNofeeMessage.gy?isVideo=1", pay.getIntent().getStringExtra("url"));
		pay.finish();
		AppLauncher.settle();

		// With 2 beans the invite downloads the plugin into the cache, the install does not
		// succeed, no "dialog" fragment is left, and the backend logs a call with src 20.
		server.grant(manId, "beans", 2);
		space.findViewById(R.id.ll_video_with_ta).performClick();
		AppLauncher.settle();
		assertArrayEquals(new byte[] { 'P', 'K', 3, 4 }, Files.readAllBytes(new File(FileNameUtil.getCacheDir(space), "videoPlugin_3.apk").toPath()));
		assertFalse(RePlugin.isPluginInstalled("videoPlugin"));
		assertNull(((FragmentActivity) space).getSupportFragmentManager().findFragmentByTag("dialog"));
		assertEquals(20, server.getCalls(manId).get(0).get("src").getAsInt());

		space.findViewById(R.id.iv_video_space_head).performClick();
		Activity member = AppLauncher.settle();
		assertTrue(member instanceof MemberSpaceActivity);
		RecyclerView list = (RecyclerView) member.findViewById(R.id.recyclerView);
		// Thumbnail rows are bound only once scrolled into view, so the test scrolls 200 px at a
		// time and idles the main looper to lay them out; it never ends if no thumbnail appears.
		while (member.findViewById(R.id.videoThumbnail) == null) {
			list.scrollBy(0, 200);
			shadowOf(Looper.getMainLooper()).idle();
		}
		member.findViewById(R.id.videoThumbnail).performClick();
		Activity video = AppLauncher.settle();
		assertTrue(video instanceof VideoActivity);
		assertArrayEquals(CLIP, Files.readAllBytes(new File(shadowOf((VideoView) video.findViewById(R.id.id_videoview_appointment)).getVideoPath()).toPath()));

		video.finish();
		member.finish();
		space.finish();
		// Finishing the three pushed activities must bring the first home activity back to the
		// front.
		assertEquals(home, AppLauncher.settle());
		home.findViewById(R.id.gif_short_item_1).performClick();
		space = AppLauncher.settle();
		assertFalse(AppLauncher.screen(space).contains("在这里可以观看TA的视频"));
		assertTrue(AppLauncher.screen(space).contains(name));
	}

	/**
	 * 视频还在下载时离开播放页：下载完的视频不再交给已关掉的页面播放
	 */
	@Test
	public void leavingThePlayerBeforeTheDownloadPlaysNothing() throws Exception {
		// Only create runs before destroy, so the download started for videoUrl finishes after the
		// page is gone, and a null path shows the result was not handed to that VideoView.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
		intent.putExtra("videoUrl", server.store("video.example", "clip.mp4", CLIP));
		ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, intent).create();
		VideoView video = (VideoView) player.get().findViewById(R.id.id_videoview_appointment);
		player.destroy();
		AppLauncher.settle();
		assertNull(shadowOf(video).getVideoPath());
	}
}
