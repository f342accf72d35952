// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), not rebuilt (device): it starts and stops,
// but there is no location device or service here, so no position reaches a registered listener.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** 请求定位：0 已发出请求，1 服务没有启动；没有定位设备，不会有结果 */
    public int requestLocation() {
        return started ? 0 : 1;
    }
}
