package com.spark.profession.utils;

/**
 * 定位结果。The app's location SDK (Baidu location) is a device service that can't be had here, so
 * this stands in for it: it hands back the fix the device reported through setBdLocation. Until one
 * is set getBdLocation() returns null and the callers take their "no location" branch.
 */
public class LocationUtil {

    private static final LocationUtil INSTANCE = new LocationUtil();

    private BdLocation bdLocation;

    public static LocationUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The last fix, or null when there is none.
     */
    public BdLocation getBdLocation() {
        return bdLocation;
    }

    /**
     * Records the device's fix, as the location SDK's listener would.
     */
    public void setBdLocation(BdLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    /**
     * One fix: a latitude of Double.MIN_VALUE means the position is unknown.
     */
    public static class BdLocation {
        private final double latitude;
        private final String country;
        private final String province;
        private final String city;
        private final String district;

        public BdLocation(double latitude, String country, String province, String city, String district) {
            this.latitude = latitude;
            this.country = country;
            this.province = province;
            this.city = city;
            this.district = district;
        }

        public double getLatitude() {
            return latitude;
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
    }
}
