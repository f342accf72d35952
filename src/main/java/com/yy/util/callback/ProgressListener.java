/*
 * Callback for reporting how much of a response has been read so far.
 */
package com.yy.util.callback;

/**
 * 读取响应内容的进度
 */
public interface ProgressListener {

	void onProgress(long total, long current, boolean done);
}
