// Stand-in for the Baidu location SDK (com.baidu.location): a located position. No device locates here, so the
// stand-in client never makes one; a test makes the one the device would find.
package com.baidu.location;

public class BDLocation {

    /**
     * In this stub only province, city, latitude and longitude can be set, so the address, street,
     * radius, operators, locating type and network type getters always give null or 0, whereas a
     * position the Baidu SDK locates carries these values.
     */
    private String addrStr;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;
    private double latitude;
    private double longitude;
    private float radius;
    private int operators;
    private int locType;
    private String networkLocationType;

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getOperators() {
        return operators;
    }

    public int getLocType() {
        return locType;
    }

    public String getNetworkLocationType() {
        return networkLocationType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
