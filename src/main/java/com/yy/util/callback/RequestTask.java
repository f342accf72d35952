/*
 * Runs one HTTP request on a background thread through a CallHandler and delivers the outcome to a
 * ResponseListener on the main thread. The request either downloads into the target file or reads
 * a text body. A text body is returned as is or parsed with Gson into responseClass. Any throwable
 * from the background step is kept in error and becomes an onFailure call in onPostExecute.
 * Progress flows from the handler through publishProgress to onLoading.
 */
package com.yy.util.callback;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.yy.entity.ServerResponseException;
import com.yy.util.Logger;

import java.io.File;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 在后台执行一个http请求并在主线程回调结果
 */
public class RequestTask extends AsyncTask<Void, Long, Object> {

	private final String path;
	private final Class<?> responseClass;
	private final CallHandler handler;
	private final ResponseListener callback;
	private final HttpUriRequest request;
	/** 下载的目标文件路径，为空时读取文本响应 */
	private final String target;
	private final boolean progress;
	/**
	 * Set only by doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background step finishes.
	 */
	private Throwable error;

	/**
	 * 把响应下载到target文件，progress为true时回调下载进度
	 */
	public RequestTask(CallHandler handler, ResponseListener callback, String target, boolean progress,
			HttpUriRequest request) {
		this.path = request.getURI().toString();
		this.responseClass = null;
		this.handler = handler;
		this.callback = callback;
		this.request = request;
		this.target = target;
		this.progress = progress;
	}

	/**
	 * 读取文本响应并用Gson解析成responseClass（为空时回调字符串）
	 */
	public RequestTask(String path, Class<?> responseClass, CallHandler handler, ResponseListener callback,
			HttpUriRequest request) {
		this.path = path;
		this.responseClass = responseClass;
		this.handler = handler;
		this.callback = callback;
		this.request = request;
		this.target = null;
		this.progress = false;
	}

	@Override
	protected void onPreExecute() {
		if (target != null && callback != null) {
			callback.onResponeStart(path);
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		ProgressListener listener = new ProgressListener() {
			@Override
			public void onProgress(long total, long current, boolean done) {
				// Text reads always report progress; downloads report it only when progress was
				// requested.
				if (progress || target == null) {
					publishProgress(total, current);
				}
			}
		};
		try {
			if (target != null) {
				return handler.download(request, new File(target), listener);
			}
			String body = handler.execute(request, listener);
			if (Logger.enabled) {
				Logger.logVerbose("response " + path + " " + body);
			}
			// A null body is returned as null, which onPostExecute reports through onFailure with
			// a null error.
			if (responseClass == null || body == null || responseClass == String.class) {
				return body;
			}
			return new Gson().fromJson(body, responseClass);
		} catch (Throwable e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (callback != null && values.length == 2) {
			callback.onLoading(path, values[0], values[1]);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// After cancel() the handler is flagged, so a late result is dropped without any callback.
		if (callback == null || handler.isCancelled()) {
			return;
		}
		if (error == null && result != null) {
			callback.onSuccess(path, result);
		} else if (error instanceof ServerResponseException) {
			ServerResponseException e = (ServerResponseException) error;
			callback.onFailure(path, e, e.getErrorCode(), e.getData());
		} else {
			callback.onFailure(path, error, 0, error != null ? error.getMessage() : "");
		}
	}

	/**
	 * 取消请求
	 */
	public void cancel() {
		// The handler flag is set first so onPostExecute drops any result; cancel(true) also
		// interrupts the worker thread if it is running.
		handler.setCancelled(true);
		cancel(true);
	}
}
