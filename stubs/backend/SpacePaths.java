// Backend stand-in (see BackendServer): the /space/... paths.
package backend;

import com.google.gson.JsonObject;

import backend.BackendServer.Handler;

import static backend.BackendServer.profile;
import static backend.BackendServer.succeed;

class SpacePaths {

	static void add(final BackendServer server) {
		server.put("/space/myInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				SettingPaths.infoLevel(me);
				JsonObject response = succeed();
				response.add("user", profile(me));
				return response;
			}
		});
	}
}
