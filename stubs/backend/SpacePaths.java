// Backend stand-in (see BackendServer): the /space/... paths. Visits, follows, the blacklist and reports are
// BackendServer.relations; a user someone has blacklisted no longer reaches him (see blocked).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.now;
import static backend.BackendServer.profile;
import static backend.BackendServer.refused;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;
import static backend.BackendServer.text;

class SpacePaths {

	static void add(final BackendServer server) {
		server.put("/space/myInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				SettingPaths.infoLevel(me);
				JsonObject response = succeed();
				response.add("user", profile(me));
				// 运营在各广告位投放的广告：横幅listAdv（轮播间隔interval秒）、公告infoAdv、自定义排期spAdList
				for (String slot : new String[] { "listAdv", "infoAdv", "spAdList" }) {
					if (server.config.has(slot)) {
						response.add(slot, server.config.get(slot).deepCopy());
					}
				}
				response.addProperty("interval", intOf(server.config, "interval", 20));
				return response;
			}
		});
		// 别人的空间，记下我看过她（最近的一次）
		server.put("/space/userInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject her = server.user(stringOf(request, "uid"), -1);
				if (me != null && me != her) {
					server.relations.remove(find(server, "visit", me, her));
					relate(server, "visit", me, her);
				}
				JsonObject user = space(server, me, her);
				// 运营开了易盾诚信查验时，空间里有查验入口
				user.addProperty("showYiDun", intOf(server.config.getAsJsonObject("memberCenterCfg"), "showYiDun", 0));
				JsonObject response = succeed();
				// 运营在空间里投放的广告（advertViewList）和积分兑换（用户的advertBooks）
				if (server.config.has("advertViewList")) {
					response.add("advertViewList", server.config.get("advertViewList").deepCopy());
				}
				if (server.config.has("advertBooks")) {
					user.add("advertBooks", server.config.get("advertBooks").deepCopy());
				}
				response.add("user", user);
				return response;
			}
		});
		// 空间里的“下一位”：异性用户按页，拉黑了的和正在看的（最近一次看的空间）不算
		server.put("/space/nextUsers", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				String viewing = "";
				for (JsonObject relation : server.relations) {
					if ("visit".equals(stringOf(relation, "type")) && stringOf(me, "id").equals(stringOf(relation, "fromId"))) {
						viewing = stringOf(relation, "toId");
					}
				}
				List<JsonObject> users = new ArrayList<JsonObject>();
				for (JsonObject user : server.users.values()) {
					if (intOf(me, "gender", 0) != intOf(user, "gender", 0) && !blocked(server, me, user) && !viewing.equals(stringOf(user, "id"))) {
						users.add(space(server, me, user));
					}
				}
				return page(request, users, "listUser");
			}
		});
		// 索要照片：自己没有头像（或头像还在审核中）时errType 1；否则一条索要消息进入她的信箱
		server.put("/space/askForPhotos", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject her = server.user(stringOf(request, "uid"), -1);
				JsonObject image = me.getAsJsonObject("image");
				JsonObject response = succeed();
				if (stringOf(image, "imageUrl").isEmpty() || intOf(image, "isMain", 0) == 10) {
					response.addProperty("isSucceed", 0);
					response.addProperty("errType", 1);
					response.addProperty("msg", "上传头像后才能索要照片");
				} else {
					JsonObject message = text(stringOf(me, "nickName") + "想看看你的照片，上传几张吧");
					server.deliver(me, her, message);
					response.addProperty("msg", "索要请求已发送");
				}
				return response;
			}
		});
		// 关注/取消关注（对方的粉丝数随之增减），拉黑/取消拉黑
		server.put("/space/follow", relation(server, "follow", true, "关注成功", "已经关注过TA了"));
		server.put("/space/canFollow", relation(server, "follow", false, "取消关注成功", "还没有关注TA"));
		server.put("/space/dragBlackList", relation(server, "black", true, "拉黑成功", "已经拉黑了TA"));
		server.put("/space/cancelBlackList", relation(server, "black", false, "取消拉黑成功", "没有拉黑TA"));
		// 举报：举报类型和内容记下来
		server.put("/space/report", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject report = relate(server, "report", me, server.user(stringOf(request, "uid"), -1));
				report.addProperty("reportType", intOf(request, "type", 0));
				report.addProperty("content", stringOf(request, "content"));
				return succeed("举报成功");
			}
		});
		// 我关注的人，最近关注的在前
		server.put("/space/getFollowList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				List<JsonObject> list = people(server, "follow", me, "toId");
				for (JsonObject follow : list) {
					follow.addProperty("imgCount", follow.getAsJsonObject("userBase").getAsJsonArray("listImage").size());
				}
				return page(request, list, "listFollow");
			}
		});
		// 看过我的人，最近看的在前
		server.put("/space/getSeeMeList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				return page(request, people(server, "visit", me, "fromId"), "listSeeMe");
			}
		});
	}

	/**
	 * 加上（add）或去掉我对请求里uid的一种关系，已经有/没有时不做并提示refusedMsg
	 */
	private static Handler relation(final BackendServer server, final String type, final boolean add, final String msg,
			final String refusedMsg) {
		return new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject her = server.user(stringOf(request, "uid"), -1);
				JsonObject relation = find(server, type, me, her);
				if ((relation == null) != add) {
					return refused(refusedMsg);
				}
				if (add) {
					relate(server, type, me, her);
				} else {
					server.relations.remove(relation);
				}
				if ("follow".equals(type)) {
					her.addProperty("fansCount", intOf(her, "fansCount", 0) + (add ? 1 : -1));
				}
				return succeed(msg);
			}
		};
	}

	/**
	 * 我看到的她的空间：她的资料、视频，我是否关注、拉黑、打过招呼，交友宣言和与我择偶条件的匹配
	 */
	private static JsonObject space(BackendServer server, JsonObject me, JsonObject her) {
		JsonObject user = SearchPaths.videoUser(server, me, her);
		user.addProperty("isBlackList", find(server, "black", me, her) != null ? 1 : 0);
		infoText(user);
		user.addProperty("matcherText", matcherText(me, her));
		return user;
	}

	/**
	 * me是否关注了user
	 */
	static boolean following(BackendServer server, JsonObject me, JsonObject user) {
		return find(server, "follow", me, user) != null;
	}

	/**
	 * blocker是否拉黑了user（拉黑了的用户的招呼、信件到不了他，也不出现在他的列表里）
	 */
	static boolean blocked(BackendServer server, JsonObject blocker, JsonObject user) {
		return blocker != null && find(server, "black", blocker, user) != null;
	}

	/**
	 * from对to的一条关系（type），没有为null
	 */
	private static JsonObject find(BackendServer server, String type, JsonObject from, JsonObject to) {
		for (JsonObject relation : server.relations) {
			if (type.equals(stringOf(relation, "type")) && stringOf(from, "id").equals(stringOf(relation, "fromId"))
					&& stringOf(to, "id").equals(stringOf(relation, "toId"))) {
				return relation;
			}
		}
		return null;
	}

	private static JsonObject relate(BackendServer server, String type, JsonObject from, JsonObject to) {
		JsonObject relation = new JsonObject();
		relation.addProperty("type", type);
		relation.addProperty("fromId", stringOf(from, "id"));
		relation.addProperty("toId", stringOf(to, "id"));
		relation.addProperty("createDate", now());
		server.relations.add(relation);
		return relation;
	}

	/**
	 * 和me有type关系的人（other是关系里对方那一端）：资料和我是否向她打过招呼，最近的在前，me拉黑了的不算
	 */
	private static List<JsonObject> people(BackendServer server, String type, JsonObject me, String other) {
		String mine = "toId".equals(other) ? "fromId" : "toId";
		List<JsonObject> people = new ArrayList<JsonObject>();
		for (JsonObject relation : server.relations) {
			JsonObject user = server.users.get(stringOf(relation, other));
			if (type.equals(stringOf(relation, "type")) && stringOf(me, "id").equals(stringOf(relation, mine))
					&& !blocked(server, me, user)) {
				JsonObject person = new JsonObject();
				person.add("userBase", SearchPaths.card(server, me, user));
				person.addProperty("isSayHello", MsgPaths.greeted(server, me, user) ? 1 : 0);
				people.add(0, person);
			}
		}
		return people;
	}

	/**
	 * 按请求的pageNum、pageSize取一页，放在应答的listField里
	 */
	private static JsonObject page(JsonObject request, List<JsonObject> all, String listField) {
		int pageNum = intOf(request, "pageNum", 1);
		int pageSize = intOf(request, "pageSize", 20);
		JsonArray list = new JsonArray();
		for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) {
			list.add(all.get(i));
		}
		JsonObject response = succeed();
		response.addProperty("pageNum", pageNum);
		response.addProperty("pageSize", pageSize);
		response.addProperty("totalCount", all.size());
		response.add(listField, list);
		return response;
	}

	/**
	 * 交友宣言：年龄、身高、地区
	 */
	private static void infoText(JsonObject user) {
		StringBuilder text = new StringBuilder(intOf(user, "age", 0) + "岁");
		if (intOf(user, "height", 0) > 0) {
			text.append("，身高").append(stringOf(user, "height")).append("cm");
		}
		if (!stringOf(user.getAsJsonObject("area"), "provinceName").isEmpty()) {
			text.append("，来自").append(stringOf(user.getAsJsonObject("area"), "provinceName"));
		}
		user.addProperty("infoText", text.toString());
	}

	/**
	 * 她与我的择偶条件（年龄、身高）的匹配，我没有设置条件时为空
	 */
	private static String matcherText(JsonObject me, JsonObject her) {
		JsonObject matcher = me == null ? null : me.getAsJsonObject("matcherInfo");
		StringBuilder met = new StringBuilder();
		int conditions = 0;
		String[][] ranges = { { "年龄", "age", "minAge", "maxAge" }, { "身高", "height", "minHeight", "maxHeight" } };
		for (String[] range : ranges) {
			if (intOf(matcher, range[3], 0) > 0) {
				conditions++;
				int value = intOf(her, range[1], 0);
				if (value >= intOf(matcher, range[2], 0) && value <= intOf(matcher, range[3], 0)) {
					met.append(met.length() == 0 ? "" : "、").append(range[0]);
				}
			}
		}
		if (conditions == 0) {
			return "";
		}
		return met.length() == 0 ? "TA不符合你的择偶条件" : "TA的" + met + "符合你的择偶条件";
	}
}
