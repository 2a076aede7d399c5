package com.spark.profession.entity;

import java.io.Serializable;

/**
 * Serializable address record with province, city and area ids, a detail line, a name, a phone and
 * a default marker. Only the default marker has a setter.
 */
public class MyAddress implements Serializable {
    private String areaId;
    private String cityId;
    private String detailAddress;
    private String districtCn;
    private String id;
    /**
     * A text marker. setIsDef stores any string as given, and marking one address as default does
     * not clear the marker on another.
     */
    private String isDef;
    private String phone;
    private String provinceId;
    private String realname;

    public String getAreaId() {
        return areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getDistrictCn() {
        return districtCn;
    }

    public String getId() {
        return id;
    }

    public String getIsDef() {
        return isDef;
    }

    public void setIsDef(String isDef) {
        this.isDef = isDef;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getRealname() {
        return realname;
    }
}
