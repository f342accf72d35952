/*
 * Uploads two photos for me through the server, then opens the first one from the strip on the me
 * tab. From the preview the test sets it as avatar and then deletes it, confirming each dialog. It
 * checks the page counter, the button state and the server's photo list after each step. The first
 * entry of listImage is taken as the photo that strip position 0 opens.
 */
package com.app.ui.activity;

import static com.app.ui.activity.MemberSpaceActivityTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.R;
import com.google.gson.JsonArray;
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
 * 我 tab 点自己的照片看大图：设为头像，删除照片，服务器上的照片随之改变
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void setsAvatarAndDeletesMyPhoto() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject album = new JsonObject();
		// Both uploads send the same isMain value of 2 with one-byte files, giving two photos on
		// the server.
		album.addProperty("isMain", 2);
		server.callAs(id(me), "/photo/uploadImg", album, "file", new byte[] { 1 });
		server.callAs(id(me), "/photo/uploadImg", album, "file", new byte[] { 2 });
		JsonArray photos = server.getUser(id(me)).getAsJsonArray("listImage");
		String newest = photos.get(0).getAsJsonObject().get("id").getAsString();

		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		RecyclerView strip = (RecyclerView) home.findViewById(R.id.recycler);
		strip.findViewHolderForAdapterPosition(0).itemView.performClick();
		Activity preview = AppLauncher.settle();
		assertTrue(preview instanceof ImagePreviewActivity);
		// "1/2" is the shown index over the total, so with two photos the first one reads "1/2".
		assertEquals("1/2", text(preview, R.id.title_name));

		preview.findViewById(R.id.btn_set_user_image).performClick();
		confirm();
		AppLauncher.settle();
		assertEquals("设置头像成功", ShadowToast.getTextOfLatestToast());
		assertEquals(newest, server.getUser(id(me)).getAsJsonObject("image").get("id").getAsString());
		// The set-avatar button turns off once the shown photo is the avatar.
		assertFalse(preview.findViewById(R.id.btn_set_user_image).isEnabled());

		preview.findViewById(R.id.btn_delete_image).performClick();
		confirm();
		AppLauncher.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After the delete, one photo is left, so the counter reads "1/1".
		assertEquals("1/1", text(preview, R.id.title_name));
		photos = server.getUser(id(me)).getAsJsonArray("listImage");
		assertEquals(1, photos.size());
		// The remaining photo must be the other upload, not the one that was deleted.
		assertFalse(newest.equals(photos.get(0).getAsJsonObject().get("id").getAsString()));
	}

	/**
	 * 确认框里点确定
	 */
	private static void confirm() {
		// Running the main looper first lets the confirm dialog appear before the latest dialog is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
