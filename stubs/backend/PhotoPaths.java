// Backend stand-in (see BackendServer): the /photo/... paths (the user's avatar "image" and album "listImage").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class PhotoPaths {

	static void add(final BackendServer server) {
		server.put("/photo/uploadImg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				byte[] file = server.upload("file");
				if (file == null || file.length == 0) {
					throw new ApiError(-1, "上传失败，请重新选择照片");
				}
				// isMain：3 头像（新头像先审核，isMain 10），其他为相册照片
				JsonObject image = new JsonObject();
				String url = server.store("images.example", "photo.jpg", file);
				image.addProperty("id", url.substring(url.indexOf('/', 7) + 1, url.lastIndexOf('/')));
				image.addProperty("imageUrl", url);
				image.addProperty("thumbnailUrl", url);
				image.addProperty("isMain", intOf(request, "isMain", 2) == 3 ? 10 : 0);
				image.addProperty("state", 0);
				JsonArray album = new JsonArray();
				album.add(image);
				album.addAll(me.getAsJsonArray("listImage"));
				me.add("listImage", album);
				if (intOf(request, "isMain", 2) == 3) {
					me.add("image", image.deepCopy());
				}
				SettingPaths.infoLevel(me);
				JsonObject response = succeed();
				response.add("image", image);
				return response;
			}
		});
		server.put("/photo/setHeadImg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject image = find(me, stringOf(request, "imgId"));
				if (intOf(image, "isMain", 0) == 10) {
					throw new ApiError(-1, "审核中");
				}
				for (JsonElement other : me.getAsJsonArray("listImage")) {
					if (intOf(other.getAsJsonObject(), "isMain", 0) == 3) {
						other.getAsJsonObject().addProperty("isMain", 0);
					}
				}
				image.addProperty("isMain", 3);
				me.add("image", image.deepCopy());
				return succeed("设置头像成功");
			}
		});
		server.put("/photo/deleteImg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject image = find(me, stringOf(request, "imgId"));
				me.getAsJsonArray("listImage").remove(image);
				server.files.remove(stringOf(image, "imageUrl"));
				if (stringOf(image, "id").equals(stringOf(me.getAsJsonObject("image"), "id"))) {
					// 删掉的是头像：没有头像了
					me.add("image", UserPaths.noImage());
				}
				SettingPaths.infoLevel(me);
				return succeed("删除成功");
			}
		});
	}

	/**
	 * 用户相册里的一张照片，没有时报错
	 */
	private static JsonObject find(JsonObject user, String id) throws ApiError {
		for (JsonElement image : user.getAsJsonArray("listImage")) {
			if (id.equals(stringOf(image.getAsJsonObject(), "id"))) {
				return image.getAsJsonObject();
			}
		}
		throw new ApiError(-1, "照片不存在");
	}
}
