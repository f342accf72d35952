// Backend stand-in (see BackendServer): the /sys/... paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.paid;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class SysPaths {

	static void add(final BackendServer server) {
		server.put("/sys/initApp", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 运营的设置：注册要不要手机号、实名提示范围、首次启动的权限说明
				JsonObject response = succeed();
				response.addProperty("isMobileReg", intOf(server.config, "isMobileReg", 0));
				response.addProperty("realnameScope", intOf(server.config, "realnameScope", 0));
				if (server.config.has("permissionMsg")) {
					response.addProperty("permissionMsg", stringOf(server.config, "permissionMsg"));
				}
				return response;
			}
		});
		server.put("/sys/getConfigInfo", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 运营的配置（开屏广告aboutCfg等）
				JsonObject response = succeed();
				for (Map.Entry<String, JsonElement> entry : server.config.entrySet()) {
					response.add(entry.getKey(), entry.getValue().deepCopy());
				}
				if (me != null) {
					// 用户的回复方式和语音招呼（没有设置时为文字回复）
					response.add("replyCfg", me.has("replyCfg") ? me.get("replyCfg") : JsonParser.parseString("{\"type\":1}"));
					// 用户的防骚扰设置
					if (me.has("disturbCfg")) {
						response.add("disturbCfg", me.get("disturbCfg").deepCopy());
					}
					// 用户的防骚扰问答：运营的qaCfg（是否显示问答）加上她选的问题和小助手问题
					if (me.has("qa") || me.has("helperQuestion")) {
						JsonObject qaCfg = response.has("qaCfg") ? response.getAsJsonObject("qaCfg") : new JsonObject();
						if (me.has("qa")) {
							for (Map.Entry<String, JsonElement> field : me.getAsJsonObject("qa").entrySet()) {
								qaCfg.add(field.getKey(), field.getValue().deepCopy());
							}
						}
						qaCfg.addProperty("question2", stringOf(me, "helperQuestion"));
						response.add("qaCfg", qaCfg);
					}
					// 用户的红娘服务设置
					if (me.has("matchmakerCfg")) {
						response.add("matchmakerCfg", me.get("matchmakerCfg").deepCopy());
					}
					// 用户的自定义招呼语
					if (me.has("sayHelloContent")) {
						JsonObject sayHelloCfg = new JsonObject();
						sayHelloCfg.addProperty("content", stringOf(me, "sayHelloContent"));
						response.add("sayHelloCfg", sayHelloCfg);
					}
					// 用户的推送设置
					if (me.has("pushCfg")) {
						response.add("pushCfg", me.get("pushCfg").deepCopy());
					}
				}
				return response;
			}
		});
		server.put("/sys/tabSwitchCheck", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 运营开了会员福利活动时，还不是会员的男士看得到福利页
				int show = intOf(server.config, "vipWelfare", 0) == 1 && intOf(me, "gender", 0) == 0 && paid(me, "vip") == 0 ? 1 : 0;
				JsonObject response = succeed();
				response.addProperty("isShowVipWelfare", show);
				response.addProperty("isShowFirstVipWelfare", show);
				return response;
			}
		});
		server.put("/sys/getuiCallback", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 手机收到了个推的透传消息：记下消息id（pushReceipts）
				if (!me.has("pushReceipts")) {
					me.add("pushReceipts", new JsonArray());
				}
				me.getAsJsonArray("pushReceipts").add(stringOf(request, "messageId"));
				return succeed();
			}
		});
	}
}
