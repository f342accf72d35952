// Stand-in for the Getui push SDK (com.igexin.sdk), not rebuilt: there is no push server here, so it starts no service
// and delivers nothing by itself; it keeps the app's registered GTIntentService, to which a test hands the client id
// and the payloads as the SDK would.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    /** 应用注册的接收推送的GTIntentService（新进程里为空） */
    private static Class intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class pushService) {
    }

    public void registerPushIntentService(Context context, Class intentService) {
        PushManager.intentService = intentService;
    }

    /** 应用注册的GTIntentService，没有注册为null */
    public Class getIntentService() {
        return intentService;
    }

    public void stopService(Context context) {
    }

    /** 回执：没有推送服务器可以接收 */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
