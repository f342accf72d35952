// Backend stand-in (see BackendServer): the /speedDating/... paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.profile;
import static backend.BackendServer.succeed;

class SpeedDatingPaths {

	static void add(final BackendServer server) {
		server.put("/speedDating/getUserRandomInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 随机资料：选项的编号见DataPool（从1开始）
				JsonObject user = new JsonObject();
				int age = intOf(request, "age", 25);
				user.addProperty("age", age);
				user.addProperty("gender", intOf(request, "gender", 0));
				// 生日在age年前、今天以前的一天：算出来的年龄就是选的年龄
				Calendar birthday = Calendar.getInstance();
				birthday.add(Calendar.YEAR, -age);
				birthday.set(Calendar.DAY_OF_YEAR, 1 + server.random.nextInt(birthday.get(Calendar.DAY_OF_YEAR)));
				user.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd").format(birthday.getTime()));
				user.addProperty("diploma", String.valueOf(1 + server.random.nextInt(6)));
				user.addProperty("work", String.valueOf(1 + server.random.nextInt(22)));
				user.addProperty("income", String.valueOf(1 + server.random.nextInt(8)));
				user.addProperty("height", String.valueOf(150 + server.random.nextInt(36)));
				user.add("listHobby", options(server, 18, 3));
				user.add("listDisposition", options(server, 15, 3));
				JsonObject response = succeed();
				response.addProperty("type", "1");
				response.add("user", user);
				return response;
			}
		});
		server.put("/speedDating/getSpeedDatingData", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 报名了速配（speedDating）的异性
				JsonArray users = new JsonArray();
				for (JsonObject user : server.users.values()) {
					if (intOf(user, "speedDating", 0) == 1 && intOf(user, "gender", 0) != intOf(me, "gender", 0)) {
						users.add(profile(user));
					}
				}
				JsonObject response = succeed();
				response.add("speedUsers", users);
				return response;
			}
		});
		server.put("/speedDating/oneKeySpeedDating", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 一键速配：向报名了速配的异性打招呼，自己也报名（被推荐给异性）；加速推荐的横幅按运营的配置
				int greeted = 0;
				int others = 0;
				for (JsonObject user : server.users.values()) {
					if (intOf(user, "gender", 0) != intOf(me, "gender", 0)) {
						others++;
						if (intOf(user, "speedDating", 0) == 1 && !MsgPaths.greeted(server, me, user)) {
							MsgPaths.greet(server, me, user);
							greeted++;
						}
					}
				}
				me.addProperty("speedDating", 1);
				JsonObject config = server.config.has("speedDatingConfig") ? server.config.getAsJsonObject("speedDatingConfig").deepCopy() : new JsonObject();
				if (!config.has("step")) {
					// 运营没有配置时：每秒多推荐给一位，最多全部异性
					config.addProperty("step", 1);
					config.addProperty("jumpTime", 1);
					config.addProperty("upLimit", others);
				}
				JsonObject response = succeed();
				response.addProperty("msg", "领取成功，已向" + greeted + "位异性打招呼");
				response.add("speedDatingConfig", config);
				return response;
			}
		});
	}

	private static JsonArray options(BackendServer server, int count, int picked) {
		JsonArray list = new JsonArray();
		for (int i = 0; i < picked; i++) {
			list.add(String.valueOf(1 + server.random.nextInt(count)));
		}
		return list;
	}
}
