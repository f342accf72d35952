// Backend stand-in (see BackendServer): the /onlineDating/... paths (video and voice calls, BackendServer.calls).
// A call's time is paid in beans (豆币), one bean a started minute; a man without beans is sent to the pay page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.now;
import static backend.BackendServer.paid;
import static backend.BackendServer.profile;
import static backend.BackendServer.refused;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class OnlineDatingPaths {

	/** 视频聊天的支付页 */
	static final String PAY_URL = "/pay/getNofeeMessage.gy?isVideo=1";

	static void add(final BackendServer server) {
		// 发起（或回应邀请）视频/语音：男士没有豆币要充值(1)；否则记下通话：手机上没有视频应用时语音聊天按钮(src 15)
		// 在应用里通话、播放对方的视频(4)，其他由视频插件通话（视频0，语音6）
		server.put("/onlineDating/sponsorVideo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject her = server.user(stringOf(request, "ownedId"), -1);
				JsonObject response = succeed();
				boolean answer = intOf(request, "src", 0) == 13 || intOf(request, "src", 0) == 14;
				if (intOf(me, "gender", 0) == 0 && paid(me, "beans") <= 0) {
					response.addProperty("state", 1);
					response.addProperty("url", PAY_URL);
					response.addProperty("msg", "需要充值");
					if (answer) {
						// 接听她的邀请：先听她的语音招呼，再充值或用免密支付接通
						response.addProperty("clickMsg", "接听" + stringOf(her, "nickName") + "的邀请需要先充值");
						response.addProperty("voicePath", stringOf(her, "audioUrl"));
						response.addProperty("sysMsg", stringOf(her, "nickName") + "正在等你接听");
						response.addProperty("content", "开通免密支付，一键接通" + stringOf(her, "nickName"));
						response.addProperty("btnMsg", "免密支付接通");
					}
					return response;
				}
				JsonObject call = new JsonObject();
				call.addProperty("fromId", stringOf(me, "id"));
				call.addProperty("toId", stringOf(her, "id"));
				call.addProperty("isVoiceChat", intOf(request, "isVoiceChat", 0));
				call.addProperty("src", intOf(request, "src", 0));
				call.addProperty("state", "calling");
				server.newCall(call);
				response.addProperty("videoId", intOf(call, "videoId", 0));
				response.addProperty("usableTime", usableTime(me));
				response.addProperty("noPwdState", paid(me, "agreement") > 0 ? 1 : 0);
				response.addProperty("continueBuyUrl", PAY_URL);
				if (answer) {
					response.addProperty("paySuccessMsg", "已接通，通话按分钟扣豆币");
				}
				if (intOf(request, "type", 0) == 1 && intOf(request, "src", 0) == 15) {
					response.addProperty("state", 4);
					if (her.has("recordVideoUser")) {
						response.addProperty("videoUrl", stringOf(her.getAsJsonObject("recordVideoUser"), "url"));
					}
				} else {
					response.addProperty("state", intOf(request, "isVoiceChat", 0) == 1 ? 6 : 0);
				}
				return response;
			}
		});
		// 接受对方的邀请：没有豆币时isSucceed 0并给支付页
		server.put("/onlineDating/acceptVideo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject call = call(server, me, request);
				JsonObject response = new JsonObject();
				if (paid(me, "beans") <= 0) {
					response.addProperty("isSucceed", 0);
					response.addProperty("url", PAY_URL);
					response.addProperty("msg", "余额不足");
					return response;
				}
				call.addProperty("state", "talking");
				call.addProperty("startDate", now());
				response.addProperty("isSucceed", 1);
				response.addProperty("usableTime", usableTime(me));
				response.addProperty("noPwdState", paid(me, "agreement") > 0 ? 1 : 0);
				response.addProperty("continueBuyUrl", PAY_URL);
				return response;
			}
		});
		server.put("/onlineDating/refuseVideo", end(server, "refused", "已拒绝"));
		server.put("/onlineDating/cancelVideo", end(server, "cancelled", "已取消"));
		server.put("/onlineDating/hangupVideo", end(server, "hungup", "已挂断"));
		// 通话结束计费：通话秒数，每开始一分钟一个豆币
		server.put("/onlineDating/businessAccounting", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject call = call(server, me, request);
				int seconds = intOf(request, "practicalTime", 0);
				int beans = Math.min((seconds + 59) / 60, paid(me, "beans"));
				me.getAsJsonObject("paid").addProperty("beans", paid(me, "beans") - beans);
				call.addProperty("practicalTime", seconds);
				call.addProperty("charged", beans);
				call.addProperty("state", "ended");
				return succeed("本次通话" + seconds + "秒，扣除" + beans + "豆币");
			}
		});
		server.put("/onlineDating/getVideoTime", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("time", usableTime(me));
				response.addProperty("noPwdState", paid(me, "agreement") > 0 ? 1 : 0);
				return response;
			}
		});
		// 通话时间用完，续费：有签约的免密支付时扣款，否则给支付页
		server.put("/onlineDating/videoRePayment", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject call = call(server, me, request);
				call.addProperty("practicalTime", intOf(request, "practicalTime", 0));
				JsonObject response = new JsonObject();
				if (PayPaths.charge(server, me, "beans")) {
					response.addProperty("isSucceed", 1);
					response.addProperty("msg", "支付成功");
				} else {
					response.addProperty("isSucceed", 0);
					response.addProperty("msg", "余额不足，请充值");
					response.addProperty("url", PAY_URL);
				}
				return response;
			}
		});
		// 通话后的评价，记在和她最近的一次通话上
		server.put("/onlineDating/videoReviews", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				for (int i = server.calls.size() - 1; i >= 0; i--) {
					JsonObject call = server.calls.get(i);
					if (stringOf(me, "id").equals(stringOf(call, "fromId")) && stringOf(request, "uid").equals(stringOf(call, "toId"))) {
						call.addProperty("review", stringOf(request, "text"));
						return succeed();
					}
				}
				throw new ApiError(-1, "没有和她的通话");
			}
		});
		// 女用户把收到的玫瑰提现
		server.put("/onlineDating/withdrawDeposit", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				int red = intOf(request, "redRose", 0);
				int yellow = intOf(request, "yellowRose", 0);
				if (red > intOf(me, "redRose", 0) || yellow > intOf(me, "yellowRose", 0)) {
					return refused("玫瑰数量不足");
				}
				me.addProperty("redRose", intOf(me, "redRose", 0) - red);
				me.addProperty("yellowRose", intOf(me, "yellowRose", 0) - yellow);
				JsonObject order = new JsonObject();
				order.addProperty("channel", "withdraw");
				order.addProperty("redRose", red);
				order.addProperty("yellowRose", yellow);
				order.addProperty("state", "applied");
				server.order(me, order);
				return succeed("提现申请已提交");
			}
		});
		// 可以视频聊天的女用户（上传了视频的）
		server.put("/onlineDating/getVideoGirl", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonArray list = new JsonArray();
				for (JsonObject user : videoUsers(server, me)) {
					list.add(profile(user));
				}
				JsonObject response = succeed();
				response.add("listUser", list);
				return response;
			}
		});
		server.put("/onlineDating/getVideoGirlUser", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonArray list = new JsonArray();
				for (JsonObject user : videoUsers(server, me)) {
					JsonObject girl = new JsonObject();
					girl.add("userBase", profile(user));
					girl.add("listLabel", user.has("listLabel") ? user.get("listLabel") : new JsonArray());
					list.add(girl);
				}
				JsonObject response = succeed();
				response.add("listUser", list);
				return response;
			}
		});
		server.put("/onlineDating/getRecommendVideoUsers", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonArray list = new JsonArray();
				for (JsonObject user : videoUsers(server, me)) {
					JsonObject pushUser = new JsonObject();
					pushUser.addProperty("id", stringOf(user, "id"));
					pushUser.addProperty("nickName", stringOf(user, "nickName"));
					pushUser.addProperty("imageUrl", stringOf(user.getAsJsonObject("image"), "imageUrl"));
					pushUser.addProperty("videoUrl", stringOf(user.getAsJsonObject("recordVideoUser"), "url"));
					pushUser.addProperty("payUrl", PAY_URL);
					list.add(pushUser);
				}
				JsonObject response = succeed();
				response.add("pushUsers", list);
				return response;
			}
		});
	}

	/**
	 * 可用通话时长（秒）：每个豆币一分钟
	 */
	static int usableTime(JsonObject user) {
		return paid(user, "beans") * 60;
	}

	/**
	 * 请求里的通话：videoId的那个（我是其中一方）；没有videoId时（应用内通话不记videoId）是我和ownedId最近的一个；没有时报错
	 */
	static JsonObject call(BackendServer server, JsonObject me, JsonObject request) throws ApiError {
		String myId = stringOf(me, "id");
		for (int i = server.calls.size() - 1; i >= 0; i--) {
			JsonObject call = server.calls.get(i);
			boolean mine = myId.equals(stringOf(call, "fromId")) || myId.equals(stringOf(call, "toId"));
			boolean withHer = stringOf(request, "ownedId").equals(stringOf(call, "fromId")) || stringOf(request, "ownedId").equals(stringOf(call, "toId"));
			int videoId = intOf(request, "videoId", 0);
			if (mine && (videoId > 0 ? videoId == intOf(call, "videoId", 0) : withHer)) {
				return call;
			}
		}
		throw new ApiError(-1, "通话不存在");
	}

	/**
	 * 结束一个通话（拒绝、取消、挂断）
	 */
	private static Handler end(final BackendServer server, final String state, final String msg) {
		return new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				call(server, me, request).addProperty("state", state);
				return succeed(msg);
			}
		};
	}

	/**
	 * 上传了视频的异性用户
	 */
	static List<JsonObject> videoUsers(BackendServer server, JsonObject me) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject user : server.users.values()) {
			if (user.has("recordVideoUser") && intOf(user, "gender", 0) != intOf(me, "gender", 0)) {
				list.add(user);
			}
		}
		return list;
	}
}
