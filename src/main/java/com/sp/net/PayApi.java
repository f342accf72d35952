/*
 * Thin client for the server's payment endpoints, built on ApiClient and reached through one
 * lazily created shared instance. Each method fixes a path under /msg or /spPay and passes it,
 * with the request model and the expected response class, to ApiRequest.request. The listener is
 * wrapped by the inherited wrapCallback, and a task key is built from the listener and the path.
 * Most vendors appear as a pair, an order method and a pay method. The methods return void, so
 * callers get results only through their listener.
 */
package com.sp.net;

import com.sp.model.request.BindMobileRequest;
import com.sp.model.request.ChuangYiOrderRequest;
import com.sp.model.request.ChuangYiPayRequest;
import com.sp.model.request.CommandOrderRequest;
import com.sp.model.request.DdoAuthCodeRequest;
import com.sp.model.request.DdoPayRequest;
import com.sp.model.request.DongManOrderRequest;
import com.sp.model.request.DongManPayRequest;
import com.sp.model.request.DongXinXmlCodeRequest;
import com.sp.model.request.DongXinXmlLaunchRequest;
import com.sp.model.request.DongXinXmlPayRequest;
import com.sp.model.request.DuanDaiRequest;
import com.sp.model.request.FHDuanYanPayRequest;
import com.sp.model.request.FHDuanYanRequest;
import com.sp.model.request.GetPayTypeRequest;
import com.sp.model.request.LiandongOrderRequest;
import com.sp.model.request.LiandongPayRequest;
import com.sp.model.request.STDuanYanPayRequest;
import com.sp.model.request.STDuanYanRequest;
import com.sp.model.request.ShengFengOrderRequest;
import com.sp.model.request.ShengFengPayRequest;
import com.sp.model.request.TelecomRequest;
import com.sp.model.response.BindMobileResponse;
import com.sp.model.response.ChuangYiOrderResponse;
import com.sp.model.response.ChuangYiPayResponse;
import com.sp.model.response.CommandOrderResponse;
import com.sp.model.response.DdoAuthCodeResponse;
import com.sp.model.response.DdoPayResponse;
import com.sp.model.response.DongManOrderResponse;
import com.sp.model.response.DongManPayResponse;
import com.sp.model.response.DongXinXmlCodeResponse;
import com.sp.model.response.DongXinXmlLaunchResponse;
import com.sp.model.response.DongXinXmlPayResponse;
import com.sp.model.response.DuanDaiResponse;
import com.sp.model.response.FHDuanYanPayResponse;
import com.sp.model.response.FHDuanYanResponse;
import com.sp.model.response.GetPayTypeResponse;
import com.sp.model.response.LiandongOrderResponse;
import com.sp.model.response.LiandongPayResponse;
import com.sp.model.response.STDuanYanPayResponse;
import com.sp.model.response.STDuanYanResponse;
import com.sp.model.response.ShengFengOrderResponse;
import com.sp.model.response.ShengFengPayResponse;
import com.sp.model.response.TelecomResponse;
import com.yy.util.callback.ApiRequest;
import com.yy.util.callback.ResponseListener;

/**
 * Adds no fields beyond the singleton. It relies on ApiClient for wrapCallback and taskKey.
 */
public class PayApi  extends com.app.net.ApiClient{
	
	/**
	 * Stays null until the first getPayApi call.
	 */
	private static PayApi instance = null;
	/**
	 * Creates the instance on the first call; each later call returns that same object.
	 */
	public static PayApi getPayApi() {
		if (instance == null)
			instance = new PayApi();
		return instance;
	}
	
