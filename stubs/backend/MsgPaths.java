// Backend stand-in (see BackendServer): the /msg/... paths.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.paid;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class MsgPaths {

	static void add(final BackendServer server) {
		server.put("/msg/sayHello", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject to = server.user(stringOf(request, "uid"), -1);
				checkRequirements(me);
				if (greeted(server, me, to)) {
					JsonObject response = succeed();
					response.addProperty("isSucceed", 0);
					response.addProperty("msg", "已经和TA打过招呼了");
					return response;
				}
				greet(server, me, to);
				return succeed();
			}
		});
		server.put("/msg/batchSayHello", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 群打招呼：已打过招呼的跳过
				checkRequirements(me);
				int count = 0;
				for (JsonElement uid : request.getAsJsonArray("listUid")) {
					JsonObject to = server.user(uid.getAsString(), -1);
					if (!greeted(server, me, to)) {
						greet(server, me, to);
						count++;
					}
				}
				JsonObject response = succeed();
				response.addProperty("msg", "成功向" + count + "位用户打招呼");
				return response;
			}
		});
	}

	/**
	 * 打招呼：一条招呼消息（自定义的招呼语，没有时用默认的）进入对方信箱
	 */
	static void greet(BackendServer server, JsonObject me, JsonObject to) {
		JsonObject message = new JsonObject();
		String content = stringOf(me, "sayHelloContent");
		message.addProperty("content", content.isEmpty() ? "你好，很高兴认识你" : content);
		message.addProperty("msgType", 1);
		message.addProperty("isSayHelloMsg", 1);
		server.deliver(me, to, message);
	}

	/**
	 * me是否已向to打过招呼
	 */
	static boolean greeted(BackendServer server, JsonObject me, JsonObject to) {
		for (JsonObject message : server.getMessages(stringOf(to, "id"))) {
			if (intOf(message, "isSayHelloMsg", 0) == 1 && stringOf(me, "id").equals(stringOf(message, "fromId"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打招呼的条件（用户的helloRequirements，以错误码表示，见BackendServer.require）：第一个不满足的以它的错误码拒绝
	 */
	static void checkRequirements(JsonObject me) throws ApiError {
		if (!me.has("helloRequirements")) {
			return;
		}
		for (JsonElement requirement : me.getAsJsonArray("helloRequirements")) {
			String unmet = unmet(me, requirement.getAsInt());
			if (unmet != null) {
				throw new ApiError(requirement.getAsInt(), unmet);
			}
		}
	}

	/**
	 * 条件不满足时的提示，满足为null
	 */
	private static String unmet(JsonObject me, int code) {
		switch (code) {
		case -6:
			return intOf(me, "isVerifyMobile", 0) == 1 ? null : "验证手机后才能打招呼";
		case -102:
			return intOf(me, "isVerifyMobile", 0) == 1 ? null : "真人认证后才能打招呼";
		case -21:
			return intOf(me, "isVerifyIdentity", 0) == 1 ? null : "身份认证后才能打招呼";
		case -40:
			return !stringOf(me.getAsJsonObject("image"), "imageUrl").isEmpty() ? null : "上传头像后才能打招呼";
		case -13:
		case -19:
		case -101:
			return !stringOf(me, "sayHelloContent").isEmpty() ? null : "设置招呼语后才能打招呼";
		case -30:
			return !stringOf(me, "audioUrl").isEmpty() ? null : "录制语音后才能打招呼";
		case -99:
			return intOf(me, "isVerifyQQ", 0) == 1 ? null : "认证QQ后才能打招呼";
		case -100:
			return paid(me, "monthly") > 0 ? null : "开通写信包月后才能打招呼";
		default:
			return null;
		}
	}
}
