package com.spark.profession.entity;

/**
 * Holds one title string, null until set reflectively.
 */
public class HotSearch {
    private String title;

    public String getTitle() {
        return title;
    }
}
