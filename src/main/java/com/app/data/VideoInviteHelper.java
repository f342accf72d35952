/*
 * Queues incoming video invite push events and opens VoiceCallActivity for them one at a time.
 * Each queue entry is a one-entry map from the pre-download flag to its event. The head of the
 * queue is the invite currently on screen: queued calls only append while the queue is non-empty.
 * playNextQueued drops that head and dispatches the new head without queueing it again. With
 * pre-download on, the video is first fetched into the cache, and the activity opens after the
 * download finishes or fails.
 */
package com.app.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileDownloadRequest;
import com.app.event.PushMsgEvent;
import com.app.event.PushUser;
import com.app.ui.activity.VoiceCallActivity;
import com.yy.BaseApplication;
import com.yy.util.Logger;
import com.yy.util.file.FileNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoInviteHelper {
    /**
     * Shared static state. Entry 0 is the invite being shown, and later entries wait their turn.
     */
    public static List<Map<Boolean, PushMsgEvent>> pendingQueue = new ArrayList();

    public static void clearQueue() {
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
    }

    public static void playNextQueued(final Context context) {
        if (pendingQueue != null && !pendingQueue.isEmpty()) {
            // Removes the invite that just finished before looking at the next one, so calling
            // this on an empty queue does nothing.
            pendingQueue.remove(0);
        }
        if (pendingQueue != null && !pendingQueue.isEmpty()) {
            for (Map.Entry<Boolean, PushMsgEvent> entry : pendingQueue.get(0).entrySet()) {
                // queue is false here because the entry is already at the head, so dispatching
                // must not append it again.
                dispatchInvite(context, entry.getValue(), entry.getKey().booleanValue(), false);
            }
        }
    }

    public static void dispatchInvite(final Context context, PushMsgEvent msgEvent, boolean preDownLoad, boolean queue) {
        final PushUser user = msgEvent.getPushUser();
        // An event without a push user is neither queued nor shown.
        if (user != null) {
            Map<Boolean, PushMsgEvent> queueMap = new HashMap();
            queueMap.put(Boolean.valueOf(preDownLoad), msgEvent);
            // another invite is already showing: only queue this one
            if (queue && pendingQueue.size() > 0) {
                pendingQueue.add(queueMap);
                return;
            }
            // When the queue was empty, the invite is added as the new head and is also shown at
            // once below.
            if (queue) {
                pendingQueue.add(queueMap);
            }
            if (Logger.enabled) {
                Logger.logError("VideoInviteHelper", "start");
            }
            // Downloads go to a "video" folder under the application's cache directory.
            String videoDir = FileNameUtil.getCacheDir(BaseApplication.getInstance()).getAbsolutePath() + "/video/";
            String videoUrl = user.getVideoUrl();
            final Handler handler = new Handler(Looper.getMainLooper());
            final Intent intent = new Intent(context, VoiceCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("name", user.getNickName());
            intent.putExtra("imageUrl", user.getImageUrl());
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("videoPayUrl", msgEvent.getPayUrl());
            intent.putExtra("preDownLoad", preDownLoad);
            // With pre-download, the activity opens 1000 ms after the download reports success or
            // failure, so a failed download still shows the invite.
            if (preDownLoad) {
                new FileDownloadRequest(BaseApplication.getInstance().getRequestQueue(), videoUrl, videoDir, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (Logger.enabled) {
                            Logger.logError("VideoInviteHelper", "response=" + response);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Logger.enabled) {
                                    Logger.logError("VideoInviteHelper", "sendBroadcast=");
                                }
                                context.startActivity(intent);
                            }
                        }, 1000);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (Logger.enabled) {
                            Logger.logError("VideoInviteHelper", "onErrorResponse=");
                        }
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (Logger.enabled) {
                                    Logger.logError("VideoInviteHelper", "sendBroadcast=onErrorResponse");
                                }
                                context.startActivity(intent);
                            }
                        }, 1000);
                    }
                });
                return;
            }
            // Without pre-download the activity opens after a 100 ms delay on the main thread.
            handler.postDelayed(new Runnable() {
                public void run() {
                    context.startActivity(intent);
                }
            }, 100);
        }
    }

    public static void dispatchQueuedInvite(Context context, PushMsgEvent msgEvent, boolean preDownLoad) {
        dispatchInvite(context, msgEvent, preDownLoad, true);
    }

    /**
     * Invites shown through this entry point are always queued and always pre-download the video.
     */
    public static void showInvite(Context context, PushMsgEvent msgEvent) {
        dispatchQueuedInvite(context, msgEvent, true);
    }
}
