/*
 * Abstract Application that holds process-wide services: a static instance, a lazily built Volley
 * request queue with an image loader on top, a lazily built location client whose results fan out
 * to registered callbacks on the main thread, and a multipart body builder. Subclasses supply
 * every address, key and channel value through the abstract methods. The many getX aliases forward
 * either to one of those methods or to the single cached object. All static accessors return the
 * same field, which is null until attachBaseContext runs.
 */
package com.yy;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.yy.media.LocationCallback;
import com.yy.util.Logger;
import com.yy.util.callback.HttpMethod;
import com.yy.util.image.YYImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * 框架的Application：服务器地址、网络请求队列、图片加载器、定位和应用信息。
 * 具体的地址、渠道、版本等由应用的子类给出。
 */
public abstract class BaseApplication extends Application {

	/**
	 * Public and also settable through setInstance, so any caller can replace what every accessor
	 * returns.
	 */
	public static BaseApplication instance;

	private int runBackgroundFlag = 0;
	private int densityDpi;
	private float density;
	private boolean chatPageOpen = false;

	private RequestQueue requestQueue;
	private YYImageLoader imageLoader;
	private LocationClient locationClient;
	private final List<LocationCallback> locationCallbacks = new ArrayList<LocationCallback>();

	public static BaseApplication getInstance() {
		return instance;
	}

	public static void setInstance(BaseApplication application) {
		instance = application;
	}

	public static BaseApplication getApp() {
		return instance;
	}

	public static BaseApplication getAppContext() {
		return instance;
	}

	public static BaseApplication getApplicationInstance() {
		return instance;
	}

	public static BaseApplication getContext() {
		return instance;
	}

	public static BaseApplication getBaseInstance() {
		return instance;
	}

	public static BaseApplication getBaseApplication() {
		return instance;
	}

	public static BaseApplication getAppInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Setting the instance here, before onCreate, makes it available to code that runs between
		// the two callbacks, such as content providers; onCreate sets it again.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Density values are captured once at startup; later configuration changes do not update
		// them unless the setters are called.
		density = getResources().getDisplayMetrics().density;
		densityDpi = getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * 应用内广播：页面的接收器注册在LocalBroadcastManager上（见BaseActivity），从Application发的也走它
	 */
	@Override
	public void sendBroadcast(Intent intent) {
		// Routing through LocalBroadcastManager keeps intents sent via the Application inside the
		// process; a receiver registered only with registerReceiver will not get them, and other
		// apps never do.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/********************* 应用给出的配置 *********************/

	/** 服务器地址，如 http://api.example */
	public abstract String getServerUrl();

	/** 动态api的后缀 */
	public abstract String getSuffix();

	/** 客户端版本（请求参数ov） */
	public abstract String getChannelId();

	public abstract String getAppChannel();

	public abstract String getAppKey();

	public abstract String getAppName();

	public abstract String getHomeActivity();

	public abstract boolean isDebugServer();

	public abstract String getSecretKey();

	public abstract String getStatKey();

	public abstract String getPushKey();

	public abstract String getShareKey();

	public abstract String getPayKey();

	public abstract String getFilesPathForPackage();

	public abstract boolean isLogEnabled();

	public abstract int getLaunchMode();

	/** 平台信息（每个请求都带上） */
	public abstract Object getPlatformInfo();

	/** 网络请求需要的Header参数 */
	public abstract JSONObject getRequestHeaders();

	/** 给url拼接公共参数 */
	public abstract String appendQueryParams(boolean useCompatibilityFormat, String absoluteURL);

	/********************* 服务器地址 *********************/

	public boolean isDebug() {
		return isLogEnabled();
	}

	public String getServerBaseUrl() {
		return getServerUrl();
	}

	public String getApiBaseUrl() {
		return getServerUrl();
	}

	public String getBaseUrl() {
		return getServerUrl();
	}

	/**
	 * 给url拼接公共参数
	 */
	public String convertUrl(boolean useCompatibilityFormat, String url) {
		return appendQueryParams(useCompatibilityFormat, url);
	}

	public String formatUrl(boolean useCompatibilityFormat, String url) {
		return appendQueryParams(useCompatibilityFormat, url);
	}

	public String getAppVersion() {
		return getChannelId();
	}

	/********************* 网络与图片 *********************/

	public synchronized RequestQueue getRequestQueue() {
		// Synchronized so that concurrent first calls build one queue; getImageLoader holds the
		// same lock and builds its loader on this queue.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	public synchronized YYImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new YYImageLoader(getRequestQueue(), this);
		}
		return imageLoader;
	}

