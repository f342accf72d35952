/*
 * Decides whether the Apache client re-executes a request after an IOException, sleeping one
 * second before each retry. Run-count limits and exact exception classes are checked against two
 * fixed sets, and requests already sent are not resent unless the failure is in the retriable set.
 */
package com.yy.util.callback;

import android.os.SystemClock;

import com.yy.util.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class RetryHandler implements HttpRequestRetryHandler {

	private final int maxRetries;
	/**
	 * Matched with contains(getClass()), so only these exact classes count. A subclass such as
	 * ConnectException falls through to the sent check.
	 */
	private static HashSet<Class<?>> retriableExceptions = new HashSet<Class<?>>();
	private static HashSet<Class<?>> nonRetriableExceptions = new HashSet<Class<?>>();

	static {
		retriableExceptions.add(NoHttpResponseException.class);
		retriableExceptions.add(UnknownHostException.class);
		retriableExceptions.add(SocketException.class);
		nonRetriableExceptions.add(InterruptedIOException.class);
		nonRetriableExceptions.add(SSLHandshakeException.class);
	}

	public RetryHandler(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		boolean retry = true;
		boolean sent = false;
		// The client sets this attribute once the request has been sent. A missing value is
		// treated as not sent.
		Boolean b = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
		if ((b != null) && b) {
			sent = true;
		}

		if (Logger.enabled) {
			Logger.logError(UnknownHostException.class + " retryRequest b " + b + ", sent " + sent + ", exception " + exception.getClass());
		}

		// executionCount counts runs so far. With maxRetries 3, failures on runs 1 to 3 retry and
		// a failure on run 4 stops.
		if (executionCount > maxRetries) {
			retry = false;
		} else if (nonRetriableExceptions.contains(exception.getClass())) {
			retry = false;
		} else if (!retriableExceptions.contains(exception.getClass()) && sent) {
			// request already sent, do not resend
			retry = false;
		}
		if (retry) {
			// The sleep blocks the executing worker thread for one second before the client runs
			// the request again.
			SystemClock.sleep(1000);
		} else {
			exception.printStackTrace();
		}
		return retry;
	}
}
