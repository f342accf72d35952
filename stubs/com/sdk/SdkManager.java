// Stand-in for the third-party com.sdk.SdkManager, not rebuilt: nothing to start here.
package com.sdk;

import android.content.Context;

public class SdkManager {

    public static void init(Context context) {
    }
}
