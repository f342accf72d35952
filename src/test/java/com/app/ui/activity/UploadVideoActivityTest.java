/*
 * Turns on video upload in config, registers a woman and places two files in the public Movies
 * folder: an 11 MiB file of no real content and a small MP4 header. Logging in lands on the
 * woman's info steps, where the avatar is uploaded first through a faked ACTION_PICK and crop,
 * then the video step opens UploadVideoActivity. The thumbnails are found by walking the view tree
 * with collect; the first must be refused for size, the second is uploaded and both the state text
 * and the stored file are verified.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.ui.fragment.UploadImageFragmentTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 女士完善资料的视频一步：从手机视频里选一个（超过10M的不行）上传，服务器存下，显示审核状态
 */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {

	/**
	 * Written as the small video and compared exactly with what the server stores.
	 */
	private static final byte[] MP4 = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' };

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void uploadsIntroVideo() throws Exception {
		// 运营开了视频上传
		server.configure("otherCfg", JsonParser.parseString("{\"uploadVideoFlag\":1}"));
		JsonObject woman = Accounts.register(server, 1);
		// 手机里的两个视频：一个超过10M
		File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		movies.mkdirs();
		// The test expects this file at index 0 and b_me.mp4 at index 1 of the thumbnails.
		RandomAccessFile big = new RandomAccessFile(new File(movies, "a_big.mp4"), "rw");
		// 11 << 20 is 11 MiB, over the 10M limit, set by length alone so no data has to be
		// written.
		big.setLength(11 << 20);
		big.close();
		FileOutputStream out = new FileOutputStream(new File(movies, "b_me.mp4"));
		out.write(MP4);
		out.close();

		Activity intercept = Accounts.login(woman);
		assertTrue(intercept instanceof InterceptWomanInfoActivity);
		// 第一步上传头像
		intercept.findViewById(R.id.upload_user_icon_localhost_images).performClick();
		AppLauncher.settle();
		AppLauncher.answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(UploadImageFragmentTest.photo())));
		Activity crop = AppLauncher.settle();
		// Confirming the crop returns to the info screen with the avatar uploaded.
		AppLauncher.tap(crop.getWindow().getDecorView(), "确定");
		intercept = AppLauncher.settle();
		assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
		// 第二步视频
		intercept.findViewById(R.id.tv_video_recording_now).performClick();
		AppLauncher.settle();
		// Dismissing the notice dialog opens the upload screen.
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
		Activity upload = AppLauncher.settle();
		assertTrue(upload instanceof UploadVideoActivity);
		List<View> videos = new ArrayList<View>();
		collect(upload.getWindow().getDecorView(), R.id.iv_video_override, videos);
		// Two thumbnails means both files in Movies were listed.
		assertEquals(2, videos.size());

		videos.get(0).performClick();
		// No settle is needed: the size toast is shown at once, without a server call.
		assertEquals("视频大小不能超过10M", ShadowToast.getTextOfLatestToast());
		videos.get(1).performClick();
		AppLauncher.settle();
		// The state view is kept from the upload screen and still read after that screen has
		// closed.
		TextView state = (TextView) upload.findViewById(R.id.id_text_video_state);
		upload.findViewById(R.id.id_imaegview_uoload).performClick();
		assertTrue(AppLauncher.settle() instanceof InterceptWomanInfoActivity);
		assertEquals("上传视频成功", ShadowToast.getTextOfLatestToast());
		assertEquals("视频审核中", state.getText().toString());
		JsonObject video = server.getUser(woman.get("id").getAsString()).getAsJsonObject("recordVideoUser");
		// status 0 on the server goes with the under-review text shown above.
		assertEquals(0, video.get("status").getAsInt());
		assertArrayEquals(MP4, TranscribeVoiceActivityTest.download(video.get("url").getAsString()));
	}

	private static void collect(View view, int id, List<View> found) {
		// Depth first, each view before its children, so matches are collected in tree order.
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}
}
