// Stand-in for the app's backend server (not in this repository): a small HTTP server on this machine that
// answers the paths com.app.net.ApiClient calls, doing the work over an in-memory store. The app's URLs stay
// (http://api.example/(session)/path.gy); the JVM setting -Djdk.net.hosts.file=build/hosts points their hosts
// at 127.0.0.1, where this server listens on port 80.
// Requests come as the URL-encoded JSON of the request object; answers are JSON, errors an HTTP 400 with
// {"errorCode":..,"msg":..}. Each job adds the paths it needs to handlers().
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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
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
	private static BackendServer instance;

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** 用户：id -> 资料（含account、password） */
	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** 会话：sessionId -> 用户id */
	final Map<String, String> sessions = new HashMap<String, String>();
	private final Random random = new Random();
	private int nextId = 10000001;

	/**
	 * 在127.0.0.1:80上启动（每个进程一次）
	 */
	public static synchronized BackendServer start() throws IOException {
		if (instance == null) {
			instance = new BackendServer();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", instance.new Dispatcher());
			server.start();
		}
		return instance;
	}

	private BackendServer() {
		handlers();
	}

	/**
	 * 清空数据（每次从新安装开始时）
	 */
	public synchronized void reset() {
		users.clear();
		sessions.clear();
	}

	/**
	 * 直接调用一个接口（如同另一台手机的请求），返回应答
	 */
	public synchronized JsonObject call(String path, JsonObject request) throws ApiError {
		return handlers.get(path).handle(request, null);
	}

	public synchronized int sessionCount() {
		return sessions.size();
	}

	public synchronized List<JsonObject> getUsers() {
		return new ArrayList<JsonObject>(users.values());
	}

	private void handlers() {
		handlers.put("/sys/initApp", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("isMobileReg", 0);
				response.addProperty("realnameScope", 0);
				return response;
			}
		});
		handlers.put("/sys/getConfigInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				return succeed();
			}
		});
		handlers.put("/user/regOptConfig", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("isChecked", 1);
				return response;
			}
		});
		handlers.put("/speedDating/getUserRandomInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 随机资料：选项的编号见DataPool（从1开始）
				JsonObject user = new JsonObject();
				int age = intOf(request, "age", 25);
				user.addProperty("age", age);
				user.addProperty("gender", intOf(request, "gender", 0));
				user.addProperty("birthday", (2019 - age) + "-0" + (1 + random.nextInt(9)) + "-1" + random.nextInt(10));
				user.addProperty("diploma", String.valueOf(1 + random.nextInt(6)));
				user.addProperty("work", String.valueOf(1 + random.nextInt(22)));
				user.addProperty("income", String.valueOf(1 + random.nextInt(8)));
				user.addProperty("height", String.valueOf(150 + random.nextInt(36)));
				user.add("listHobby", options(18, 3));
				user.add("listDisposition", options(15, 3));
				JsonObject response = succeed();
				response.addProperty("type", "1");
				response.add("user", user);
				return response;
			}
		});
		handlers.put("/user/register", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject user = new JsonObject();
				String id = String.valueOf(nextId++);
				user.addProperty("id", id);
				user.addProperty("account", id);
				user.addProperty("password", String.valueOf(100000 + random.nextInt(900000)));
				user.addProperty("gender", intOf(request, "gender", 0));
				user.addProperty("age", intOf(request, "age", 25));
				user.addProperty("nickName", (intOf(request, "gender", 0) == 1 ? "女士" : "先生") + id.substring(id.length() - 4));
				// 还没有上传照片：默认头像、空相册
				JsonObject image = new JsonObject();
				image.addProperty("imageUrl", "http://images.example/default/" + (intOf(request, "gender", 0) == 1 ? "woman" : "man") + ".png");
				image.addProperty("thumbnailUrl", stringOf(image, "imageUrl"));
				user.add("image", image);
				user.add("listImage", new JsonArray());
				for (String field : new String[] { "birthday", "diploma", "work", "income", "height", "listHobby", "listDisposition" }) {
					if (request.has(field)) {
						user.add(field, request.get(field));
					}
				}
				users.put(id, user);
				return session(user);
			}
		});
		handlers.put("/user/login", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				String account = stringOf(request, "account");
				for (JsonObject user : users.values()) {
					if (account.equals(stringOf(user, "account"))) {
						if (!stringOf(request, "password").equals(stringOf(user, "password"))) {
							throw new ApiError(-2, "");
						}
						return session(user);
					}
				}
				throw new ApiError(-1, "");
			}
		});
		handlers.put("/search/getYuanfen", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 缘分：其他用户，每行3人
				JsonArray rows = new JsonArray();
				JsonObject row = null;
				int count = 0;
				for (JsonObject user : users.values()) {
					if (me != null && stringOf(me, "id").equals(stringOf(user, "id"))) {
						continue;
					}
					if (count % 3 == 0) {
						row = new JsonObject();
						row.add("itemMap", new JsonObject());
						rows.add(row);
					}
					JsonObject yuanfen = new JsonObject();
					yuanfen.add("userBase", profile(user));
					row.getAsJsonObject("itemMap").add(String.valueOf(count % 3), yuanfen);
					count++;
				}
				JsonObject response = succeed();
				response.addProperty("totalCount", count);
				response.addProperty("pageNum", intOf(request, "pageNum", 1));
				response.addProperty("pageSize", intOf(request, "pageSize", count));
				response.add("listGroup", rows);
				return response;
			}
		});
	}

	/**
	 * 登录/注册成功：新会话，返回用户
	 */
	private JsonObject session(JsonObject user) {
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionId, stringOf(user, "id"));
		JsonObject response = succeed();
		response.addProperty("sessionId", sessionId);
		response.addProperty("token", sessionId);
		response.add("user", user);
		return response;
	}

	/**
	 * 给别人看的资料：不含账号密码
	 */
	static JsonObject profile(JsonObject user) {
		JsonObject profile = user.deepCopy();
		profile.remove("account");
		profile.remove("password");
		return profile;
	}

	private JsonArray options(int count, int picked) {
		JsonArray list = new JsonArray();
		for (int i = 0; i < picked; i++) {
			list.add(String.valueOf(1 + random.nextInt(count)));
		}
		return list;
	}

	private static JsonObject succeed() {
		JsonObject response = new JsonObject();
		response.addProperty("isSucceed", 1);
		return response;
	}

	static String stringOf(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static int intOf(JsonObject object, String key, int defaultValue) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? defaultValue : value.getAsInt();
	}

	private class Dispatcher implements HttpHandler {

		public void handle(HttpExchange exchange) throws IOException {
			int status = 200;
			JsonObject answer;
			Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
			String path = matcher.matches() ? matcher.group(2) : exchange.getRequestURI().getPath();
			Handler handler = handlers.get(path);
			if (handler == null) {
				status = 404;
				answer = error(404, "");
			} else {
				try {
					synchronized (BackendServer.this) {
						String userId = matcher.matches() ? sessions.get(matcher.group(1)) : null;
						answer = handler.handle(body(exchange), userId != null ? users.get(userId) : null);
					}
				} catch (ApiError e) {
					status = 400;
					answer = error(e.code, e.getMessage());
				}
			}
			byte[] bytes = new Gson().toJson(answer).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}

		private JsonObject body(HttpExchange exchange) throws IOException {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			String text = URLDecoder.decode(bytes.toString("UTF-8"), "UTF-8");
			return text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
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
