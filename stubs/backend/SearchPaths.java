// Backend stand-in (see BackendServer): the /search/... paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.profile;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class SearchPaths {

	static void add(final BackendServer server) {
		server.put("/search/getYuanfen", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 缘分：异性用户按页，每行3人
				int pageNum = intOf(request, "pageNum", 1);
				int pageSize = intOf(request, "pageSize", 30);
				JsonArray rows = new JsonArray();
				JsonObject row = null;
				int count = 0;
				for (JsonObject user : server.users.values()) {
					if (me != null && intOf(me, "gender", 0) == intOf(user, "gender", 0) || SpacePaths.blocked(server, me, user)) {
						continue;
					}
					if (count >= (pageNum - 1) * pageSize && count < pageNum * pageSize) {
						int index = count - (pageNum - 1) * pageSize;
						if (index % 3 == 0) {
							row = new JsonObject();
							row.add("itemMap", new JsonObject());
							rows.add(row);
						}
						JsonObject yuanfen = new JsonObject();
						yuanfen.add("userBase", card(server, me, user));
						row.getAsJsonObject("itemMap").add(String.valueOf(index % 3), yuanfen);
					}
					count++;
				}
				JsonObject response = succeed();
				response.addProperty("totalCount", count);
				response.addProperty("pageNum", pageNum);
				response.addProperty("pageSize", pageSize);
				response.add("listGroup", rows);
				return response;
			}
		});
		// 短视频：上传了视频的异性用户，按页；isFollow是我是否关注了她
		server.put("/search/getShortVideo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				List<JsonObject> users = OnlineDatingPaths.videoUsers(server, me);
				int pageSize = intOf(request, "pageSize", 20);
				int from = (intOf(request, "pageNum", 1) - 1) * pageSize;
				JsonArray list = new JsonArray();
				for (int i = from; i < users.size() && i < from + pageSize; i++) {
					list.add(videoUser(server, me, users.get(i)));
				}
				JsonObject response = succeed();
				response.add("userViewList", list);
				return response;
			}
		});
		server.put("/search/getShortVideoSpace", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject response = succeed();
				response.add("userView", videoUser(server, me, server.user(stringOf(request, "uid"), -1)));
				return response;
			}
		});
		server.put("/search/takeWelfareGirlUser", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 会员福利：还没打过招呼的女士，一起打招呼
				JsonObject response = succeed();
				response.add("listUser", RecommendPaths.notGreeted(server, me, 9));
				response.addProperty("isShowWorkWelfare", intOf(server.config, "isShowWorkWelfare", 0));
				return response;
			}
		});
		server.put("/search/searchUser", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 按搜索条件找异性：年龄、身高、地区（省）、最低学历、最低收入、标签，按页
				JsonObject matcher = request.get("matcher") instanceof JsonObject ? request.getAsJsonObject("matcher") : new JsonObject();
				int pageNum = intOf(request, "pageNum", 1);
				int pageSize = intOf(request, "pageSize", 30);
				JsonArray list = new JsonArray();
				int count = 0;
				for (JsonObject user : server.users.values()) {
					if (intOf(me, "gender", 0) == intOf(user, "gender", 0) || !matches(matcher, request.get("labelList"), user)
							|| SpacePaths.blocked(server, me, user)) {
						continue;
					}
					if (count >= (pageNum - 1) * pageSize && count < pageNum * pageSize) {
						JsonObject search = new JsonObject();
						search.add("userBase", card(server, me, user));
						search.addProperty("isSayHello", MsgPaths.greeted(server, me, user) ? 1 : 0);
						list.add(search);
					}
					count++;
				}
				JsonObject response = succeed();
				response.addProperty("totalCount", count);
				response.addProperty("pageNum", pageNum);
				response.add("listSearch", list);
				return response;
			}
		});
	}

	/**
	 * 用户是否符合搜索条件（条件为0或空即不限）
	 */
	static boolean matches(JsonObject matcher, JsonElement labels, JsonObject user) {
		int age = intOf(user, "age", 0);
		int height = intOf(user, "height", 0);
		int province = intOf(matcher.get("area") instanceof JsonObject ? matcher.getAsJsonObject("area") : null, "provinceId", 0);
		if (intOf(matcher, "minAge", 0) > 0 && age < intOf(matcher, "minAge", 0) || intOf(matcher, "maxAge", 0) > 0 && age > intOf(matcher, "maxAge", 0)
				|| intOf(matcher, "minHeight", 0) > 0 && height < intOf(matcher, "minHeight", 0)
				|| intOf(matcher, "maxHeight", 0) > 0 && height > intOf(matcher, "maxHeight", 0)
				|| province > 0 && province != intOf(user.get("area") instanceof JsonObject ? user.getAsJsonObject("area") : null, "provinceId", 0)
				|| intOf(user, "diploma", 0) < intOf(matcher, "minimumDiploma", 0) || intOf(user, "income", 0) < intOf(matcher, "income", 0)) {
			return false;
		}
		if (labels instanceof JsonArray && ((JsonArray) labels).size() > 0) {
			for (JsonElement label : (JsonArray) labels) {
				if (user.get("listLable") instanceof JsonArray && user.getAsJsonArray("listLable").contains(label)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * 列表里给me看的一个用户：资料，加上me是否已向他打过招呼
	 */
	static JsonObject card(BackendServer server, JsonObject me, JsonObject user) {
		JsonObject card = profile(user);
		card.addProperty("isSayHello", me != null && MsgPaths.greeted(server, me, user));
		return card;
	}

	/**
	 * 短视频、空间里的用户：资料、视频，我是否向她打过招呼、关注了她
	 */
	static JsonObject videoUser(BackendServer server, JsonObject me, JsonObject user) {
		JsonObject view = card(server, me, user);
		view.addProperty("isFollow", SpacePaths.following(server, me, user) ? 1 : 0);
		return view;
	}
}
