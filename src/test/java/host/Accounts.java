/*
 * Sets up users in two ways. Other users are created and changed by calling BackendServer handlers
 * directly, as if from another phone. The phone's own user goes through the app's launch,
 * registration and login screens under Robolectric. register returns a JsonObject with id, account
 * and password, which later helpers read; login needs the account and password from it, so the
 * server user must exist first. Screen helpers call AppLauncher.settle after each tap so the next
 * step sees the new screen.
 */
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;

import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * 测试用的账号：其他用户在服务器上注册（如同另一台手机），本机用户在登录页登录
 */
public class Accounts {

	/**
	 * 在服务器上注册一个用户（gender 0男 1女），返回他的资料（含account、password）
	 */
	public static JsonObject register(BackendServer server, int gender) throws BackendServer.ApiError {
		JsonObject request = new JsonObject();
		request.addProperty("gender", gender);
		// The answer wraps the new user under "user"; only that part is returned.
		return server.call("/user/register", request).getAsJsonObject("user");
	}

	/**
	 * 用户在完善资料页填好资料（完整度过80%，可以写信、评论）
	 */
	public static void complete(BackendServer server, JsonObject user) throws BackendServer.ApiError {
		JsonObject info = new JsonObject();
		for (String field : new String[] { "constellationId", "height", "weight", "bloodType", "diploma", "work", "income", "charm",
				"maritalStatus", "houseStatus", "yiDiLian", "iLikeType", "premaritalSex", "parentsLiveWith", "childStatus" }) {
			// Every listed profile field gets the same value "2"; the birthday and hobby list
			// below complete the form.
			info.addProperty(field, "2");
		}
		info.addProperty("birthday", "1995-05-05");
		info.add("listHobby", JsonParser.parseString("[\"旅游\"]"));
		// Called as that user, so the handler receives his record as the current user.
		server.callAs(user.get("id").getAsString(), "/setting/uploadMyInfo", info);
	}

	/**
	 * 用户的手机把一段小视频传到视频服务器（如同FileHttpClient.uploadVideo的表单），她成为视频用户
	 */
	public static void uploadVideo(BackendServer server, JsonObject user, byte[] video) throws BackendServer.ApiError {
		JsonObject form = new JsonObject();
		form.addProperty("userId", user.get("id").getAsString());
		form.addProperty("playTime", 10);
		// The video is sent as an upload under field file0; callAs with a file first clears
		// earlier uploads, so only this file is seen.
		server.callAs(user.get("id").getAsString(), "/upload", form, "file0", video);
	}

	/**
	 * 用户从手机上传一张头像（/photo/uploadImg，isMain 3）
	 */
	public static void avatar(BackendServer server, JsonObject user) throws BackendServer.ApiError {
		JsonObject request = new JsonObject();
		request.addProperty("isMain", 3);
		server.callAs(user.get("id").getAsString(), "/photo/uploadImg", request, "file", picture());
	}

	/**
	 * 一张小图片（PNG）
	 */
	public static byte[] picture() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8x8 ARGB bitmap compressed to PNG at quality 100 gives a small valid image.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/**
	 * 在服务器上用手机号注册一个用户（如同另一台手机收到验证码后注册），返回他的资料
	 */
	public static JsonObject registerWithMobile(BackendServer server, String mobile) throws BackendServer.ApiError {
		JsonObject request = new JsonObject();
		request.addProperty("mobile", mobile);
		// Requesting a code first makes the server hold one for this number, which smsCode reads
		// back. The same request object is reused with phone and code added.
		server.call("/setting/regVerifyCode", request);
		request.addProperty("phone", mobile);
		request.addProperty("code", server.smsCode(mobile));
		return server.call("/user/mobileReg", request).getAsJsonObject("user");
	}

	/**
	 * 一位age岁的男士（另一台手机上注册）向toId打招呼，返回他的id
	 */
	public static String greet(BackendServer server, int age, String toId) throws BackendServer.ApiError {
		JsonObject register = new JsonObject();
		register.addProperty("gender", 0);
		register.addProperty("age", age);
		// A fresh male with the given age is registered without a session, and the greeting is
		// then sent as him.
		String id = server.call("/user/register", register).getAsJsonObject("user").get("id").getAsString();
		JsonObject hello = new JsonObject();
		hello.addProperty("uid", toId);
		server.callAs(id, "/msg/sayHello", hello);
		return id;
	}

	/**
	 * 从桌面图标打开应用，注册页点“已有账号”，在登录页用这个账号登录，返回到达的页面
	 */
	public static Activity login(JsonObject user) {
		Activity activity = AppLauncher.launch();
		// The same button id is tapped twice. The first tap, on the launch screen, moves to the
		// login page; the second, on that page after the fields are filled, logs in. settle
		// returns the activity in front after each step.
		activity.findViewById(R.id.btn_login).performClick();
		activity = AppLauncher.settle();
		((EditText) activity.findViewById(R.id.input_account)).setText(user.get("account").getAsString());
		((EditText) activity.findViewById(R.id.input_password)).setText(user.get("password").getAsString());
		activity.findViewById(R.id.btn_login).performClick();
		return AppLauncher.settle();
	}

	/**
	 * 从桌面图标打开应用，在注册页选性别（0男 1女）注册，返回到达的页面
	 */
	public static Activity signUp(int gender) {
		Activity activity = AppLauncher.launch();
		if (gender == 1) {
			// For gender 1 the iv_nv choice is tapped first; any other value leaves the screen's
			// choice as it is.
			activity.findViewById(R.id.iv_nv).performClick();
		}
		activity.findViewById(R.id.btn_register).performClick();
		AppLauncher.settle();
		// Registration goes through a dialog whose register button must be pressed before settle
		// returns the next screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_reg_dialog_reg).performClick();
		return AppLauncher.settle();
	}

	/**
	 * 在页面的列表里找到这个用户那一行，点它的按钮（iv_action：打招呼或通话），返回那一行
	 */
	public static View tapAction(Activity screen, JsonObject user) {
		// Starts from the view showing the user's nickname and climbs parents until one contains
		// iv_action; that ancestor is taken as the row.
		View row = AppLauncher.find(screen.getWindow().getDecorView(), user.get("nickName").getAsString());
		while (row.findViewById(R.id.iv_action) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.iv_action).performClick();
		return row;
	}
}
