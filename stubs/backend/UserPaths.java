// Backend stand-in (see BackendServer): the /user/... paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class UserPaths {

	static void add(final BackendServer server) {
		server.put("/user/regOptConfig", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("isChecked", 1);
				return response;
			}
		});
		server.put("/user/register", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject user = server.newUser();
				String id = stringOf(user, "id");
				user.addProperty("gender", intOf(request, "gender", 0));
				user.addProperty("age", intOf(request, "age", 25));
				user.addProperty("nickName", (intOf(request, "gender", 0) == 1 ? "女士" : "先生") + id.substring(id.length() - 4));
				// 还没有上传照片：没有头像、空相册
				user.add("image", noImage());
				user.add("listImage", new JsonArray());
				// 择偶条件：还没有设置
				user.add("matcherInfo", new JsonObject());
				// 没填的体重为"0"（完善资料页按"0"显示“请填写”）
				user.addProperty("weight", "0");
				for (String field : new String[] { "birthday", "diploma", "work", "income", "height", "listHobby", "listDisposition" }) {
					if (request.has(field)) {
						user.add(field, request.get(field));
					}
				}
				SettingPaths.birthday(user, stringOf(request, "birthday"));
				SettingPaths.infoLevel(user);
				JsonObject response = server.session(user);
				// 新用户还没有照片：首页引导上传头像
				response.addProperty("isUploadPhotoUserInfoFlag", 1);
				return response;
			}
		});
		server.put("/user/login", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				String account = stringOf(request, "account");
				for (JsonObject user : server.users.values()) {
					if (account.equals(stringOf(user, "account"))) {
						if (!stringOf(request, "password").equals(stringOf(user, "password"))) {
							throw new ApiError(-2, "");
						}
						return server.session(user);
					}
				}
				throw new ApiError(-1, "");
			}
		});
		// 用户（没有给出时是自己）是否付过费
		server.put("/user/isPay", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject user = server.users.get(stringOf(request, "userId"));
				JsonObject response = succeed();
				response.addProperty("hasPay", PayPaths.hasPaid(user != null ? user : me) ? 1 : 0);
				return response;
			}
		});
	}

	/**
	 * 没有头像（还没有上传，或已删除）：头像地址为空，应用显示它自己的默认头像
	 */
	static JsonObject noImage() {
		JsonObject image = new JsonObject();
		image.addProperty("imageUrl", "");
		image.addProperty("thumbnailUrl", "");
		return image;
	}
}
