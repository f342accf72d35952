/*
 * Collects request parameters in two insertion-ordered maps: text values, which toQueryString
 * encodes, and named file streams, which BaseApplication.toHttpEntity writes as multipart parts.
 * All overloads and aliases end in put(key, value) or add(key, stream, fileName), which drop null
 * keys or values instead of storing them. Reusing a key replaces the value but keeps its original
 * position in the order.
 */
package com.yy.util.callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文本参数拼在url上，文件参数以表单方式提交
 */
public class HttpMethod {

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, FileParam> files = new LinkedHashMap<String, FileParam>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public void put(String key, InputStream stream) {
		// The key doubles as the file name.
		add(key, stream, key);
	}

	public void put(String key, File file) {
		try {
			// A missing file is reported by printing the stack trace, and nothing is added; an
			// opened stream is closed only when the body is built.
			add(key, new FileInputStream(file), file.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void add(String key, String value) {
		put(key, value);
	}

	public void put(String key, InputStream stream, String fileName) {
		add(key, stream, fileName);
	}

	public void add(String key, InputStream stream, String fileName) {
		if (key != null && stream != null) {
			files.put(key, new FileParam(stream, fileName));
		}
	}

	public void putFile(String key, InputStream stream, String fileName) {
		add(key, stream, fileName);
	}

	public Map<String, String> getParams() {
		return params;
	}

	public Map<String, FileParam> getFiles() {
		return files;
	}

	/**
	 * 文本参数的url编码形式 a=1&b=2
	 */
	public String toQueryString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				// Values are encoded as form data, so a space becomes +: params a=1 and b="x y"
				// give a=1&b=x+y, and no params give the empty string.
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toQueryString();
	}

	/**
	 * 文件参数
	 */
	public static class FileParam {
		private final InputStream stream;
		private final String fileName;

		public FileParam(InputStream stream, String fileName) {
			this.stream = stream;
			this.fileName = fileName;
		}

		public InputStream getStream() {
			return stream;
		}

		public String getFileName() {
			return fileName;
		}
	}
}
