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
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				if (intOf(server.config, "isMobileReg", 0) == 1) {
					// 运营要求用手机号注册：应用转到手机验证页（mobileReg）
					throw new ApiError(-77, "");
				}
				return registered(server, create(server, request));
			}
		});
		server.put("/user/mobileReg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				String mobile = stringOf(request, "phone");
				checkCode(server, mobile, stringOf(request, "code"));
				JsonObject owner = bound(server, mobile);
				if (owner != null) {
					if (intOf(request, "cmd", 0) == 0) {
						// 这个号码已注册过账号
						throw new ApiError(-17, "");
					}
					// 用户选了继续：号码从原来的账号上解除，用它注册新账号
					owner.remove("mobile");
					owner.addProperty("isVerifyMobile", 0);
				}
				JsonObject user = create(server, request);
				user.addProperty("mobile", mobile);
				user.addProperty("isVerifyMobile", 1);
				server.codes.remove(mobile);
				return registered(server, user);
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
						user.addProperty("loginTimes", intOf(user, "loginTimes", 0) + 1);
						JsonObject response = server.session(user);
						// 运营开着红娘服务（redNService）时，女士第一次登录、还没领取服务：首页弹出红娘服务
						response.addProperty("isShowService", intOf(server.config, "redNService", 0) == 1 && intOf(user, "gender", 0) == 1
								&& intOf(user, "loginTimes", 0) == 1 && intOf(user, "isMatchmakerUser", 0) == 0 ? 1 : 0);
						return response;
					}
				}
				throw new ApiError(-1, "");
			}
		});
		// 自己是否付过费（userId是要联系的人或红包，付费只看自己）
		server.put("/user/isPay", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("hasPay", PayPaths.hasPaid(me) ? 1 : 0);
				return response;
			}
		});
		server.put("/user/bgLogin", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 后台登录（每天一次）：记下登录时间，会话不变
				me.addProperty("lastLoginTime", BackendServer.now());
				return server.current(me);
			}
		});
		server.put("/user/findPassword", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 用绑定的手机号和验证码找回：登录这个账号（应答里有账号密码）
				String mobile = stringOf(request, "mobile");
				checkCode(server, mobile, stringOf(request, "verCode"));
				JsonObject user = bound(server, mobile);
				if (user == null) {
					throw new ApiError(-19, "您的手机尚未绑定账号");
				}
				server.codes.remove(mobile);
				return server.session(user);
			}
		});
		server.put("/user/logOff", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 注销：账号从服务器上删除，不能再登录
				server.users.remove(stringOf(me, "id"));
				return succeed();
			}
		});
	}

	/**
	 * 新账号：性别、年龄、注册时填的资料，默认昵称
	 */
	static JsonObject create(BackendServer server, JsonObject request) {
		JsonObject user = server.newUser();
		String id = stringOf(user, "id");
		user.addProperty("gender", intOf(request, "gender", 0));
		user.addProperty("age", intOf(request, "age", 25));
		user.addProperty("nickName", (intOf(request, "gender", 0) == 1 ? "女士" : "先生") + id.substring(id.length() - 4));
		// 还没有上传照片：没有头像、空相册
		user.add("image", noImage());
		user.add("listImage", new JsonArray());
		// 择偶条件：还没有设置；籍贯还没有填（省份id为0）
		user.add("matcherInfo", new JsonObject());
		user.add("nativePlace", new JsonObject());
		user.getAsJsonObject("nativePlace").addProperty("provinceId", 0);
		// 没填的体重为"0"（完善资料页按"0"显示“请填写”）
		user.addProperty("weight", "0");
		for (String field : new String[] { "birthday", "diploma", "work", "income", "height", "listHobby", "listDisposition" }) {
			if (request.has(field)) {
				user.add(field, request.get(field));
			}
		}
		SettingPaths.birthday(user, stringOf(request, "birthday"));
		SettingPaths.infoLevel(user);
		return user;
	}

	/**
	 * 注册成功的应答：新会话，运营开了注册问答时isQaSwitch为1（应用接着取配置和注册问答）
	 */
	static JsonObject registered(BackendServer server, JsonObject user) {
		JsonObject response = server.session(user);
		// 注册应答的listUser是推荐的用户（这里不推荐），不是联系过的人
		response.remove("listUser");
		response.addProperty("isQaSwitch", intOf(server.config, "isQaSwitch", 0));
		// 运营开了附近（LBS）功能时：注册完先看附近出现过的人（isShowLBS 3）
		if (server.config.has("isShowLBS")) {
			response.addProperty("isShowLBS", stringOf(server.config, "isShowLBS"));
		}
		// 运营开了漂流瓶时（bottleFlag 1）：新用户先看漂流瓶的引导
		response.addProperty("bottleFlag", intOf(server.config, "bottleFlag", 0));
		// 新用户还没有照片：首页引导上传头像
		response.addProperty("isUploadPhotoUserInfoFlag", 1);
		// 推荐给新用户打招呼的异性（女士完善资料后群打招呼）
		response.add("listUser", RecommendPaths.notGreeted(server, user, 6));
		// 运营设置的注册红包（男士首页弹出）、新用户的免费强力推荐引导（isRecommendGuide 1）
		if (server.config.has("regRedPacket")) {
			response.add("regRedPacket", server.config.get("regRedPacket").deepCopy());
		}
		response.addProperty("isRecommendGuide", intOf(server.config, "isRecommendGuide", 0));
		return response;
	}

	/**
	 * 绑定了这个手机号的账号，没有为null
	 */
	static JsonObject bound(BackendServer server, String mobile) {
		for (JsonObject user : server.users.values()) {
			if (mobile.equals(stringOf(user, "mobile"))) {
				return user;
			}
		}
		return null;
	}

	/**
	 * 短信验证码（regVerifyCode发的）不对时以-2报错
	 */
	static void checkCode(BackendServer server, String mobile, String code) throws ApiError {
		if (!code.equals(server.codes.get(mobile))) {
			throw new ApiError(-2, "验证码错误，请重新输入");
		}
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
