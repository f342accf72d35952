// Backend stand-in (see BackendServer): the /sys/... paths.
package backend;

import com.google.gson.JsonObject;

import backend.BackendServer.Handler;

import static backend.BackendServer.succeed;

class SysPaths {

	static void add(final BackendServer server) {
		server.put("/sys/initApp", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("isMobileReg", 0);
				response.addProperty("realnameScope", 0);
				return response;
			}
		});
		server.put("/sys/getConfigInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				return succeed();
			}
		});
	}
}
