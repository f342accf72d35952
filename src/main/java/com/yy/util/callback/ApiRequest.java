/*
 * Posts JSON requests through one shared Volley queue and hands the outcome to a ResponseListener.
 * requestWithBase builds the URL, then the body: the session id goes in a "/(...)" path segment,
 * followed by the API suffix and token/device query parameters. The body object is serialized with
 * Gson, given a platformInfo field and URL-encoded into the payload. A network check comes next,
 * and the request is queued as a typed GsonRequest or a raw-string StringBodyRequest. Tags set at
 * send time are what cancelByTag and cancelByCallback later match to cancel pending requests.
 */
package com.yy.util.callback;

import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.PassThroughUrlRewriter;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.yy.BaseApplication;
import com.yy.CommonSettings;
import com.yy.config.AppConfig;
import com.yy.entity.ServerResponseException;
import com.yy.util.DeviceInfo;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于volley的网络请求工具类
 * 
 */
public class ApiRequest {

	/**
	 * Created lazily by initQueue and shared by every request and cancel call; it stays null until
	 * the first of those runs.
	 */
	private static RequestQueue requestQueue;
	/**
	 * Handed to the queue's HurlStack when the queue is built, so release() acts on the same
	 * instance the queue uses.
	 */
	private static PassThroughUrlRewriter urlRewriter = new PassThroughUrlRewriter();

