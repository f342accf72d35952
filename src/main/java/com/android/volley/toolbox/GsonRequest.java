/*
 * Sends a request with a JSON body, parses the reply into an instance of responseClass with Gson,
 * and lets the caller pick the queue priority. For failed requests, serverError reads the server's
 * error JSON, puts its errorCode in place of the HTTP status, and returns its msg as the error
 * message. It also broadcasts an intent for the two session error codes. StringBodyRequest uses
 * serverError as well.
 */
package com.android.volley.toolbox;

import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yy.BaseApplication;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 带请求体的请求，返回的json用Gson解析成指定的类
 */
public class GsonRequest<T> extends JsonRequest<T> {

	/** 服务器的错误码：会话已结束，账号在其它地方登录了 */
	static final int ERROR_RESET_LOGIN = -1000;
	/** 服务器的错误码：请求验证失败（手机时间与实际时间不符） */
	static final int ERROR_AUTH_FAILED = -1001;

	private final Class<T> responseClass;
	private final Request.Priority priority;

	public GsonRequest(int method, String url, String body, Class<T> responseClass, Response.Listener<T> listener,
			Response.ErrorListener errorListener, Request.Priority priority) {
		super(method, url, body, listener, errorListener);
		this.responseClass = responseClass;
		this.priority = priority;
	}

	@Override
	public Request.Priority getPriority() {
		// A null priority falls back to the default from Request.
		return priority != null ? priority : super.getPriority();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes with the charset named in the Content-Type header, or with PROTOCOL_CHARSET
			// when the header names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			return Response.success(new Gson().fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException ex) {
			return Response.error(new ParseError(ex));
		} catch (JsonSyntaxException ex) {
			return Response.error(new ParseError(ex));
		}
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		return serverError(volleyError);
	}

	/**
	 * 服务器的业务错误 {"errorCode":..,"msg":..}：错误码放在networkResponse.statusCode，提示放在getMessage()。
	 * 账号在其它地方登录、验证失败时，另外通知页面（YYBaseActivity的接收器提示重新登录、设置手机时间）
	 */
	static VolleyError serverError(VolleyError volleyError) {
		NetworkResponse response = volleyError.networkResponse;
		// Errors that carry no response body, such as a timeout or a missing connection, are
		// passed through unchanged.
		if (response == null || response.data == null) {
			return volleyError;
		}
		try {
			JSONObject json = new JSONObject(new String(response.data, PROTOCOL_CHARSET));
			final String msg = json.optString("msg");
			// When errorCode is absent or not a number, the HTTP status is kept; for example, a
			// 500 reply whose body is {"msg":"x"} gives code 500 and message x.
			int code = json.optInt("errorCode", response.statusCode);
			if (code == ERROR_RESET_LOGIN || code == ERROR_AUTH_FAILED) {
				// Only these two codes broadcast: -1000 sends the reset-login action and -1001
				// sends the auth-failed action, each with the code and the message as extras.
				Intent intent = new Intent(code == ERROR_RESET_LOGIN ? "com.yy.RESET_LOGIN" : "com.yy.AUTH_FAILED");
				intent.putExtra("errorCode", code);
				intent.putExtra("errorMsg", msg);
				BaseApplication.getInstance().sendBroadcast(intent);
			}
			// The new error keeps the body, the headers and the notModified flag but carries the
			// server code as statusCode. getMessage returns msg, which is an empty string when the
			// JSON has no msg.
			return new VolleyError(new NetworkResponse(code, response.data,
					response.headers, response.notModified)) {
				@Override
				public String getMessage() {
					return msg;
				}
			};
		} catch (Exception ex) {
			// A body that is not a JSON object, or any other exception here, including one from
			// the broadcast, returns the original error.
			return volleyError;
		}
	}
}
