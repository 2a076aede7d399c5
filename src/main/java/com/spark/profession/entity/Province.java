/*
 * A province with three string values (CODE, NAME and FID) and a list of City entries. NAME
 * doubles as the label returned by getPickerViewText. The constructor sets all four fields, and
 * every field also has a setter.
 */
package com.spark.profession.entity;

import java.util.List;

public class Province {
    private String CODE,NAME,FID;
    private List<City> caList;

    /**
     * The city list is left out, so printing a province never walks its cities.
     */
    @Override
    public String toString() {
        return "Province{" +
                "CODE='" + CODE + '\'' +
                ", NAME='" + NAME + '\'' +
                ", FID='" + FID+ '\'' +
                '}';
    }
    /**
     * Returns NAME as stored, with no length limit, so a null name yields null.
     */
    public String getPickerViewText() {
        //这里还可以判断文字超长截断再提供显示
        return this.NAME;
    }


    public Province(String CODE, String NAME, String FID, List<City> caList) {
        this.CODE = CODE;
        this.NAME = NAME;
        this.FID = FID;
        this.caList = caList;
    }


    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public List<City> getCaList() {
        return caList;
    }

    public void setCaList(List<City> caList) {
        this.caList = caList;
    }
}
