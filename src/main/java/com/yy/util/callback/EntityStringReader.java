/*
 * Reads an Apache HttpEntity into a String in the given charset, reporting progress as it goes and
 * stopping early when cancelled. readString copies the entity through a buffered wrapper in 1 KB
 * chunks into memory, calling the ProgressListener after each chunk and once more at the end. Each
 * cancellation check returns null. I/O failures escape unchecked through sneakyThrow.
 */
package com.yy.util.callback;

import com.yy.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BufferedHttpEntity;

public class EntityStringReader {
	
	/**
	 * Checked before reading, between chunks and before decoding. Once set by another caller,
	 * readString returns null at the next check.
	 */
	private boolean cancelled = false;

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	
	public String readString(HttpEntity responseEntity, ProgressListener progressListener, String encoding) {
		if (responseEntity == null || cancelled)
			return null;

		String responseBody = null;
		HttpEntity entity = null;
		try {
			entity = new BufferedHttpEntity(responseEntity);
			InputStream instream = entity.getContent();
			if (instream == null) {
				return null;
			}
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			long totalCount = 0;
			long len = 0;
			if (!cancelled) {
				byte[] tmp = new byte[1024];
				int l;
				len = entity.getContentLength();
				if (Logger.enabled) {
					Logger.logVerbose("DemoHttp==>response==>len=" + entity.getContentLength());
				}
				while (!cancelled) {
					l = instream.read(tmp);
					if (l == -1) {
						break;
					}
					outstream.write(tmp, 0, l);
					totalCount += l;
					if (progressListener != null) {
						// len is the entity's reported length and totalCount the bytes read so
						// far. Example: 2500 bytes gives (len,1024,false), (len,2048,false),
						// (len,2500,false), then (len,2500,true) after the loop.
						progressListener.onProgress(len, totalCount, false);
					}
				}
			} else {
				instream.close();
				outstream.close();
				return null;
			}
			if (!cancelled) {
				if (progressListener != null) {
					progressListener.onProgress(len, totalCount, true);
				}
			} else {
				instream.close();
				outstream.close();
				return null;
			}
			byte[] responseData = outstream.toByteArray();
			outstream.close();
			instream.close();
			if (cancelled)
				return null;
			try {
				// An OutOfMemoryError triggers a garbage collection and one more decode. A second
				// failure yields null instead of an error.
				responseBody = new String(responseData, encoding);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				try {
					responseBody = new String(responseData, encoding);
				} catch (OutOfMemoryError e2) {
					responseBody = null;
					e2.printStackTrace();
					System.gc();
				}
			}
			responseData = null;

		} catch (IOException e) {
			// IOException leaves the method unchecked, although readString declares no checked
			// exception.
			throw sneakyThrow(e);
		}
		return responseBody;

	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and erased at run time, so the
		// original checked exception is thrown unchanged. The return type only lets callers write
		// "throw".
		throw (T) thrown;
	}
	
}
