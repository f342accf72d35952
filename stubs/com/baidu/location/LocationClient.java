// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), not rebuilt (device): it starts and stops,
// but there is no location device or service here, so no position reaches a registered listener by itself; a test
// hands it the position the device would find (locate).
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private boolean started;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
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

    /** 设备定位到一个位置（测试代替定位设备）：已启动时交给注册的监听 */
    public void locate(BDLocation location) {
        if (started) {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        }
    }
}
