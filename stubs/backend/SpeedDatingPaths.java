// Backend stand-in (see BackendServer): the /speedDating/... paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
				user.addProperty("birthday", (2019 - age) + "-0" + (1 + server.random.nextInt(9)) + "-1" + server.random.nextInt(10));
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
	}

	private static JsonArray options(BackendServer server, int count, int picked) {
		JsonArray list = new JsonArray();
		for (int i = 0; i < picked; i++) {
			list.add(String.valueOf(1 + server.random.nextInt(count)));
		}
		return list;
	}
}
