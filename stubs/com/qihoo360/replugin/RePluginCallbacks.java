// Stand-in for the RePlugin plugin host (com.qihoo360.replugin): the host's questions to the app.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {

    public RePluginCallbacks(Context context) {
    }

    /** 插件不存在时：不处理 */
    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
