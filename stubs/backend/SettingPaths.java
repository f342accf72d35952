// Backend stand-in (see BackendServer): the /setting/... paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.now;
import static backend.BackendServer.paid;
import static backend.BackendServer.profile;
import static backend.BackendServer.refused;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class SettingPaths {

	/** 资料完整度计入的资料项（完善资料页的基本资料、个性爱好、详细信息），头像另算一项 */
	private static final String[] INFO_FIELDS = { "nickName", "birthday", "age", "constellation", "area", "height", "weight",
			"bloodType", "listDisposition", "listHobby", "nativePlace", "diploma", "work", "income", "charm", "maritalStatus",
			"houseStatus", "yiDiLian", "iLikeType", "premaritalSex", "parentsLiveWith", "childStatus" };

	/** 修改资料（UploadMyInfoRequest）能改的资料项，constellationId存为constellation */
	private static final List<String> MY_INFO_FIELDS = Arrays.asList("nickName", "monologue", "area", "nativePlace", "height",
			"weight", "bloodType", "diploma", "work", "income", "charm", "listHobby", "listDisposition", "maritalStatus", "houseStatus",
			"yiDiLian", "iLikeType", "premaritalSex", "parentsLiveWith", "childStatus", "birthday", "matcherInfo", "constellationId",
			"careAbout");

	/** 勿扰设置的类型对应DisturbCfg的字段 */

	/** 身份、军人认证的费用（豆币） */
	private static final int VERIFY_BEANS = 60;
	/** 买豆币的页面 */
	static final String BEANS_URL = "http://api.example/pay/buyBeans.html";

	static void add(final BackendServer server) {
		server.put("/setting/setDisturbState", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 勿扰设置的一项（见MsgPaths.DISTURB_FIELDS）开或关，记在我的disturbCfg里（getConfigInfo带回）
				int type = intOf(request, "type", 0);
				if (type < 1 || type >= MsgPaths.DISTURB_FIELDS.length) {
					throw new ApiError(-1, "无效的勿扰类型");
				}
				if (!me.has("disturbCfg")) {
					me.add("disturbCfg", new JsonObject());
				}
				me.getAsJsonObject("disturbCfg").addProperty(MsgPaths.DISTURB_FIELDS[type], intOf(request, "isOpen", 0));
				JsonObject response = succeed();
				response.addProperty("msg", intOf(request, "isOpen", 0) == 1 ? "设置成功" : "已取消");
				response.add("request", request);
				return response;
			}
		});
		server.put("/setting/getQaTemplate", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 运营设置的问答模板（qaTemplates：问题和可选的答案）
				JsonObject response = succeed();
				response.add("listTemplate", server.config.has("qaTemplates") ? server.config.get("qaTemplates").deepCopy() : new JsonArray());
				return response;
			}
		});
		server.put("/setting/setQA", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 我的问答（免打扰）：模板里的一个问题和我的答案；我打的招呼带着这个问题（见MsgPaths.greet）
				if (template(server, stringOf(request, "type")) == null) {
					throw new ApiError(-1, "没有这个问题");
				}
				JsonObject qa = new JsonObject();
				qa.addProperty("question", stringOf(request, "type"));
				qa.addProperty("answer", stringOf(request, "content"));
				me.add("qa", qa);
				return succeed();
			}
		});
		server.put("/setting/checkVersion", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 运营发布的最新版本（version）比手机上的新时，带上它的说明和下载地址
				JsonObject newest = server.config.getAsJsonObject("version");
				String current = stringOf(request.getAsJsonObject("platformInfo"), "version");
				JsonObject response = newest != null && newer(stringOf(newest, "newVersionCode"), current) ? newest.deepCopy() : new JsonObject();
				response.addProperty("isSucceed", 1);
				response.addProperty("isUpdate", response.has("newVersionCode") ? 1 : 0);
				return response;
			}
		});
		server.put("/setting/regVerifyCode", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 给手机号发验证码（type 0注册，1找回密码：号码要绑定过账号）
				String mobile = stringOf(request, "mobile");
				if (intOf(request, "type", 0) == 1 && UserPaths.bound(server, mobile) == null) {
					throw new ApiError(-19, "");
				}
				return sendCode(server, mobile);
			}
		});
		server.put("/setting/getVerifyCode", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 手机认证：给手机号发验证码
				return sendCode(server, stringOf(request, "mobile"));
			}
		});
		server.put("/setting/verifyPhone", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				String mobile = stringOf(request, "mobile");
				if (!mobile.matches("\\d+")) {
					throw new ApiError(-18, "号码不是数字");
				}
				if (!stringOf(request, "code").equals(server.codes.get(mobile))) {
					throw new ApiError(-15, "验证码有误");
				}
				JsonObject owner = UserPaths.bound(server, mobile);
				if (owner != null && owner != me) {
					// 号码已绑定其他账号：验证过的号码可以从那个账号解除绑定（findBindNum）
					me.addProperty("verifiedMobile", mobile);
					throw new ApiError(-17, "");
				}
				server.codes.remove(mobile);
				return bindMobile(me, mobile, "手机认证成功");
			}
		});
		server.put("/setting/verifyIdentity", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 身份认证：姓名和身份证号，花60豆币
				JsonObject response = payVerification(me);
				if (response == null) {
					me.addProperty("name", stringOf(request, "name"));
					me.addProperty("cardNo", stringOf(request, "idCard"));
					me.addProperty("isVerifyIdentity", 1);
					response = succeed();
					response.addProperty("msg", "身份认证成功，扣除" + VERIFY_BEANS + "豆币");
				}
				return response;
			}
		});
		server.put("/setting/verifyServiceman", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 军人认证：姓名、证件号和证件照片，花60豆币
				byte[] photo = server.upload("file");
				if (photo == null || photo.length == 0) {
					throw new ApiError(-1, "请上传证件照片");
				}
				JsonObject response = payVerification(me);
				if (response == null) {
					me.addProperty("servicemanName", stringOf(request, "name"));
					me.addProperty("servicemanCardNo", stringOf(request, "cardNo"));
					me.addProperty("servicemanPhoto", server.store("images.example", "serviceman.jpg", photo));
					me.addProperty("isVerifyServiceman", 1);
					response = succeed();
					response.addProperty("msg", "军人认证成功，扣除" + VERIFY_BEANS + "豆币");
				}
				return response;
			}
		});
		server.put("/setting/findBindNum", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				String mobile = stringOf(request, "mobile");
				if (!mobile.equals(stringOf(me, "verifiedMobile"))) {
					throw new ApiError(-15, "验证码有误");
				}
				me.remove("verifiedMobile");
				JsonObject owner = UserPaths.bound(server, mobile);
				if (owner != null) {
					owner.remove("mobile");
					owner.addProperty("isVerifyMobile", 0);
				}
				return bindMobile(me, mobile, "已解除原账号的绑定");
			}
		});
		server.put("/setting/modifyPwd", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				if (!stringOf(me, "password").equals(stringOf(request, "oldPwd"))) {
					throw new ApiError(-1, "");
				}
				me.addProperty("password", stringOf(request, "newPwd"));
				return succeed("修改密码成功");
			}
		});
		server.put("/setting/uploadGeTuiId", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 个推clientId：推送发到这台手机，空时不再推送
				me.addProperty("geTuiId", stringOf(request, "clientId"));
				return succeed();
			}
		});
		server.put("/setting/uploadMyInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 请求里有的资料项（含择偶条件matcherInfo、在意的方面careAbout）存到用户资料上
				for (Map.Entry<String, JsonElement> field : request.entrySet()) {
					if (MY_INFO_FIELDS.contains(field.getKey())) {
						me.add("constellationId".equals(field.getKey()) ? "constellation" : field.getKey(), field.getValue());
					}
				}
				birthday(me, stringOf(request, "birthday"));
				infoLevel(me);
				JsonObject response = succeed();
				response.addProperty("msg", "修改资料成功");
				response.add("user", profile(me));
				return response;
			}
		});
		server.put("/setting/uploadWork", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 职业（会员福利页选的）存到用户资料上
				me.addProperty("work", stringOf(request, "work"));
				infoLevel(me);
				return succeed("设置成功");
			}
		});
		server.put("/setting/isMonthlyMember", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("isMonthlyMember", paid(me, "monthly") > 0 ? 1 : 0);
				return response;
			}
		});
		// 强力推荐：用签约的免密支付买过（paid里记在serviceId recommendService下）为1，没有为0，付费用serviceId
		server.put("/setting/hasRecommendService", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("isUseRecommend", paid(me, "recommendService") > 0 ? 1 : 0);
				response.addProperty("serviceId", "recommendService");
				return response;
			}
		});
		// 是否高级会员：isSucceed 1是 0否
		server.put("/setting/isSeniorMember", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = new JsonObject();
				response.addProperty("isSucceed", paid(me, "vip") > 0 ? 1 : 0);
				return response;
			}
		});
		server.put("/setting/isShortageOfBeans", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("isShortageOfBeans", paid(me, "beans") > 0 ? 0 : 1);
				return response;
			}
		});
		// 用户开通的服务：豆币、写信包月
		server.put("/setting/getServiceType", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("isUserBeans", paid(me, "beans") > 0 ? "1" : "0");
				response.addProperty("isUserReadmsg", paid(me, "monthly") > 0 ? "1" : "0");
				return response;
			}
		});
		// 免密支付预付（语音邀请里）：从签约账户扣款买通话的豆币，没有签约时拒绝
		server.put("/setting/noPasswordPay", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				if (!PayPaths.charge(server, me, "beans")) {
					throw new ApiError(-1, "您还没有开通免密支付");
				}
				return succeed("支付成功");
			}
		});
		// 付费引导弹窗上的操作记录
		server.put("/setting/recordPayMale", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				if (!me.has("payMaleActs")) {
					me.add("payMaleActs", new JsonArray());
				}
				JsonObject act = new JsonObject();
				act.addProperty("id", stringOf(request, "id"));
				act.addProperty("act", intOf(request, "act", 0));
				act.addProperty("createDate", now());
				me.getAsJsonArray("payMaleActs").add(act);
				return succeed();
			}
		});
		server.put("/setting/pushSet", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 推送设置：免打扰开关和时段（nightTime点到noonTime点不推送），记在我的pushCfg里（getConfigInfo带回）
				JsonObject push = new JsonObject();
				push.addProperty("isOpen", intOf(request, "isOpen", 0));
				push.addProperty("startTime", intOf(request, "nightTime", 0));
				push.addProperty("endTime", intOf(request, "noonTime", 0));
				me.add("pushCfg", push);
				return succeed(intOf(request, "isOpen", 0) == 1 ? "设置成功" : "已关闭免打扰");
			}
		});
		server.put("/setting/getQaTemplateV2", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 运营设置的防骚扰问题（qaTemplatesV2：问题类型questionType、questionTypeName，和它的问题questions）
				JsonObject response = succeed();
				response.add("listTemplate", server.config.has("qaTemplatesV2") ? server.config.get("qaTemplatesV2").deepCopy() : new JsonArray());
				return response;
			}
		});
		server.put("/setting/setQAV2", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 选一个防骚扰问题：记成我的问答（问题类型、问题和它的语音，getConfigInfo的qaCfg带回）
				if (server.config.has("qaTemplatesV2")) {
					for (JsonElement type : server.config.getAsJsonArray("qaTemplatesV2")) {
						if (intOf(type.getAsJsonObject(), "questionType", 0) == intOf(request, "questionType", -1)) {
							for (JsonElement question : type.getAsJsonObject().getAsJsonArray("questions")) {
								if (intOf(question.getAsJsonObject(), "questionId", 0) == intOf(request, "questionId", -1)) {
									JsonObject qa = new JsonObject();
									qa.addProperty("question", stringOf(type.getAsJsonObject(), "questionTypeName"));
									qa.addProperty("answer", stringOf(question.getAsJsonObject(), "question"));
									qa.addProperty("voiceUrl", stringOf(question.getAsJsonObject(), "voiceUrl"));
									me.add("qa", qa);
									JsonObject response = succeed();
									response.addProperty("voiceUrl", stringOf(qa, "voiceUrl"));
									return response;
								}
							}
						}
					}
				}
				throw new ApiError(-1, "没有这个问题");
			}
		});
		server.put("/setting/getHelperQuestion", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 防骚扰小助手的问题（运营的helperQuestions）
				JsonObject response = succeed();
				response.add("listQ2", server.config.has("helperQuestions") ? server.config.get("helperQuestions").deepCopy() : new JsonArray());
				return response;
			}
		});
		server.put("/setting/setHelperQuestion", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 小助手里选的问题（getConfigInfo的qaCfg.question2带回）
				me.addProperty("helperQuestion", stringOf(request, "answer"));
				return succeed();
			}
		});
		server.put("/setting/getSeniorMemberFemaleStatus", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 短信传情：开着时高级会员的消息以短信转给她
				JsonObject response = succeed();
				response.addProperty("status", intOf(me, "smsLove", 0));
				return response;
			}
		});
		server.put("/setting/setSeniorMemberFemaleStatus", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				me.addProperty("smsLove", intOf(request, "status", 0));
				JsonObject response = new JsonObject();
				response.addProperty("isSuccess", 1);
				return response;
			}
		});
		server.put("/setting/obtainMsgHelper", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 领取收信宝（每人一次）
				if (intOf(me, "msgHelper", 0) == 1) {
					return refused("你已经领取过收信宝了");
				}
				me.addProperty("msgHelper", 1);
				return succeed("领取成功");
			}
		});
		server.put("/setting/receiveService", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 领取红娘服务：资料完整度到80%、上传了头像才能领取
				if (intOf(me, "infoLevel", 0) < 80 || stringOf(me.getAsJsonObject("image"), "imageUrl").isEmpty()) {
					throw new ApiError(-1, "领取条件未满足");
				}
				me.addProperty("isMatchmakerUser", 1);
				if (!me.has("matchmakerCfg")) {
					me.add("matchmakerCfg", new JsonObject());
				}
				return succeed("领取成功");
			}
		});
		server.put("/setting/matchmakerQa", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 红娘问答：对他的要求和自己的介绍（现居地address记为area），记在我的matchmakerCfg里（getConfigInfo带回）
				JsonObject cfg = matchmaker(me);
				for (String field : new String[] { "height", "quality", "character", "question", "name", "nativePlace", "address", "unit", "work" }) {
					if (request.has(field)) {
						cfg.add("address".equals(field) ? "area" : field, request.get(field));
					}
				}
				cfg.addProperty("isMatchmakerQa", 1);
				return succeed();
			}
		});
		server.put("/setting/modifyServiceCondition", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 红娘服务条件（服务协议的编号）
				matchmaker(me).addProperty("serviceCondition", intOf(request, "protocol", 0));
				return succeed("修改成功");
			}
		});
		server.put("/setting/modifyDatingText", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 红娘服务的自我介绍（现居地address记为area）
				JsonObject cfg = matchmaker(me);
				for (String field : new String[] { "character", "quality", "name", "nativePlace", "address", "work", "unit" }) {
					cfg.addProperty("address".equals(field) ? "area" : field, stringOf(request, field));
				}
				return succeed("修改成功");
			}
		});
		server.put("/setting/unsubscribeService", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 退订红娘服务
				matchmaker(me);
				me.addProperty("isMatchmakerUser", 0);
				return succeed("已退订红娘服务");
			}
		});
		// 解除QQ绑定
		server.put("/setting/cancelQQ", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				if (intOf(me, "isVerifyQQ", 0) == 1) {
					me.addProperty("isVerifyQQ", 0);
					return succeed("已解除QQ绑定");
				}
				return refused("还没有绑定QQ");
			}
		});
		// 设置里的支付宝解约菜单：签约了才有
		server.put("/setting/alipayUnbindSign", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				if (paid(me, "agreement") > 0) {
					response.addProperty("title", "支付宝免密支付解约");
					response.addProperty("url", "/pay/unbindSign.gy");
				}
				return response;
			}
		});
		server.put("/setting/setSayHello", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 自定义招呼语：以后的招呼都用它（见MsgPaths.greet）
				me.addProperty("sayHelloContent", stringOf(request, "text"));
				return succeed("设置成功");
			}
		});
		server.put("/setting/uploadVoice", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 语音介绍
				me.addProperty("audioUrl", voice(server));
				me.addProperty("audioTime", intOf(request, "time", 0));
				JsonObject response = succeed();
				response.addProperty("voiceUrl", stringOf(me, "audioUrl"));
				return response;
			}
		});
		server.put("/setting/setReply", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 自动回复（语音招呼）：回复谁（1所有打招呼的人 2符合我择偶条件的人，见MsgPaths.autoReply），
				// 和录音；只改回复对象时（没有文件）录音不变
				JsonObject reply = me.has("replyCfg") ? me.getAsJsonObject("replyCfg") : new JsonObject();
				reply.addProperty("type", intOf(request, "type", 1));
				if (server.upload("file") != null || !reply.has("voiceUrl")) {
					reply.addProperty("voiceUrl", server.upload("file") != null ? voice(server) : "");
					reply.addProperty("voiceTime", intOf(request, "time", 0));
				}
				me.add("replyCfg", reply);
				return succeed();
			}
		});
	}

	/**
	 * 认证的费用：豆币够时扣下返回null，不够时返回去充值的答复
	 */
	private static JsonObject payVerification(JsonObject user) {
		if (paid(user, "beans") < VERIFY_BEANS) {
			JsonObject response = new JsonObject();
			response.addProperty("isSucceed", 0);
			response.addProperty("msg", "豆币余额不足");
			response.addProperty("payUrl", BEANS_URL);
			return response;
		}
		user.getAsJsonObject("paid").addProperty("beans", paid(user, "beans") - VERIFY_BEANS);
		return null;
	}

	/**
	 * 给手机号发短信验证码（测试从smsCode读）
	 */
	private static JsonObject sendCode(BackendServer server, String mobile) {
		server.codes.put(mobile, String.valueOf(100000 + server.random.nextInt(900000)));
		return succeed("验证码已发送到" + mobile);
	}

	/**
	 * 手机号绑定到用户上（手机认证）
	 */
	private static JsonObject bindMobile(JsonObject user, String mobile, String msg) {
		user.addProperty("mobile", mobile);
		user.addProperty("isVerifyMobile", 1);
		return succeed(msg);
	}

	/**
	 * 红娘服务用户的服务设置，还没有领取服务时拒绝
	 */
	private static JsonObject matchmaker(JsonObject me) throws ApiError {
		if (intOf(me, "isMatchmakerUser", 0) != 1) {
			throw new ApiError(-1, "还没有领取红娘服务");
		}
		return me.getAsJsonObject("matchmakerCfg");
	}

	/**
	 * 存下请求里上传的录音，返回它的地址
	 */
	private static String voice(BackendServer server) throws ApiError {
		byte[] file = server.upload("file");
		if (file == null || file.length == 0) {
			throw new ApiError(-1, "上传失败");
		}
		return server.store("voice.example", "voice.amr", file);
	}

	/**
	 * 由生日（yyyy-MM-dd）算出年龄和星座（资料里的星座id：1白羊座……12双鱼座）
	 */
	static void birthday(JsonObject user, String birthday) {
		String[] parts = birthday.split("-");
		if (parts.length < 3) {
			return;
		}
		int month = Integer.parseInt(parts[1]);
		int day = Integer.parseInt(parts[2]);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
		if (now.get(Calendar.MONTH) + 1 < month || now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day) {
			age--;
		}
		user.addProperty("age", age);
		// 每月从这一天起是下一个星座
		int[] starts = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		user.addProperty("constellation", String.valueOf((month + (day < starts[month - 1] ? 8 : 9)) % 12 + 1));
	}

	/**
	 * 版本号a比b新（按点分的各段数字比）
	 */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt("0" + x[i]) : 0;
			int q = i < y.length ? Integer.parseInt("0" + y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	/**
	 * 运营的问答模板里问题为question的那个，没有为null
	 */
	static JsonObject template(BackendServer server, String question) {
		if (server.config.has("qaTemplates")) {
			for (JsonElement template : server.config.getAsJsonArray("qaTemplates")) {
				if (question.equals(stringOf(template.getAsJsonObject(), "question"))) {
					return template.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/**
	 * 资料完整度（百分比）：填了的资料项和上传的头像
	 */
	static void infoLevel(JsonObject user) {
		int filled = stringOf(user.getAsJsonObject("image"), "imageUrl").isEmpty() ? 0 : 1;
		for (String field : INFO_FIELDS) {
			JsonElement value = user.get(field);
			// 地区（居住地、籍贯）看省份id，0为没有填
			String text = value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString()
					: value.isJsonObject() && value.getAsJsonObject().has("provinceId") ? stringOf(value.getAsJsonObject(), "provinceId") : value.toString();
			if (!text.isEmpty() && !"0".equals(text) && !"[]".equals(text)) {
				filled++;
			}
		}
		user.addProperty("infoLevel", filled * 100 / (INFO_FIELDS.length + 1));
	}
}
