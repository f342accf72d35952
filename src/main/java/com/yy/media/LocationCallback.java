/*
 * Callback receiving a Baidu SDK location result through update.
 */
package com.yy.media;

import com.baidu.location.BDLocation;

public interface LocationCallback {
    public void update(final BDLocation location);
}
