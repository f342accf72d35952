/*
 * Sends a request with a string body at a chosen priority and delivers the reply body as text.
 * Failed replies go through GsonRequest.serverError, so server error codes, messages and session
 * broadcasts behave the same as for GsonRequest.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

/**
 * 带请求体和优先级的请求，返回字符串
 */
public class StringBodyRequest extends JsonRequest<String> {

	private final Request.Priority priority;

	public StringBodyRequest(int method, String url, String body, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Request.Priority priority) {
		super(method, url, body, listener, errorListener);
		this.priority = priority;
	}

	@Override
	public Request.Priority getPriority() {
		// A null priority falls back to the default from Request.
		return priority != null ? priority : super.getPriority();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
		} catch (UnsupportedEncodingException ex) {
			// If the header names a charset the platform does not know, the body is decoded with
			// the default charset instead of failing.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		return GsonRequest.serverError(volleyError);
	}
}
