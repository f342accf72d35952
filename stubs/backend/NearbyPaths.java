// Backend stand-in (see BackendServer): the /nearby/... paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class NearbyPaths {

	static void add(final BackendServer server) {
		server.put("/nearby/uploadLocation", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 手机定位到的位置存为用户的位置
				if (request.get("locationInfo") instanceof JsonObject) {
					me.add("location", request.getAsJsonObject("locationInfo").deepCopy());
				}
				return succeed();
			}
		});
		server.put("/nearby/getNearbyUser", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 附近的人：上传过位置、有头像的异性，离我（请求里的位置，没有时用我上传过的）近的在前；
				// 不知道我在哪时按出现的先后，不算距离，地图页用无地图的页面
				JsonObject here = request.get("locationInfo") instanceof JsonObject ? request.getAsJsonObject("locationInfo") : me.getAsJsonObject("location");
				final boolean located = here != null && (number(here, "latitude") != 0 || number(here, "longitude") != 0);
				final JsonObject from = here;
				List<JsonObject> near = new ArrayList<JsonObject>();
				for (JsonObject user : server.users.values()) {
					if (intOf(user, "gender", 0) != intOf(me, "gender", 0) && user.has("location")
							&& !stringOf(user.getAsJsonObject("image"), "thumbnailUrl").isEmpty() && !SpacePaths.blocked(server, me, user)) {
						near.add(user);
					}
				}
				if (located) {
					Collections.sort(near, new Comparator<JsonObject>() {
						public int compare(JsonObject a, JsonObject b) {
							return Double.compare(km(from, a.getAsJsonObject("location")), km(from, b.getAsJsonObject("location")));
						}
					});
				}
				JsonArray list = new JsonArray();
				for (JsonObject user : near) {
					JsonObject nearby = new JsonObject();
					nearby.addProperty("type", 1);
					nearby.add("userBase", SearchPaths.card(server, me, user));
					nearby.addProperty("isSayHello", MsgPaths.greeted(server, me, user) ? 1 : 0);
					if (located) {
						nearby.addProperty("distance", String.format("%.1fkm", km(from, user.getAsJsonObject("location"))));
					}
					list.add(nearby);
				}
				JsonObject response = succeed();
				response.add("listUser", list);
				response.addProperty("defaultMapFlag", located ? 0 : 1);
				return response;
			}
		});
	}

	/**
	 * 两个位置之间的距离（公里）
	 */
	static double km(JsonObject a, JsonObject b) {
		double lat1 = Math.toRadians(number(a, "latitude"));
		double lat2 = Math.toRadians(number(b, "latitude"));
		double dLon = Math.toRadians(number(b, "longitude") - number(a, "longitude"));
		double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
		return 6371 * Math.acos(Math.min(1, cos));
	}

	private static double number(JsonObject object, String key) {
		return object.has(key) ? object.get(key).getAsDouble() : 0;
	}
}
