// Stand-in for the app's backend server (not in this repository): a small HTTP server on this machine that
// answers the paths com.app.net.ApiClient calls, doing the work over an in-memory store. The app's URLs stay
// (http://api.example/(session)/path.gy); the JVM setting -Djdk.net.hosts.file=build/hosts points their hosts
// at this machine, where this server listens on port 80 (at the address the hosts file gives api.example).
// Requests come as the URL-encoded JSON of the request object, or as a multipart form (text fields and files);
// answers are JSON, errors an HTTP 400 with {"errorCode":..,"msg":..}. Stored files are served at the URLs
// that store() hands out. The paths are in one file for each first part of the path (UserPaths for /user/...).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	/** 接口处理：请求体、当前会话的用户（未登录为null） */
	interface Handler {
		JsonObject handle(JsonObject request, JsonObject me) throws ApiError;
	}

	/** 业务错误，带错误码 */
	public static class ApiError extends Exception {
		final int code;

		ApiError(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static final Pattern PATH = Pattern.compile("^/\\(([^)]*)\\)(/.*?)(\\.gy)?$");
	/** 错误码：会话已结束，账号在别的手机上登录了（应用的网络层据此发com.yy.RESET_LOGIN） */
	static final int LOGGED_IN_ELSEWHERE = -1000;
	/** 登录前也会调用、不看会话的接口 */
	private static final List<String> NO_SESSION = Arrays.asList("/sys/initApp", "/user/login", "/user/register", "/user/mobileReg",
			"/user/findPassword");
	private static BackendServer instance;

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** 用户：id -> 资料（含account、password，付费状态在paid里） */
	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** 会话：sessionId -> 用户id */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** 发到手机上的短信验证码：手机号 -> 验证码 */
	final Map<String, String> codes = new HashMap<String, String>();
	/** 运营的配置（如同在后台管理里设置的）：开屏广告、权限说明、注册要手机号、最新版本等 */
	JsonObject config = new JsonObject();
	/** 用户之间的消息（招呼、私信、回复…），按发出的先后 */
	final List<JsonObject> messages = new ArrayList<JsonObject>();
	/** 系统通知：id、uid（收到的用户）、content、time */
	final List<JsonObject> notices = new ArrayList<JsonObject>();
	/** 支付订单（价格页下的单、支付宝签约、免密扣款）：id、userId、serviceId、渠道、状态，按先后 */
	final List<JsonObject> orders = new ArrayList<JsonObject>();
	/** 新鲜事（动态），按发布的先后：发布者uid、内容、图片、话题，点赞的用户praisers，评论和回复comments */
	final List<JsonObject> tweets = new ArrayList<JsonObject>();
	/** 视频/语音通话：videoId、发起方fromId、对方toId、状态、通话秒数，按先后 */
	final List<JsonObject> calls = new ArrayList<JsonObject>();
	/** 漂流瓶：id、扔的人fromId、类型messType（1文字 2图片 3语音）、内容或文件，被谁捞起pickedBy，按扔出的先后 */
	final List<JsonObject> bottles = new ArrayList<JsonObject>();
	/** 匹配问答的答案：回答的用户uid、问题questionId、答案answerId，按先后 */
	final List<JsonObject> answers = new ArrayList<JsonObject>();
	/** 用户之间的关系，按先后：type为visit（看过）、follow（关注）、black（拉黑）、report（举报），fromId、toId、createDate */
	final List<JsonObject> relations = new ArrayList<JsonObject>();
	/** 上传的文件：url -> 内容 */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** 文件被取的次数（如广告的展示、点击统计地址）：url -> 次数 */
	final Map<String, Integer> fetches = new HashMap<String, Integer>();
	/** 当前请求里上传的文件：表单字段名 -> 内容 */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Random random = new Random();
	private int nextId = 10000001;
	private int nextMessageId = 1;
	private int nextFileId = 1;
	private int nextOrderId = 1;
	private int nextVideoId = 1;
	/** 收到的请求数（AppLauncher据此等网络） */
	private volatile int requestCount;

	/**
	 * 在hosts文件给api.example的地址的80端口上启动（每个进程一次）
	 */
	public static synchronized BackendServer start() throws IOException {
		if (instance == null) {
			instance = new BackendServer();
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
			server.createContext("/", instance.new Dispatcher());
			server.start();
		}
		return instance;
	}

	private BackendServer() {
		UserPaths.add(this);
		SysPaths.add(this);
		SpeedDatingPaths.add(this);
		SearchPaths.add(this);
		SpacePaths.add(this);
		SettingPaths.add(this);
		PhotoPaths.add(this);
		MsgPaths.add(this);
		PayPaths.add(this);
		UgcPaths.add(this);
		RecommendPaths.add(this);
		OnlineDatingPaths.add(this);
		VideoPaths.add(this);
		NearbyPaths.add(this);
		BottlePaths.add(this);
	}

	void put(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/**
	 * 清空数据（每次从新安装开始时）
	 */
	public synchronized void reset() {
		users.clear();
		sessions.clear();
		codes.clear();
		config = new JsonObject();
		messages.clear();
		notices.clear();
		orders.clear();
		tweets.clear();
		answers.clear();
		calls.clear();
		bottles.clear();
		relations.clear();
		files.clear();
		fetches.clear();
		UgcPaths.nextId = 1;
	}

	/**
	 * 直接调用一个接口（如同另一台手机的请求），返回应答
	 */
	public synchronized JsonObject call(String path, JsonObject request) throws ApiError {
		return handlers.get(path).handle(request, null);
	}

	/**
	 * 以某个用户的身份调用一个接口（如同他的手机登录后发出的请求）
	 */
	public synchronized JsonObject callAs(String userId, String path, JsonObject request) throws ApiError {
		return handlers.get(path).handle(request, users.get(userId));
	}

	/**
	 * 以某个用户的身份上传一个文件（如同他的手机发的表单：文件在field字段，其他字段在request里）
	 */
	public synchronized JsonObject callAs(String userId, String path, JsonObject request, String field, byte[] file) throws ApiError {
		uploads.clear();
		uploads.put(field, file);
		return callAs(userId, path, request);
	}

	/**
	 * 运营在后台设置一项配置（测试以运营的身份调用）：如开屏广告aboutCfg、注册要手机号isMobileReg
	 */
	public synchronized void configure(String name, JsonElement value) {
		config.add(name, value);
	}

	/**
	 * 发到这个手机号的短信验证码（如同手机收到的短信），没有为null
	 */
	public synchronized String smsCode(String mobile) {
		return codes.get(mobile);
	}

	public synchronized int sessionCount() {
		return sessions.size();
	}

	public synchronized List<JsonObject> getUsers() {
		return new ArrayList<JsonObject>(users.values());
	}

	public synchronized JsonObject getUser(String id) {
		return users.get(id);
	}

	/**
	 * 新鲜事，按发布的先后
	 */
	public synchronized List<JsonObject> getTweets() {
		return new ArrayList<JsonObject>(tweets);
	}

	/**
	 * 用户之间某一种（type）关系：看过、关注、拉黑、举报，按先后
	 */
	public synchronized List<JsonObject> getRelations(String type) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject relation : relations) {
			if (type.equals(stringOf(relation, "type"))) {
				list.add(relation);
			}
		}
		return list;
	}

	/**
	 * 用户id发出或收到的消息
	 */
	public synchronized List<JsonObject> getMessages(String userId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject message : messages) {
			if (userId.equals(stringOf(message, "fromId")) || userId.equals(stringOf(message, "toId"))) {
				list.add(message);
			}
		}
		return list;
	}

	/**
	 * 付费状态（只有测试自己调用）：给用户加上会员、豆币、包月、签约等，item为paid里的名字
	 * （另有props：超级打招呼的令牌；writeCard、redPacket：聊天里用的写信卡、红包；用签约的免密支付买的服务记在它的serviceId下）
	 */
	public synchronized void grant(String userId, String item, int amount) {
		JsonObject paid = users.get(userId).getAsJsonObject("paid");
		paid.addProperty(item, intOf(paid, item, 0) + amount);
	}

	/**
	 * 用户在手机上用QQ登录、绑定了QQ（QQ登录是登录服务，这里没有；只有测试自己调用）
	 */
	public synchronized void bindQQ(String userId) {
		users.get(userId).addProperty("isVerifyQQ", 1);
	}

	/**
	 * 打招呼的条件（只有测试自己调用）：用户打招呼（和写信，见MsgPaths.refuse）前要满足的条件，以不满足时的错误码表示（见MsgPaths.unmet）
	 */
	public synchronized void require(String userId, int code) {
		JsonObject user = users.get(userId);
		if (!user.has("helloRequirements")) {
			user.add("helloRequirements", new JsonArray());
		}
		user.getAsJsonArray("helloRequirements").add(code);
	}

	public int requestCount() {
		return requestCount;
	}

	/**
	 * 用户的付费状态：会员、豆币等，没有为0
	 */
	static int paid(JsonObject user, String item) {
		return intOf(user.getAsJsonObject("paid"), item, 0);
	}

	/**
	 * 新用户：账号、密码，付费状态为空
	 */
	JsonObject newUser() {
		JsonObject user = new JsonObject();
		String id = String.valueOf(nextId++);
		user.addProperty("id", id);
		user.addProperty("account", id);
		user.addProperty("password", String.valueOf(100000 + random.nextInt(900000)));
		user.add("paid", new JsonObject());
		users.put(id, user);
		return user;
	}

	/**
	 * 登录/注册成功：新会话（同一账号之前的会话结束），返回用户
	 */
	JsonObject session(JsonObject user) {
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionId, stringOf(user, "id"));
		user.addProperty("sessionId", sessionId);
		return current(user);
	}

	/**
	 * 用户当前的会话和资料
	 */
	JsonObject current(JsonObject user) {
		JsonObject response = succeed();
		response.addProperty("sessionId", stringOf(user, "sessionId"));
		response.addProperty("token", stringOf(user, "sessionId"));
		// 运营开放的功能：权限设置（permissionState 1）、注销账号（logoffState 1）
		response.addProperty("permissionState", intOf(config, "permissionState", 0));
		response.addProperty("logoffState", intOf(config, "logoffState", 0));
		JsonObject copy = user.deepCopy();
		// 是否包月、会员，由付费状态而来
		copy.addProperty("isMonthly", paid(user, "monthly") > 0 ? 1 : 0);
		copy.addProperty("isVipUser", paid(user, "vip") > 0 ? 1 : 0);
		response.add("user", copy);
		response.getAsJsonObject("user").remove("sessionId");
		// 运营开的写信推荐（sp）功能
		response.addProperty("isShowSp", intOf(config, "isShowSp", 0));
		// 运营开的视频约会（语聊tab）
		response.addProperty("isShowVideoDating", intOf(config, "isShowVideoDating", 0));
		// 运营开的免密支付一键扣费（强力推荐的入口）
		response.addProperty("isNoPayPasswordUser", intOf(config, "isNoPayPasswordUser", 0));
		// 运营开的召回弹窗（popFlag），召回的是联系过的人（最近的在前）
		response.addProperty("popFlag", intOf(config, "popFlag", 0));
		JsonArray contacts = new JsonArray();
		for (JsonObject box : MsgPaths.boxes(this, user)) {
			contacts.add(box.get("userBase"));
		}
		response.add("listUser", contacts);
		return response;
	}

	/**
	 * 给别人看的资料：不含账号密码和付费明细
	 */
	static JsonObject profile(JsonObject user) {
		JsonObject profile = user.deepCopy();
		profile.remove("account");
		profile.remove("password");
		profile.remove("paid");
		profile.remove("sessionId");
		profile.remove("mobile");
		profile.remove("helloRequirements");
		profile.remove("qa");
		profile.remove("disturbCfg");
		profile.remove("evaluations");
		return profile;
	}

	/**
	 * 一条消息从from发给to：加上id、双方、时间、未读，存下并返回
	 */
	JsonObject deliver(JsonObject from, JsonObject to, JsonObject message) {
		message.addProperty("id", String.valueOf(nextMessageId++));
		message.addProperty("fromId", stringOf(from, "id"));
		message.addProperty("toId", stringOf(to, "id"));
		message.addProperty("createDate", now());
		message.addProperty("isRead", 0);
		messages.add(message);
		return message;
	}

	/**
	 * 用户下的一个订单：加上id、userId、时间，存下并返回
	 */
	JsonObject order(JsonObject user, JsonObject order) {
		order.addProperty("id", String.valueOf(nextOrderId++));
		order.addProperty("userId", stringOf(user, "id"));
		order.addProperty("createDate", now());
		orders.add(order);
		return order;
	}

	/**
	 * 一个新通话：加上videoId、时间，存下并返回
	 */
	JsonObject newCall(JsonObject call) {
		call.addProperty("videoId", nextVideoId++);
		call.addProperty("createDate", now());
		calls.add(call);
		return call;
	}

	/**
	 * 用户发起或接到的通话
	 */
	public synchronized List<JsonObject> getCalls(String userId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject call : calls) {
			if (userId.equals(stringOf(call, "fromId")) || userId.equals(stringOf(call, "toId"))) {
				list.add(call);
			}
		}
		return list;
	}

	/**
	 * 用户的订单
	 */
	public synchronized List<JsonObject> getOrders(String userId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject order : orders) {
			if (userId.equals(stringOf(order, "userId"))) {
				list.add(order);
			}
		}
		return list;
	}

	/**
	 * 给用户一条系统通知（信箱的“通知”）
	 */
	void notify(JsonObject user, String content) {
		JsonObject notice = new JsonObject();
		notice.addProperty("id", nextMessageId++);
		notice.addProperty("uid", stringOf(user, "id"));
		notice.addProperty("content", content);
		notice.addProperty("time", now());
		notices.add(notice);
	}

	/**
	 * 存下一个文件，返回它在host（如images.example）上的url
	 */
	public synchronized String store(String host, String name, byte[] data) {
		String url = "http://" + host + "/" + (nextFileId++) + "/" + name;
		files.put(url, data);
		return url;
	}

	/**
	 * url上的文件被取过几次（广告的onLoadUrl、clickUrl是运营放在服务器上的统计地址）
	 */
	public synchronized int fetched(String url) {
		Integer count = fetches.get(url);
		return count == null ? 0 : count;
	}

	/**
	 * 当前请求里上传的文件，没有为null
	 */
	byte[] upload(String field) {
		return uploads.get(field);
	}

	/**
	 * 按id找用户，没有时以errorCode报错
	 */
	JsonObject user(String id, int errorCode) throws ApiError {
		JsonObject user = users.get(id);
		if (user == null) {
			throw new ApiError(errorCode, "");
		}
		return user;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JsonObject succeed() {
		JsonObject response = new JsonObject();
		response.addProperty("isSucceed", 1);
		return response;
	}

	static JsonObject succeed(String msg) {
		JsonObject response = succeed();
		response.addProperty("msg", msg);
		return response;
	}

	/** 没有做成（isSucceed 0），带提示 */
	static JsonObject refused(String msg) {
		JsonObject response = new JsonObject();
		response.addProperty("isSucceed", 0);
		response.addProperty("msg", msg);
		return response;
	}

	/** 一条文字消息（deliver时补上id、发收人和时间） */
	static JsonObject text(String content) {
		JsonObject message = new JsonObject();
		message.addProperty("content", content);
		message.addProperty("msgType", 1);
		return message;
	}

	static String stringOf(JsonObject object, String key) {
		JsonElement value = object == null ? null : object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static int intOf(JsonObject object, String key, int defaultValue) {
		JsonElement value = object == null ? null : object.get(key);
		return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? defaultValue : value.getAsInt();
	}

	private class Dispatcher implements HttpHandler {

		public void handle(HttpExchange exchange) throws IOException {
			requestCount++;
			try {
				answer(exchange);
			} finally {
				requestCount++;
			}
		}

		private void answer(HttpExchange exchange) throws IOException {
			String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
			byte[] file;
			synchronized (BackendServer.this) {
				file = files.get(url);
				if (file != null) {
					fetches.put(url, fetched(url) + 1);
				}
			}
			if (file != null) {
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				send(exchange, 200, file);
				return;
			}
			int status = 200;
			JsonObject answer;
			Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
			String path = matcher.matches() ? matcher.group(2) : exchange.getRequestURI().getPath();
			Handler handler = handlers.get(path);
			if (handler == null) {
				status = 404;
				answer = error(404, "");
			} else {
				byte[] body = read(exchange.getRequestBody());
				try {
					synchronized (BackendServer.this) {
						String sessionId = matcher.matches() ? matcher.group(1) : "";
						JsonObject me = users.get(sessions.get(sessionId));
						if (me != null && !NO_SESSION.contains(path) && !sessionId.equals(stringOf(me, "sessionId"))) {
							throw new ApiError(LOGGED_IN_ELSEWHERE, "");
						}
						uploads.clear();
						answer = handler.handle(request(exchange, body), me);
					}
				} catch (ApiError e) {
					status = 400;
					answer = error(e.code, e.getMessage());
				}
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(exchange, status, new Gson().toJson(answer).getBytes("UTF-8"));
		}

		private void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}

		private byte[] read(InputStream in) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		}

		/**
		 * 请求对象：url编码的JSON，或表单（文本字段进请求对象，文件进uploads）
		 */
		private JsonObject request(HttpExchange exchange, byte[] body) throws IOException {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				return form(body, ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes("ISO-8859-1"));
			}
			String text = URLDecoder.decode(new String(body, "UTF-8"), "UTF-8");
			return text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
		}

		private JsonObject form(byte[] body, byte[] boundary) throws IOException {
			JsonObject request = new JsonObject();
			int start = indexOf(body, boundary, 0);
			while (start >= 0) {
				int headerStart = start + boundary.length + 2;
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headerStart);
				int next = indexOf(body, boundary, headerStart);
				if (headerEnd < 0 || next < 0) {
					break;
				}
				String header = new String(body, headerStart, headerEnd - headerStart, "UTF-8");
				byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(header);
				if (name.find()) {
					if (header.contains("filename=")) {
						uploads.put(name.group(1), content);
					} else {
						request.addProperty(name.group(1), new String(content, "UTF-8"));
					}
				}
				start = next;
			}
			return request;
		}

		private int indexOf(byte[] data, byte[] part, int from) {
			for (int i = from; i <= data.length - part.length; i++) {
				int j = 0;
				while (j < part.length && data[i + j] == part[j]) {
					j++;
				}
				if (j == part.length) {
					return i;
				}
			}
			return -1;
		}

		private JsonObject error(int code, String msg) {
			JsonObject error = new JsonObject();
			error.addProperty("isSucceed", 0);
			error.addProperty("errorCode", code);
			error.addProperty("msg", msg);
			return error;
		}
	}
}
