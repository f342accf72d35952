/*
 * Loads GIF bytes for a URL through a disk cache. loadGif looks in gifDirectory for a file named
 * after the URL's last path segment and reads it synchronously if present; otherwise it queues a
 * Volley GifRequest. GifRequest writes the downloaded bytes to that same file on Volley's network
 * thread before they are delivered, so a later call for the URL is served from disk.
 */
package com.app.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.app.YYApplication;
import com.yy.util.file.FileNameUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * GIF图片加载
 */
public class GifImageLoader {

	/**
	 * Cache folder under the app cache directory; getGifFile creates it on demand.
	 */
	public static final String gifDirectory = FileNameUtil.getCacheDir(
			YYApplication.getInstance()).getAbsolutePath()
			+ "/image_gif/";

	/**
	 * 加载GIF，本地已有缓存文件时直接读取
	 * 
	 * @param url
	 * @param listener
	 */
	public static void loadGif(String url,
			final Response.Listener<byte[]> listener) {
		File file = getGifFile(url);

		if (!file.exists()) {
			GifRequest request = new GifRequest(url,
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

					}, new Response.Listener<byte[]>() {

						@Override
						public void onResponse(byte[] response) {
							deliverBytes(response);
						}

						// Null bodies are dropped, so the caller's listener is only invoked with
						// data.
						public void deliverBytes(final byte[] response) {
							if (response != null) {
								listener.onResponse(response);
							}
						}
					});

			YYApplication.getInstance().getRequestQueue().add(request);
		} else {
			FileInputStream fis = null;
			try {
				byte[] buffer = new byte[1024];
				fis = new FileInputStream(file);
				ByteArrayOutputStream os = new ByteArrayOutputStream();

				int count = 0;
				// Copies the file in 1024-byte chunks; on a read error the listener is never
				// called.
				while ((count = fis.read(buffer)) != -1) {
					os.write(buffer, 0, count);
				}

				listener.onResponse(os.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private static File getGifFile(String requestUrl) {
		String fileName = requestUrl.substring(requestUrl.lastIndexOf("/") + 1,
				requestUrl.length());
		File dir = new File(gifDirectory);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(dir, fileName);
		return file;
	}

	static class GifRequest extends Request<byte[]> {

		private final Response.Listener<byte[]> listener;
		private String url;

		public GifRequest(String url, Response.ErrorListener errorListener,
				Response.Listener<byte[]> listen) {
			super(url, errorListener);
			listener = listen;
			this.url = url;
		}

		@Override
		protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
			try {
				byte[] data = null;
				if (response != null) {
					data = response.data;
					if (data != null) {
						FileOutputStream fos = new FileOutputStream(
								getGifFile(url));
						fos.write(data, 0, data.length);
						fos.flush();
						fos.close();
					}
				}
				// An exception while writing the file turns into a Volley error, so the bytes go
				// to the error listener path instead of being delivered.
				return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				return Response.error(new VolleyError(e));
			}
		}

		@Override
		protected void deliverResponse(byte[] response) {
			listener.onResponse(response);
		}

	}
}
