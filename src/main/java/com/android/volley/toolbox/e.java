package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 带请求体的请求，返回的json用Gson解析成指定的类
 */
public class e<T> extends JsonRequest<T> {

	private final Class<T> responseClass;
	private final Request.Priority priority;

	public e(int method, String url, String body, Class<T> responseClass, Response.Listener<T> listener,
			Response.ErrorListener errorListener, Request.Priority priority) {
		super(method, url, body, listener, errorListener);
		this.responseClass = responseClass;
		this.priority = priority;
	}

	@Override
	public Request.Priority getPriority() {
		return priority != null ? priority : super.getPriority();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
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
	 * 服务器的业务错误 {"errorCode":..,"msg":..}：错误码放在networkResponse.statusCode，提示放在getMessage()
	 */
	static VolleyError serverError(VolleyError volleyError) {
		NetworkResponse response = volleyError.networkResponse;
		if (response == null || response.data == null) {
			return volleyError;
		}
		try {
			JSONObject json = new JSONObject(new String(response.data, PROTOCOL_CHARSET));
			final String msg = json.optString("msg");
			return new VolleyError(new NetworkResponse(json.optInt("errorCode", response.statusCode), response.data,
					response.headers, response.notModified)) {
				@Override
				public String getMessage() {
					return msg;
				}
			};
		} catch (Exception ex) {
			return volleyError;
		}
	}
}
