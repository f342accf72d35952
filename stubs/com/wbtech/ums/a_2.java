// Stand-in for the UMS (Cobub) analytics SDK's internal agent class (obfuscated name a_2 as the app calls it): hands
// on to the UmsAgent stand-in.
package com.wbtech.ums;

import android.content.Context;

public class a_2 {

    public static String a() {
        return UmsAgent.a();
    }

    public static void a(Context context, String event) {
        UmsAgent.a(context, event);
    }

    public static void a(Context context, Object page) {
        UmsAgent.a(context, page);
    }

    public static void b(Context context) {
        UmsAgent.b(context);
    }

    public static void b(Context context, String event) {
        UmsAgent.b(context, event);
    }

    public static void c(Context context) {
        UmsAgent.c(context);
    }

    public static void c(Context context, String event, String label) {
        UmsAgent.c(context, event, label);
    }
}