	/**
	 * Synchronized so that two threads making their first call together still create only one
	 * queue.
	 */
	private static synchronized void initQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(BaseApplication.getInstance(),
					new com.android.volley.toolbox.HurlStack(urlRewriter));
		}
	}

	/**
	 * 释放所有资源
	 */
	public static void release() {
		// Only the rewriter is released here; the queue itself is left in place.
		if (urlRewriter != null) {
			urlRewriter.release();
		}
	}

	/**
	 * 异步请求
	 * 
	 * @param url
	 * @param body
	 * @param responseClass
	 * @param callback
	 * @param tags
	 */
	public static <T> void request(String url, Object body, Class<T> responseClass, ResponseListener callback, String tags) {
		// A null server base makes requestWithBase use the application's server base URL.
		requestWithBase(null, url, body, responseClass, callback, tags, com.android.volley.Request.Priority.NORMAL);
	}
	/**
	 * 异步请求
	 * 
	 * @param url
	 * @param body
	 * @param responseClass
	 * @param callback
	 * @param tags
	 * @param priority
	 */
	public static <T> void requestWithPriority(String url, Object body, Class<T> responseClass, ResponseListener callback, String tags,com.android.volley.Request.Priority priority) {
		requestWithBase(null, url, body, responseClass, callback, tags, priority);
	}
	/**
	 * 异步请求
	 * 
	 * @param serverbase
	 * @param url
	 * @param body
	 * @param responseClass
	 * @param callback
	 * @param tags
	 */
	public static <T> void requestWithBase(String serverbase, String url, Object body, Class<T> responseClass, ResponseListener callback, String tags,com.android.volley.Request.Priority priority) {
		// The start callback fires before any URL or network work, so a listener sees
		// onResponeStart even when the network check below reports failure straight away.
		if (callback != null) {
			callback.onResponeStart(url);
		}
		initQueue();
		CommonSettings commonSettings = CommonSettings.getInstance();

		StringBuilder urlBuilder = new StringBuilder();
		// The "http" prefix also matches "https". A full URL is used as given, with no session
		// segment or suffix, but it still gets the token and device parameters below.
		if (url.startsWith("http")) {
			// http开头则给予特殊处理，不拼接动态api前缀
			urlBuilder.append(url);

		} else {
			String sessionId = commonSettings.getSessionId();

			urlBuilder.append(
					(StringUtils.isEmpty(serverbase) ? BaseApplication.getInstance().getServerBaseUrl() : serverbase) + "/(" + (StringUtils.isEmpty(sessionId) ? "unknown" : sessionId) + ")")
					.append(url);

			String suffix = AppConfig.apiSuffix;
			// http开头则给予特殊处理，不拼接动态api后缀
			if (url.indexOf(suffix) == -1) {
				urlBuilder.append(suffix);
			}
		}
		String token = commonSettings.getToken();

		// The check looks at the url argument, not the built string, and always starts the query
		// with "?". A url already holding "token=" gets no second token.
		if (!StringUtils.isEmpty(token) && url.indexOf("token=") == -1) {
			urlBuilder.append("?").append("token=").append(token);
		}
		String clientId = DeviceInfo.getDeviceId();
		if (!StringUtils.isEmpty(clientId)) {// 判断是否添加 设备唯一标识
			// "&" is used when the token step already opened a query string, otherwise "?".
			// Example: token "t" and device "d" give "...?token=t&oh=d&ov=<app version>".
			if (urlBuilder.toString().indexOf("?") == -1) {
				urlBuilder.append("?");
			} else {
				urlBuilder.append("&");
			}
			urlBuilder.append("oh=").append(clientId);
			urlBuilder.append("&ov=").append(BaseApplication.getInstance().getAppVersion());
		}

		JSONObject data;
		// A null body or one whose JSON cannot be parsed falls back to an empty object, so
		// buildPayload always has an object to extend with platformInfo.
		if (body != null) {
			Gson gson = new Gson();
			try {
				data = new JSONObject(gson.toJson((body)));
			} catch (JSONException e) {
				e.printStackTrace();
				data = new JSONObject();
			}
		} else {
			data = new JSONObject();
		}

		// The payload is the URL-encoded JSON text, not raw JSON.
		String payload = buildPayload(data);

		if (Logger.enabled) {
			Logger.logVerbose("URL=" + urlBuilder.toString());
			Logger.logVerbose("request<=======================");
		}
		// 网络测试
		NetworkUtil networkConnect = new NetworkUtil(BaseApplication.getInstance());
		if (Logger.enabled) {
			Logger.logError("网络连接是否可用isNetworkConnected = " + networkConnect.isNetworkConnected() + ", isAvailable " + networkConnect.isAvailable()
					+ ", isAvailable(mContext) " + NetworkUtil.isAvailable(BaseApplication.getInstance()) + ", SDK_INT " + Build.VERSION.SDK_INT);
		}
		// 网络不可用
		if (!(networkConnect.isNetworkConnected()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// When there is no connection on API levels above GINGERBREAD_MR1, code 10002 goes to
			// onFailure and the method returns. With a null callback there is no return and the
			// request is still queued.
			ServerResponseException e = new ServerResponseException(10002, "网络连接失败，请检查网络是否可用",
					"网络连接失败，请检查网络是否可用", false);
			if (callback != null) {
				callback.onFailure(url, e, e.getErrorCode(), e.getData());
				return;
			}
		}

		// A non-null responseClass lets the response be parsed into T. Otherwise the raw string
		// reaches onSuccess. Both requests use Volley method 1 (POST) and the given priority.
		if (responseClass != null) {
			com.android.volley.toolbox.GsonRequest<T> jsonRequest = new com.android.volley.toolbox.GsonRequest<T>(1, urlBuilder.toString(), payload, responseClass, new Response.Listener<T>() {

						@Override
						public void onResponse(T response) {
							if (Logger.enabled) {
								Logger.logDebug("新联网方式onResponse url " + url + ", response " + response);
							}
							if (callback != null) {
								callback.onSuccess(url, response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (Logger.enabled) {
								Logger.logVerbose("新联网方式onErrorResponse url " + url + ", errorcode " + error.getMessage() + ", code " + (error.networkResponse != null ? error.networkResponse.statusCode : 0));
							}
							if (callback != null) {
								if (error != null) {
									// The failure carries the underlying cause, the HTTP status (0
									// when no network response arrived) and the error message.
									callback.onFailure(url, error.getCause(), error.networkResponse != null ? error.networkResponse.statusCode : 0, error.getMessage());
								} else {
									callback.onFailure(url, null, 0, "");
								}
							}
						}
					},priority);

			// An empty tag leaves the request untagged, so neither cancel method can pick it out
			// later.
			if (!StringUtils.isEmpty(tags)) {
				jsonRequest.setTag(tags);
			}
			requestQueue.add(jsonRequest);
		} else {
			com.android.volley.toolbox.StringBodyRequest stringRequest = new com.android.volley.toolbox.StringBodyRequest(1, urlBuilder.toString(), payload, new Response.Listener() {

						@Override
						public void onResponse(Object o) {
							deliverResponse((String) o);
						}

						public void deliverResponse(String response) {
							if (Logger.enabled) {
								Logger.logDebug("新联网方式onResponse url " + url + ", response " + response);
							}
							if (callback != null) {
								callback.onSuccess(url, response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (Logger.enabled) {
								Logger.logVerbose("新联网方式onErrorResponse url " + url + ", errorcode " + error.getMessage() + ", code " + (error.networkResponse != null ? error.networkResponse.statusCode : 0));
							}
							if (callback != null) {
								if (error != null) {
									callback.onFailure(url, error.getCause(), error.networkResponse != null ? error.networkResponse.statusCode : 0, error.getMessage());
								} else {
									callback.onFailure(url, null, 0, "");
								}
							}
						}
					},priority);
			if (!StringUtils.isEmpty(tags)) {
				stringRequest.setTag(tags);
			}
			requestQueue.add(stringRequest);
		}
	}

	/**
	 * 关闭网络请求
	 * 
	 * @param tag
	 */
	public static void cancelByTag(final String tag) {
		// initQueue runs first so that cancelling before any request was sent does not hit a null
		// queue.
		initQueue();
		requestQueue.cancelAll(tag);
		if (Logger.enabled) {
			Logger.logDebug("Volley Request取消指定tag：" + tag);
		}
	}

	/**
	 * 关闭网络请求
	 * 
	 * @param callbackName
	 */
	public static void cancelByCallback(final String callbackName) {
		initQueue();
		// An empty callbackName cancels nothing.
		if (!StringUtils.isEmpty(callbackName)) {
			requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(com.android.volley.Request<?> request) {
					Object tag = request.getTag();
					if (Logger.enabled) {
						Logger.logDebug("RequestApiData mRequestQueue.cancelAll：" + tag);
					}
					if (tag instanceof String) {
						String tag1 = (String) tag;
						// Example: tag "LoginActivity-3" splits into two parts and is cancelled
						// for callbackName "LoginActivity". Tag "a-b-c" splits into three parts,
						// so it only matches if it equals "unknown".
						String[] split = tag1.split("-");
						if (split != null && split.length == 2) {
							String tCallBackName = split[0];
							if (Logger.enabled) {
								Logger.logDebug("RequestApiData Volley Request取消所有tag：" + callbackName + ", tCallBackName " + tCallBackName);
							}
							return callbackName.equals(tCallBackName);
						} else {
							// A tag of exactly "unknown" is cancelled whatever callbackName is
							// given.
							if ("unknown".equals(tag1)) {// 未知tag，统统取消
								return true;
							}
						}
					}
					return false;
				}
			});
		}
	}

	/**
	 * 构建参数
	 * 
	 * @param data
	 * @return
	 */
	private static synchronized String buildPayload(JSONObject data) {
		try {
			// Adds platformInfo to the caller's object itself. If the conversion fails it is
			// logged, and the payload goes out without that field.
			data.put("platformInfo", new JSONObject(new Gson().toJson(BaseApplication.getInstance().getPlatformInfo())));
		} catch (JSONException e) {
			Logger.logException(e);
		}
		String encode;
		try {
			// If UTF-8 encoding fails, the unencoded JSON text is sent instead.
			encode = URLEncoder.encode(data.toString(), "UTF-8");
		} catch (Exception e) {
			Logger.logException(e);
			encode = data.toString();
		}
		if (Logger.enabled) {
			Logger.logVerbose("request=======================>");
			Logger.logVerbose(data.toString());
			try {
				Logger.logVerbose("encode=====>"+encode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return encode;
	}
}
