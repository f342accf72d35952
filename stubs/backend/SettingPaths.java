// Backend stand-in (see BackendServer): the /setting/... paths.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import backend.BackendServer.Handler;

import static backend.BackendServer.profile;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class SettingPaths {

	/** 资料完整度计入的资料项（完善资料页的基本资料、个性爱好、详细信息），头像另算一项 */
	private static final String[] INFO_FIELDS = { "nickName", "birthday", "age", "constellation", "area", "height", "weight",
			"bloodType", "listDisposition", "listHobby", "nativePlace", "diploma", "work", "income", "charm", "maritalStatus",
			"houseStatus", "yiDiLian", "iLikeType", "premaritalSex", "parentsLiveWith", "childStatus" };

	static void add(final BackendServer server) {
		server.put("/setting/uploadMyInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 请求里有的资料项（含择偶条件matcherInfo、在意的方面careAbout）存到用户资料上
				for (Map.Entry<String, JsonElement> field : request.entrySet()) {
					if (!"fromPage".equals(field.getKey())) {
						me.add("constellationId".equals(field.getKey()) ? "constellation" : field.getKey(), field.getValue());
					}
				}
				infoLevel(me);
				JsonObject response = succeed();
				response.addProperty("msg", "修改资料成功");
				response.add("user", profile(me));
				return response;
			}
		});
	}

	/**
	 * 资料完整度（百分比）：填了的资料项和上传的头像
	 */
	static void infoLevel(JsonObject user) {
		int filled = stringOf(user.getAsJsonObject("image"), "imageUrl").isEmpty() ? 0 : 1;
		for (String field : INFO_FIELDS) {
			JsonElement value = user.get(field);
			String text = value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
			if (!text.isEmpty() && !"0".equals(text) && !"[]".equals(text)) {
				filled++;
			}
		}
		user.addProperty("infoLevel", filled * 100 / (INFO_FIELDS.length + 1));
	}
}
