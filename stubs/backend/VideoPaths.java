// Backend stand-in (see BackendServer): the video host video.example, where the app uploads a user's short video
// (FileHttpClient.uploadVideo). The video is kept as the user's recordVideoUser and makes her a video user.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.stringOf;

class VideoPaths {

	/** 视频的预览图（服务器转码生成的gif，这里是一个空白的1x1 gif） */
	private static final byte[] PREVIEW = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

	static void add(final BackendServer server) {
		// 上传视频（表单：userId、playTime…，文件file0）：存下视频和预览图，等待审核(status 0)
		server.put("/upload", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject user = server.user(stringOf(request, "userId"), -1);
				byte[] video = server.upload("file0");
				if (video == null) {
					throw new ApiError(-1, "没有视频文件");
				}
				JsonObject record = new JsonObject();
				record.addProperty("url", server.store("video.example", "video.mp4", video));
				record.addProperty("pic", server.store("video.example", "preview.gif", PREVIEW));
				// 审核状态：0审核中 1通过 2未通过
				record.addProperty("status", 0);
				user.add("recordVideoUser", record);
				if (!user.has("recordVideoUserList")) {
					user.add("recordVideoUserList", new JsonArray());
				}
				user.getAsJsonArray("recordVideoUserList").add(record);
				user.addProperty("gif", stringOf(record, "pic"));
				user.addProperty("isVideoUser", 1);
				user.addProperty("showVideo", 1);
				JsonObject data = new JsonObject();
				data.addProperty("status", intOf(record, "status", 0));
				JsonArray videoData = new JsonArray();
				videoData.add(data);
				JsonObject response = new JsonObject();
				response.add("videoData", videoData);
				return response;
			}
		});
	}
}
