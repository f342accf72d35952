/*
 * Forwards system clock-change broadcasts to a single listener through a receiver registered on
 * the stored context. Calling setListener stores the listener and registers the receiver. Calling
 * unregister detaches it.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yy.util.Logger;
import com.yy.util.file.FileNameUtil;

public class TimeChangeRegistrar {

    private Context context;

    private TimeChangeReceiver receiver;

    private TimeChangeListener listener;

    public TimeChangeRegistrar(Context context) {
        this.context = context;
        this.receiver = new TimeChangeReceiver();
    }

    /**
     * No callbacks arrive until this runs, because setting the listener is also what registers the
     * receiver.
     */
    public void setListener(TimeChangeListener listener) {
        this.listener = listener;
        registerTimeReceiver();
    }

    private void registerTimeReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Android throws IllegalArgumentException if the receiver is not currently registered, for
     * example when setListener was never called.
     */
    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    private class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only the time-set action triggers work; any other intent is ignored.
            if(Intent.ACTION_TIME_CHANGED.equals(action)) {
                if(Logger.enabled) {
                    Logger.logError("loop", "AlarmReceiver TimeChangeBroadcastReceiver时间改变了");
                    FileNameUtil.writeLog("AlarmReceiver TimeChangeBroadcastReceiver时间改变了");
                }
                // The listener field is read on each broadcast, so a later setListener changes the
                // target.
                if(listener != null) {
                    listener.onTimeChanged();
                }
            }
        }

    }

    public interface TimeChangeListener {
        void onTimeChanged();
    }
}