	/**
	 * Asks the server which pay type applies to the user. The parsed GetPayTypeResponse arrives
	 * through the listener.
	 */
	public void getPayType(GetPayTypeRequest request, Class<GetPayTypeResponse> clazz, ResponseListener listener) {
		// The path serves as the endpoint and also goes into wrapCallback and taskKey, so editing
		// it changes all three.
		String path = "/msg/getUserPayType";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener),taskKey(listener, path));
	}
	
	/**
	 * Fetches an auth code for the Ddo flow; ddoPay below carries the Ddo payment itself.
	 */
	public void getDdoAuthCode(DdoAuthCodeRequest request, Class<DdoAuthCodeResponse> clazz, ResponseListener listener) {
		String path = "/msg/getDdoAuthCode";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	public void ddoPay(DdoPayRequest request, Class<DdoPayResponse> clazz, ResponseListener listener) {
		String path = "/msg/ddoPay";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * Sends a BindMobileRequest to its own endpoint, separate from any vendor pair.
	 */
	public void bindMobile(BindMobileRequest request, Class<BindMobileResponse> clazz, ResponseListener listener) {
		String path = "/msg/bindMobile";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * This method and the next two share the dongxinXml path prefix and use separate launch, code
	 * and pay request types.
	 */
	public void dongXinXmlLaunch(DongXinXmlLaunchRequest request, Class<DongXinXmlLaunchResponse> clazz, ResponseListener listener) {
		String path = "/msg/dongxinXmlLaunch";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	public void dongXinXmlGetCode(DongXinXmlCodeRequest request, Class<DongXinXmlCodeResponse> clazz, ResponseListener listener) {
		String path = "/msg/dongxinXmlGetCode";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	public void dongXinXmlPay(DongXinXmlPayRequest request, Class<DongXinXmlPayResponse> clazz, ResponseListener listener) {
		String path = "/msg/dongxinXmlPay";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * These two fenghuang methods follow the order/pay pairing, using FHDuanYan request and
	 * response types.
	 */
	public void  fenghuangDuanYanOrder(FHDuanYanRequest request, Class<FHDuanYanResponse> clazz, ResponseListener listener) {
		String path = "/msg/fenghuangDuanYanOrder";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	public void  fenghuangDuanYanPay(FHDuanYanPayRequest request, Class<FHDuanYanPayResponse> clazz, ResponseListener listener) {
		String path = "/msg/fenghuangDuanYanPay";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * The method name, the path getSmsInstruct and the DuanDai model types all differ in naming;
	 * callers must pass DuanDaiRequest and DuanDaiResponse.class.
	 */
	public void getSmsInstruct(DuanDaiRequest request, Class<DuanDaiResponse> clazz, ResponseListener listener) {
		String path = "/msg/getSmsInstruct";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * The shengtang pair mirrors the fenghuang pair, using STDuanYan types.
	 */
	public void  shengtangDuanYanOrder(STDuanYanRequest request, Class<STDuanYanResponse> clazz, ResponseListener listener) {
		String path = "/msg/shengtangDuanYanOrder";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	public void  shengtangDuanYanPay(STDuanYanPayRequest request, Class<STDuanYanPayResponse> clazz, ResponseListener listener) {
		String path = "/msg/shengtangDuanYanPay";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * chuangYi order and pay, each with its own request and response types.
	 */
	public void chuangYiPayOrder(ChuangYiOrderRequest request, Class<ChuangYiOrderResponse> clazz, ResponseListener listener) {
		String path = "/msg/chuangYiPayOrder";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	public void chuangYiPay(ChuangYiPayRequest request, Class<ChuangYiPayResponse> clazz, ResponseListener listener) {
		String path = "/msg/chuangYiPay";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * telecomPay stands alone, with no matching order method here.
	 */
	public void telecomPay(TelecomRequest request, Class<TelecomResponse> clazz, ResponseListener listener) {
		String path = "/msg/telecomPay";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * dongMan methods use the unified order and unified pay paths.
	 */
	public void dongManUnifiedOrder(DongManOrderRequest request, Class<DongManOrderResponse> clazz, ResponseListener listener) {
		String path = "/msg/dongManUnifiedOrder";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	public void dongManUnifiedPay(DongManPayRequest request, Class<DongManPayResponse> clazz, ResponseListener listener) {
		String path = "/msg/dongManUnifiedPay";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * The shengFeng pair follows the same order-then-pay naming.
	 */
	public void shengFengPayOrder(ShengFengOrderRequest request, Class<ShengFengOrderResponse> clazz, ResponseListener listener) {
		String path = "/msg/shengFengPayOrder";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	public void shengFengPay(ShengFengPayRequest request, Class<ShengFengPayResponse> clazz, ResponseListener listener) {
		String path = "/msg/shengFengPay";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * The ldys paths are paired with the Liandong model types; the names differ but the types fix
	 * what each call sends and parses.
	 */
	public void ldysPayOrder(LiandongOrderRequest request, Class<LiandongOrderResponse> clazz, ResponseListener listener) {
		String path = "/msg/ldysPayOrder";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	public void ldysPay(LiandongPayRequest request, Class<LiandongPayResponse> clazz, ResponseListener listener) {
		String path = "/msg/ldysPay";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	/**
	 * This is the only path under /spPay; all other methods here use /msg.
	 */
	public void getInstructCode(CommandOrderRequest request, Class<CommandOrderResponse> clazz, ResponseListener listener) {
		String path = "/spPay/getInstructCode";
		ApiRequest.request(path, request, clazz, wrapCallback(path, listener), taskKey(listener, path));
	}
	
	
}
