package com.spark.profession.entity;

import java.util.ArrayList;

public class City {
    private String CODE;
    private String NAME;
    private ArrayList<Area> areaList;

    /**
     * Text shown for this entry in a picker wheel, as for Province.
     */
    public String getPickerViewText() {
        return NAME;
    }

    public String getCODE() {
        return CODE;
    }

    public String getNAME() {
        return NAME;
    }

    public ArrayList<Area> getAreaList() {
        return areaList;
    }
}
