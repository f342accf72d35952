/*
 * Writes letters on the server as the sending user through /msg/sendMsg. The phone user then reads
 * them by tapping through the app's inbox from the home screen.
 */
package host;

import android.app.Activity;

import com.google.gson.JsonObject;

import backend.BackendServer;

/**
 * 测试用的信件：别的用户从他的手机发信，本机用户在信箱里打开
 */
public class Inbox {

	/**
	 * from给to写一封信（如同from的手机发出），返回服务器的应答
	 */
	public static JsonObject send(BackendServer server, JsonObject from, JsonObject to, String content) throws BackendServer.ApiError {
		JsonObject request = new JsonObject();
		request.addProperty("uid", to.get("id").getAsString());
		request.addProperty("content", content);
		return server.callAs(from.get("id").getAsString(), "/msg/sendMsg", request);
	}

	/**
	 * 在首页点“信箱”，再点partner那一行，返回打开的页面
	 */
	public static Activity open(Activity home, JsonObject partner) {
		// Taps by visible text, the inbox tab first and then the partner's nickname. A settle
		// follows each tap so the next one sees the new screen, and the activity in front after
		// the last settle is returned.
		AppLauncher.tap(home.getWindow().getDecorView(), "信箱");
		AppLauncher.settle();
		AppLauncher.tap(home.getWindow().getDecorView(), partner.get("nickName").getAsString());
		return AppLauncher.settle();
	}
}
