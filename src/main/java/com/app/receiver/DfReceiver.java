/*
 * Receives broadcasts that start, delay-restart and stop a guarded background service. The restart
 * action schedules ScreenListenerServer and DfService through AlarmManager to start 50 seconds
 * later. The fork action sends a local restart broadcast and asks ProcessGuard to start DfService
 * in the ":df_service_v1" process, which boot completion also does. Removal of this same app
 * cancels the notification alarm and stops that process.
 */
package com.app.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.app.service.DfService;
import com.app.service.ScreenListenerServer;
import com.yy.daemon.ProcessGuard;
import com.yy.util.Logger;
import com.yy.util.file.FileNameUtil;

/**用来启动、重启和停止守护服务进程的广播*/
public class DfReceiver extends BroadcastReceiver {

    /**
     * Assigned only in the restart branch and read only there, so it holds whichever AlarmManager
     * was fetched last.
     */
    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) return;
        String action = intent.getAction();
        if (Logger.enabled) {
            Logger.logError("loop","DfReceiver action " + action);
            FileNameUtil.writeLog("DfReceiver action "+action);
        }
        // Both alarms fire 50000 ms (50 s) after the current wall-clock time, and RTC_WAKEUP wakes
        // the device if it is asleep.
        if("com.youyuan.yyhl.dfreceiver.restart".equals(action)){//延时重启服务
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A copy is made so that setClass here does not retarget the received intent, which is
            // itself retargeted to DfService below.
            Intent screenServer = new Intent(intent);
            screenServer.setClass(context,ScreenListenerServer.class);
            // Both PendingIntents use request code 0 but name different classes, so they do not
            // match each other and both alarms stay set; a repeated restart with the same action
            // replaces each earlier alarm.
            PendingIntent serverPendingIntent = PendingIntent.getService(context, 0, screenServer, 0);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 50000L, serverPendingIntent);

            // Not a copy: the received intent is changed in place and used as the DfService start
            // intent.
            Intent serviceIntent = intent;
            serviceIntent.setClass(context,DfService.class);
            PendingIntent servicePendingIntent = PendingIntent.getService(context,0,serviceIntent,0);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 50000L, servicePendingIntent);
        }else if("com.youyuan.yyhl.start.fork".equals(action)){

            if (Logger.enabled) {
                Logger.logError("loop","启动fork进程");
                FileNameUtil.writeLog("启动fork进程");
            }
            Intent screenServer = new Intent("com.youyuan.yyhl.dfreceiver.restart");
            LocalBroadcastManager.getInstance(context).sendBroadcast(screenServer);
            ProcessGuard.getInstance().startGuardedService(context.getPackageName(), "/com.app.service.DfService", ":df_service_v1", 60);
        }else if(Intent.ACTION_BOOT_COMPLETED.equals(action)){//开机广播
            if (Logger.enabled) {
                Logger.logError("loop","机器重启");
                FileNameUtil.writeLog("机器重启");
            }
            ProcessGuard.getInstance().startGuardedService(context.getPackageName(), "/com.app.service.DfService", ":df_service_v1", 60);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)){//应用卸载
            if (Logger.enabled) {
                Logger.logError("loop","应用卸载:"+intent.getDataString()+"="+context.getPackageName());
                FileNameUtil.writeLog("应用卸载:"+intent.getDataString()+"="+context.getPackageName());
            }
            // The removal broadcast's data string has the form "package:<name>", so only removal
            // of this app stops the alarm and guarded process.
            if (("package:"+context.getPackageName()).equals(intent.getDataString())) {
                AlarmReceiver.stopNotificationAlarm();
                ProcessGuard.getInstance().stopProcess(context.getPackageName(), ":df_service_v1");
            }
        }
    }

}
