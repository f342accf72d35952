// Backend stand-in (see BackendServer): the /space/... paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.profile;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class SpacePaths {

	static void add(final BackendServer server) {
		server.put("/space/myInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				SettingPaths.infoLevel(me);
				JsonObject response = succeed();
				response.add("user", profile(me));
				// 运营投放的横幅广告（轮播间隔interval秒）
				if (server.config.has("listAdv")) {
					response.add("listAdv", server.config.get("listAdv").deepCopy());
					response.addProperty("interval", intOf(server.config, "interval", 20));
				}
				return response;
			}
		});
		// 她的空间：资料和视频，我是否关注了她、向她打过招呼
		server.put("/space/userInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject response = succeed();
				response.add("user", SearchPaths.videoUser(server, me, server.user(stringOf(request, "uid"), -1)));
				return response;
			}
		});
		// 关注/取消关注：我的follows里的用户id，对方的粉丝数
		server.put("/space/follow", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject her = server.user(stringOf(request, "uid"), -1);
				if (!follows(me).contains(her.get("id"))) {
					follows(me).add(her.get("id"));
					her.addProperty("fansCount", intOf(her, "fansCount", 0) + 1);
				}
				JsonObject response = succeed();
				response.addProperty("msg", "关注成功");
				return response;
			}
		});
		server.put("/space/canFollow", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject her = server.user(stringOf(request, "uid"), -1);
				if (follows(me).remove(her.get("id"))) {
					her.addProperty("fansCount", intOf(her, "fansCount", 0) - 1);
				}
				JsonObject response = succeed();
				response.addProperty("msg", "已取消关注");
				return response;
			}
		});
	}

	/**
	 * 用户关注的人（用户id）
	 */
	static JsonArray follows(JsonObject user) {
		if (!user.has("follows")) {
			user.add("follows", new JsonArray());
		}
		return user.getAsJsonArray("follows");
	}
}
