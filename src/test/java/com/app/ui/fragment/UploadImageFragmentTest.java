/*
 * A Robolectric test of changing the avatar from the 我 tab against a reset BackendServer. The
 * first tap on the header asks for permissions and the second opens the source dialog. The
 * ACTION_PICK result is answered with the file that photo writes, and then the crop screen is
 * confirmed. The test checks the toast, the server's image record, the stored image URL and the
 * hidden no-image hint.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.app.R;
import com.app.util.prefs.AppPreferences;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 我的空间点头像上传：相册选图、裁剪、上传，新头像审核中
 */
@RunWith(RobolectricTestRunner.class)
public class UploadImageFragmentTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void uploadsAvatarFromMySpace() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		// 第一次点先申请相机、存储权限（允许），再点一次
		home.findViewById(R.id.header_view).performClick();
		AppLauncher.settle();
		home.findViewById(R.id.header_view).performClick();
		AppLauncher.settle();
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		AppLauncher.settle();
		// The pick result carries the file Uri of the JPEG that photo writes, so the crop screen
		// opens on that image.
		AppLauncher.answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(photo())));
		Activity crop = AppLauncher.settle();
		AppLauncher.tap(crop.getWindow().getDecorView(), "确定");

		// Confirming the crop returns straight to the same home activity instance.
		assertTrue(AppLauncher.settle() == home);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		JsonObject image = server.getUser(me.get("id").getAsString()).getAsJsonObject("image");
		assertEquals(10, image.get("isMain").getAsInt());
		// The local preference now holds the server's thumbnail URL for the new image.
		assertEquals(image.get("thumbnailUrl").getAsString(), AppPreferences.getInstance().getImageUrl());
		assertEquals(View.GONE, home.findViewById(R.id.no_image_hint).getVisibility());
	}

	/**
	 * 相册里的一张小照片
	 */
	public static File photo() throws Exception {
		// The file is written as me.jpg in the public Pictures directory, replacing any earlier
		// file there. mkdirs creates the folder if it is absent.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.jpg");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A blank 40×40 ARGB bitmap compressed to JPEG at quality 90 gives a small image file.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		// Closing flushes the JPEG bytes before the file is returned for the pick result.
		out.close();
		return file;
	}
}
