// Backend stand-in (see BackendServer): the /bottle/... paths (drift bottles).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class BottlePaths {

	/** 没有瓶子可捞时的提示 */
	static final String NONE = "海里暂时没有漂流瓶，过会儿再来捞吧";

	static void add(final BackendServer server) {
		// 扔一个瓶子：1文字 2图片 3语音（文件存在图片、语音服务器上）
		server.put("/bottle/sendTextBottle", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				if (stringOf(request, "text").trim().isEmpty()) {
					throw new ApiError(-1, "请输入信息");
				}
				JsonObject bottle = new JsonObject();
				bottle.addProperty("content", stringOf(request, "text"));
				return cast(server, me, 1, bottle);
			}
		});
		server.put("/bottle/sendImgBottle", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject bottle = new JsonObject();
				bottle.addProperty("content", stringOf(request, "text"));
				bottle.addProperty("imageUrl", server.store("images.example", "bottle.jpg", file(server)));
				return cast(server, me, 2, bottle);
			}
		});
		server.put("/bottle/sendVoiceBottle", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject bottle = new JsonObject();
				bottle.addProperty("voiceUrl", server.store("voice.example", "bottle.amr", file(server)));
				bottle.addProperty("audioTime", intOf(request, "time", 0));
				return cast(server, me, 3, bottle);
			}
		});
		server.put("/bottle/pickupBottle", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 捞一个别人的（异性的）还没被捞过的瓶子，它成为扔的人发来的一条消息；没有时只有提示
				JsonObject bottle = take(server, me);
				JsonObject response = succeed();
				if (bottle == null) {
					response.addProperty("msg", NONE);
					return response;
				}
				response.add("userBase", SearchPaths.card(server, me, server.users.get(stringOf(bottle, "fromId"))));
				for (String field : new String[] { "messType", "content", "imageUrl", "voiceUrl" }) {
					if (bottle.has(field)) {
						response.add(field, bottle.get(field));
					}
				}
				return response;
			}
		});
		server.put("/bottle/openBottle", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 新用户解锁：一次打开（至多）三个瓶子，它们进入信箱，返回扔瓶子的人
				JsonArray users = new JsonArray();
				JsonObject bottle;
				while (users.size() < 3 && (bottle = take(server, me)) != null) {
					users.add(SearchPaths.card(server, me, server.users.get(stringOf(bottle, "fromId"))));
				}
				JsonObject response = succeed();
				response.add("listBottleUser", users);
				return response;
			}
		});
		server.put("/bottle/sendDirectBottleMsg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 不捞，直接把一个瓶子送进信箱
				JsonObject response = new JsonObject();
				response.addProperty("isSucceed", take(server, me) != null ? "1" : "0");
				return response;
			}
		});
	}

	/**
	 * 当前请求上传的文件，没有时报错
	 */
	private static byte[] file(BackendServer server) throws ApiError {
		byte[] file = server.upload("file");
		if (file == null) {
			throw new ApiError(-1, "文件丢失");
		}
		return file;
	}

	/**
	 * me扔出一个type类型的瓶子
	 */
	private static JsonObject cast(BackendServer server, JsonObject me, int type, JsonObject bottle) {
		bottle.addProperty("id", String.valueOf(server.bottles.size() + 1));
		bottle.addProperty("fromId", stringOf(me, "id"));
		bottle.addProperty("messType", type);
		bottle.addProperty("createDate", BackendServer.now());
		server.bottles.add(bottle);
		return succeed("瓶子已扔出");
	}

	/**
	 * me捞起一个异性扔的、还没被捞过的瓶子（最早扔的），它作为扔的人的消息送进me的信箱；没有为null
	 */
	private static JsonObject take(BackendServer server, JsonObject me) {
		for (JsonObject bottle : server.bottles) {
			JsonObject from = server.users.get(stringOf(bottle, "fromId"));
			if (!bottle.has("pickedBy") && intOf(from, "gender", 0) != intOf(me, "gender", 0)) {
				bottle.addProperty("pickedBy", stringOf(me, "id"));
				JsonObject message = new JsonObject();
				int type = intOf(bottle, "messType", 1);
				message.addProperty("msgType", type == 3 ? 2 : 1);
				message.addProperty("content", type == 2 ? "[图片] " + stringOf(bottle, "content") : stringOf(bottle, "content"));
				if (type == 2) {
					message.addProperty("imageUrl", stringOf(bottle, "imageUrl"));
				} else if (type == 3) {
					message.addProperty("audioUrl", stringOf(bottle, "voiceUrl"));
					message.addProperty("audioTime", intOf(bottle, "audioTime", 0));
				}
				message.addProperty("bottle", 1);
				server.deliver(from, me, message);
				return bottle;
			}
		}
		return null;
	}
}
