/*
 * Wraps one Apache DefaultHttpClient, configured with pooled thread-safe connections, 40-second
 * timeouts, gzip handling, retries and fixed extra headers. Requests run as RequestTasks on a
 * shared pool of three threads. The post methods build an HttpPost whose URL holds the server
 * base, a "/(session)" segment, the API suffix, the method's query string, the token and the
 * device parameters, after checking connectivity. get and getAsync build GET requests. cancelAll
 * marks the helper and every registered CallHandler as cancelled.
 */
package com.yy.util.callback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yy.BaseApplication;
import com.yy.CommonSettings;
import com.yy.config.AppConfig;
import com.yy.entity.ServerResponseException;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpClientHelper {

	/**
	 * Lazily created by getInstance with the application context.
	 */
	private static HttpClientHelper instance;
	private final HttpContext httpContext;
	private final DefaultHttpClient httpClient;
	private final Map<String, String> headers;
	private Context context;
	private static int maxConnectionsPerRoute = 10;
	/**
	 * Used as the connection-pool wait, socket read and connect timeout, in milliseconds.
	 */
	private static int timeoutMillis = 40000;
	private static int maxRetries = 3;
	private static int threadPoolSize = 3;

	/**
	 * Names worker threads "DemoHttp #1", "#2" and so on, one below normal priority.
	 */
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger counter = new AtomicInteger(1);

		@Override
		public Thread newThread(@SuppressWarnings("NullableProblems") Runnable runnable) {
			Thread thread = new Thread(runnable, "DemoHttp #" + counter.getAndIncrement());
			thread.setPriority(Thread.NORM_PRIORITY - 1);
			return thread;
		}
	};

	/**
	 * Static, so every helper instance shares these three threads. Further tasks wait for a free
	 * thread.
	 */
	private static final Executor executor = Executors.newFixedThreadPool(threadPoolSize, threadFactory);
	private String encoding = "utf-8";
	/**
	 * Holds the handler from the latest getAsync call, which cancelAll also marks.
	 */
	private CallHandler connectionHandler = null;

	public HttpClientHelper(Context context) {
		this.context = context;
		HttpParams httpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParams, timeoutMillis);
		// Both the per-route limit and the total limit are 10, so one host can use the whole pool.
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());

		httpClient = new DefaultHttpClient(cm, httpParams);

		// Interceptors run only when a request executes, so headers, which is assigned at the end
		// of the constructor, is filled by then. Gzip is requested unless the caller already set
		// Accept-Encoding.
		httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			public void process(final HttpRequest request, final HttpContext context) {
				if (!request.containsHeader("Accept-Encoding")) {
					request.addHeader("Accept-Encoding", "gzip");
				}
				for (String header : headers.keySet()) {
					if (Logger.enabled) {
						Logger.logError("addheader=== " + header);
					}
					request.addHeader(header, headers.get(header));
				}
			}
		});
		// A gzip-encoded response entity is swapped for a GzipEntity so readers get decompressed
		// bytes. Other encodings pass through unchanged.
		httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
			public void process(final HttpResponse response, final HttpContext context) {
				final HttpEntity entity = response.getEntity();
				if (entity == null) {
					return;
				}
				final Header encoding = entity.getContentEncoding();
				if (Logger.enabled) {
					Logger.logError("使用encoding " + encoding);
				}
				if (encoding != null) {
					for (HeaderElement element : encoding.getElements()) {
						if (Logger.enabled) {
							Logger.logError("使用gzip压缩了 " + element.getName());
						}
						if (element.getName().equalsIgnoreCase("gzip")) {
							response.setEntity(new GzipEntity(response.getEntity()));
							return;
						}
					}
				}
			}
		});
		// With maxRetries 3, a request can run up to four times; RetryHandler decides each retry.
		httpClient.setHttpRequestRetryHandler(new RetryHandler(maxRetries));

		// Every request carries "Connection: Close" through the request interceptor.
		headers = new HashMap<String, String>();
		headers.put("Connection", "Close");
	}

	/**
	 * Synchronized so that concurrent first calls build a single client and pool.
	 */
	public static synchronized HttpClientHelper getInstance() {
		if (instance == null) {
			instance = new HttpClientHelper(BaseApplication.getInstance());
		}
		return instance;
	}

	/**
	 * 请求动态API接口
	 */
	public RequestTask post(String getpath, HttpMethod method, Class<?> responseClass, ResponseListener callback) {
		// Passes a null callbackName, so no Content-Type header is added in execute.
		return postWithName(getpath, method, responseClass, null, callback);
	}

	/**
	 * 请求动态API接口
	 * 
	 * @param serverbase
	 * @param getpath
	 * @param method
	 * @param responseClass
	 * @param callbackName
	 * @param callback
	 * @return
	 */
	public RequestTask postWithBase(String serverbase, String getpath, HttpMethod method, Class<?> responseClass, String callbackName, ResponseListener callback) {
		HttpEntity entity = buildEntity(method);
		// The suffix is appended before the query. Example: path "/a", suffix S, query Q, token t
		// gives "/aS?Q&token=t". buildPostRequest then skips its own suffix and token because the
		// path already holds both, and adds the device parameters with "&".
		return executePost(serverbase, buildUrl(getpath + AppConfig.apiSuffix, method), null, responseClass, entity, callbackName, callback);
	}

	/**
	 * 请求动态API接口
	 * 
	 * @param getpath
	 * @param method
	 * @param responseClass
	 * @param callbackName
	 * @param callback
	 * @return
	 */
	public RequestTask postWithName(String getpath, HttpMethod method, Class<?> responseClass, String callbackName, ResponseListener callback) {
		return postWithBase(null, getpath, method, responseClass, callbackName, callback);
	}

	/**
	 * 调用动态API请求
	 * 
	 * @param serverbase
	 * @param getpath
	 * @param suffix
	 * @param responseClass
	 * @param entity
	 * @param callbackName
	 * @param callback
	 * @return task
	 */
	private RequestTask executePost(String serverbase, String getpath, String suffix, Class<?> responseClass, HttpEntity entity, String callbackName,
			ResponseListener callback) {
		try {
			// buildPostRequest throws ServerResponseException when there is no network. This
			// method then returns null instead of a task; a non-null callback has already been
			// told through onFailure.
			HttpUriRequest httpPost = buildPostRequest(serverbase, getpath, suffix, entity, callback);
			return execute(getpath, responseClass, httpClient, httpContext, httpPost, callbackName, callback);
		} catch (ServerResponseException e) {
			// ignore
		}
		return null;
	}

	/**
	 * 构造post请求
	 * 
	 * @param serverbase
	 * @param getpath
	 * @param suffix
	 * @param entity
	 * @param callback
	 * @return
	 * @throws ServerResponseException
	 */
	private org.apache.http.client.methods.HttpUriRequest buildPostRequest(String serverbase, String getpath, String suffix, HttpEntity entity,
			ResponseListener callback) throws ServerResponseException {

		CommonSettings commonSettings = CommonSettings.getInstance();
		String sessionId = commonSettings.getSessionId();

		// An empty serverbase falls back to the application's base URL. An empty session id
		// becomes "unknown" inside the parentheses.
		String serverbaseString = StringUtils.isEmpty(serverbase) ? BaseApplication.getInstance().getServerBaseUrl() : serverbase;
		StringBuilder _url_builder = new StringBuilder().append(serverbaseString + "/(" + (StringUtils.isEmpty(sessionId) ? "unknown" : sessionId) + ")");

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(_url_builder.toString());
		urlBuilder.append(getpath);

		if (StringUtils.isEmpty(suffix)) {
			suffix = AppConfig.apiSuffix;
		}
		// An empty suffix argument means the configured API suffix is used.
		if (getpath.indexOf(suffix) == -1) {
			urlBuilder.append(suffix);
		}

		String token = commonSettings.getToken();
		// A getpath already containing "token=" (as it does after buildUrl added one) gets no
		// second token.
		if (!StringUtils.isEmpty(token) && getpath.indexOf("token=") == -1) {
			urlBuilder.append("?").append("token=").append(token);
		}
		String clientId = com.yy.util.DeviceInfo.getDeviceId();
		if (!StringUtils.isEmpty(clientId)) {// 判断是否添加 设备唯一标识
			if (urlBuilder.toString().indexOf("?") == -1) {
				urlBuilder.append("?");
			} else {
				urlBuilder.append("&");
			}
			urlBuilder.append("oh=").append(clientId);
			urlBuilder.append("&ov=").append(BaseApplication.getInstance().getAppVersion());
		}

		if (Logger.enabled) {
			Logger.logVerbose("URL=" + urlBuilder.toString());
			Logger.logVerbose("request<=======================");
		}
		// 网络测试
		NetworkUtil networkConnect = new NetworkUtil(BaseApplication.getInstance());
		if (Logger.enabled) {
			Logger.logError("网络连接是否可用isNetworkConnected = " + networkConnect.isNetworkConnected() + ", isAvailable " + networkConnect.isAvailable()
					+ ", isAvailable(mContext) " + NetworkUtil.isAvailable(context));
		}
		// No connection on API levels above GINGERBREAD raises error 10002. With a callback and
		// cancelAll not yet called, onFailure runs first. Once cancelled is set, a request with a
		// callback goes ahead without reporting.
		if (!(networkConnect.isNetworkConnected()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			ServerResponseException serverResponseException = null;
			serverResponseException = new ServerResponseException(10002, "网络连接失败，请检查网络是否可用",
					"网络连接失败，请检查网络是否可用", false);

			if (callback != null) {
				if (!this.cancelled) {
					callback.onFailure(getpath, serverResponseException, serverResponseException.getErrorCode(), serverResponseException.getData());
					throw serverResponseException;
				}
			} else {
				throw serverResponseException;
			}
		}
		if (Logger.enabled && !StringUtils.isEmpty(sessionId)) {
			Logger.logVerbose("DemoHttp==>sendMessage==>sessionId=" + sessionId);
		}
		if (Logger.enabled) {
			if (getpath.startsWith("http://192.")) {
				HttpPost httpPost = new HttpPost(getpath);
				return attachEntity(httpPost, entity);
			}
			HttpPost httpPost = new HttpPost(urlBuilder.toString());

			return attachEntity(httpPost, entity);
		}
		HttpPost httpPost = new HttpPost(urlBuilder.toString());

		return attachEntity(httpPost, entity);
	}

	/**
	 * 静态网页
	 */
	public RequestTask get(String getpath, final Class<?> responseClass, final HttpMethod method, String suffix) {
		String sessionId = CommonSettings.getInstance().getSessionId();
		String urlString = BaseApplication.getInstance().getServerBaseUrl();
		// suffix must not be null. For ".html" the session segment is left out, and buildUrl also
		// skips the token for such paths.
		if (!(suffix.equals(".html"))) {
			urlString = BaseApplication.getInstance().getServerBaseUrl() + "/(" + (StringUtils.isEmpty(sessionId) ? "unknown" : sessionId) + ")";
		}

		HttpGet httpGet = new HttpGet(buildUrl(urlString + getpath + suffix, method));

		return execute(getpath, responseClass, httpClient, httpContext, httpGet, null, null);
	}

	public RequestTask getAsync(final String getpath, final HttpMethod method, String callbackName, boolean dialogRequired, final int rid,
			final ResponseListener callback) {
		// getpath is used as the full URL, with no base or session segment.
		HttpGet httpGet = new HttpGet(buildUrl(getpath, method));

		connectionHandler = new CallHandler(httpClient, httpContext, encoding, rid);
		// Registered so that cancelAll can mark it; the weak set drops it once nothing else
		// references it.
		activeHandlers.add(connectionHandler);
		RequestTask task = new RequestTask(connectionHandler, callback, callbackName, dialogRequired, httpGet);
		task.executeOnExecutor(executor);
		return task;
	}

	protected RequestTask execute(String getpath, Class<?> responseClass, final DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String callbackName, ResponseListener callback) {
		// A non-empty callbackName is sent as the Content-Type header value.
		if (!TextUtils.isEmpty(callbackName)) {
			uriRequest.addHeader("Content-Type", callbackName);
		}

		if (callback != null) {
			callback.onResponeStart(getpath);
		}

		// This handler is not added to activeHandlers, so cancelAll reaches only handlers created
		// by getAsync.
		CallHandler handler = new CallHandler(httpClient, httpContext, encoding);
		RequestTask task = new RequestTask(getpath, responseClass, handler, callback, uriRequest);
		task.executeOnExecutor(executor);
		return task;
	}

	public void cancelAll() {
		// The flag stays set from here on and changes how buildPostRequest reports missing
		// network.
		cancelled = true;
		if (connectionHandler != null) {
			connectionHandler.setCancelled(true);
		}
		synchronized (activeHandlers) {
			for (CallHandler handler : activeHandlers) {
				handler.setCancelled(true);
			}
		}
	}

	private boolean cancelled = false;

	/**
	 * Weak keys let finished handlers be collected. Iterating a synchronized set needs the block
	 * held on the set itself, as cancelAll does.
	 */
	private final Set<CallHandler> activeHandlers = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<CallHandler, Boolean>()));

	private synchronized HttpEntity buildEntity(HttpMethod method) {
		// A null method gives a null entity, so attachEntity sends the POST with no body.
		return method != null ? BaseApplication.getInstance().toHttpEntity(method) : null;
	}

	/**
	 * 拼接请求参数与token
	 * 
	 * @param PATH
	 * @param method
	 * @return
	 */
	public static String buildUrl(String PATH, HttpMethod method) {
		// Query and token are added only when method is non-null. Example: "/list.do", token "t"
		// and query Q give "/list.do?Q&token=t"; "/p.html" gives "/p.html?Q" with no token.
		String token = CommonSettings.getInstance().getToken();
		String url = PATH;
		if (method != null) {
			url = PATH + "?" + method.toQueryString();
			if (!StringUtils.isEmpty(token) && !PATH.endsWith(".html")) {
				url += "&token=" + token;
			}
		}
		if (Logger.enabled) {
			Logger.logVerbose("request=======================>");
			Logger.logVerbose("URL=" + url);
			Logger.logVerbose("request<=======================");

		}
		return url;
	}

	private HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase request, HttpEntity entity) {
		// A null entity leaves the request without a body.
		if (entity != null) {
			request.setEntity(entity);
		}
		return request;
	}

	private static class GzipEntity extends HttpEntityWrapper {
		public GzipEntity(final HttpEntity entity) {
			super(entity);
		}

		@SuppressWarnings("NullableProblems")
		@Override
		public InputStream getContent() throws IOException {
			// Each call wraps a fresh stream from the wrapped entity in a gzip decompressor.
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@SuppressWarnings("NullableProblems")
		@Override
		public long getContentLength() {
			// -1 marks the length as unknown, because the stored length is the compressed size.
			return -1;
		}
	}
}
