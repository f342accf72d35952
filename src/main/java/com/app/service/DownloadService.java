/*
 * Downloads a file whose URL arrives in the start intent and shows the progress in an ongoing
 * notification built in onCreate. onStartCommand stores the URL in a field and starts the
 * download, and the listener callbacks update the shared notification. On success they post to the
 * main thread to install an .apk or open a .pdf, then cancel the notification and stop the
 * service. On failure they cancel the notification, record an analytics event, show a toast on the
 * main thread and stop the service.
 */
package com.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import com.app.R;
import com.app.util.ToastUtil;
import com.http.FileHttpClient;
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.io.File;

/**
 * 下载客户端服务(手机客户端)
 */

public class DownloadService extends Service {


	/**
	 * Set up once in onCreate and reused by every progress update and by every path that ends a
	 * download.
	 */
	private NotificationManager notificationManager;
	private Notification notification;
	
	/**
	 * The success handler reads this field to choose between installing and opening, so a later
	 * start command that replaces it changes how an earlier download finishes.
	 */
	private String url;
	/**
	 * 统计上下文
	 */
	private Context context;
	/**
	 * 通知Id
	 */
	private int notificationId = 123456;
	/**
	 * 进度比，上次的进度
	 */
	private int lastPercent = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.logError("<----- 创建一个新服务 ----->", "<----- 创建一个新服务 ----->");
		context = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Flagged as ongoing so the user cannot swipe it away while the download runs.
		notification = new Notification(android.R.drawable.stat_sys_download, "", System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// 设置通知信息
		notification.contentView = new RemoteViews(getPackageName(), R.layout.download_noti);
		try {
			// Wraps an empty intent; any exception is only printed, and setup continues with the
			// progress bar below.
			notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		notification.contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// Bound to the main looper, so the toast, install and open steps run on the UI thread
		// whichever thread the download callbacks arrive on.
		final Handler handler = new Handler(Looper.getMainLooper());
		FileHttpClient.downloadFile(url, new ResponseListener() {
			
			@Override
			public void onResponeStart(String url) {}

			/**
			 * 进度变化
			 */
			@Override
			public void onLoading(String url, long totalSize, long bytesWritten) {
				// Multiplying by 100 in long arithmetic before dividing keeps the fraction, e.g.
				// 512 of 2048 bytes gives 100*512/2048 = 25.
				int percent = (int) (100L * bytesWritten / totalSize);
				// 仅在进度增加时刷新通知
				if(percent - lastPercent >= 1){
					lastPercent = percent;
					notification.contentView.setTextViewText(R.id.notificationPercent, percent + "%");
					notification.contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
					notificationManager.notify(notificationId, notification);
				}
				if (Logger.enabled) {
					Logger.logVerbose("download =onLoading== 下载进度：" + bytesWritten + "/" + totalSize + ",===" + percent + "%");
				}
			}
			/**
			 * 下载成功
			 */
			@Override
			public void onSuccess(String url, final Object result) {

				if (null != result && result instanceof File) {
					handler.post(new Runnable() {
						@Override
						public void run() {

							try {
								File file = (File) result;
								// Only a lowercase .apk suffix triggers install, while the PDF
								// branch accepts both .pdf and .PDF; any other suffix just ends
								// the download.
								if (DownloadService.this.url.endsWith(".apk")) {
									installApk(file);

								} else if (DownloadService.this.url.endsWith(".pdf") || DownloadService.this.url.endsWith(".PDF")) {
									openPdf(file);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 关闭通知管理
							notificationManager.cancel(notificationId);
							// Runs even if the install or open step threw, because that exception
							// is caught above.
							stopSelf();
						}
					});
				} else {
					// 关闭通知管理
					notificationManager.cancel(notificationId);
					// A null or non-File result is handled like onFailure below, except that the
					// toast text is fixed.
					UmsAgent.onEvent(context, "downFileError");
					handler.post(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show("下载失败");
						}
					});
					stopSelf();
				}
			}
			/**
			 * 失败
			 */
			@Override
			public void onFailure(String url, Throwable error, int errorCode, final String msg) {
				// 关闭通知管理
				notificationManager.cancel(notificationId);
				UmsAgent.onEvent(context, "downFileError");
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(msg);
					}
				});
				stopSelf();
			}
			
		});
	}
	
	private void openPdf(File file){
		Intent intent = new Intent(Intent.ACTION_VIEW);    
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		startActivity(intent); 
	}

	/**
	 * 安装应用
	 * @param file
	 */
	private void installApk(File file) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		UmsAgent.onEvent(context, "downFileSuccess");
		startActivity(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A null intent, as on a sticky restart, throws here and lands in the catch, which
			// clears all of this app's notifications.
			url = intent.getStringExtra("url"); // 获取下载路径

			if (!StringUtils.isEmpty(url)) {
				if (Logger.enabled) Logger.logInfo("Test", "onStartCommand download url " + url);
				ToastUtil.show("开始下载。。。");
				UmsAgent.onEvent(context, "downFile");
				startDownload();
			}
		} catch (Exception e) {
			Logger.logError("<----- 强制关闭进程，系统尝试重启服务,Intent为空  ---->", e.toString());
			notificationManager.cancelAll();
			e.printStackTrace();
		}
		// START_STICKY asks the system to recreate the service after it is killed and to call this
		// again, possibly with a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Logger.logError("<------ 下载服务停止 ----->", "<------ 下载服务停止 ----->");
	}

}