	public YYImageLoader getThumbnailLoader() {
		return getImageLoader();
	}

	public YYImageLoader getThumbnailImageLoader() {
		return getImageLoader();
	}

	public YYImageLoader getBitmapLoader() {
		return getImageLoader();
	}

	public YYImageLoader getImageCache() {
		return getImageLoader();
	}

	public YYImageLoader getVolleyImageLoader() {
		return getImageLoader();
	}

	/**
	 * 释放图片占用的内存
	 */
	public synchronized void clearImageMemory() {
		// Clears only an existing loader and never creates one; releaseResources, resetState and
		// onPageExit all come here.
		if (imageLoader != null) {
			imageLoader.clearMemory();
		}
	}

	public void releaseResources() {
		clearImageMemory();
	}

	public void resetState() {
		clearImageMemory();
	}

	public void onPageExit() {
		clearImageMemory();
	}

	/**
	 * 把请求参数做成multipart/form-data的请求体（文本参数和文件）
	 */
	public HttpEntity toHttpEntity(HttpMethod method) {
		// The boundary comes from the current time in milliseconds, so each call gets a fresh one,
		// and the same value goes into the content type set at the end.
		String boundary = "----yy" + System.currentTimeMillis();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Text parts come first, in the map's insertion order, then file parts. Example: one
			// param a=1 and no files gives --B, a Content-Disposition line naming a, a blank line,
			// 1, then the closing --B-- line, each ended by CRLF.
			for (Map.Entry<String, String> entry : method.getParams().entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n").getBytes("UTF-8"));
				out.write(entry.getValue().getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
			for (Map.Entry<String, HttpMethod.FileParam> entry : method.getFiles().entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + entry.getValue().getFileName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// Each file stream is read to the end into memory and closed here, so the same
				// HttpMethod cannot supply its files a second time.
				InputStream in = entry.getValue().getStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			// After a write or read error the exception is logged, and the bytes written so far
			// are still returned as the entity.
			Logger.logException(e);
		}
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		return entity;
	}

	/********************* 定位 *********************/

	public synchronized LocationClient getLocationClient() {
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			// The listener is registered only once because the client itself is created only once.
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(final BDLocation location) {
					// Posting to the main looper makes every callback run on the UI thread,
					// whatever thread the SDK reports on.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							dispatchLocation(location);
						}
					});
				}
			});
		}
		return locationClient;
	}

	private void dispatchLocation(BDLocation location) {
		List<LocationCallback> callbacks;
		synchronized (locationCallbacks) {
			// Iterating over a copy lets a callback add or remove callbacks during update without
			// a ConcurrentModificationException, and keeps the lock free while callbacks run.
			callbacks = new ArrayList<LocationCallback>(locationCallbacks);
		}
		for (LocationCallback callback : callbacks) {
			callback.update(location);
		}
	}

	public void addLocationCallback(LocationCallback callback) {
		synchronized (locationCallbacks) {
			// Null and an already registered callback are ignored, so each callback is notified at
			// most once per location.
			if (callback != null && !locationCallbacks.contains(callback)) {
				locationCallbacks.add(callback);
			}
		}
	}

	public void removeLocationCallback(LocationCallback callback) {
		synchronized (locationCallbacks) {
			locationCallbacks.remove(callback);
		}
	}

	/********************* 运行状态 *********************/

	/**
	 * 处于前台的Activity数（0时应用在后台）
	 */
	public int getRunBackgroundFlag() {
		// Only stored here; nothing in this class changes the value.
		return runBackgroundFlag;
	}

	public void setRunBackgroundFlag(int runBackgroundFlag) {
		this.runBackgroundFlag = runBackgroundFlag;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	/**
	 * 聊天页面是否打开（打开时同步推送来的聊天消息）
	 */
	public void setChatPageOpen(boolean chatPageOpen) {
		this.chatPageOpen = chatPageOpen;
	}

	public boolean isSyncPushMsgEnabled() {
		// Returns the flag set by setChatPageOpen, which is false until it is first set.
		return chatPageOpen;
	}
}
