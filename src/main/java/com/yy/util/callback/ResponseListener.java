/*
 * Callbacks that a RequestTask invokes on the main thread for the start, progress, success and
 * failure of one request, each identified by its url string. The nested adapter supplies empty
 * bodies so callers override only what they need.
 */
package com.yy.util.callback;

/**
 * 网络请求回调
 */
public interface ResponseListener {

	/**
	 * 请求开始
	 */
	void onResponeStart(String url);

	/**
	 * 下载/读取进度
	 */
	void onLoading(String url, long total, long current);

	/**
	 * 请求成功，response为解析后的响应对象（或字符串、下载的文件）
	 */
	void onSuccess(String url, Object response);

	/**
	 * 请求失败
	 */
	void onFailure(String url, Throwable error, int errorCode, String message);

	/**
	 * 空实现的回调，按需覆盖
	 */
	class RequestCallbackAdapter implements ResponseListener {

		@Override
		public void onResponeStart(String url) {
		}

		@Override
		public void onLoading(String url, long total, long current) {
		}

		@Override
		public void onSuccess(String url, Object response) {
		}

		@Override
		public void onFailure(String url, Throwable error, int errorCode, String message) {
		}
	}
}
