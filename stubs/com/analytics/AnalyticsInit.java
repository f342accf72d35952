// Stand-in for the third-party analytics library com.analytics.AnalyticsInit, not rebuilt: it records and sends nothing.
package com.analytics;

import android.content.Context;

public class AnalyticsInit {

    public static void init(Context context) {
    }

    public static void init(Context context, String fid) {
    }
}
