// Stand-in for the MSA OAID library (com.bun.miitmdid), not rebuilt (device): this device offers no OAID, so the
// listener is told it is unsupported.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    /** 返回值非0：设备不支持 */
    public static int InitSdk(Context context, boolean isSdkLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return -1;
    }
}
