/*
 * An Android service that, on creation, swaps the notification alarm for the loop alarm and
 * repeats that swap whenever TimeChangeRegistrar reports a time change. START_STICKY asks the
 * system to recreate it after being killed. On destruction it unregisters the receiver and sends a
 * local restart broadcast.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.app.receiver.AlarmReceiver;
import com.app.receiver.TimeChangeRegistrar;
import com.yy.util.Logger;
import com.yy.util.file.FileNameUtil;

public class ScreenListenerServer extends Service {

	private TimeChangeRegistrar changeReceiver;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service runs only while started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (Logger.enabled) {
			Logger.logError("loop", "ScreenListenerServer OnCreate");
			FileNameUtil.appendLog("ScreenListenerServer Service OnCreate");
		}
		// The time-change callback below repeats this same stop-then-start order.
		AlarmReceiver.stopNotificationAlarm();
		AlarmReceiver.startLoopAlarm();
		changeReceiver = new TimeChangeRegistrar(getApplicationContext());
		changeReceiver.setListener(new TimeChangeRegistrar.TimeChangeListener() {
			@Override
			public void onTimeChanged() {
				AlarmReceiver.stopNotificationAlarm();
				AlarmReceiver.startLoopAlarm();
				if (Logger.enabled) {
					Logger.logError("loop", "ScreenListenerServer Service onRestart重启定时");
					FileNameUtil.appendLog("ScreenListenerServer Service onRestart重启定时");
				}
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Logger.enabled) {
			Logger.logError("loop", "ScreenListenerServer onStartCommand " + startId);
			FileNameUtil.appendLog("ScreenListenerServer onStartCommand " + startId);
		}
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (Logger.enabled) {
			Logger.logError("loop", "ScreenListenerServer onDestroy");
			FileNameUtil.appendLog("ScreenListenerServer onDestroy");
		}
		stopForeground(true);
		// onCreate always runs before onDestroy, so changeReceiver is set here.
		changeReceiver.unregister();
		Intent intent = new Intent("com.youyuan.yyhl.dfreceiver.restart");
		// LocalBroadcastManager delivers only to receivers registered within this app's process.
		LocalBroadcastManager.getInstance(ScreenListenerServer.this).sendBroadcast(intent);
		super.onDestroy();
	}

}
