// Stand-in for the Baidu location SDK (com.baidu.location): the options of a location request (the stand-in client
// locates nothing, so it keeps none of them).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
