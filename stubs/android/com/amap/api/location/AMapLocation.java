// Plain stand-in for the AMap location SDK (com.amap.api.location): the real client needs the maker's
// native libraries and its web service, which cannot be had here. This one hands on to Android's
// LocationManager. Written from this app's calls.
package com.amap.api.location;

import android.location.Location;

/**
 * A fix as the client reports it: Android's Location plus an error code (0 = success) and the
 * address parts that Android's Geocoder gave (empty when it gave none).
 */
public class AMapLocation extends Location {

    private int errorCode = 0;
    private String errorInfo = "success";
    private String address = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String adCode = "";

    AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        if (location instanceof AMapLocation) {
            AMapLocation other = (AMapLocation) location;
            errorCode = other.errorCode;
            errorInfo = other.errorInfo;
            address = other.address;
            country = other.country;
            province = other.province;
            city = other.city;
            district = other.district;
            adCode = other.adCode;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddressParts(String address, String country, String province, String city, String district) {
        this.address = address;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
