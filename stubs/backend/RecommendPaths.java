// Backend stand-in (see BackendServer): the /recommend/... paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class RecommendPaths {

	/** 注册问答的题目（标签、问题、选项） */
	private static final String[][] REGISTER_QA = { { "weekend", "你理想中的周末是怎样的？", "在家看书追剧", "出门运动旅行", "和朋友聚会" },
			{ "distance", "你能接受异地恋吗？", "能", "不能", "看情况" }, { "marry", "你希望多久步入婚姻？", "一年内", "两三年内", "顺其自然" },
			{ "house", "婚后你想住在哪里？", "自己买房", "和父母同住", "租房也行" }, { "pay", "约会时谁买单？", "男生", "AA制", "谁方便谁付" } };

	static void add(final BackendServer server) {
		server.put("/recommend/getSpRecommend", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 写信推荐：还没有通过信的异性（最多9位），信的内容是运营设置的spText
				JsonArray women = new JsonArray();
				for (JsonObject user : server.users.values()) {
					if (intOf(user, "gender", 0) != intOf(me, "gender", 0) && MsgPaths.pair(server, me, stringOf(user, "id")).isEmpty()
							&& women.size() < 9) {
						women.add(SearchPaths.card(server, me, user));
					}
				}
				JsonObject response = succeed();
				response.add("spWomen", women);
				response.add("spText", server.config.has("spText") ? server.config.get("spText").deepCopy() : new JsonArray());
				return response;
			}
		});
		server.put("/recommend/getRegisterQA", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 注册问答：每道题由一位异性用户来问（有的话）
				JsonArray askers = new JsonArray();
				for (JsonObject user : server.users.values()) {
					if (intOf(user, "gender", 0) != intOf(me, "gender", 0)) {
						askers.add(user);
					}
				}
				// 运营开着注册问答时才有题目
				JsonArray qaList = new JsonArray();
				for (int i = 0; i < REGISTER_QA.length && intOf(server.config, "isQaSwitch", 0) == 1; i++) {
					JsonObject qa = new JsonObject();
					if (i < askers.size()) {
						JsonObject asker = askers.get(i).getAsJsonObject();
						qa.addProperty("uid", stringOf(asker, "id"));
						qa.addProperty("headUrl", stringOf(asker.getAsJsonObject("image"), "thumbnailUrl"));
					}
					qa.addProperty("tag", REGISTER_QA[i][0]);
					qa.addProperty("question", REGISTER_QA[i][1]);
					JsonArray answers = new JsonArray();
					for (int j = 2; j < REGISTER_QA[i].length; j++) {
						JsonObject answer = new JsonObject();
						answer.addProperty("id", j - 1);
						answer.addProperty("text", REGISTER_QA[i][j]);
						answers.add(answer);
					}
					qa.add("listAnswer", answers);
					qaList.add(qa);
				}
				JsonObject response = succeed();
				response.add("qaList", qaList);
				return response;
			}
		});
		server.put("/recommend/sendRegQaAnswer", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 注册问答的回答：按标签记在用户身上（选项的文字）
				for (String[] qa : REGISTER_QA) {
					int answerId = intOf(request, "answerId", 0);
					if (qa[0].equals(stringOf(request, "tag")) && answerId >= 1 && answerId <= qa.length - 2) {
						if (!me.has("regQaAnswers")) {
							me.add("regQaAnswers", new JsonObject());
						}
						me.getAsJsonObject("regQaAnswers").addProperty(qa[0], qa[answerId + 1]);
						return succeed();
					}
				}
				throw new ApiError(-1, "没有这道题");
			}
		});
		server.put("/recommend/getExitRecommend", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 退出时推荐：还没打过招呼的异性
				JsonObject response = succeed();
				response.add("listUser", searches(notGreeted(server, me, 10)));
				return response;
			}
		});
		server.put("/recommend/sayHiPopupData", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 首页打招呼弹窗：还没打过招呼的异性
				JsonObject response = succeed();
				response.add("listUser", notGreeted(server, me, 10));
				return response;
			}
		});
	}

	/**
	 * me还没打过招呼的异性，最多count位
	 */
	static JsonArray notGreeted(BackendServer server, JsonObject me, int count) {
		JsonArray list = new JsonArray();
		for (JsonObject user : server.users.values()) {
			if (list.size() < count && intOf(me, "gender", 0) != intOf(user, "gender", 0) && !MsgPaths.greeted(server, me, user)
					&& !SpacePaths.blocked(server, me, user)) {
				list.add(SearchPaths.card(server, me, user));
			}
		}
		return list;
	}

	/**
	 * 列表里的用户（Search：userBase）
	 */
	static JsonArray searches(JsonArray users) {
		JsonArray list = new JsonArray();
		for (JsonElement user : users) {
			JsonObject search = new JsonObject();
			search.add("userBase", user);
			list.add(search);
		}
		return list;
	}
}
