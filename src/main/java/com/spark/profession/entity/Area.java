package com.spark.profession.entity;

public class Area {
    private String CODE;
    private String NAME;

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
}
