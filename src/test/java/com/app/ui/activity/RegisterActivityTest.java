/*
 * Drives a first launch with operator switches set on the BackendServer, turns the age wheel,
 * registers through the confirmation dialog, then relaunches to check the splash ad. The @Before
 * method gives the test a started and reset server, so both configure calls must come before
 * AppLauncher.launch for the app to see them. State is then read from three places in order: the
 * latest dialog for the chosen birthday, the server's user list for the stored age, and the
 * dialogs shown on the second launch for the ad image.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import backend.BackendServer;
import host.AppLauncher;

/**
 * 注册（运营开了注册问答时，注册后取注册问答和配置，配置里的开屏广告下次启动时显示）
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void signUpFetchesTheQuestionnaireAndTheSplashAd() throws Exception {
		// 运营：开着注册问答，开屏广告（图片、有效期到明天、停留3秒）
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A real 48x80 JPEG is generated so the ad can be decoded later; its width of 48 is what
		// the last assertion checks to prove this exact image reached the screen.
		Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		JsonObject ad = new JsonObject();
		ad.addProperty("welcomeImg", server.store("images.example", "welcome.jpg", jpeg.toByteArray()));
		ad.addProperty("welcomeUrl", "http://images.example/ad.html");
		// The expiry is a day string one day (86400000 ms) after now, so the ad is still valid
		// when the app is launched a second time.
		ad.addProperty("expirationTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)));
		ad.addProperty("stopTime", 3);
		server.configure("aboutCfg", ad);
		server.configure("isQaSwitch", new JsonPrimitive(1));

		Activity activity = AppLauncher.launch();
		// 年龄从25岁往下拖三格到22岁：随机资料的生日是22年前的，注册后服务器上他22岁
		View wheel = activity.findViewById(R.id.wheel_center);
		// One wheel row is taken as twice 18sp in pixels; at a density of 1 that is 36 px, so the
		// release point below lies 108 px under the press.
		float item = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources().getDisplayMetrics());
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 3 * item, 0));
		activity.findViewById(R.id.btn_register).performClick();
		AppLauncher.settle();
		String birthday = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reg_dialog_birthday)).getText().toString();
		// Only the first four characters, the year, are compared, so the check holds on any date;
		// for example, in year Y the birthday must start with Y minus 22.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 22, Integer.parseInt(birthday.substring(0, 4)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_reg_dialog_reg).performClick();
		activity = AppLauncher.settle();
		// get(0) relies on the reset server holding only the user just registered.
		assertEquals(22, server.getUsers().get(0).get("age").getAsInt());
		assertTrue(AppLauncher.screen(activity), activity instanceof MaleAsk4InfoActivity);
		assertTrue(AppLauncher.screen(activity), AppLauncher.screen(activity).contains("你理想中的周末是怎样的？"));

		// Closing every activity makes the next launch a fresh start, which is when the stored
		// splash config is used.
		AppLauncher.closeAll();
		activity = AppLauncher.launch();
		assertTrue(AppLauncher.screen(activity), activity instanceof HomeActivity);
		ImageView shown = null;
		// The last shown dialog that holds the ad image view wins; if none holds it, shown stays
		// null and the width check throws.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.sp_coopen_ad_image) != null) {
				shown = (ImageView) dialog.findViewById(R.id.sp_coopen_ad_image);
			}
		}
		assertEquals(48, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}
}
