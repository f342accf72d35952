/*
 * Runs HTTP requests on a shared DefaultHttpClient and HttpContext, turning each response into a
 * decoded string or a file on disk. Any status outside 200–299 raises ServerResponseException.
 * execute reads the body before checking the status, so error bodies can carry server error codes.
 * download checks the status first, streams into a temporary file and renames it onto the target
 * only after a full read. A volatile cancelled flag can be set from another thread; it stops the
 * download loop and is passed on to the text reader.
 */
package com.yy.util.callback;

import com.yy.entity.ServerResponseException;
import com.yy.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行一个http请求并读取响应（文本或下载到文件）
 */
public class CallHandler {

	private final DefaultHttpClient client;
	private final HttpContext httpContext;
	private final String encoding;
	/** 进度回调的最小间隔（毫秒） */
	private final int progressInterval;
	private final EntityStringReader reader = new EntityStringReader();
	private volatile boolean cancelled = false;

	public CallHandler(DefaultHttpClient client, HttpContext httpContext, String encoding) {
		// A progressInterval of 0 reports progress after every buffer read.
		this(client, httpContext, encoding, 0);
	}

	public CallHandler(DefaultHttpClient client, HttpContext httpContext, String encoding, int progressInterval) {
		this.client = client;
		this.httpContext = httpContext;
		this.encoding = encoding;
		this.progressInterval = progressInterval;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
		reader.setCancelled(cancelled);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 请求并返回响应文本，http状态码不是2xx时抛出ServerResponseException
	 */
	public String execute(HttpUriRequest request, ProgressListener listener) throws IOException {
		HttpResponse response = client.execute(request, httpContext);
		HttpEntity entity = response.getEntity();
		// The body is read before the status check so that checkStatus can parse a JSON error body
		// from it.
		String body = reader.readString(entity, listener, encoding);
		checkStatus(response.getStatusLine(), body);
		return body;
	}

	/**
	 * 请求并把响应内容写到target文件
	 */
	public File download(HttpUriRequest request, File target, ProgressListener listener) throws IOException {
		HttpResponse response = client.execute(request, httpContext);
		HttpEntity entity = response.getEntity();
		try {
			checkStatus(response.getStatusLine(), null);
		} catch (ServerResponseException e) {
			if (entity != null) {
				// The unread entity is consumed before rethrowing so that the connection is
				// released.
				entity.consumeContent();
			}
			throw e;
		}
		if (entity == null) {
			throw new ServerResponseException(204, "empty response", "", false);
		}
		File dir = target.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// Writing to the target path plus ".tmp" keeps a half-written download from ever appearing
		// under the target name.
		File temp = new File(target.getAbsolutePath() + ".tmp");
		long total = entity.getContentLength();
		long current = 0;
		long lastNotify = 0;
		InputStream in = entity.getContent();
		OutputStream out = new FileOutputStream(temp);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while (!cancelled && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				current += len;
				long now = System.currentTimeMillis();
				// lastNotify starts at 0, so the first buffer always reports; later reports are at
				// least progressInterval ms apart. total is negative when the server gives no
				// length.
				if (listener != null && now - lastNotify >= progressInterval) {
					lastNotify = now;
					listener.onProgress(total, current, false);
				}
			}
		} finally {
			out.close();
			in.close();
		}
		// A cancelled download deletes the partial file and returns null rather than throwing.
		if (cancelled) {
			temp.delete();
			return null;
		}
		if (target.exists()) {
			target.delete();
		}
		if (!temp.renameTo(target)) {
			throw new IOException("can not write " + target);
		}
		if (listener != null) {
			// The final report passes current as both total and current, so it reads as complete
			// even when the length was unknown.
			listener.onProgress(current, current, true);
		}
		if (Logger.enabled) {
			Logger.logDebug("download finished " + target + " " + current);
		}
		return target;
	}

	private void checkStatus(StatusLine status, String body) throws ServerResponseException {
		int code = status.getStatusCode();
		if (code < 200 || code >= 300) {
			// 服务器的业务错误 {"errorCode":..,"msg":..}：错误码和提示交给回调（同Volley的请求）
			JSONObject json = null;
			try {
				// A null or empty body fails to parse and falls through to the plain exception
				// below.
				json = new JSONObject(body == null ? "" : body);
			} catch (JSONException e) {
				// 不是业务错误
			}
			if (json != null) {
				// On status 400, a body like {"errorCode":1001,"msg":"x"} throws code 1001 with
				// message x. Without errorCode the HTTP status is kept. Statuses of 500 and above
				// set the last flag.
				throw new ServerResponseException(json.optInt("errorCode", code), status.getReasonPhrase(), json.optString("msg"), code >= 500);
			}
			throw new ServerResponseException(code, status.getReasonPhrase(), body == null ? "" : body, code >= 500);
		}
	}
}
