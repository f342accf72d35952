// Backend stand-in (see BackendServer): the /msg/... paths. Messages are BackendServer.messages; a stored message's
// msgType is as its receiver sees it (1 text, 2 voice); the sender sees his own as 3 (text) and 4 (voice).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.paid;
import static backend.BackendServer.profile;
import static backend.BackendServer.refused;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;
import static backend.BackendServer.text;

class MsgPaths {

	/** 防骚扰设置的各项（setDisturbState的type：1招呼信 2无头像 3外省 4年龄不符 5未认证身份 6VIP消息推荐），记在用户的disturbCfg里 */
	static final String[] DISTURB_FIELDS = { "", "helloLetter", "noHeadImg", "diffProvinces", "noConformAge", "noVerifyIdentity", "vipMsg" };

	/** 写信包月的购买页（男士没有包月、会员时写信，应答带上它） */
	static final String MONTHLY_URL = "http://api.example/pay/buyMonthly.html";

	static void add(final BackendServer server) {
		// 付费前查询用户可用的支付方式（PayManager）：支付页上的方式都可用
		server.put("/msg/getUserPayType", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				return succeed();
			}
		});
		server.put("/msg/sayHello", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject to = server.user(stringOf(request, "uid"), -1);
				checkRequirements(me);
				if (SpacePaths.blocked(server, to, me)) {
					return refused("对方已把你拉黑");
				}
				if (greeted(server, me, to)) {
					return refused("已经和TA打过招呼了");
				}
				greet(server, me, to);
				return succeed();
			}
		});
		server.put("/msg/batchSayHello", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 群打招呼：已打过招呼的跳过
				checkRequirements(me);
				int count = 0;
				for (JsonElement uid : request.getAsJsonArray("listUid")) {
					JsonObject to = server.user(uid.getAsString(), -1);
					if (!greeted(server, me, to) && !SpacePaths.blocked(server, to, me)) {
						greet(server, me, to);
						count++;
					}
				}
				return succeed("成功向" + count + "位用户打招呼");
			}
		});
		server.put("/msg/getMsgBoxList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 信箱：每个聊过的人一个，最新的在前
				List<JsonObject> boxes = boxes(server, me);
				JsonObject response = succeed();
				response.addProperty("totalCount", boxes.size());
				response.addProperty("pageNum", intOf(request, "pageNum", 1));
				response.addProperty("pageSize", intOf(request, "pageSize", 20));
				response.add("listMsgBox", page(boxes, request));
				if (!boxes.isEmpty()) {
					response.addProperty("lastMsgBoxId", stringOf(boxes.get(0), "id"));
					response.addProperty("lastTime", stringOf(boxes.get(0), "time"));
				}
				return response;
			}
		});
		server.put("/msg/getLoopMsg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 轮询：上次（lastMsgBoxId）以后别人发来、还没读的信（type 1 新信件）
				long last = Long.parseLong("0" + stringOf(request, "lastMsgBoxId").replaceAll("\\D", ""));
				JsonObject reply = reply(server, me, last);
				if (reply != null) {
					return reply;
				}
				JsonArray list = new JsonArray();
				for (JsonObject box : boxes(server, me)) {
					if (Long.parseLong(stringOf(box, "id")) > last && intOf(box, "isRead", 1) == 0) {
						list.add(box);
					}
				}
				JsonObject response = succeed();
				if (list.size() > 0) {
					JsonObject newest = list.get(0).getAsJsonObject();
					response.addProperty("type", 1);
					response.addProperty("title", stringOf(newest.getAsJsonObject("userBase"), "nickName"));
					response.addProperty("text", stringOf(newest, "msg"));
					response.add("listMsgBox", list);
					response.addProperty("lastMsgBoxId", stringOf(newest, "id"));
					response.addProperty("lastTime", stringOf(newest, "time"));
				}
				return response;
			}
		});
		server.put("/msg/getMsgBoxById", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 和uid的信箱（推送来新消息时取），没有时不带msgBox
				JsonObject response = succeed();
				for (JsonObject box : boxes(server, me)) {
					if (stringOf(request, "uid").equals(stringOf(box.getAsJsonObject("userBase"), "id"))) {
						response.add("msgBox", box);
					}
				}
				return response;
			}
		});
		server.put("/msg/getMsgList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 和uid的消息里lastMsgId之后的
				String uid = stringOf(request, "uid");
				long lastMsgId = Long.parseLong("0" + stringOf(request, "lastMsgId").replaceAll("\\D", ""));
				JsonArray list = new JsonArray();
				String last = stringOf(request, "lastMsgId");
				int bottle = 0;
				for (JsonObject message : pair(server, me, uid)) {
					if (Long.parseLong(stringOf(message, "id")) > lastMsgId) {
						list.add(seenBy(me, message));
						last = stringOf(message, "id");
						// 刚捞起的她的漂流瓶（第一次取到）：提示捞起了她的瓶子
						if (intOf(message, "bottle", 0) == 1 && uid.equals(stringOf(message, "fromId")) && !message.has("bottleShown")) {
							message.addProperty("bottleShown", 1);
							bottle = 1;
						}
					}
				}
				JsonObject response = succeed();
				response.addProperty("showBottleDialog", bottle);
				response.add("listMsg", list);
				response.addProperty("lastMsgId", last);
				return response;
			}
		});
		server.put("/msg/sendMsg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject to = server.user(stringOf(request, "uid"), -1);
				JsonObject response = SpacePaths.blocked(server, to, me) ? refused("对方已把你拉黑") : refuse(me);
				if (response == null) {
					JsonObject message = text(stringOf(request, "content"));
					response = sent(server, me, to, message);
				}
				return response;
			}
		});
		server.put("/msg/sendRecall", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 召回：要离开的用户挑中的人（uid）收到他的召回信
				JsonObject message = text("我先离开一会儿，给我写信我就回来");
				server.deliver(me, server.user(stringOf(request, "uid"), -1), message);
				return succeed();
			}
		});
		server.put("/msg/checkUserRelationship", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 聊天页打开时：自己的写信卡数；对方报名了速配时带上TA的速配名片
				JsonObject her = server.user(stringOf(request, "uid"), -1);
				JsonObject response = succeed();
				response.addProperty("writeCardCount", paid(me, "writeCard"));
				if (intOf(her, "speedDating", 0) == 1) {
					String ta = intOf(her, "gender", 0) == 1 ? "她" : "他";
					int visits = 0;
					for (JsonObject visit : server.getRelations("visit")) {
						visits += stringOf(her, "id").equals(stringOf(visit, "toId")) ? 1 : 0;
					}
					JsonObject card = new JsonObject();
					card.addProperty("speedDatingContent", ta + "正在速配中");
					card.addProperty("baseContent", intOf(her, "age", 0) + "岁");
					card.addProperty("exposureContent", visits + "人看过" + ta);
					card.addProperty("matchContent", SearchPaths.matches(me.getAsJsonObject("matcherInfo"), null, her) ? "符合你的择偶条件" : "不完全符合你的择偶条件");
					response.add("msgCardView", card);
				}
				return response;
			}
		});
		server.put("/msg/sendWriteCardUse", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				return use(server, me, request, "writeCard", "写信卡");
			}
		});
		server.put("/msg/sendRedPacketUse", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				return use(server, me, request, "redPacket", "红包");
			}
		});
		server.put("/msg/canWriteMsgUser", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 能不能写信：有写信包月或会员
				JsonObject response = succeed();
				response.addProperty("isPayed", paidLetters(me) ? 1 : 0);
				return response;
			}
		});
		server.put("/msg/sendLabelHangUpMsg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 挂断了她的来电：和她的信里记一条未接来电
				JsonObject message = text("[未接来电]");
				server.deliver(server.user(stringOf(request, "uid"), -1), me, message);
				return succeed();
			}
		});
		server.put("/msg/evaluate", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 评价她的交友态度（1真诚 2不真诚），记在她的evaluations里
				JsonObject her = server.user(stringOf(request, "uid"), -1);
				if (!her.has("evaluations")) {
					her.add("evaluations", new JsonObject());
				}
				her.getAsJsonObject("evaluations").addProperty(stringOf(me, "id"), stringOf(request, "evaluateType"));
				JsonObject response = new JsonObject();
				response.addProperty("isSuucessed", "true");
				response.addProperty("msg", "评价成功");
				return response;
			}
		});
		server.put("/msg/spWriteMsg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 给推荐的几位（uids是id的JSON数组）写同一封信
				JsonObject response = refuse(me);
				if (response == null) {
					for (JsonElement uid : JsonParser.parseString(stringOf(request, "uids")).getAsJsonArray()) {
						JsonObject message = text(stringOf(request, "content"));
						server.deliver(me, server.user(uid.getAsString(), -1), message);
					}
					response = succeed();
				}
				return response;
			}
		});
		server.put("/msg/sendVoiceMsg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				JsonObject to = server.user(stringOf(request, "uid"), -1);
				byte[] file = server.upload("file");
				if (file == null) {
					throw new ApiError(-1, "语音文件丢失");
				}
				JsonObject response = refuse(me);
				if (response == null) {
					JsonObject message = new JsonObject();
					message.addProperty("msgType", 2);
					message.addProperty("audioUrl", server.store("voice.example", stringOf(me, "id") + ".amr", file));
					message.addProperty("audioTime", intOf(request, "time", 0));
					response = sent(server, me, to, message);
				}
				return response;
			}
		});
		server.put("/msg/getMsgQA", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 和uid的问答信：往来的消息；她的问题还没回答时给出可选的答案，否则等待回复，显示输入框（没有写信包月的男士给购买页）
				String uid = stringOf(request, "uid");
				JsonArray list = new JsonArray();
				JsonObject question = null;
				for (JsonObject message : pair(server, me, uid)) {
					JsonObject qaMsg = new JsonObject();
					qaMsg.add("userBase", profile(server.users.get(stringOf(message, "fromId"))));
					qaMsg.addProperty("type", intOf(message, "msgType", 1));
					qaMsg.addProperty("msg", stringOf(message, "content"));
					qaMsg.addProperty("audioUrl", stringOf(message, "audioUrl"));
					qaMsg.addProperty("time", stringOf(message, "createDate"));
					list.add(qaMsg);
					if (uid.equals(stringOf(message, "fromId"))) {
						question = message.has("listAnswer") ? message : question;
					} else {
						question = null;
					}
				}
				JsonObject response = succeed();
				response.add("listQaMsg", list);
				if (question != null) {
					response.addProperty("isReply", 0);
					response.add("listAnswer", question.get("listAnswer").deepCopy());
				} else {
					response.addProperty("isReply", 1);
					if (intOf(me, "gender", 0) == 0 && !paidLetters(me)) {
						response.addProperty("payUrl", MONTHLY_URL);
					} else {
						response.addProperty("btnType", 2);
					}
				}
				return response;
			}
		});
		server.put("/msg/sendMsgAnswer", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 回答问答信：答案作为一封信给提问的人
				JsonObject to = server.user(stringOf(request, "uid"), -1);
				JsonObject message = text(stringOf(request, "answer"));
				message.addProperty("question", stringOf(request, "question"));
				server.deliver(me, to, message);
				JsonObject response = succeed();
				response.addProperty("waitReplyHint", "已回答，等待" + stringOf(to, "nickName") + "的回复");
				return response;
			}
		});
		server.put("/msg/replyCall", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 回应招呼：向他打一个招呼，招呼语作为回应内容
				JsonObject to = server.user(stringOf(request, "uid"), -1);
				if (greeted(server, me, to)) {
					throw new ApiError(-1, "已经回应过TA了");
				}
				JsonObject response = succeed();
				response.addProperty("content", stringOf(greet(server, me, to), "content"));
				return response;
			}
		});
		server.put("/msg/batchSetRead", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 这些人发给我的都已读
				for (JsonElement uid : request.getAsJsonArray("listUid")) {
					read(pair(server, me, uid.getAsString()), me);
				}
				return succeed();
			}
		});
		server.put("/msg/recordMsgRead", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// uid发给我的都已读，通知他
				String uid = stringOf(request, "uid");
				if (read(pair(server, me, uid), me)) {
					server.notify(server.users.get(uid), stringOf(me, "nickName") + "读了你的信");
				}
				return succeed();
			}
		});
		server.put("/msg/filterUnread", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 忽略未读：发给我的都已读；from 1-5时只是过不了那项防骚扰条件的人发来的（见blocks）
				int from = intOf(request, "from", 6);
				List<JsonObject> messages = new ArrayList<JsonObject>();
				for (JsonObject message : server.messages) {
					JsonObject sender = server.users.get(stringOf(message, "fromId"));
					if (from > 5 || sender != null && (from == 1 ? intOf(message, "isSayHelloMsg", 0) == 1 : blocks(me, sender, from))) {
						messages.add(message);
					}
				}
				read(messages, me);
				return succeed();
			}
		});
		server.put("/msg/getMsgNotice", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 我的通知，新的在前
				List<JsonObject> mine = new ArrayList<JsonObject>();
				for (JsonObject notice : server.notices) {
					if (stringOf(me, "id").equals(stringOf(notice, "uid"))) {
						mine.add(0, notice);
					}
				}
				JsonObject response = succeed();
				response.addProperty("totalCount", mine.size());
				response.add("listNotice", page(mine, request));
				return response;
			}
		});
		server.put("/msg/delNotice", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				for (JsonObject notice : server.notices) {
					if (stringOf(notice, "id").equals(stringOf(request, "noticeId")) && stringOf(me, "id").equals(stringOf(notice, "uid"))) {
						server.notices.remove(notice);
						return succeed();
					}
				}
				throw new ApiError(-1, "通知不存在");
			}
		});
		server.put("/msg/getRecentContact", contacts(server, false));
		server.put("/msg/getFriendMsg", contacts(server, true));
		server.put("/msg/getMsgRecUser", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 你喜欢ta吗：还没打过招呼的异性
				JsonObject response = succeed();
				response.add("listUser", RecommendPaths.searches(RecommendPaths.notGreeted(server, me, 10)));
				return response;
			}
		});
		server.put("/msg/getMsgCommon", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 猜你喜欢：还没有通过信的异性
				JsonArray users = new JsonArray();
				for (JsonObject user : server.users.values()) {
					if (intOf(user, "gender", 0) != intOf(me, "gender", 0) && pair(server, me, stringOf(user, "id")).isEmpty()
							&& users.size() < 6 && !SpacePaths.blocked(server, me, user)) {
						JsonObject search = new JsonObject();
						search.add("userBase", SearchPaths.card(server, me, user));
						users.add(search);
					}
				}
				JsonObject response = succeed();
				response.add("listUser", users);
				// 运营投放在信箱里的广告（msgAdverts）
				if (server.config.has("msgAdverts")) {
					response.add("listAdvert", server.config.get("msgAdverts").deepCopy());
				}
				return response;
			}
		});
	}

	/**
	 * 最近联系：通过信的人，最近的在前；friends时只要老友（互相写过信的人）
	 */
	static Handler contacts(final BackendServer server, final boolean friends) {
		return new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				int friendUnread = 0;
				for (JsonObject box : boxes(server, me)) {
					String uid = stringOf(box.getAsJsonObject("userBase"), "id");
					Set<String> senders = new HashSet<String>();
					for (JsonObject message : pair(server, me, uid)) {
						senders.add(stringOf(message, "fromId"));
					}
					boolean friend = senders.size() == 2;
					friendUnread += friend ? 1 - intOf(box, "isRead", 1) : 0;
					if (friend || !friends) {
						JsonObject contact = new JsonObject();
						contact.add("userBase", box.get("userBase"));
						contact.add("time", box.get("time"));
						contact.add("isRead", box.get("isRead"));
						list.add(contact);
					}
				}
				JsonObject response = succeed();
				response.addProperty("totalCount", list.size());
				response.addProperty("friendMsgUnreadNum", friendUnread);
				response.add("listContact", page(list, request));
				return response;
			}
		};
	}

	/**
	 * 消息里发给me的都记为已读，有原来未读的返回true
	 */
	static boolean read(List<JsonObject> messages, JsonObject me) {
		boolean changed = false;
		for (JsonObject message : messages) {
			if (stringOf(me, "id").equals(stringOf(message, "toId")) && intOf(message, "isRead", 0) == 0) {
				message.addProperty("isRead", 1);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * 请求的pageNum、pageSize那一页
	 */
	static JsonArray page(List<JsonObject> list, JsonObject request) {
		int pageNum = intOf(request, "pageNum", 1);
		int pageSize = intOf(request, "pageSize", 20);
		JsonArray page = new JsonArray();
		for (int i = (pageNum - 1) * pageSize; i < list.size() && i < pageNum * pageSize; i++) {
			page.add(list.get(i));
		}
		return page;
	}

	/**
	 * 信发给to，应答成功；男士写过信、她回过信后再写时，还没评价过她的请他评价她的交友态度（evaluateDialogFlag）
	 */
	static JsonObject sent(BackendServer server, JsonObject me, JsonObject to, JsonObject message) {
		boolean wrote = false;
		boolean replied = false;
		for (JsonObject earlier : pair(server, me, stringOf(to, "id"))) {
			wrote |= stringOf(me, "id").equals(stringOf(earlier, "fromId"));
			replied |= wrote && stringOf(to, "id").equals(stringOf(earlier, "fromId"));
		}
		server.deliver(me, to, message);
		JsonObject response = succeed();
		boolean evaluated = to.has("evaluations") && to.getAsJsonObject("evaluations").has(stringOf(me, "id"));
		response.addProperty("evaluateDialogFlag", intOf(me, "gender", 0) == 0 && replied && !evaluated ? 1 : 0);
		return response;
	}

	/**
	 * 给uid用掉自己的一个item（写信卡writeCard、红包redPacket，付费得来的）：没有时isSucceed 0
	 */
	static JsonObject use(BackendServer server, JsonObject me, JsonObject request, String item, String name) throws ApiError {
		server.user(stringOf(request, "uid"), -1);
		boolean held = paid(me, item) > 0;
		if (held) {
			me.getAsJsonObject("paid").addProperty(item, paid(me, item) - 1);
		}
		JsonObject response = new JsonObject();
		response.addProperty("isSucceed", held ? 1 : 0);
		response.addProperty("msg", held ? "已使用" + name : "没有可用的" + name);
		return response;
	}

	/**
	 * 有写信包月或会员
	 */
	static boolean paidLetters(JsonObject me) {
		return paid(me, "monthly") > 0 || paid(me, "vip") > 0;
	}

	/**
	 * 写信的条件，不满足时的应答（都满足为null）：资料完整度80%（errType 11）；男士要有写信包月或会员（应答带购买页）；
	 * 用户要满足的条件（BackendServer.require）里的验证手机（errType 9）、身份认证（15）、真人认证（50）
	 */
	static JsonObject refuse(JsonObject me) {
		if (intOf(me, "infoLevel", 0) < 80) {
			return UgcPaths.incomplete();
		}
		JsonObject response = new JsonObject();
		response.addProperty("isSucceed", 0);
		if (intOf(me, "gender", 0) == 0 && !paidLetters(me)) {
			response.addProperty("msg", "开通写信包月后才能给她写信");
			response.addProperty("url", MONTHLY_URL);
			return response;
		}
		if (me.has("helloRequirements")) {
			for (JsonElement requirement : me.getAsJsonArray("helloRequirements")) {
				int code = requirement.getAsInt();
				int errType = code == -6 ? 9 : code == -21 ? 15 : code == -102 ? 50 : 0;
				if (errType != 0 && unmet(me, code) != null) {
					response.addProperty("errType", errType);
					response.addProperty("msg", unmet(me, code).replace("打招呼", "写信"));
					return response;
				}
			}
		}
		return null;
	}

	/**
	 * 轮询的新回复（type 4）：上次以后，我先写过信的人回来的一封没读的信（每次一封），没有时为null
	 */
	private static JsonObject reply(BackendServer server, JsonObject me, long last) {
		for (JsonObject message : server.messages) {
			if (Long.parseLong(stringOf(message, "id")) <= last || !stringOf(me, "id").equals(stringOf(message, "toId"))
					|| intOf(message, "isRead", 0) == 1 || intOf(message, "isSayHelloMsg", 0) == 1) {
				continue;
			}
			JsonObject mine = null;
			List<JsonObject> pair = pair(server, me, stringOf(message, "fromId"));
			for (JsonObject earlier : pair) {
				if (earlier == message) {
					break;
				}
				mine = stringOf(me, "id").equals(stringOf(earlier, "fromId")) ? earlier : mine;
			}
			// 对方先来信、我回过的，他再来的信是新信件，不是回复
			if (mine != null && stringOf(me, "id").equals(stringOf(pair.get(0), "fromId"))) {
				JsonObject from = server.users.get(stringOf(message, "fromId"));
				JsonObject newReplyMsg = new JsonObject();
				newReplyMsg.addProperty("id", Long.parseLong(stringOf(message, "id")));
				newReplyMsg.add("userBase", SearchPaths.card(server, me, from));
				newReplyMsg.addProperty("time", stringOf(message, "createDate"));
				newReplyMsg.addProperty("commentMsg", stringOf(mine, "content"));
				newReplyMsg.addProperty("replyName", stringOf(from, "nickName"));
				newReplyMsg.addProperty("msg", stringOf(message, "content"));
				newReplyMsg.addProperty("msgId", stringOf(message, "id"));
				newReplyMsg.addProperty("msgUid", stringOf(from, "id"));
				JsonObject response = succeed();
				response.addProperty("type", 4);
				response.addProperty("title", stringOf(from, "nickName"));
				// 应用填入未读的回复数
				response.addProperty("text", "有%d条新回复，请查看");
				response.add("newReplyMsg", newReplyMsg);
				response.addProperty("lastMsgBoxId", stringOf(message, "id"));
				response.addProperty("lastTime", stringOf(message, "createDate"));
				return response;
			}
		}
		return null;
	}

	/**
	 * 我和uid之间的消息，按发出的先后
	 */
	static List<JsonObject> pair(BackendServer server, JsonObject me, String uid) {
		String myId = stringOf(me, "id");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject message : server.messages) {
			String from = stringOf(message, "fromId");
			String to = stringOf(message, "toId");
			if (((myId.equals(from) && uid.equals(to)) || (myId.equals(to) && uid.equals(from))) && !heldBack(me, message)) {
				list.add(message);
			}
		}
		return list;
	}

	/**
	 * 我看到的消息：uid是对方，自己发的文字、语音为3、4
	 */
	static JsonObject seenBy(JsonObject me, JsonObject message) {
		JsonObject seen = message.deepCopy();
		boolean mine = stringOf(me, "id").equals(stringOf(message, "fromId"));
		seen.addProperty("uid", stringOf(message, mine ? "toId" : "fromId"));
		int msgType = intOf(message, "msgType", 1);
		if (mine && (msgType == 1 || msgType == 2)) {
			seen.addProperty("msgType", msgType + 2);
		}
		return seen;
	}

	/**
	 * 我的信箱：每个对方一个（最近一条消息、未读与否、类型），最新的在前
	 */
	static List<JsonObject> boxes(BackendServer server, JsonObject me) {
		String myId = stringOf(me, "id");
		Map<String, List<JsonObject>> partners = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonObject message : server.messages) {
			String from = stringOf(message, "fromId");
			String to = stringOf(message, "toId");
			String uid = myId.equals(from) ? to : from;
			if ((myId.equals(from) || myId.equals(to)) && !SpacePaths.blocked(server, me, server.users.get(uid)) && !heldBack(me, message)) {
				List<JsonObject> list = partners.remove(uid);
				if (list == null) {
					list = new ArrayList<JsonObject>();
				}
				list.add(message);
				partners.put(uid, list);
			}
		}
		List<JsonObject> boxes = new ArrayList<JsonObject>();
		for (Map.Entry<String, List<JsonObject>> entry : partners.entrySet()) {
			JsonObject last = entry.getValue().get(entry.getValue().size() - 1);
			int isRead = 1;
			boolean greetingsOnly = true;
			boolean qa = false;
			boolean toMeAny = false;
			for (JsonObject message : entry.getValue()) {
				boolean toMe = myId.equals(stringOf(message, "toId"));
				toMeAny |= toMe;
				if (toMe && intOf(message, "isRead", 0) == 0) {
					isRead = 0;
				}
				greetingsOnly &= toMe && intOf(message, "isSayHelloMsg", 0) == 1;
				qa |= toMe && message.has("listAnswer");
			}
			JsonObject box = new JsonObject();
			box.addProperty("id", stringOf(last, "id"));
			box.addProperty("ownedUid", myId);
			box.add("userBase", SearchPaths.card(server, me, server.users.get(entry.getKey())));
			box.addProperty("time", stringOf(last, "createDate"));
			// 12 对方发来的问答信，2 只有对方的招呼，1 信件
			box.addProperty("type", qa ? 12 : greetingsOnly ? 2 : 1);
			box.addProperty("msgType", intOf(last, "msgType", 1));
			box.addProperty("msg", intOf(last, "msgType", 1) == 2 ? "[语音]" : stringOf(last, "content"));
			box.addProperty("isRead", isRead);
			// 没有写信包月、会员的男士打开她的来信时，一分钟后她“来电”（CallChatHelper）
			box.addProperty("isShowVideoCallDialog", intOf(me, "gender", 0) == 0 && !paidLetters(me) && toMeAny ? 1 : 0);
			// 对方过不了我的哪些防骚扰条件（应用按这些统计、过滤未读信）
			for (int type = 2; type < DISTURB_FIELDS.length; type++) {
				box.addProperty(DISTURB_FIELDS[type], blocks(me, server.users.get(entry.getKey()), type) ? 1 : 0);
			}
			boxes.add(0, box);
		}
		return boxes;
	}

	/**
	 * 打招呼：一条招呼消息（自定义的招呼语，没有时用默认的）进入对方信箱
	 */
	static JsonObject greet(BackendServer server, JsonObject me, JsonObject to) {
		JsonObject message = new JsonObject();
		String content = stringOf(me, "sayHelloContent");
		message.addProperty("content", content.isEmpty() ? "你好，很高兴认识你" : content);
		message.addProperty("msgType", 1);
		message.addProperty("isSayHelloMsg", 1);
		// 设了问答的人打的招呼是问答信：她的问题和模板里可选的答案
		JsonObject template = me.has("qa") ? SettingPaths.template(server, stringOf(me.getAsJsonObject("qa"), "question")) : null;
		if (template != null) {
			message.addProperty("content", stringOf(template, "question"));
			message.add("listAnswer", template.get("listAnswer").deepCopy());
		}
		// 她开着的防骚扰条件我过不了：招呼不进她的信箱
		for (int type = 2; type < DISTURB_FIELDS.length; type++) {
			if (to.has("disturbCfg") && intOf(to.getAsJsonObject("disturbCfg"), DISTURB_FIELDS[type], 0) == 1 && blocks(to, me, type)) {
				message.addProperty("heldBack", 1);
			}
		}
		server.deliver(me, to, message);
		autoReply(server, to, me);
		return message;
	}

	/**
	 * 防骚扰条件（type 2没有头像 3不是她的省份 4年龄不在她的择偶范围 5没有身份认证）是否拦下him
	 */
	static boolean blocks(JsonObject her, JsonObject him, int type) {
		JsonObject matcher = her.getAsJsonObject("matcherInfo");
		int age = intOf(him, "age", 0);
		switch (type) {
		case 2:
			return stringOf(him.getAsJsonObject("image"), "imageUrl").isEmpty();
		case 3:
			return her.get("area") instanceof JsonObject && (!(him.get("area") instanceof JsonObject)
					|| intOf(her.getAsJsonObject("area"), "provinceId", 0) != intOf(him.getAsJsonObject("area"), "provinceId", 0));
		case 4:
			return intOf(matcher, "minAge", 0) > 0 && age < intOf(matcher, "minAge", 0) || intOf(matcher, "maxAge", 0) > 0 && age > intOf(matcher, "maxAge", 0);
		default:
			return intOf(him, "isVerifyIdentity", 0) != 1;
		}
	}

	/**
	 * 拦在我的信箱外的招呼
	 */
	static boolean heldBack(JsonObject me, JsonObject message) {
		return intOf(message, "heldBack", 0) == 1 && stringOf(me, "id").equals(stringOf(message, "toId"));
	}

	/**
	 * 自动回复：她录了语音招呼（replyCfg），打招呼的人是她要回复的（type 1所有人，2符合她的择偶条件）时，
	 * 她的语音回到他的信箱
	 */
	static void autoReply(BackendServer server, JsonObject her, JsonObject him) {
		JsonObject reply = her.getAsJsonObject("replyCfg");
		if (reply == null || stringOf(reply, "voiceUrl").isEmpty()
				|| intOf(reply, "type", 1) == 2 && !SearchPaths.matches(her.getAsJsonObject("matcherInfo"), null, him)) {
			return;
		}
		JsonObject message = new JsonObject();
		message.addProperty("msgType", 2);
		message.addProperty("audioUrl", stringOf(reply, "voiceUrl"));
		message.addProperty("audioTime", intOf(reply, "voiceTime", 0));
		server.deliver(her, him, message);
	}

	/**
	 * me是否已向to打过招呼
	 */
	static boolean greeted(BackendServer server, JsonObject me, JsonObject to) {
		for (JsonObject message : server.getMessages(stringOf(to, "id"))) {
			if (intOf(message, "isSayHelloMsg", 0) == 1 && stringOf(me, "id").equals(stringOf(message, "fromId"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打招呼的条件（用户的helloRequirements，以错误码表示，见BackendServer.require）：第一个不满足的以它的错误码拒绝
	 */
	static void checkRequirements(JsonObject me) throws ApiError {
		if (!me.has("helloRequirements")) {
			return;
		}
		for (JsonElement requirement : me.getAsJsonArray("helloRequirements")) {
			String unmet = unmet(me, requirement.getAsInt());
			if (unmet != null) {
				throw new ApiError(requirement.getAsInt(), unmet);
			}
		}
	}

	/**
	 * 条件不满足时的提示，满足为null
	 */
	private static String unmet(JsonObject me, int code) {
		switch (code) {
		case -6:
			return intOf(me, "isVerifyMobile", 0) == 1 ? null : "验证手机后才能打招呼";
		case -102:
			return intOf(me, "isVerifyMobile", 0) == 1 ? null : "真人认证后才能打招呼";
		case -21:
			return intOf(me, "isVerifyIdentity", 0) == 1 ? null : "身份认证后才能打招呼";
		case -40:
			return !stringOf(me.getAsJsonObject("image"), "imageUrl").isEmpty() ? null : "上传头像后才能打招呼";
		case -13:
		case -19:
		case -101:
			return !stringOf(me, "sayHelloContent").isEmpty() ? null : "设置招呼语后才能打招呼";
		case -30:
			return !stringOf(me.getAsJsonObject("replyCfg"), "voiceUrl").isEmpty() ? null : "录制语音后才能打招呼";
		case -99:
			return intOf(me, "isVerifyQQ", 0) == 1 ? null : "认证QQ后才能打招呼";
		case -100:
			return paid(me, "monthly") > 0 ? null : "开通写信包月后才能打招呼";
		default:
			return null;
		}
	}
}
