/*
 * Downloads a file the same way FileDownloadRequest does, so it is already queued once built;
 * cancelDownload only calls the inherited cancel().
 */
package com.android.volley.toolbox;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * 音频文件下载：同视频下载，可取消
 */
public class AudioDownloadRequest extends FileDownloadRequest {

	public AudioDownloadRequest(RequestQueue queue, String url, String dir, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(queue, url, dir, listener, errorListener);
	}

	/**
	 * 取消下载
	 */
	public void cancelDownload() {
		cancel();
	}
}
