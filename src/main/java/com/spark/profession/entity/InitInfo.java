package com.spark.profession.entity;

import java.util.List;

/**
 * Pairs a phone string with a list of LevelType name and value entries.
 */
public class InitInfo {
    private String phone;
    /**
     * Null when absent, so check it before iterating.
     */
    private List<LevelType> sectionList;

    public String getPhone() {
        return phone;
    }

    public List<LevelType> getSectionList() {
        return sectionList;
    }
}
