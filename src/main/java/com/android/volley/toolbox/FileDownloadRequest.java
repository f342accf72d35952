/*
 * Queues a GET for the URL as soon as it is built, writes the whole response body to a file under
 * dir, and passes the file's absolute path to the listener. Volley calls parseNetworkResponse to
 * write the file and then deliverResponse to report the path.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yy.util.file.FileNameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频文件下载：把url下载到指定目录，成功时回调本地文件路径；创建即加入请求队列
 */
public class FileDownloadRequest extends Request<String> {

	private final String dir;
	private final Response.Listener<String> listener;

	public FileDownloadRequest(RequestQueue queue, String url, String dir, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.dir = dir;
		this.listener = listener;
		// Caching is off, so every download goes to the network.
		setShouldCache(false);
		// Adding inside the constructor means the request is live as soon as the constructor
		// returns.
		queue.add(this);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// The name joins the hex hash of the full URL to the URL's own file name, so two URLs
		// ending in the same name get different files; for example, a hash of 255 gives the prefix
		// ff_.
		File file = new File(dir, Integer.toHexString(getUrl().hashCode()) + "_" + FileNameUtil.getFileNameFromUrl(getUrl()));
		try {
			// Creates dir if it is missing and ignores the result of mkdirs; if the folder still
			// cannot be used, the stream throws an IOException, which becomes an error response.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(response.data);
			} finally {
				out.close();
			}
			return Response.success(file.getAbsolutePath(), null);
		} catch (IOException ex) {
			return Response.error(new VolleyError(ex));
		}
	}

	@Override
	protected void deliverResponse(String path) {
		if (listener != null) {
			listener.onResponse(path);
		}
	}
}
