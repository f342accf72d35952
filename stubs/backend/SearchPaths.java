// Backend stand-in (see BackendServer): the /search/... paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.profile;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class SearchPaths {

	static void add(final BackendServer server) {
		server.put("/search/getYuanfen", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 缘分：其他用户，每行3人
				JsonArray rows = new JsonArray();
				JsonObject row = null;
				int count = 0;
				for (JsonObject user : server.users.values()) {
					if (me != null && stringOf(me, "id").equals(stringOf(user, "id"))) {
						continue;
					}
					if (count % 3 == 0) {
						row = new JsonObject();
						row.add("itemMap", new JsonObject());
						rows.add(row);
					}
					JsonObject yuanfen = new JsonObject();
					yuanfen.add("userBase", profile(user));
					row.getAsJsonObject("itemMap").add(String.valueOf(count % 3), yuanfen);
					count++;
				}
				JsonObject response = succeed();
				response.addProperty("totalCount", count);
				response.addProperty("pageNum", intOf(request, "pageNum", 1));
				response.addProperty("pageSize", intOf(request, "pageSize", count));
				response.add("listGroup", rows);
				return response;
			}
		});
	}
}
