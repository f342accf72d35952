/*
 * Returns the app to a chosen activity. It logs, runs a statistics call and broadcasts a close
 * request for the floating window. It then starts the target activity over a cleared stack, and
 * exitApp builds the class name from the app package.
 */
package com.yy.util;

import android.content.Context;
import android.content.Intent;

public class ExitUtils {
    private Context context;

    public ExitUtils(Context context) {
        this.context = context;
    }

    /**
     * 根据Activity名称退出到指定的activity
     * 
     * @param className 该类名必须是在AndroidMainfest中配置的类名，且该类名显示指定在最上层且通过Intent.FLAG_ACTIVITY_CLEAR_TOP=true来清空除该类的之上的所有activity
     */
    public void exitToActivity(String className) {
        if (Logger.enabled) {
            Logger.logError("ExitUtils发送统计日志" + ". " + "退出根Activity名称：" + className);
        }

        // 提交统计数据
        com.wbtech.ums.a_2.c(context.getApplicationContext());

        // 发送关闭悬浮窗广播
        context.sendBroadcast(new Intent("com.yy.FLOAT_CLOSE"));

        Intent intent = new Intent();
        intent.setClassName(context, className);
        // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP finishes every
        // activity above an existing instance of the target in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("exit_flag", 1);
        context.startActivity(intent);

        if (Logger.enabled) {
            Logger.logError("完全退出应用");
        }
    }

    /**
     * 退出应用
     *
     * @param localClassName 根Activity的Activity.getLocalClassName()（不含包名）
     */
    public void exitApp(String localClassName) {
        // For example, package pkg and "MainActivity" give "pkg.MainActivity".
        exitToActivity(context.getPackageName() + "." + localClassName);
    }
}
