/*
 * Keeps no state of its own. On creation and on destruction it sends the same restart action over
 * the in-process local broadcast bus. It logs each lifecycle callback, and appends it to the log
 * file, only when logging is enabled.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.yy.util.Logger;
import com.yy.util.file.FileNameUtil;

public class DfService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if (Logger.enabled) {
        	Logger.logError("loop", "DfService onCreate");
        	FileNameUtil.appendLog("DfService onCreate");
        }
        // Local broadcasts reach only receivers registered in this app's process, so whatever
        // listens for this action must be registered there.
        Intent intent = new Intent("com.youyuan.yyhl.dfreceiver.restart");
        LocalBroadcastManager.getInstance(DfService.this).sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		if (Logger.enabled) {
			Logger.logError("loop", "DfService onStartCommand");
			FileNameUtil.appendLog("DfService onStartCommand");
		}
        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
		if (Logger.enabled) {
			Logger.logError("loop", "DfService onDestroy");
			FileNameUtil.appendLog("DfService onDestroy");
		}
        // Removes any foreground notification before the restart action goes out.
        stopForeground(true);
        Intent intent = new Intent("com.youyuan.yyhl.dfreceiver.restart");
        LocalBroadcastManager.getInstance(DfService.this).sendBroadcast(intent);
        super.onDestroy();
    }

}
