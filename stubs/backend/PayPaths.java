// Backend stand-in (see BackendServer): the /pay/... paths. Payments are orders in BackendServer.orders; the
// user's paid state is only read here, except that a signed agreement (免密支付签约) can be charged.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.now;
import static backend.BackendServer.paid;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class PayPaths {

	/** 易盾诚信查验服务的商品id（客户端YiDunHelper写的） */
	static final String YIDUN_SERVICE = "d531894303d24ba2";
	/** 一键免密支付（goNoPasswordPayApp）卖的服务：强力推荐（hasRecommendService给的serviceId）、易盾诚信查验 */
	static final List<String> NO_PASSWORD_SERVICES = Arrays.asList("recommendService", YIDUN_SERVICE);

	static void add(final BackendServer server) {
		server.put("/pay/isHaveAgency", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("status", paid(me, "agreement") > 0 ? 1 : 0);
				return response;
			}
		});
		server.put("/pay/isNoPassword", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("status", paid(me, "agreement") > 0);
				return response;
			}
		});
		server.put("/pay/isVerificationMobile", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("status", intOf(me, "isVerifyMobile", 0));
				return response;
			}
		});
		server.put("/pay/isRecharge", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				boolean recharged = hasPaid(me);
				JsonObject response = new JsonObject();
				response.addProperty("isSucceed", recharged ? 1 : 0);
				response.addProperty("msg", recharged ? "您已充值" : "您还没有充值");
				return response;
			}
		});
		// 打招呼方式：1会员直接发 2用令牌 3付费；令牌数、已打招呼数
		Handler sayHelloType = new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = succeed();
				response.addProperty("payType", paid(me, "vip") > 0 ? 1 : paid(me, "props") > 0 ? 2 : 3);
				response.addProperty("tokenNum", paid(me, "props"));
				int hellos = 0;
				for (JsonObject message : server.messages) {
					if (stringOf(me, "id").equals(stringOf(message, "fromId")) && intOf(message, "isSayHelloMsg", 0) == 1) {
						hellos++;
					}
				}
				response.addProperty("helloNumber", hellos);
				return response;
			}
		};
		server.put("/pay/getSayHelloType", sayHelloType);
		server.put("/pay/getSuperSayHelloType", sayHelloType);
		// 用一个令牌：1成功 2令牌不足
		server.put("/pay/consumeProps", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = new JsonObject();
				if (paid(me, "props") > 0) {
					me.getAsJsonObject("paid").addProperty("props", paid(me, "props") - 1);
					response.addProperty("errorCode", 1);
				} else {
					response.addProperty("errorCode", 2);
				}
				return response;
			}
		});
		// 价格页（服务端的H5页面，页面自己调用）下单：记一个未付订单，答出页面交给客户端支付的参数（payType：wxpay、alipay、payeco）
		server.put("/pay/createOrder", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject order = new JsonObject();
				order.addProperty("serviceId", stringOf(request, "serviceId"));
				order.addProperty("channel", stringOf(request, "payType"));
				order.addProperty("state", "unpaid");
				String id = stringOf(server.order(me, order), "id");
				JsonObject response = succeed();
				response.addProperty("orderId", id);
				if ("wxpay".equals(stringOf(request, "payType"))) {
					// 微信预支付单（WxPayHelper.handleOrderResponse读的字段）
					response.addProperty("code", 0);
					// The prepay fields are made up locally: appid, partnerid and packageValue are
					// fixed strings, prepayid is "wx" plus the local order id, and sign is a Java
					// hashCode of the order id and service id in hex. WeChat Pay, by contrast,
					// issues the prepay id from its unified order call, and the app-pay sign is
					// computed over these parameters with the merchant key.
					response.addProperty("appid", "wxappid");
					response.addProperty("partnerid", "1000000001");
					response.addProperty("prepayid", "wx" + id);
					response.addProperty("nonceStr", Integer.toHexString(server.random.nextInt()));
					response.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
					response.addProperty("packageValue", "Sign=WXPay");
					response.addProperty("sign", Integer.toHexString((id + stringOf(request, "serviceId")).hashCode()));
				} else if ("payeco".equals(stringOf(request, "payType"))) {
					// 易联支付的商户订单（upPay.Req）
					response.addProperty("MerchOrderId", id);
					response.addProperty("TradeTime", now());
				} else {
					// The Alipay order string here holds only out_trade_no and subject, with no
					// app id and no sign, whereas the order string handed to the Alipay SDK is a
					// full parameter string signed with the merchant key.
					response.addProperty("orderInfo", "out_trade_no=\"" + id + "\"&subject=\"" + stringOf(request, "serviceId") + "\"");
				}
				return response;
			}
		});
		// 客户端报告的支付结果（extData为订单id）：记在订单上，付款与否只看服务端
		server.put("/pay/payAnalisis", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				for (JsonObject order : server.orders) {
					if (stringOf(order, "id").equals(stringOf(request, "extData")) && stringOf(order, "userId").equals(stringOf(me, "id"))) {
						JsonObject result = new JsonObject();
						result.addProperty("type", intOf(request, "type", 0));
						result.addProperty("errCode", intOf(request, "errCode", 0));
						result.addProperty("createDate", now());
						if (!order.has("results")) {
							order.add("results", new JsonArray());
						}
						order.getAsJsonArray("results").add(result);
						return succeed();
					}
				}
				throw new ApiError(-1, "订单不存在");
			}
		});
		// 支付宝代扣签约：下一个签约单，msg是交给支付宝的签约地址（flag 2）；已签约flag 1
		server.put("/pay/aliPayAgencyApp", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject response = new JsonObject();
				response.addProperty("isSucceed", 1);
				if (paid(me, "agreement") > 0) {
					response.addProperty("flag", 1);
					response.addProperty("msg", "您已开通免密支付");
					return response;
				}
				JsonObject order = new JsonObject();
				order.addProperty("serviceId", stringOf(request, "serviceId"));
				order.addProperty("channel", "alipayAgency");
				order.addProperty("state", "unsigned");
				server.order(me, order);
				response.addProperty("flag", 2);
				response.addProperty("msg", "alipays://platformapi/startapp?appId=60000157&agreementNo=" + stringOf(order, "id"));
				return response;
			}
		});
		// 免密支付：有签约就扣款（flag 1），没有签约不扣（flag 0）
		server.put("/pay/goNoPasswordPayApp", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject status = new JsonObject();
				boolean sold = NO_PASSWORD_SERVICES.contains(stringOf(request, "serviceId"));
				boolean charged = sold && charge(server, me, stringOf(request, "serviceId"));
				status.addProperty("flag", charged ? "1" : "0");
				status.addProperty("msg", charged ? "支付成功" : sold ? "您还没有开通免密支付" : "没有这项服务");
				JsonObject response = succeed();
				response.add("status", status);
				return response;
			}
		});
		// 易盾诚信查验：payState 0未开通，开通后1（会员2）
		server.put("/pay/getYidunView", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				int state = paid(me, YIDUN_SERVICE) > 0 ? paid(me, "vip") > 0 ? 2 : 1 : 0;
				me.addProperty("yidunPopCount", intOf(me, "yidunPopCount", 0) + 1);
				JsonObject pop = new JsonObject();
				pop.addProperty("payState", state);
				pop.addProperty("popCount", intOf(me, "yidunPopCount", 0));
				pop.addProperty("ydNumber", 2);
				pop.addProperty("currentTime", now());
				pop.addProperty("ydServerGuide", "诚信查验：服务期内无限查询女用户诚信值");
				pop.addProperty("ydServerPrompt", "开通诚信查验，费用从您的免密支付账户扣除");
				pop.addProperty("ydServerExplain", "服务有效期内可无限查询");
				JsonObject response = succeed();
				response.add("yiDunPop", pop);
				return response;
			}
		});
	}

	/**
	 * 用户付过费：会员、包月或豆币
	 */
	static boolean hasPaid(JsonObject user) {
		return paid(user, "vip") > 0 || paid(user, "monthly") > 0 || paid(user, "beans") > 0;
	}

	/**
	 * 从签约的免密支付账户扣款买一个服务：记一个已付订单，paid里加上这个服务；没有签约返回false
	 */
	static boolean charge(BackendServer server, JsonObject user, String serviceId) {
		if (paid(user, "agreement") <= 0) {
			return false;
		}
		JsonObject order = new JsonObject();
		order.addProperty("serviceId", serviceId);
		order.addProperty("channel", "agreement");
		order.addProperty("state", "paid");
		server.order(user, order);
		user.getAsJsonObject("paid").addProperty(serviceId, paid(user, serviceId) + 1);
		return true;
	}
}
