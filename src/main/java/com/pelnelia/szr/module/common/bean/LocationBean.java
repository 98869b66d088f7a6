package com.pelnelia.szr.module.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A picked position: coordinates as decimal strings and the place names of the map search, as
 * posted to user/location and kept as the position picked before registering.
 */
public class LocationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String latitude;
    private String longitude;
    private String address;
    private String country;
    private String province;
    private String city;
    private String district;
    private String township;
    private String building;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    /**
     * The place down to street level: district, township and building joined, empty parts left
     * out, e.g. "南山区" + "科技园路" + "创业大厦" gives "南山区科技园路创业大厦".
     */
    public String getStreet() {
        StringBuilder street = new StringBuilder();
        for (String part : new String[]{district, township, building}) {
            if (!TextUtils.isEmpty(part)) {
                street.append(part);
            }
        }
        return street.toString();
    }

    /**
     * True when the position has both coordinates, neither "0", and a country, as a map pick
     * gives it.
     */
    public boolean isDataOK() {
        return !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)
                && !"0".equals(latitude) && !"0".equals(longitude)
                && !TextUtils.isEmpty(country);
    }
}
