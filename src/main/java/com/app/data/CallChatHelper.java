/*
 * Keeps per-day call-chat bookkeeping for the current user and opens CallChatActivity for queued
 * chat users after a delayed payment check. recordCall stores a dated counter per user pair in
 * AppPreferences and adds the chat user to an in-memory queue. A change notification on contentUri
 * calls scheduleCheck, which waits 60 seconds and then calls canWriteMsgUser. An unpaid or failed
 * answer opens a chat for the head of the queue, while a paid answer drops the whole queue. One
 * helper is kept per activity through a view tag, and its observer is unregistered when that
 * activity is destroyed.
 */
package com.app.data;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.YYApplication;
import com.app.model.CallChatRecord;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.response.CanWriteMsgUserResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.CallChatActivity;
import com.app.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallChatHelper {
    /**
     * Change notifications sent to this URI, or to any URI below it because descendants are
     * observed, are what start the delayed check.
     */
    public static Uri contentUri = Uri.parse("content://callChat/run");
    private Activity activity;
    /**
     * True while a 60-second check is pending or its request has not yet answered, so repeated
     * change notifications do not stack up extra checks.
     */
    private boolean isScheduled;
    /**
     * Queue of chat users in arrival order; only launchNextChat removes single entries, and a paid
     * response clears it all.
     */
    private List<UserBase> pendingUsers = new ArrayList();
    /**
     * The Handler is built on the thread that creates the helper, so onChange and the
     * scheduleCheck it calls run on that thread.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            CallChatHelper.this.scheduleCheck();
        }
    };

    public CallChatHelper(Activity activity) {
        this.activity = activity;
        activity.getContentResolver().registerContentObserver(contentUri, true, this.contentObserver);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The callbacks are registered application-wide, so they must filter for the
                // owning activity before unregistering the observer and themselves.
                if (a == CallChatHelper.this.activity) {
                    a.getContentResolver().unregisterContentObserver(CallChatHelper.this.contentObserver);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * Example: user "7" and chat user "42" give "7_CallChatRecord_42", one preferences entry per
     * user pair.
     */
    private String recordKey(String userId, String anthorId) {
        return userId + "_" + CallChatRecord.class.getSimpleName() + "_" + anthorId;
    }

    private CallChatRecord loadRecord(String userId, String anthorId) {
        String callRecordJson = AppPreferences.getInstance().getString(recordKey(userId, anthorId));
        CallChatRecord record = null;
        // An empty or missing preferences value yields null, which recordCall treats as never
        // having called this user.
        if (!TextUtils.isEmpty(callRecordJson)) {
            record = new Gson().fromJson(callRecordJson, CallChatRecord.class);
        }
        return record;
    }

    private void saveRecord(CallChatRecord record) {
        String callRecordJson = new Gson().toJson(record);
        // The key comes from the record's own uid and call chat id, the same pair of parts that
        // loadRecord uses.
        AppPreferences.getInstance().saveString(recordKey(record.getUid(), record.getCallChatId()), callRecordJson);
    }

    public CallChatHelper recordCall(UserBase chatUser) {
        User currentUser = YYApplication.getInstance().getCurrentUser();
        // Nothing is recorded or queued when either user or id is missing, or when the chat user's
        // id is "1".
        if (!(chatUser == null || TextUtils.isEmpty(chatUser.getId()) || currentUser == null || TextUtils.isEmpty(currentUser.getId()) || "1".equals(chatUser.getId()))) {
            CallChatRecord record = loadRecord(currentUser.getId(), chatUser.getId());
            if (record != null) {
                // at most two call chats per user on the same day
                if (DateUtil.isToday(record.getCallChatTime())) {
                    // Example: a record from today with count 1 is saved with count 2 and queued,
                    // and a later call today sees 2 and is skipped. A record from an earlier day
                    // restarts at 1.
                    if (record.getCallChatCount() < 2) {
                        int count = record.getCallChatCount() + 1;
                        enqueueCallChat(chatUser, new CallChatRecord(currentUser.getId(), "", count, chatUser.getId()));
                    }
                } else {
                    enqueueCallChat(chatUser, new CallChatRecord(currentUser.getId(), "", 1, chatUser.getId()));
                }
            } else {
                enqueueCallChat(chatUser, new CallChatRecord(currentUser.getId(), "", 1, chatUser.getId()));
            }
        }
        return this;
    }

    private void enqueueCallChat(UserBase chatUser, CallChatRecord record) {
        this.pendingUsers.add(chatUser);
        // The minute-precision timestamp written here is what DateUtil.isToday checks on the next
        // recordCall.
        record.setCallChatTime(DateUtil.getDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        saveRecord(record);
    }

    private void checkCanWriteMsg() {
        ApiClient.getInstance().canWriteMsgUser(CanWriteMsgUserResponse.class, new ResponseListener.RequestCallbackAdapter() {
            @Override
            public void onFailure(String url, Throwable error, int statusCode, String content) {
                super.onFailure(url, error, statusCode, content);
                CallChatHelper.this.launchNextChat();
            }

            @Override
            public void onSuccess(String url, Object responseInfo) {
                super.onSuccess(url, responseInfo);
                // A failed request is treated like an unpaid user, and each such answer opens the
                // next chat.
                if (responseInfo == null || !(responseInfo instanceof CanWriteMsgUserResponse) || ((CanWriteMsgUserResponse) responseInfo).getIsPayed() != 1) {
                    CallChatHelper.this.launchNextChat();
                    return;
                }
                // A paid user gets no chat, so any queued users are dropped.
                CallChatHelper.this.isScheduled = false;
                CallChatHelper.this.pendingUsers.clear();
            }
        });
    }

    private void launchNextChat() {
        this.isScheduled = false;
        // Only one queued user is opened per check; any others wait for the next change
        // notification to schedule another check.
        if (!this.pendingUsers.isEmpty()) {
            Intent intent = new Intent(this.activity, CallChatActivity.class);
            intent.putExtra("userBase", this.pendingUsers.remove(0));
            // NEW_TASK lets the chat open no matter which task the helper's activity is in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        }
    }

    public void scheduleCheck() {
        // Skipped when the queue is empty or a check is already pending, so at most one delayed
        // request runs at a time.
        if (this.pendingUsers != null && !this.pendingUsers.isEmpty() && !this.isScheduled) {
            this.isScheduled = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallChatHelper.this.checkCanWriteMsg();
                }
            }, 60000);
        }
    }

    public static CallChatHelper from(Activity activity) {
        // The tag sits on the first child of the content view, so the activity must already have
        // set its content view.
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        View child = container.getChildAt(0);
        Object object = child.getTag(R.id.call_chat);
        CallChatHelper helper;
        if (object != null && object instanceof CallChatHelper) {
            helper = (CallChatHelper) object;
        } else {
            helper = new CallChatHelper(activity);
            // Caching the helper on the view keeps one instance per activity, so its observer and
            // lifecycle callbacks are registered only once.
            child.setTag(R.id.call_chat, helper);
        }
        return helper;
    }
}
