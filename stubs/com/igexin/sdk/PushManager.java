// Stand-in for the Getui push SDK (com.igexin.sdk), not rebuilt: there is no push server here, so it starts no service
// and delivers nothing by itself.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class pushService) {
    }

    public void registerPushIntentService(Context context, Class intentService) {
    }

    public void stopService(Context context) {
    }

    /** 回执：没有推送服务器可以接收 */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
