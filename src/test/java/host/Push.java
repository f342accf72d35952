/*
 * Feeds push events straight into the app's push service. It asks PushManager which
 * GTIntentService class the app registered, builds and creates that service with Robolectric, and
 * calls its client-id or message callback as the SDK would. invitation only builds the payload
 * JSON; payload delivers it. A new service instance is built for each call.
 */
package host;

import com.google.gson.JsonObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * 个推推送（测试代替个推的推送服务器）：把client id、透传消息交给应用在个推注册的GTIntentService，如同个推SDK
 */
public class Push {

	/**
	 * Shared by every test in the process and never reset, so message ids keep rising across
	 * tests.
	 */
	private static int next = 1;

	/**
	 * 个推给这台手机分配了client id
	 */
	public static void clientId(String clientId) {
		service().onReceiveClientId(RuntimeEnvironment.getApplication(), clientId);
	}

	/**
	 * 服务器推来一条透传消息（payload为它的JSON），返回消息id
	 */
	public static String payload(JsonObject payload) {
		// Post-increment: the first call gives "gtmsg1", with task id "taskgtmsg1".
		String messageId = "gtmsg" + next++;
		// The payload travels as its JSON text in UTF-8 bytes, addressed to this app's package
		// name; the app id and client id are fixed strings.
		service().onReceiveMessageData(RuntimeEnvironment.getApplication(), new GTTransmitMessage("appid", "task" + messageId, messageId,
				payload.toString().getBytes(StandardCharsets.UTF_8), RuntimeEnvironment.getApplication().getPackageName(), "cid"));
		return messageId;
	}

	/**
	 * 她的一条邀请的透传消息（type：13语音邀请响铃、21语音邀请、18视频来电…），pushUser是她的资料和视频
	 */
	public static JsonObject invitation(int type, JsonObject user, String text) {
		JsonObject pushUser = new JsonObject();
		pushUser.addProperty("id", user.get("id").getAsString());
		pushUser.addProperty("nickName", user.get("nickName").getAsString());
		pushUser.addProperty("imageUrl", user.getAsJsonObject("image").get("imageUrl").getAsString());
		// videoUrl is added only when the record has recordVideoUser, while image.imageUrl is read
		// unconditionally, so the user must carry an image.
		if (user.has("recordVideoUser")) {
			pushUser.addProperty("videoUrl", user.getAsJsonObject("recordVideoUser").get("url").getAsString());
		}
		JsonObject payload = new JsonObject();
		payload.addProperty("type", type);
		payload.addProperty("text", text);
		payload.addProperty("userId", user.get("id").getAsString());
		payload.add("pushUser", pushUser);
		return payload;
	}

	@SuppressWarnings("unchecked")
	private static GTIntentService service() {
		Class<? extends GTIntentService> type = PushManager.getInstance().getIntentService();
		// Fails early with a readable message when the app never registered a service, instead of
		// handing a null class to Robolectric.
		if (type == null) {
			throw new IllegalStateException("the app registered no GTIntentService with Getui");
		}
		return Robolectric.buildService(type).create().get();
	}
}
